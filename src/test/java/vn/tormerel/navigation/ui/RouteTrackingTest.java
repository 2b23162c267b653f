/*
 * Drives real fixes through Drive.tick and reads the last RouteResult the progress relay
 * delivered, to test snapping, distances rounded down to tens, advancing by step and by leg,
 * arrival and off-route fixes. The field initialisers run for each test instance, so every test
 * starts from a fresh launch and an empty results list.
 */
package vn.tormerel.navigation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.nav.model.RouteResult;
import app.nav.model.RouteStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import vn.tormerel.services.direction.MFRoute;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * RouteTracker's rules on real fixes, as the navigation thread runs it behind the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTrackingTest {
    MFRoute route = Drive.route(0.0002);
    NavigationView view = Drive.launch(route, false).get().navigationView;
    List<RouteResult> results = new ArrayList<>();

    /**
     * The relay is pointed at the list on every call, and results build up across calls; only the
     * newest one is returned.
     */
    RouteResult drive(MFLocationCoordinate... fixes) {
        view.dispatcher.progressRelay.target = results::add;
        view.dispatcher.progressRelay.enabled = true;
        for (MFLocationCoordinate fix : fixes) Drive.tick(view, Drive.fix(fix.latitude, fix.longitude));
        return results.get(results.size() - 1);
    }

    @Test
    public void snapsFixOntoStepAndRoundsDistancesDownToTens() {
        // 10 m east of the road, halfway between A and B
        RouteResult result = drive(Drive.at(21.001, 105.8001));
        // The camera shows the snapped point on the road's longitude, not the raw fix 10 m east of
        // it.
        MFLocationCoordinate snapped = view.mapView.getCameraPosition().target;
        assertEquals(21.001, snapped.latitude, 1e-7);
        assertEquals(105.800, snapped.longitude, 1e-7);
        double step = Drive.at(21.001, 105.800).distance(Drive.B) + Drive.B.distance(Drive.C);
        // From 21.001 the step still has 0.002° to C, about 222 m, which is rounded down to 220.
        assertEquals(Math.floor(step / 10) * 10, result.stepDistanceRemaining, 0);
        double leg = result.stepDistanceRemaining + route.legs[0].steps[1].distance.value;
        // 220 plus the next step's roughly 312 m is about 532 m, which is rounded down to 530.
        assertEquals(Math.floor(leg / 10) * 10, result.legDistanceRemaining, 0);
        assertEquals(route.legs[0].distance.value - result.legDistanceRemaining, result.legProgress.distanceTraveled, 1e-9);
        assertTrue(view.status.isNavigating());
    }

    @Test
    public void advancesStepThenLegAndStopsOnArrival() throws InterruptedException {
        RouteResult result = drive(Drive.A, Drive.B, Drive.C);
        assertEquals(0, result.stepIndex);
        // Reaching C is not enough by itself; one more tick at C is what moves the tracker onto
        // step 1.
        assertEquals(1, drive(Drive.C).stepIndex);
        result = drive(Drive.D, Drive.E);
        assertEquals(0, result.getLegIndex());
        // At E the first leg has 0 m left, but the tracker is still on leg 0.
        assertEquals(0.0, result.legDistanceRemaining, 0);
        // The leg's arrival step adds nothing, so the leg ends before it.
        result = drive(Drive.E);
        assertEquals(1, result.getLegIndex());
        assertEquals(0, result.stepIndex);
        assertTrue(view.thread.isAlive());
        // After F and G, two more ticks at G are needed before arrival stops navigation and ends
        // the thread.
        result = drive(Drive.F, Drive.G, Drive.G, Drive.G);
        assertEquals(RouteStatus.ROUTE_ARRIVED, result.status);
        assertTrue(Drive.ended(view));
        assertFalse(view.status.isNavigating());
    }

    @Test
    public void fixFarOffRouteShowsRecenterButNotArrival() {
        drive(Drive.A);
        // A fix on the road keeps the recenter button hidden.
        assertEquals(View.INVISIBLE, view.recenterBtn.getVisibility());
        // about 50 m east of the road
        RouteResult result = drive(Drive.at(21.001, 105.8005));
        assertEquals(View.VISIBLE, view.recenterBtn.getVisibility());
        // An off-route fix sets no status, so it is not taken as an arrival.
        assertEquals(null, result.status);
        assertTrue(view.status.isNavigating());
        // The screen keeps the raw off-route fix, not a point snapped onto the road.
        assertEquals(105.8005, view.location.getLongitude(), 1e-9);
    }
}
