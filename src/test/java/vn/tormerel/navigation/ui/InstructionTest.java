/*
 * Tests what the banner shows and what is handed to the speech engine: as fixes approach the right
 * turn, when the engine is busy, at arrival on a simulated route in two locales, and when values
 * are set directly on the status. The speech history comes from Robolectric's text-to-speech
 * shadow. The busy case swaps in a shadow whose isSpeaking is always true.
 */
package vn.tormerel.navigation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.speech.tts.TextToSpeech;
import android.view.View;

import app.nav.model.RouteResult;
import app.nav.route.LocationListenerEntry;
import navigation.sdk.internal.view.Instruction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.tormerel.navigation.R;

/**
 * The banner and the announcements that StepUpdateTask makes from each update.
 */
@RunWith(RobolectricTestRunner.class)
public class InstructionTest {

    /**
     * A speech engine that is always busy.
     */
    @Implements(TextToSpeech.class)
    public static class BusyTextToSpeech extends ShadowTextToSpeech {
        /**
         * This always reports busy, so any check made before speaking finds the player occupied.
         */
        @Implementation
        protected boolean isSpeaking() {
            return true;
        }
    }

    /**
     * This is the full, ordered history since launch, empty strings included, so tests compare
     * whole lists or count entries.
     */
    static List<String> said(NavigationView view) {
        return shadowOf(view.status.player.tts).getSpokenTextList();
    }

    /**
     * Every fix is on the road's longitude, so each one lies on the first step, heading north
     * toward C.
     */
    static void drive(NavigationView view, double... latitudes) {
        for (double latitude : latitudes) Drive.tick(view, Drive.fix(latitude, 105.800));
    }

    @Test
    public void bannerAndAnnouncementsBeforeRightTurn() {
        NavigationView view = Drive.launch(Drive.route(0.0002), false).get().navigationView;
        List<Location> locations = new ArrayList<>();
        List<RouteResult> results = new ArrayList<>();
        // The listener and the relay each record every update, so their counts show how updates
        // fan out.
        view.dispatcher.listeners.locationListeners.add(new LocationListenerEntry(new LocationListenerEntry.Listener() {
            public void onLocation(Location location) {
                locations.add(location);
            }

            public void onRouteProgress(RouteResult result) {
                results.add(result);
            }
        }));
        view.dispatcher.progressRelay.target = results::add;
        view.dispatcher.progressRelay.enabled = true;

        // 21.0016 lies 0.0014° south of C, about 156 m, which shows as 150 m because distances
        // round down to tens.
        drive(view, 21.0016);
        InstructionView banner = view.instructionView;
        assertEquals("Turn right", banner.instructionText.getText().toString());
        assertEquals("Lang", banner.streetName.getText().toString());
        assertEquals("150 m", banner.distanceRemainingText.getText().toString());
        assertEquals(R.drawable.ic_turn_right, shadowOf(banner.maneuverView.getDrawable()).getCreatedFromResId());
        // The empty third entry is part of what one announcement hands to the engine, so every
        // count below includes it.
        assertEquals(Arrays.asList("150 meters", "Turn right", ""), said(view));
        // said once; the reminder waits until below 75 m (half of 150), then nothing more
        drive(view, 21.0016, 21.0020);
        assertEquals(3, said(view).size());
        // 21.0024 is about 67 m from C, below 75 m, so the reminder plays here; 21.0026, at about
        // 44 m, adds nothing.
        drive(view, 21.0024, 21.0026);
        assertEquals(Arrays.asList("150 meters", "Turn right", "", "Turn right", ""), said(view));
        // six updates (the first fix is tracked as the thread starts and a second later), each to
        // both the progress observer and the location listener
        assertEquals(6, locations.size());
        assertEquals(12, results.size());
    }

    @Test
    @Config(shadows = BusyTextToSpeech.class)
    public void nothingIsSaidWhileThePlayerSpeaks() {
        NavigationView view = Drive.launch(Drive.route(0.0002), false).get().navigationView;
        drive(view, 21.0016);
        // The banner still updates while the engine is busy; only the speech is withheld.
        assertEquals("Turn right", view.instructionView.instructionText.getText().toString());
        assertTrue(said(view).isEmpty());
    }

    @Test
    public void arrivalSideOnTheLastStepInEnglish() {
        // Simulated, so six ticks with no fixes move far enough along the route to reach the final
        // step.
        NavigationView view = Drive.launch(Drive.route(0.0002), true).get().navigationView;
        for (int second = 0; second < 6; second++) Drive.tick(view, null);
        // A positive offset puts the destination east of G, and arriving northbound that is the
        // right-hand side.
        assertEquals("the destination is on the right", said(view).get(said(view).size() - 1));
    }

    @Test
    @Config(qualifiers = "vi")
    public void arrivalSideOnTheLastStepInVietnamese() {
        // A negative offset puts the destination west, so the left side is announced.
        NavigationView view = Drive.launch(Drive.route(-0.0002), true).get().navigationView;
        for (int second = 0; second < 6; second++) Drive.tick(view, null);
        // The 220 comes from the roughly 222 m second leg, rounded down to tens; the distance and
        // side phrases are localised, while "You have arrived" is the route step's own text and
        // stays unchanged.
        assertEquals(Arrays.asList("220 mét nữa", "You have arrived", "điểm đến ở bên trái"),
                said(view).subList(said(view).size() - 3, said(view).size()));
    }

    @Test
    public void emptyInstructionKeepsTextAndReroutingSlidesOnce() {
        NavigationView view = Drive.launch(Drive.route(0.0002), false).get().navigationView;
        InstructionView banner = view.instructionView;
        view.status.instruction.setValue(new Instruction("Turn right", "Lang", R.drawable.ic_turn_right, "150 m"));
        // An instruction with empty text and street keeps the previous text and street, but its
        // distance is still shown.
        view.status.instruction.setValue(new Instruction("", "", R.drawable.ic_navigation_finish, "0 m"));
        assertEquals("Turn right", banner.instructionText.getText().toString());
        assertEquals("Lang", banner.streetName.getText().toString());
        assertEquals("0 m", banner.distanceRemainingText.getText().toString());

        view.status.rerouting.setValue(true);
        assertEquals(View.VISIBLE, banner.rerouteLayout.getVisibility());
        assertEquals(banner.slideDownAnimation, banner.rerouteLayout.getAnimation());
        // Clearing here means the null below proves that a second true starts no new slide.
        banner.rerouteLayout.clearAnimation();
        view.status.rerouting.setValue(true);
        assertNull(banner.rerouteLayout.getAnimation());
        view.status.rerouting.setValue(false);
        assertEquals(View.INVISIBLE, banner.rerouteLayout.getVisibility());
        // Going back to false hides the layout with the slide-up animation.
        assertEquals(banner.slideUpAnimation, banner.rerouteLayout.getAnimation());
    }
}
