/*
 * A mutable holder with public fields and no locking. update sets only result, so callers assign
 * route, leg, step and the point lists directly.
 */
package app.nav.route;

import app.nav.model.RouteResult;

import java.util.List;

import vn.tormerel.services.direction.MFRoute;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * What RouteTracker keeps from one run to the next: the route, the current leg and step with their
 * points, and the last result.
 */
public class RouteData {
    public MFRoute route;
    public MFRoute.Leg leg;
    public MFRoute.Step step;
    public List<MFLocationCoordinate> stepPoints;
    public List<MFLocationCoordinate> nextStepPoints;
    public RouteResult result;

    public void update(RouteResult result) {
        this.result = result;
    }
}
