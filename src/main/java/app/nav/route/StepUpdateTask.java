/*
 * Runs on the handler RouteTracker posts to and delivers one tick's RouteResult: first to the
 * dispatcher's progress relay when enabled and to every location listener, then to each
 * instruction listener, whose NavigationStatus gets the displayed instruction and a counter
 * deciding spoken announcements. It ends by reporting step completion and the recenter flag to the
 * dispatcher. The status fields lastInstruction, initialDistance, reminderDistance and
 * announcementCount persist between ticks and reset whenever the upcoming instruction text
 * changes.
 */
package app.nav.route;

import app.nav.resources.NavigationTexts;
import app.nav.model.RouteLegInfo;
import app.nav.model.RouteResult;
import app.nav.ui.InstructionText;
import app.nav.ui.NavigationStatus;
import app.nav.listener.NavigationStatusHolder;
import navigation.sdk.internal.view.Instruction;

import android.location.Location;

import vn.tormerel.navigation.R;
import vn.tormerel.services.direction.MFRoute;
import vn.tormerel.services.direction.MFWaypoint;
import vn.tormerel.types.MFLocationCoordinate;

public class StepUpdateTask implements Runnable {

    public final RouteTracker tracker;

    /**
     * RouteTracker's movedAway-and-not-arrived flag.
     */
    public final boolean showRecenter;

    public final Location location;

    public final RouteResult result;

    public final boolean arrived;

    public StepUpdateTask(RouteTracker tracker, Location location, RouteResult result, boolean arrived, boolean showRecenter) {
        this.tracker = tracker;
        this.location = location;
        this.result = result;
        this.arrived = arrived;
        this.showRecenter = showRecenter;
    }

    @Override
    public void run() {
        // tracker.callback must be a NavigationDispatcher; the cast fails otherwise.
        NavigationDispatcher dispatcher = (NavigationDispatcher) tracker.callback;
        ProgressRelay relay = dispatcher.progressRelay;
        if (relay.enabled) {
            relay.target.onProgress(result);
        }
        for (LocationListenerEntry entry : dispatcher.listeners.locationListeners) {
            entry.listener.onLocation(location);
            entry.listener.onRouteProgress(result);
        }

        for (NavigationStatusHolder holder : dispatcher.listeners.instructionListeners) {
            NavigationStatus status = holder.status;
            double distance = result.legProgress.getStepProgress().getDistanceRemaining();
            String distanceText = RouteMath.formatDistance(distance);
            RouteLegInfo legProgress = result.legProgress;
            MFRoute.Step currentStep = legProgress.currentStep;
            MFRoute.Step nextStep;
            // The upcoming maneuver is the leg's next step; on the leg's last step there is none,
            // giving an empty instruction and the finish icon. With 5 steps, index 3 shows step 4.
            if (legProgress.leg.getSteps().length - 1 > legProgress.stepIndex) {
                nextStep = legProgress.leg.getSteps()[legProgress.stepIndex + 1];
            } else {
                nextStep = null;
            }
            String instruction;
            if (nextStep == null) {
                instruction = "";
            } else {
                instruction = nextStep.getInstruction();
            }
            String streetName = currentStep.getStreetName();
            if (streetName == null) {
                streetName = "";
            }
            int icon;
            if (nextStep != null) {
                icon = RouteMath.maneuverIcon(nextStep.getManeuver());
            } else {
                icon = R.drawable.ic_navigation_finish;
            }
            status.instruction.setValue(new Instruction(instruction, streetName, icon, distanceText));
            // A changed instruction restarts the cycle: the reminder falls at half the first
            // distance, capped at 100 (500 gives 100, 150 gives 75), and under 120 the count
            // starts at 1, skipping the first announcement.
            if (!instruction.equals(status.lastInstruction)) {
                status.initialDistance = distance;
                status.reminderDistance = Math.min(100.0, status.initialDistance / 2.0);
                if (distance < 120.0) {
                    status.announcementCount = 1;
                } else {
                    status.announcementCount = 0;
                }
            }
            status.lastInstruction = instruction;
            // Speech waits while the player is busy and is retried on a later tick; an empty
            // instruction is never spoken.
            if (!status.lastInstruction.isEmpty()
                    && !status.player.isPlaying()) {
                String[] texts = NavigationTexts.defaultTexts;
                if (status.getLanguage().equals("en")) {
                    texts = NavigationTexts.englishTexts;
                }
                String arrivalSide = "";
                MFRoute.Leg[] legs = result.route.getLegs();
                int legIndex;
                int stepIndex;
                MFRoute.Step[] steps;
                // Arrival side is worked out only on the final leg's second-to-last step; the
                // assignments inside the condition run only when the leg test passes.
                if ((legIndex = result.getLegIndex()) == legs.length - 1
                        && (stepIndex = result.stepIndex) == (steps = legs[legIndex].getSteps()).length - 2) {
                    MFRoute.Step lastStep = steps[stepIndex];
                    MFLocationCoordinate[] coordinates = lastStep.getCoordinates();
                    MFLocationCoordinate lastPoint = coordinates[coordinates.length - 1];
                    MFLocationCoordinate endCoordinate = lastStep.getEndCoordinate();
                    // A step drawn onto its end point takes its direction from the point before.
                    if (lastPoint.equals(endCoordinate) && coordinates.length > 1) lastPoint = coordinates[coordinates.length - 2];
                    MFWaypoint[] waypoints = result.route.getOptions().getWaypoints();
                    MFLocationCoordinate destination = waypoints[waypoints.length - 1].getCoordinate();
                    double lonDelta = endCoordinate.getLongitude() - lastPoint.getLongitude();
                    // Example: last point (0,0), end (1,0) so heading north, destination (0.5,1)
                    // to the east: 0.5*0 - 1*1 = -1, so texts[4].
                    double crossLeft = (destination.getLatitude() - lastPoint.getLatitude()) * lonDelta;
                    double latDelta = endCoordinate.getLatitude() - lastPoint.getLatitude();
                    // the sign of the cross product tells on which side of the last step the destination lies
                    if (crossLeft - (destination.getLongitude() - lastPoint.getLongitude()) * latDelta > 0.0) {
                        arrivalSide = texts[3];
                    } else {
                        arrivalSide = texts[4];
                    }
                }
                // First announcement, with the distance truncated to an int unless the instruction
                // ends with texts[0]; continue skips the reminder check, so the second comes on a
                // later tick at the earliest.
                if (status.announcementCount == 0) {
                    InstructionText text;
                    if (status.lastInstruction.toLowerCase().endsWith(texts[0])) {
                        text = new InstructionText(status.lastInstruction, texts[1] + streetName);
                    } else {
                        text = new InstructionText((int) distance + texts[2],
                                status.lastInstruction, arrivalSide);
                    }
                    status.speak(text);
                    status.announcementCount++;
                    continue;
                }
                // Second and last announcement until the instruction changes: for a first distance
                // over 120, once below the reminder (500 first, spoken under 100); under 120, on
                // the first tick the player is free. Exactly 120 meets neither branch.
                if (status.announcementCount == 1
                        && (status.initialDistance > 120.0
                        && distance < status.reminderDistance
                        || status.initialDistance < 120.0)) {
                    InstructionText text = new InstructionText(status.lastInstruction, arrivalSide);
                    status.speak(text);
                    status.announcementCount++;
                }
            }
        }

        // Runs once per tick after every listener, whatever was spoken.
        dispatcher.onStepCompleted(location, arrived);
        dispatcher.requestRecenterButton(showRecenter);
    }
}
