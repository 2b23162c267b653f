/*
 * Holds an immutable position on the route; a new cursor is made for each snapped fix rather than
 * changing an existing one. Indexes name the route, leg, step and point, alongside remaining and
 * traveled distances at leg and step level, plus a status and an event. RouteCursorBuilder
 * assembles new cursors and leaves any unset field at its Java default.
 */
package app.nav.route;

import app.nav.model.RouteStatus;

import android.location.Location;

/**
 * Where the snapped fix stands: leg, step and point indexes and the distances left. -2.0 in a
 * remaining distance means "not measured yet", a value RouteTracker's windows exclude.
 */
public class RouteCursor {
    /**
     * Null in the cursor that NavigationSession creates, since that code sets no location.
     */
    public final Location location;
    public final int routeIndex;
    public final int legIndex;
    public final double legDistanceRemaining;
    public final double legDistanceTraveled;
    public final int stepIndex;
    public final double stepDistanceRemaining;
    public final double stepDistanceTraveled;
    public final int pointIndex;
    /**
     * Null until arrival. build always passes null, so only a direct constructor call can set
     * ROUTE_ARRIVED.
     */
    public final RouteStatus status;
    public final RouteEvent event;

    /**
     * Takes eleven positional arguments with runs of ints and doubles. The traveled and remaining
     * distances can be swapped without notice, so keep this order.
     */
    public RouteCursor(Location location, int routeIndex, int legIndex, double legDistanceRemaining,
                       double legDistanceTraveled, int stepIndex, double stepDistanceRemaining,
                       double stepDistanceTraveled, int pointIndex, RouteStatus status, RouteEvent event) {
        this.location = location;
        this.routeIndex = routeIndex;
        this.legIndex = legIndex;
        this.legDistanceRemaining = legDistanceRemaining;
        this.legDistanceTraveled = legDistanceTraveled;
        this.stepIndex = stepIndex;
        this.stepDistanceRemaining = stepDistanceRemaining;
        this.stepDistanceTraveled = stepDistanceTraveled;
        this.pointIndex = pointIndex;
        this.status = status;
        this.event = event;
    }

    public int getRouteIndex() {
        return routeIndex;
    }

    public double getLegDistanceRemaining() {
        return legDistanceRemaining;
    }

    public double getLegDistanceTraveled() {
        return legDistanceTraveled;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    /**
     * Builds the cursor of a new leg or step; its status is always null, as it has not been
     * snapped yet.
     */
    public static class RouteCursorBuilder {
        public Location location;
        public int routeIndex;
        public int legIndex;
        public double legDistanceRemaining;
        public double legDistanceTraveled;
        public int stepIndex;
        public double stepDistanceRemaining;
        public double stepDistanceTraveled;
        public int pointIndex;

        /**
         * Only the two traveled distances have fluent setters; other fields are assigned directly,
         * as NavigationSession does.
         */
        public RouteCursorBuilder withLegDistanceTraveled(double legDistanceTraveled) {
            this.legDistanceTraveled = legDistanceTraveled;
            return this;
        }

        public RouteCursorBuilder withStepDistanceTraveled(double stepDistanceTraveled) {
            this.stepDistanceTraveled = stepDistanceTraveled;
            return this;
        }

        /**
         * For example, NavigationSession's start cursor comes out with all indexes 0, both
         * remaining distances -2.0, traveled distances 0.0, and a null location, status and event.
         */
        public RouteCursor build() {
            return new RouteCursor(location, routeIndex, legIndex, legDistanceRemaining, legDistanceTraveled,
                    stepIndex, stepDistanceRemaining, stepDistanceTraveled, pointIndex, null, null);
        }
    }
}
