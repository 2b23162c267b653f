/*
 * Holds an immutable snapshot of progress on one leg. It pairs leg-level distances with the
 * current step, that step's StepProgress, and the point lists of this step and the next. Fields
 * are public and final, and only stepProgress has a getter. The nested builder collects the same
 * values as mutable fields but has no build method, so its values reach an instance only through
 * the constructor.
 */
package app.nav.model;

import java.util.List;

import vn.tormerel.services.direction.MFRoute;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * The progress along the current leg, with the progress of its current step.
 */
public class RouteLegInfo {
    public final int stepIndex;
    public final double legDistanceRemaining;
    public final double distanceTraveled;
    public final MFRoute.Step currentStep;
    public final StepProgress stepProgress;
    public final List<MFLocationCoordinate> stepPoints;
    public final List<MFLocationCoordinate> nextStepPoints;
    public final MFRoute.Leg leg;
    public final double stepDistanceRemaining;
    public final double durationRemaining;

    /**
     * Takes ten positional arguments with runs of doubles, so a swap still compiles:
     * legDistanceRemaining with distanceTraveled, or stepDistanceRemaining with durationRemaining.
     * Call sites must follow this order.
     */
    public RouteLegInfo(int stepIndex, double legDistanceRemaining, double distanceTraveled,
                        MFRoute.Step currentStep, StepProgress stepProgress,
                        List<MFLocationCoordinate> stepPoints, List<MFLocationCoordinate> nextStepPoints,
                        MFRoute.Leg leg, double stepDistanceRemaining, double durationRemaining) {
        this.stepIndex = stepIndex;
        this.legDistanceRemaining = legDistanceRemaining;
        this.distanceTraveled = distanceTraveled;
        this.currentStep = currentStep;
        this.stepProgress = stepProgress;
        this.stepPoints = stepPoints;
        this.nextStepPoints = nextStepPoints;
        this.leg = leg;
        this.stepDistanceRemaining = stepDistanceRemaining;
        this.durationRemaining = durationRemaining;
    }

    public StepProgress getStepProgress() {
        return stepProgress;
    }

    /**
     * RouteTracker fills the fields one by one, then passes them to the constructor.
     */
    public static class RouteLegInfoBuilder {
        public MFRoute.Leg leg;
        public MFRoute.Step currentStep;
        public int stepIndex;
        public double legDistanceRemaining;
        public double distanceTraveled;
        public double stepDistanceRemaining;
        public List<MFLocationCoordinate> stepPoints;
        public List<MFLocationCoordinate> nextStepPoints;
        public StepProgress stepProgress;
        public double durationRemaining;

        /**
         * This is the only fluent setter; every other builder field is assigned directly.
         */
        public RouteLegInfoBuilder withDistanceTraveled(double distanceTraveled) {
            this.distanceTraveled = distanceTraveled;
            return this;
        }
    }
}
