/*
 * Registers itself with a LocationService and hands every non-null fix to the navigation thread,
 * starting that thread when it is not alive; null fixes are dropped.
 */
package app.nav.location;

import app.nav.route.NavigationThread;

import android.location.Location;

public class LocationUpdater {

    public LocationService service;

    public NavigationThread navThread;

    public LocationUpdater(LocationService service, NavigationThread navThread) {
        this.service = service;
        this.service.updater = this;
        this.navThread = navThread;
    }

    public void onLocationChanged(Location loc) {
        if (loc != null) {
            NavigationThread thread = navThread;
            // Stored before start, whose new RouteTracker reads it.
            thread.session.progress.snapshot.rawLocation = loc;
            if (!thread.isAlive()) {
                thread.start();
            }
            thread.task.currentLocation = loc;
        }
    }
}
