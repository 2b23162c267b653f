/*
 * Gives every UI test the same route and the same way to drive it. launch builds the navigation
 * activity from the intent that NavigationLauncher really started from a host activity. tick then
 * steps the UI looper and the navigation thread's looper in a fixed order, so each simulated
 * second is repeatable. ended lets a test wait until arrival or destroy has stopped that thread.
 */
package vn.tormerel.navigation.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import vn.tormerel.navigation.options.NavigationLauncherOptions;
import vn.tormerel.services.direction.MFRoute;
import vn.tormerel.services.direction.MFWaypoint;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Test helper: a two-leg route built from data, the launch through a plain host activity, and
 * one second of navigation at a time.
 */
public class Drive {
    static MFLocationCoordinate at(double lat, double lon) {
        return new MFLocationCoordinate(lat, lon);
    }

    // North on Lang, right onto Nguyen Trai, arrive; then north on Hang Bai to the destination, with
    // the last leg's steps drawn, as routes often are, up to and onto their ends.
    static final MFLocationCoordinate A = at(21.000, 105.800), B = at(21.002, 105.800), C = at(21.003, 105.800),
            D = at(21.003, 105.802), E = at(21.003, 105.803), F = at(21.004, 105.803), G = at(21.005, 105.803);

    /**
     * The destination lies a little east (positive offset) or west of the road's end.
     */
    public static MFRoute route(double destinationOffset) {
        // The first leg runs A to C (0.003° of latitude, about 333 m), then C to E (0.003° of
        // longitude, about 312 m), then a stop of 0 m that has no coordinates. The second leg runs
        // E to G (about 222 m) and ends in a step from G to G, which also measures 0 m.
        return new MFRoute(new MFWaypoint[]{new MFWaypoint(A), new MFWaypoint(E),
                new MFWaypoint(at(G.latitude, G.longitude + destinationOffset))},
                new MFRoute.Leg(
                        new MFRoute.Step(pts(A, B), C, 30, "Head north", "Lang", "depart"),
                        new MFRoute.Step(pts(C, D), E, 30, "Turn right", "Nguyen Trai", "turn-right"),
                        new MFRoute.Step(pts(), E, 0, "Stop reached", "Nguyen Trai", "arrive")),
                new MFRoute.Leg(
                        new MFRoute.Step(pts(E, F, G), G, 30, "Head north", "Hang Bai", "depart"),
                        new MFRoute.Step(pts(G), G, 0, "You have arrived", "Hang Bai", "arrive")));
    }

    /**
     * A call with no arguments gives an empty array, which makes a step start at its own end
     * coordinate.
     */
    static MFLocationCoordinate[] pts(MFLocationCoordinate... points) {
        return points;
    }

    public static ActivityController<Map4dNavigationActivity> launch(MFRoute route, boolean simulate) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The access key is required; the options builder throws IllegalStateException without
        // one, as NavigationLauncherTest shows.
        NavigationLauncher.startNavigation(host, NavigationLauncherOptions.builder()
                .directionsRoute(route).accessKey("key-1").shouldSimulateRoute(simulate).build());
        // The intent comes from what the host actually started, so the extras the launcher wrote
        // are the ones the activity reads; setup() runs the activity through create, start and
        // resume.
        return Robolectric.buildActivity(Map4dNavigationActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    public static Location fix(double lat, double lon) {
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        return fix;
    }

    /**
     * The given fix (if any) and those the UI thread holds arrive, then one second passes: the tracker runs on its thread and
     * the update it posts runs on the UI thread.
     */
    public static void tick(NavigationView view, Location fix) {
        // The fix goes straight to the screen's listener, without passing through the
        // LocationManager.
        if (fix != null) view.service.onLocationChanged(fix);
        // This runs whatever the fix posted to the UI thread before any time passes.
        shadowOf(Looper.getMainLooper()).idle();
        // Paused, the navigation thread runs only in idle(), after the UI thread's fix of this second.
        if (view.status.isNavigating()) shadowOf(view.thread.getLooper()).pause();
        // Advancing the main clock one second releases every delayed task due in that second,
        // including on the paused navigation looper, whose tasks then run in the idle below.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The navigation looper is touched only while navigating; once arrival or destroy has
        // stopped navigation, its thread is quitting.
        if (view.status.isNavigating()) shadowOf(view.thread.getLooper()).idle();
        // This runs the screen update that the navigation thread posted back during this second.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whether the navigation thread has ended, once a quit has had time to end it.
     */
    public static boolean ended(NavigationView view) throws InterruptedException {
        // Waits at most five seconds, so a thread that never ends makes this return false rather
        // than hang the test.
        view.thread.join(5000);
        return !view.thread.isAlive();
    }
}
