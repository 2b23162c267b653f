/*
 * Holds one RouteProgress reference in a final field, nothing else.
 */
package app.nav.route;

public class RouteStateHolder {

    public final RouteProgress state;

    public RouteStateHolder(RouteProgress state) {
        this.state = state;
    }
}
