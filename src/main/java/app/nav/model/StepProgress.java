/*
 * Holds the immutable progress of one step: remaining and traveled distance, a fraction traveled
 * and remaining duration, with a getter only for the remaining distance.
 */
package app.nav.model;

import vn.tormerel.services.direction.MFRoute;

/**
 * How far the current step has come, as RouteTracker computed it from the snapped fix.
 */
public class StepProgress {
    public final MFRoute.Step step;
    public final double distanceRemaining;
    public final double distanceTraveled;
    /**
     * This is a float beside double distances, so a double fraction narrows when it is passed to
     * the constructor.
     */
    public final float fractionTraveled;
    public final double durationRemaining;

    public StepProgress(MFRoute.Step step, double distanceRemaining, double distanceTraveled,
                        float fractionTraveled, double durationRemaining) {
        this.step = step;
        this.distanceRemaining = distanceRemaining;
        this.distanceTraveled = distanceTraveled;
        this.fractionTraveled = fractionTraveled;
        this.durationRemaining = durationRemaining;
    }

    public double getDistanceRemaining() {
        return distanceRemaining;
    }
}
