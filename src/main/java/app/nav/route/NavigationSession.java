/*
 * Builds its RouteProgress once, so both threads share one progress object; what changes over time
 * is the snapshot inside it.
 */
package app.nav.route;

import vn.tormerel.services.direction.MFRoute;

/**
 * One navigation along one route, shared by the UI thread and the navigation thread.
 */
public class NavigationSession {
    public final MFRoute route;
    public final String accessKey;
    public final RouteProgress progress;

    public NavigationSession(MFRoute route, String accessKey) {
        this.route = route;
        this.accessKey = accessKey;
        // A new session stands at the start of the route with its distances not measured yet
        // (-2.0), so the tracker's first run cannot advance a step or a leg.
        RouteCursor.RouteCursorBuilder start = new RouteCursor.RouteCursorBuilder();
        start.legDistanceRemaining = -2.0;
        start.stepDistanceRemaining = -2.0;
        // Builder fields left unset keep their Java defaults: leg, step and point are 0 and the
        // location is null. As a result, getLocation returns null until a fix is snapped.
        progress = new RouteProgress(new RouteSnapshot(route, start.build()));
    }
}
