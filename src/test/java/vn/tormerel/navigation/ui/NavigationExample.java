/*
 * Ticks a simulated launch one second at a time and prints one line per second until navigation
 * stops, with a 30-second cap. It asserts nothing, so it serves only as a readable trace.
 */
package vn.tormerel.navigation.ui;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import vn.tormerel.map.camera.MFCameraPosition;

/**
 * The README's example: Robolectric plays the Android host. A plain activity launches the
 * navigation screen on a simulated two-leg route, and each second prints what the screen shows
 * until arrival. Run it with: mvn -B -ntp test -Dtest=NavigationExample
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationExample {

    @Test
    public void followSimulatedRoute() {
        NavigationView view = Drive.launch(Drive.route(0.0002), true).get().navigationView;
        // This counts the phrases already printed, so each line shows only what was spoken during
        // that second.
        int said = 0;
        for (int second = 1; second <= 30 && view.status.isNavigating(); second++) {
            Drive.tick(view, null);
            InstructionView banner = view.instructionView;
            MFCameraPosition camera = view.mapView.getCameraPosition();
            List<String> spoken = shadowOf(view.status.player.tts).getSpokenTextList();
            System.out.printf("%2d s  %-18s %-12s %-7s camera %.5f,%.5f  said %s%n", second,
                    banner.instructionText.getText(), banner.streetName.getText(),
                    banner.distanceRemainingText.getText(), camera.target.latitude, camera.target.longitude,
                    spoken.subList(said, spoken.size()));
            said = spoken.size();
        }
        System.out.println(view.status.isNavigating() ? "still navigating" : "arrived");
    }
}
