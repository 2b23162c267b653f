/*
 * Holds an immutable record of one tracker update. It combines route-level and leg-level
 * distances, the current leg, step and point indexes, the nested RouteLegInfo, a status and an
 * event. Everything is public and final, and only the leg index has a getter. RouteResultBuilder
 * mirrors the fields as mutable ones so the constructor's arguments can be assembled.
 */
package app.nav.model;

import app.nav.route.RouteEvent;

import java.util.List;

import vn.tormerel.services.direction.MFRoute;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * One RouteTracker update: where the snapped fix stands on the route and how much is left. It is
 * what the progress observer and the location listeners receive.
 */
public class RouteResult {
    public final MFRoute route;
    public final int legIndex;
    public final double routeDistanceRemaining;
    public final RouteLegInfo legProgress;
    public final List<MFLocationCoordinate> stepPoints;
    public final List<MFLocationCoordinate> nextStepPoints;
    public final MFRoute.Step currentStep;
    public final int stepIndex;
    public final int pointIndex;
    public final double legDistanceRemaining;
    public final double stepDistanceRemaining;
    public final double legDistanceTraveled;
    /**
     * It is either null or ROUTE_ARRIVED, the enum's single value, so a null check is all a reader
     * needs.
     */
    public final RouteStatus status;
    public final RouteEvent event;

    /**
     * Takes fourteen positional arguments with runs of ints and doubles. stepIndex and pointIndex,
     * or the three distances after them, can be swapped without a compile error, so keep this
     * order.
     */
    public RouteResult(MFRoute route, int legIndex, double routeDistanceRemaining, RouteLegInfo legProgress,
                       List<MFLocationCoordinate> stepPoints, List<MFLocationCoordinate> nextStepPoints,
                       MFRoute.Step currentStep, int stepIndex, int pointIndex, double legDistanceRemaining,
                       double stepDistanceRemaining, double legDistanceTraveled, RouteStatus status,
                       RouteEvent event) {
        this.route = route;
        this.legIndex = legIndex;
        this.routeDistanceRemaining = routeDistanceRemaining;
        this.legProgress = legProgress;
        this.stepPoints = stepPoints;
        this.nextStepPoints = nextStepPoints;
        this.currentStep = currentStep;
        this.stepIndex = stepIndex;
        this.pointIndex = pointIndex;
        this.legDistanceRemaining = legDistanceRemaining;
        this.stepDistanceRemaining = stepDistanceRemaining;
        this.legDistanceTraveled = legDistanceTraveled;
        this.status = status;
        this.event = event;
    }

    public int getLegIndex() {
        return legIndex;
    }

    /**
     * RouteTracker fills the fields one by one, then passes them to the constructor.
     */
    public static class RouteResultBuilder {
        public MFRoute route;
        public int legIndex;
        public double routeDistanceRemaining;
        public RouteLegInfo legProgress;
        public List<MFLocationCoordinate> stepPoints;
        public List<MFLocationCoordinate> nextStepPoints;
        public MFRoute.Step currentStep;
        public int stepIndex;
        public int pointIndex;
        public double legDistanceRemaining;
        public double stepDistanceRemaining;
        public double legDistanceTraveled;
        /**
         * The builder stops at status and has no event field, so the event argument is supplied
         * separately when the constructor is called.
         */
        public RouteStatus status;

        /**
         * Only nextStepPoints has a fluent setter; the rest are plain assignments.
         */
        public RouteResultBuilder withNextStepPoints(List<MFLocationCoordinate> nextStepPoints) {
            this.nextStepPoints = nextStepPoints;
            return this;
        }
    }
}
