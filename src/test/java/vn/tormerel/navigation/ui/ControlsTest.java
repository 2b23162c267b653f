/*
 * Tests the running screen's buttons under Robolectric, judging each by the camera position the
 * map view keeps, the screen's flags and the speech the shadow text-to-speech engine recorded.
 * Each screen test launches through Drive and moves it with Drive.tick. The last test calls
 * StatePanelController directly, with a NavigationBar that only records, and a status whose
 * navigating flag the test sets itself.
 */
package vn.tormerel.navigation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.nav.listener.BackClickListener;
import app.nav.panel.StatePanelController;
import app.nav.ui.NavigationStatus;
import navigation.sdk.internal.options.NavigationEventData;
import navigation.sdk.internal.view.NavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.navigation.R;

/**
 * The map controls and the back button on the running screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    @Test
    public void controlsChangeCameraFlagsAndButtons() {
        // Not simulated, so the camera and banner move only on the fixes this test hands to
        // Drive.tick.
        NavigationView view = Drive.launch(Drive.route(0.0002), false).get().navigationView;
        Drive.tick(view, Drive.fix(21.000, 105.800));
        // This fix is about 50 m east of the road (RouteTrackingTest makes the same point), which
        // is enough to show the recenter button.
        Drive.tick(view, Drive.fix(21.001, 105.8005));
        assertEquals(View.VISIBLE, view.recenterBtn.getVisibility());

        view.findViewById(R.id.overviewBtn).performClick();
        // The expected centre is the middle of the route's coordinate span, not counting the
        // destination offset: latitudes 21.000 to 21.005 give 21.0025, and longitudes 105.800 to
        // 105.803 give 105.8015.
        assertTrue(view.screen.isOverviewMode);
        MFCameraPosition camera = view.mapView.getCameraPosition();
        assertEquals(21.0025, camera.target.latitude, 1e-9);
        assertEquals(105.8015, camera.target.longitude, 1e-9);
        assertTrue(camera.zoom < NavigationView.FOLLOW_ZOOM);
        // While in overview, a fix must leave the camera alone, so the very same position object
        // is still there afterwards.
        Drive.tick(view, Drive.fix(21.001, 105.800));
        assertSame(camera, view.mapView.getCameraPosition());
        // Leaving overview returns the camera to the last fix, which is 21.001 from the tick just
        // above.
        view.findViewById(R.id.overviewBtn).performClick();
        assertFalse(view.screen.isOverviewMode);
        assertEquals(21.001, view.mapView.getCameraPosition().target.latitude, 1e-9);

        view.findViewById(R.id.overviewBtn).performClick();
        // Recenter from overview also ends overview, restores the follow zoom and hides the button
        // again.
        view.recenterBtn.performClick();
        assertFalse(view.screen.isOverviewMode);
        assertEquals(NavigationView.FOLLOW_ZOOM, view.mapView.getCameraPosition().zoom, 0);
        assertEquals(View.INVISIBLE, view.recenterBtn.getVisibility());

        // The 3D toggle switches both the flag and the camera tilt, between TILT_3D and 0.
        view.findViewById(R.id.toggle3DBtn).performClick();
        assertTrue(view.screen.is3DMode);
        assertEquals(NavigationView.TILT_3D, view.mapView.getCameraPosition().tilt, 0);
        view.findViewById(R.id.toggle3DBtn).performClick();
        assertFalse(view.screen.is3DMode);
        assertEquals(0.0, view.mapView.getCameraPosition().tilt, 0);

        view.muteBtn.performClick();
        assertEquals("Unmute", view.muteBtn.getText().toString());
        // Muting stops speech that is already playing, not just later speech.
        assertTrue(shadowOf(view.status.player.tts).isStopped());
        // The count of spoken phrases is taken here, so the assertion below proves that nothing
        // new is spoken while muted.
        int said = shadowOf(view.status.player.tts).getSpokenTextList().size();
        Drive.tick(view, Drive.fix(21.003, 105.800));
        // A tick with no new fix lets the tracker move past the end of the first step, so the
        // banner now shows the instruction of the step after the turn.
        Drive.tick(view, null);
        assertEquals("Stop reached", view.instructionView.instructionText.getText().toString());
        assertEquals(said, shadowOf(view.status.player.tts).getSpokenTextList().size());
        view.muteBtn.performClick();
        assertEquals("Mute", view.muteBtn.getText().toString());
        assertFalse(view.status.player.muted);
    }

    @Test
    public void backClosesTheScreenOnceNavigationStarted() {
        // before the first state change there is no bar to close
        new BackClickListener(new StatePanelController()).onClick(null);

        Map4dNavigationActivity activity = Drive.launch(Drive.route(0.0002), false).get();
        // After launch, the activity itself is the bar the controller holds, so the back button
        // can finish the screen.
        assertSame(activity, activity.navigationView.statePanelController.navBar);
        assertFalse(activity.isFinishing());
        activity.navigationView.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stateChangeTellsTheBarThatNavigationStartedOnlyWhileNavigating() {
        List<String> heard = new ArrayList<>();
        // Only onNavigationStarted is recorded, so the list shows exactly how often the controller
        // reported a start.
        NavigationBar bar = new NavigationBar() {
            public void finishActivity() {
            }

            public void onNavigationStarted() {
                heard.add("started");
            }

            public void onNavigationPaused() {
            }

            public void onNavigationStopped() {
            }
        };
        NavigationStatus status = new NavigationStatus(RuntimeEnvironment.getApplication());
        StatePanelController controller = new StatePanelController();
        controller.onStateChanged(new NavigationEventData.Builder().navigationBar(bar).build(), status);
        // The status is not navigating yet, so a state change must not report a start.
        assertTrue(heard.isEmpty());
        status.navigating = true;
        controller.onStateChanged(new NavigationEventData.Builder().navigationBar(bar).build(), status);
        assertEquals(List.of("started"), heard);
    }
}
