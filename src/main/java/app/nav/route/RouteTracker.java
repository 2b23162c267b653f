/*
 * Runs on the navigation thread once a second to turn the session's raw fix into route progress.
 * Each run moves the snapshot cursor to the next leg or step when the current one is nearly done,
 * snaps the raw fix onto the closest segment of the current step, recomputes remaining distances
 * and progress fractions, and stores a new cursor. The results go into a RouteResult posted to
 * uiHandler inside a StepUpdateTask, then into routeData, before the run reposts itself on
 * handler. The snapshot's rawLocation must already be set before the first run.
 */
package app.nav.route;

import app.nav.model.RouteLegInfo;
import app.nav.model.RouteResult;
import app.nav.model.RouteStatus;
import app.nav.model.StepProgress;

import android.location.Location;
import android.os.Handler;

import java.util.Arrays;
import java.util.List;

import vn.tormerel.services.direction.MFRoute;
import vn.tormerel.types.MFLocationCoordinate;

public class RouteTracker implements Runnable {

    /**
     * Caches the route, leg, step and point lists between runs; refreshed while building the
     * result and given each result at the end of run.
     */
    public final RouteData routeData;

    public final NavigationSession session;

    /**
     * NavigationThread passes the handler bound to its own looper here; run reposts itself on it
     * every 1000 ms, and quit removes that post.
     */
    public final Handler handler;

    public final NavigationThread.NavigationCallback callback;

    /**
     * Receives one StepUpdateTask per run; NavigationThread supplies the handler given to its own
     * constructor.
     */
    public final Handler uiHandler;

    /**
     * Latest fix, set by LocationUpdater; used only for the notify and commit distance checks at
     * the end of run, while snapping reads snapshot.rawLocation.
     */
    public Location currentLocation;

    /**
     * Copy of currentLocation taken whenever a refresh is signalled; null until the first one, so
     * the first check rests on the 30 m test against the committed location alone.
     */
    public Location lastNotified = null;

    public RouteTracker(RouteData routeData, NavigationSession session, Handler handler, Handler uiHandler, NavigationThread.NavigationCallback callback) {
        this.routeData = routeData;
        this.session = session;
        this.handler = handler;
        this.uiHandler = uiHandler;
        this.callback = callback;
        // The thread runs this tracker as soon as it starts, before LocationUpdater can set
        // currentLocation, so it starts from the raw fix stored before the start.
        this.currentLocation = session.progress.snapshot.rawLocation;
    }

    @Override
    public void run() {
        // session.route feeds the RouteData cache below; cursor moves and snapping read
        // snapshot.route instead.
        final MFRoute route = session.route;
        RouteProgress progress = session.progress;
        RouteSnapshot snapshot = progress.snapshot;
        RouteCursor currentState = snapshot.cursor;
        int currentLegIdx = currentState.legIndex;
        // True unless on the final leg: with three legs, index 1 has a next leg and index 2 does
        // not.
        boolean hasNextLeg = currentLegIdx < snapshot.route.getLegs().length - 1;
        double distanceToLegEnd = currentState.getLegDistanceRemaining();
        // The window (-2, 10) is open at both ends; -2.0 is the mark written into a freshly
        // advanced cursor, so that cursor never counts as near the end.
        boolean nearLegEnd = distanceToLegEnd < 10.0 && distanceToLegEnd > -2.0;
        // move on to the next leg once the end of the current one is reached
        if (snapshot.rawLocation != null && hasNextLeg && nearLegEnd) {
            int nextLegIdx = currentLegIdx + 1;
            int routeIndex = currentState.getRouteIndex();
            // New cursor at the start of the next leg: step 0, point 0, nothing traveled, and -2.0
            // as both remaining distances until this run's snap computes them.
            RouteCursor.RouteCursorBuilder builder = new RouteCursor.RouteCursorBuilder();
            builder.location = snapshot.getLocation();
            builder.routeIndex = routeIndex;
            builder.legIndex = nextLegIdx;
            builder.legDistanceRemaining = -2.0;
            RouteCursor.RouteCursorBuilder stepBuilder = builder.withLegDistanceTraveled(0.0);
            stepBuilder.stepIndex = 0;
            stepBuilder.stepDistanceRemaining = -2.0;
            RouteCursor.RouteCursorBuilder pointBuilder = stepBuilder.withStepDistanceTraveled(0.0);
            pointBuilder.pointIndex = 0;
            snapshot.cursor = pointBuilder.build();
            currentState = snapshot.cursor;
        }

        double distanceToStepEnd = currentState.stepDistanceRemaining;
        final int currentStepIdx = currentState.stepIndex;
        // Step changes also need the cursor on the step's last coordinate; with 6 coordinates that
        // means point index 5.
        boolean onLastPoint = currentState.getPointIndex() == snapshot.getLeg(currentState.legIndex)
                .getSteps()[currentStepIdx].getCoordinates().length - 1;
        // With the step's remaining distance at -2.0 after a leg change, this is false, so one run
        // never advances both leg and step.
        boolean nearStepEnd = distanceToStepEnd < 10.0 && distanceToStepEnd > -2.0;
        // A leg's last step has no next step; the route's last one stays, so arrival is read below.
        boolean hasNextStep = currentStepIdx < snapshot.getLeg(currentState.legIndex).getSteps().length - 1;
        // move on to the next step once the end of the current one is reached
        if (snapshot.rawLocation != null && hasNextStep && nearStepEnd && onLastPoint) {
            int nextStepIdx = currentStepIdx + 1;
            // Same leg, next step at point 0; leg distance traveled carries over while the step's
            // remaining distance is marked -2.0.
            RouteCursor.RouteCursorBuilder builder = new RouteCursor.RouteCursorBuilder();
            builder.location = snapshot.getLocation();
            builder.routeIndex = snapshot.cursor.getRouteIndex();
            RouteCursor previous = snapshot.cursor;
            builder.legIndex = previous.legIndex;
            builder.legDistanceRemaining = -2.0;
            RouteCursor.RouteCursorBuilder stepBuilder = builder.withLegDistanceTraveled(previous.getLegDistanceTraveled());
            stepBuilder.stepIndex = nextStepIdx;
            stepBuilder.stepDistanceRemaining = -2.0;
            RouteCursor.RouteCursorBuilder pointBuilder = stepBuilder.withStepDistanceTraveled(0.0);
            pointBuilder.pointIndex = 0;
            snapshot.cursor = pointBuilder.build();
            currentState = snapshot.cursor;
        }

        final int legIndex = currentState.legIndex;
        final int stepIndex = currentState.stepIndex;
        // With no coordinates the search below does nothing and candidate 0 is left for the
        // empty-step branch further down.
        final MFLocationCoordinate[] stepCoords = snapshot.getLeg(legIndex).getSteps()[stepIndex].getCoordinates();
        final MFLocationCoordinate rawCoord = new MFLocationCoordinate(
                snapshot.rawLocation.getLatitude(),
                snapshot.rawLocation.getLongitude());
        int snapCandidateIdx = 0;
        double lowestDist = Double.POSITIVE_INFINITY;
        final int coordCount = stepCoords.length;
        // find the segment of the current step that lies closest to the raw location
        for (int i = 0; i < coordCount; i++) {
            MFLocationCoordinate coord = stepCoords[i];
            MFLocationCoordinate nextCoord = null;
            // The last point has no following point, so RouteMath.projectOnSegment receives null
            // as its segment end.
            if (i < coordCount - 1) {
                nextCoord = stepCoords[i + 1];
            }
            double testDist = RouteMath.projectOnSegment(rawCoord, coord, nextCoord).distance(rawCoord);
            // Using <= makes the later index win a tie: if points 2 and 3 are both 5.0 away, 3 is
            // kept.
            if (testDist <= lowestDist) snapCandidateIdx = i;
            lowestDist = Math.min(testDist, lowestDist);
        }

        final Location originalNotifiedAt = snapshot.rawLocation;
        final MFRoute.Leg currentLeg = snapshot.route.getLegs()[legIndex];
        final MFRoute.Step currentStep = currentLeg.getSteps()[stepIndex];
        final MFLocationCoordinate[] rawCoords = currentStep.getCoordinates();
        final MFLocationCoordinate snapPt = new MFLocationCoordinate(
                originalNotifiedAt.getLatitude(),
                originalNotifiedAt.getLongitude());
        final MFLocationCoordinate ref;
        final MFLocationCoordinate segmentEnd;
        // Picks the segment to snap onto: for a step with no coordinates, from the last coordinate
        // of the leg's second-to-last step (or the step's start in a one-step leg) to the step's
        // end; from the last candidate, to the step's end; otherwise, to the next coordinate.
        if (rawCoords.length == 0) {
            final MFRoute.Step[] legSteps = currentLeg.getSteps();
            final int stepCount = legSteps.length;
            if (stepCount > 1) {
                final MFLocationCoordinate[] prevCoords = legSteps[stepCount - 2].getCoordinates();
                ref = prevCoords[prevCoords.length - 1];
                segmentEnd = currentStep.getEndCoordinate();
            } else {
                ref = currentStep.getStartCoordinate();
                segmentEnd = currentStep.getEndCoordinate();
            }
        } else if (snapCandidateIdx == rawCoords.length - 1) {
            ref = rawCoords[snapCandidateIdx];
            segmentEnd = currentStep.getEndCoordinate();
        } else {
            ref = rawCoords[snapCandidateIdx];
            segmentEnd = rawCoords[snapCandidateIdx + 1];
        }
        final MFLocationCoordinate snappedCoord = RouteMath.projectOnSegment(snapPt, ref, segmentEnd);
        // The copy keeps the raw fix's other fields such as time and accuracy; when projection
        // returns null the raw latitude and longitude remain too.
        final Location snapResult = new Location(originalNotifiedAt);
        if (snappedCoord != null) {
            snapResult.setLatitude(snappedCoord.getLatitude());
            snapResult.setLongitude(snappedCoord.getLongitude());
        }

        final MFRoute.Leg legAfterSnap = snapshot.route.getLegs()[legIndex];
        final MFLocationCoordinate snapLocation = new MFLocationCoordinate(
                snapResult.getLatitude(),
                snapResult.getLongitude());
        final MFRoute.Step stepAfterSnap = legAfterSnap.getSteps()[stepIndex];
        final MFLocationCoordinate[] stepCoordsRef = stepAfterSnap.getCoordinates();
        final int refCount = stepCoordsRef.length;
        double stepDistance = 0.0;
        // Without coordinates the step's remaining distance stays 0.
        if (refCount >= 1) {
            final MFLocationCoordinate stepEnd = stepAfterSnap.getEndCoordinate();
            final int lastIdx = refCount - 1;
            final int nextIdx = snapCandidateIdx + 1;
            double distance = stepDistance;
            int idx = nextIdx;
            // Sums segments from the candidate's next point to the last point: with 5 points and
            // candidate 1, segments 2-3 and 3-4.
            while (idx < lastIdx) {
                MFLocationCoordinate from = stepCoordsRef[idx];
                MFLocationCoordinate to = stepCoordsRef[++idx];
                distance = from.distance(to) + distance;
            }
            double total;
            // Total is snap-to-next-point plus those segments plus last-point-to-step-end; from
            // the last candidate it is snap-to-step-end alone. Candidate 3 of 5: snap to point 4,
            // then point 4 to the end.
            if (snapCandidateIdx == lastIdx) {
                total = snapLocation.distance(stepEnd) + distance;
            } else {
                double toNextPoint = snapLocation.distance(stepCoordsRef[nextIdx]) + distance;
                total = stepCoordsRef[lastIdx].distance(stepEnd) + toNextPoint;
            }
            // rounded down to whole tens of meters
            stepDistance = (int) (total / 10.0) * 10.0;
        }

        final MFRoute.Step[] legSteps = legAfterSnap.getSteps();
        double legDistance;
        // Leg remaining is the step's rounded value plus the full distances of the steps after it,
        // rounded down again: 130 + 250.5 + 99 = 479.5 becomes 470. A one-step leg reuses the step
        // value.
        if (legSteps.length < 2) {
            legDistance = stepDistance;
        } else {
            double distance = stepDistance;
            for (int i = stepIndex + 1; i < legSteps.length; i++) {
                distance = legSteps[i].getDistance().getValue() + distance;
            }
            legDistance = (int) (distance / 10.0) * 10.0;
        }

        final int cursorLegIdx = currentState.legIndex;
        final int cursorStepIdx = currentState.stepIndex;
        final int finalLegIdx = snapshot.route.getLegs().length - 1;
        final MFRoute.Leg cursorLeg = snapshot.getLeg(cursorLegIdx);
        final boolean onFinalLeg = cursorLegIdx == finalLegIdx;
        final boolean onFinalStep = cursorStepIdx == cursorLeg.getSteps().length - 1;
        // Arrival reads the cursor from before this run's snap, that is the previous run's rounded
        // step distance, or -2.0 if it just advanced. Rounding gives 0 once under 10, so a
        // previous total of 8.4 yields ROUTE_ARRIVED on the final leg's final step.
        final double remaining = currentState.stepDistanceRemaining;
        final boolean atStepEnd = remaining <= 0.0 && remaining > -2.0;
        final RouteStatus status = onFinalLeg && onFinalStep && atStepEnd ? RouteStatus.ROUTE_ARRIVED : null;
        snapshot.cursor = new RouteCursor(snapResult, 0, legIndex, legDistance, 0.0, stepIndex, stepDistance, 0.0,
                snapCandidateIdx, status, null);
        final RouteCursor cursor = snapshot.cursor;

        final RouteData data = routeData;
        // The cached route is replaced only when it is null or not equal to the session route.
        if (data.route == null || !data.route.equals(route)) data.route = route;
        final int snappedLegIdx = cursor.legIndex;
        final int snappedStepIdx = cursor.stepIndex;
        final int cursorPoint = cursor.getPointIndex();
        final int nextStepIdx = snappedStepIdx + 1;
        // Leg and step are swapped only when the index is in range; otherwise the previously
        // cached ones stay.
        List<MFRoute.Leg> allLegs = Arrays.asList(data.route.getLegs());
        if (snappedLegIdx < allLegs.size())
            data.leg = allLegs.get(snappedLegIdx);
        List<MFRoute.Step> allSteps = Arrays.asList(data.leg.getSteps());
        if (snappedStepIdx < allSteps.size())
            data.step = allSteps.get(snappedStepIdx);
        final MFRoute dataRoute = data.route;
        data.stepPoints = RouteMath.collectStepPoints(dataRoute, data.stepPoints, snappedLegIdx, snappedStepIdx);
        data.nextStepPoints = RouteMath.collectStepPoints(dataRoute, null, snappedLegIdx, nextStepIdx);

        final double legDistanceRemaining = cursor.getLegDistanceRemaining();
        final MFRoute totalRoute = data.route;
        double totalRouteDist;
        // Route remaining is the leg's remaining plus full distances of later legs, not rounded:
        // 470 + 1200 + 800.5 = 2470.5.
        if (totalRoute.getLegs().length < 2) {
            totalRouteDist = legDistanceRemaining;
        } else {
            totalRouteDist = legDistanceRemaining;
            for (int i = snappedLegIdx + 1; i < totalRoute.getLegs().length; i++)
                totalRouteDist = totalRoute.getLegs()[i].getDistance().getValue() + totalRouteDist;
        }
        final double stepDistanceRemaining = cursor.stepDistanceRemaining;
        final double legDistanceTraveled = cursor.getLegDistanceTraveled();
        final RouteStatus cursorStatus = cursor.status;

        RouteResult.RouteResultBuilder builder = new RouteResult.RouteResultBuilder();
        builder.routeDistanceRemaining = totalRouteDist;
        builder.legDistanceRemaining = legDistanceRemaining;
        builder.legDistanceTraveled = legDistanceTraveled;
        builder.stepDistanceRemaining = stepDistanceRemaining;
        builder.route = data.route;
        builder.currentStep = data.step;
        builder.stepPoints = data.stepPoints;
        RouteResult.RouteResultBuilder resultBuilder = builder.withNextStepPoints(data.nextStepPoints);
        resultBuilder.stepIndex = snappedStepIdx;
        resultBuilder.pointIndex = cursorPoint;
        resultBuilder.legIndex = snappedLegIdx;
        resultBuilder.status = cursorStatus;
        List<?> nextPoints = data.nextStepPoints;
        if (nextPoints != null && !nextPoints.isEmpty()) {
            resultBuilder.withNextStepPoints(data.nextStepPoints);
        }

        final MFRoute.Leg resultLeg = resultBuilder.route.getLegs()[resultBuilder.legIndex];
        RouteLegInfo.RouteLegInfoBuilder legBuilder = new RouteLegInfo.RouteLegInfoBuilder();
        legBuilder.leg = resultLeg;
        legBuilder.currentStep = resultBuilder.currentStep;
        legBuilder.stepIndex = resultBuilder.stepIndex;
        legBuilder.legDistanceRemaining = resultBuilder.legDistanceRemaining;
        RouteLegInfo.RouteLegInfoBuilder legInfo = legBuilder.withDistanceTraveled(resultBuilder.legDistanceTraveled);
        legInfo.stepDistanceRemaining = resultBuilder.stepDistanceRemaining;
        legInfo.stepPoints = resultBuilder.stepPoints;
        legInfo.nextStepPoints = resultBuilder.nextStepPoints;

        final MFRoute.Step step = legInfo.currentStep;
        final double stepRemaining = legInfo.stepDistanceRemaining;
        // Traveled is step distance minus remaining, clamped at 0 when the geometric remaining
        // exceeds the step's stated distance. Example: 200 and 130 give 70, a fraction of 0.35 and
        // 65% of the step's duration left.
        double stepTraveled = step.getDistance().getValue() - stepRemaining;
        if (stepTraveled < 0.0) {
            stepTraveled = 0.0;
        }
        float stepFraction = 1.0F;
        // The fraction is assigned only when the distance is positive, by short-circuit, so a
        // zero-length step keeps 1.0 and no duration remains.
        if (step.getDistance().getValue() > 0.0
                && (stepFraction = (float) (stepTraveled / step.getDistance().getValue())) < 0.0F) {
            stepFraction = 0.0F;
        }
        final double stepDuration = step.getDuration().getValue() * (1.0F - stepFraction);
        legInfo.stepProgress = new StepProgress(step, stepRemaining, stepTraveled, stepFraction, stepDuration);

        final MFRoute.Leg infoLeg = legInfo.leg;
        final double legRemaining = legInfo.legDistanceRemaining;
        double legTraveled = infoLeg.getDistance().getValue() - legRemaining;
        if (legTraveled < 0.0) {
            legTraveled = 0.0;
        }
        final MFRoute.Leg fractionLeg = legInfo.leg;
        float legFraction = 1.0F;
        if (fractionLeg.getDistance().getValue() > 0.0
                && (legFraction = (float) (legTraveled / fractionLeg.getDistance().getValue())) < 0.0F) {
            legFraction = 0.0F;
        }
        // Replaces the traveled value taken from the cursor with one derived from the leg's
        // distance: 1000 and 470 remaining give 530, fraction 0.53, 47% of the leg's duration
        // left.
        legInfo.withDistanceTraveled(legTraveled);
        legInfo.durationRemaining = legInfo.leg.getDuration().getValue() * (1.0 - legFraction);
        resultBuilder.legProgress = new RouteLegInfo(legInfo.stepIndex, legInfo.legDistanceRemaining,
                legInfo.distanceTraveled, legInfo.currentStep, legInfo.stepProgress, legInfo.stepPoints,
                legInfo.nextStepPoints, legInfo.leg, legInfo.stepDistanceRemaining, legInfo.durationRemaining);
        final RouteResult result = new RouteResult(resultBuilder.route, resultBuilder.legIndex,
                resultBuilder.routeDistanceRemaining, resultBuilder.legProgress, resultBuilder.stepPoints,
                resultBuilder.nextStepPoints, resultBuilder.currentStep, resultBuilder.stepIndex,
                resultBuilder.pointIndex, resultBuilder.legDistanceRemaining, resultBuilder.stepDistanceRemaining,
                resultBuilder.legDistanceTraveled, resultBuilder.status, null);

        Location committedLocation = progress.snapshot.getLocation();
        final RouteStatus resultStatus = result.status;
        final boolean arrived = resultStatus != null && resultStatus == RouteStatus.ROUTE_ARRIVED;
        boolean movedAway;
        // Reads as (near lastNotified) or (within 30 m of committed): either keeps movedAway
        // false. Example: 40 m from committed and 35 m from lastNotified sets movedAway and
        // records a new lastNotified.
        if (lastNotified != null && currentLocation.distanceTo(lastNotified) < 30.0F
                || !(committedLocation.distanceTo(currentLocation) > 30.0F)) {
            movedAway = false;
        } else {
            lastNotified = new Location(currentLocation);
            movedAway = true;
        }
        // Passed to StepUpdateTask as showRecenter, so arrival suppresses it.
        final boolean notifyRefresh = movedAway && !arrived;
        // More than 15 m of drift sends the fix itself instead: 20 m away posts currentLocation,
        // 10 m posts the snapshot's location. After arrival the snapshot's location is always
        // kept.
        if (committedLocation.distanceTo(currentLocation) > 15.0F && !arrived) {
            committedLocation = currentLocation;
        }
        // The task reads result, not routeData, so it does not depend on the update that follows.
        uiHandler.post(new StepUpdateTask(this, committedLocation, result, arrived, notifyRefresh));
        routeData.update(result);
        // Reposts on every run, arrival included; NavigationThread.quit removes the pending run.
        handler.postDelayed(this, 1000L);
    }
}
