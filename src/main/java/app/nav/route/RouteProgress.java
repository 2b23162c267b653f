/*
 * A single mutable snapshot field; replacing it swaps the route, cursor and raw fix together.
 */
package app.nav.route;

/**
 * The session's progress: the snapshot that LocationUpdater and RouteTracker read and replace.
 */
public class RouteProgress {
    public RouteSnapshot snapshot;

    public RouteProgress(RouteSnapshot snapshot) {
        this.snapshot = snapshot;
    }
}
