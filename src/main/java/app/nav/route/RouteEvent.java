package app.nav.route;

/**
 * What happened on the route besides plain progress. RouteTracker attaches none to its cursors and
 * results (null), and NavCallbacks hands one to the back-request listener; no member of it is read.
 */
public class RouteEvent {
}
