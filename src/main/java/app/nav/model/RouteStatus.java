/*
 * There is one constant, so a non-null status always means arrival.
 */
package app.nav.model;

/**
 * The state RouteTracker attaches to a cursor and its result; null means still under way.
 */
public enum RouteStatus {
    ROUTE_ARRIVED
}
