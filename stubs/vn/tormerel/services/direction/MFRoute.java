/*
 * Stand-in for the map SDK's directions route (the maker's SDK is served by no registry; there is
 * no directions server here): a route is built from data, legs of steps, and its distances are
 * measured along its coordinates. It is Parcelable so that it travels in an intent.
 */
package vn.tormerel.services.direction;

import android.os.Parcel;
import android.os.Parcelable;

import vn.tormerel.types.MFLocationCoordinate;

public class MFRoute implements Parcelable {
    public final Leg[] legs;
    public final Options options;

    public MFRoute(MFWaypoint[] waypoints, Leg... legs) {
        this.legs = legs;
        this.options = new Options(waypoints);
    }

    public Leg[] getLegs() {
        return legs;
    }

    public Options getOptions() {
        return options;
    }

    /**
     * A distance in meters or a duration in seconds.
     */
    public static class Value {
        public final double value;

        public Value(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }
    }

    public static class Options {
        public final MFWaypoint[] waypoints;

        public Options(MFWaypoint[] waypoints) {
            this.waypoints = waypoints;
        }

        public MFWaypoint[] getWaypoints() {
            return waypoints;
        }
    }

    public static class Leg {
        public final Step[] steps;
        public final Value distance;
        public final Value duration;

        public Leg(Step... steps) {
            this.steps = steps;
            double meters = 0, seconds = 0;
            for (Step step : steps) {
                meters += step.distance.value;
                seconds += step.duration.value;
            }
            distance = new Value(meters);
            duration = new Value(seconds);
        }

        public Step[] getSteps() {
            return steps;
        }

        public Value getDistance() {
            return distance;
        }

        public Value getDuration() {
            return duration;
        }
    }

    /**
     * Its coordinates are its vertices from its start; the end coordinate follows the last one, or
     * is it. A step with no coordinates starts where it ends.
     */
    public static class Step {
        public final MFLocationCoordinate[] coordinates;
        public final MFLocationCoordinate endCoordinate;
        public final Value distance;
        public final Value duration;
        public final String instruction;
        public final String streetName;
        public final String maneuver;

        public Step(MFLocationCoordinate[] coordinates, MFLocationCoordinate endCoordinate, double duration,
                    String instruction, String streetName, String maneuver) {
            this.coordinates = coordinates;
            this.endCoordinate = endCoordinate;
            this.duration = new Value(duration);
            this.instruction = instruction;
            this.streetName = streetName;
            this.maneuver = maneuver;
            double meters = 0;
            for (int i = 0; i < coordinates.length; i++) {
                meters += coordinates[i].distance(i + 1 < coordinates.length ? coordinates[i + 1] : endCoordinate);
            }
            distance = new Value(meters);
        }

        public MFLocationCoordinate[] getCoordinates() {
            return coordinates;
        }

        public MFLocationCoordinate getStartCoordinate() {
            return coordinates.length > 0 ? coordinates[0] : endCoordinate;
        }

        public MFLocationCoordinate getEndCoordinate() {
            return endCoordinate;
        }

        public Value getDistance() {
            return distance;
        }

        public Value getDuration() {
            return duration;
        }

        public String getInstruction() {
            return instruction;
        }

        public String getStreetName() {
            return streetName;
        }

        public String getManeuver() {
            return maneuver;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(options.waypoints.length);
        for (MFWaypoint waypoint : options.waypoints) writeCoordinate(out, waypoint.coordinate);
        out.writeInt(legs.length);
        for (Leg leg : legs) {
            out.writeInt(leg.steps.length);
            for (Step step : leg.steps) {
                out.writeInt(step.coordinates.length);
                for (MFLocationCoordinate coordinate : step.coordinates) writeCoordinate(out, coordinate);
                writeCoordinate(out, step.endCoordinate);
                out.writeDouble(step.duration.value);
                out.writeString(step.instruction);
                out.writeString(step.streetName);
                out.writeString(step.maneuver);
            }
        }
    }

    static void writeCoordinate(Parcel out, MFLocationCoordinate coordinate) {
        out.writeDouble(coordinate.latitude);
        out.writeDouble(coordinate.longitude);
    }

    static MFLocationCoordinate readCoordinate(Parcel in) {
        return new MFLocationCoordinate(in.readDouble(), in.readDouble());
    }

    public static final Creator<MFRoute> CREATOR = new Creator<MFRoute>() {
        @Override
        public MFRoute createFromParcel(Parcel in) {
            MFWaypoint[] waypoints = new MFWaypoint[in.readInt()];
            for (int i = 0; i < waypoints.length; i++) waypoints[i] = new MFWaypoint(readCoordinate(in));
            Leg[] legs = new Leg[in.readInt()];
            for (int l = 0; l < legs.length; l++) {
                Step[] steps = new Step[in.readInt()];
                for (int s = 0; s < steps.length; s++) {
                    MFLocationCoordinate[] coordinates = new MFLocationCoordinate[in.readInt()];
                    for (int i = 0; i < coordinates.length; i++) coordinates[i] = readCoordinate(in);
                    steps[s] = new Step(coordinates, readCoordinate(in), in.readDouble(), in.readString(),
                            in.readString(), in.readString());
                }
                legs[l] = new Leg(steps);
            }
            return new MFRoute(waypoints, legs);
        }

        @Override
        public MFRoute[] newArray(int size) {
            return new MFRoute[size];
        }
    };
}
