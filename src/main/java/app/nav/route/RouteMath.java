/*
 * Static helpers with no state: segment projection, step and route point lists, distance text and
 * maneuver icons.
 */
package app.nav.route;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.tormerel.navigation.R;
import vn.tormerel.services.direction.MFRoute;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Geometry and formatting that RouteTracker and StepUpdateTask share.
 */
public class RouteMath {

    /**
     * The point of segment a-b nearest to p; a itself when b is null or the segment has no length.
     * Longitudes are scaled by the cosine of the latitude, so the plane is close to metric over
     * one segment.
     */
    public static MFLocationCoordinate projectOnSegment(MFLocationCoordinate p, MFLocationCoordinate a, MFLocationCoordinate b) {
        if (b == null) return a;
        double scale = Math.cos(Math.toRadians(a.getLatitude()));
        double dx = (b.getLongitude() - a.getLongitude()) * scale;
        double dy = b.getLatitude() - a.getLatitude();
        double lengthSquared = dx * dx + dy * dy;
        if (lengthSquared == 0.0) return a;
        // Worked example with (lat, lon) points a=(0,0), b=(0,2) and p=(1,1): scale is 1, dx is 2,
        // dy is 0, lengthSquared is 4 and t is 0.5, so the result is (0,1). With p=(0,3), t is
        // 1.5, which is clamped to 1 and returns b's position.
        double t = ((p.getLongitude() - a.getLongitude()) * scale * dx + (p.getLatitude() - a.getLatitude()) * dy) / lengthSquared;
        t = Math.max(0.0, Math.min(1.0, t));
        // Longitude moves by t times the unscaled difference, because the scale only shaped t, not
        // the output.
        return new MFLocationCoordinate(a.getLatitude() + t * dy, a.getLongitude() + t * (b.getLongitude() - a.getLongitude()));
    }

    /**
     * The step's coordinates as a list, null past the leg's last step. The previous list is kept
     * while it still holds the same points.
     */
    public static List<MFLocationCoordinate> collectStepPoints(MFRoute route, List<MFLocationCoordinate> previous, int legIndex, int stepIndex) {
        MFRoute.Step[] steps = route.getLegs()[legIndex].getSteps();
        if (stepIndex >= steps.length) return null;
        List<MFLocationCoordinate> points = Arrays.asList(steps[stepIndex].getCoordinates());
        // equals compares element by element. Returning previous keeps its identity, so a
        // reference comparison shows whether the points changed.
        return points.equals(previous) ? previous : points;
    }

    /**
     * Every point of the route in order: each step's vertices, then its end.
     */
    public static List<MFLocationCoordinate> routePoints(MFRoute route) {
        List<MFLocationCoordinate> points = new ArrayList<>();
        for (MFRoute.Leg leg : route.getLegs()) {
            for (MFRoute.Step step : leg.getSteps()) {
                points.addAll(Arrays.asList(step.getCoordinates()));
                // The end coordinate is appended after each step's vertices even when it repeats
                // the last vertex, so two steps of three vertices give eight points.
                points.add(step.getEndCoordinate());
            }
        }
        return points;
    }

    /**
     * Whole meters under 1 km, else kilometers with one decimal.
     */
    public static String formatDistance(double distance) {
        if (distance < 1000.0) return (int) distance + " m";
        // For example, 999.9 gives "999 m" because the int cast truncates, and 1540 gives "1.5
        // km". String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%.1f km", distance / 1000.0);
    }

    public static int maneuverIcon(String maneuver) {
        if ("turn-left".equals(maneuver)) return R.drawable.ic_turn_left;
        if ("turn-right".equals(maneuver)) return R.drawable.ic_turn_right;
        // A null or unrecognized maneuver falls back to the straight icon; calling equals on the
        // literal keeps a null argument from being dereferenced.
        return R.drawable.ic_straight;
    }
}
