/*
 * Pairs a fixed route with a cursor that is replaced whole and a raw fix that is overwritten on
 * each update.
 */
package app.nav.route;

import android.location.Location;

import vn.tormerel.services.direction.MFRoute;

/**
 * The route with the cursor on it and the latest raw fix. LocationUpdater writes rawLocation on
 * the UI thread; RouteTracker reads it and replaces the cursor on the navigation thread.
 */
public class RouteSnapshot {
    public final MFRoute route;
    public RouteCursor cursor;
    public Location rawLocation;

    public RouteSnapshot(MFRoute route, RouteCursor cursor) {
        this.route = route;
        this.cursor = cursor;
    }

    /**
     * The snapped location of the cursor, null before the first fix is snapped.
     */
    public Location getLocation() {
        // Requires a non-null cursor; NavigationSession always supplies one.
        return cursor.location;
    }

    public MFRoute.Leg getLeg(int index) {
        // Indexes the legs array directly, so an out-of-range index throws.
        return route.getLegs()[index];
    }
}
