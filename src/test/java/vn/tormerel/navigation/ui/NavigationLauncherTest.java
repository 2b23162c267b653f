/*
 * Tests the launch path end to end: a simulated run that reaches arrival and ends the navigation
 * thread; real LocationManager fixes moving the screen until destroy ends the thread and leaves
 * neither preference key; an initial camera from the options reaching the map; and the builder
 * refusing options that lack an access key.
 */
package vn.tormerel.navigation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.navigation.options.NavigationLauncherOptions;

@RunWith(RobolectricTestRunner.class)
public class NavigationLauncherTest {

    @Test
    public void simulatedRouteRunsToArrival() throws InterruptedException {
        NavigationView view = Drive.launch(Drive.route(0.0002), true).get().navigationView;
        // The cap of 30 ticks keeps a run that never arrives from looping forever; the assertion
        // below then fails instead.
        for (int second = 0; second < 30 && view.status.isNavigating(); second++) {
            Drive.tick(view, null);
        }
        assertFalse(view.status.isNavigating());
        assertTrue(Drive.ended(view));
        // The camera ends on the road's last vertex G, not on the destination waypoint, which lies
        // 0.0002° east of it.
        assertEquals(Drive.G, view.mapView.getCameraPosition().target);
    }

    @Test
    public void realFixesFromLocationManagerMoveTheScreenUntilDestroyed() throws InterruptedException {
        ActivityController<Map4dNavigationActivity> controller = Drive.launch(Drive.route(0.0002), false);
        NavigationView view = controller.get().navigationView;
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location fix = Drive.fix(21.0016, 105.800);
        // The fix reaches the screen through the listener it registered with the LocationManager,
        // not through Drive's direct call.
        shadowOf(manager).simulateLocation(fix);
        Drive.tick(view, null);
        MFCameraPosition camera = view.mapView.getCameraPosition();
        assertEquals(21.0016, camera.target.latitude, 1e-9);
        assertEquals("Turn right", view.instructionView.instructionText.getText().toString());
        // Mid-route, the navigation thread is still running; only destroy should end it here.
        assertTrue(view.thread.isAlive());

        controller.destroy();
        assertTrue(Drive.ended(view));
        Context context = RuntimeEnvironment.getApplication();
        // Destroy must leave neither the simulate flag nor the access key behind in the default
        // preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("navigation_view_simulate_route"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("navigation_view_accessKey"));
    }

    @Test
    public void openingCameraReachesTheMap() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationLauncher.startNavigation(host, NavigationLauncherOptions.builder().directionsRoute(Drive.route(0))
                .accessKey("key-1").shouldSimulateRoute(false).initialMapCameraPosition(new MFCameraPosition(Drive.C, 15, 0)).build());
        // Only create() runs here, so the initial camera must already be applied by then.
        Map4dNavigationActivity activity = Robolectric.buildActivity(Map4dNavigationActivity.class,
                shadowOf(host).getNextStartedActivity()).create().get();
        assertEquals(Drive.C, activity.navigationView.mapView.getCameraPosition().target);
    }

    @Test
    public void buildWithoutAccessKeyThrows() {
        // The builder rejects options that have a route but no access key when build() is called.
        assertThrows(IllegalStateException.class,
                () -> NavigationLauncherOptions.builder().directionsRoute(Drive.route(0)).build());
    }
}
