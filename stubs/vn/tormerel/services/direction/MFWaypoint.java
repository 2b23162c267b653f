/*
 * Stand-in for the map SDK's waypoint (the maker's SDK is served by no registry): a point the route
 * was asked to pass, the last one its destination.
 */
package vn.tormerel.services.direction;

import vn.tormerel.types.MFLocationCoordinate;

public class MFWaypoint {
    public final MFLocationCoordinate coordinate;

    public MFWaypoint(MFLocationCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    public MFLocationCoordinate getCoordinate() {
        return coordinate;
    }
}
