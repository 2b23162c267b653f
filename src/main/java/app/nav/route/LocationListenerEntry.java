/*
 * Wraps a two-method Listener for the dispatcher's list: one callback gets a Location and the
 * other gets the tracker's RouteResult, so implementers must handle both.
 */
package app.nav.route;

import app.nav.model.RouteResult;

import android.location.Location;

/**
 * A caller's listener in the dispatcher's location listeners, told of each update.
 */
public class LocationListenerEntry {
    public final Listener listener;

    public LocationListenerEntry(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onLocation(Location location);

        void onRouteProgress(RouteResult result);
    }
}
