/*
 * Holds the listener lists, a progress relay and the view. It turns step completion into camera
 * moves and, on arrival, a stop.
 */
package app.nav.route;

import app.nav.listener.NavigationStatusHolder;

import android.location.Location;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vn.tormerel.navigation.ui.NavigationView;

/**
 * The navigation thread's callback on the UI side: StepUpdateTask reaches the listeners, the
 * progress relay and the screen through it.
 */
public class NavigationDispatcher implements NavigationThread.NavigationCallback {
    public final Listeners listeners = new Listeners();
    public final ProgressRelay progressRelay = new ProgressRelay();
    public final NavigationView view;

    public NavigationDispatcher(NavigationView view) {
        this.view = view;
    }

    public void onStepCompleted(Location location, boolean arrived) {
        // Stored before resetCameraPosition runs, because that method reads view.location; this
        // way the camera moves to this fix, not the one before.
        view.location = location;
        // In overview the camera keeps framing the whole route until recenter is pressed.
        if (!view.screen.isOverviewMode) view.resetCameraPosition();
        // stopNavigation returns early once navigating is false, so repeated arrivals stop the
        // thread and the service only once.
        if (arrived) view.stopNavigation();
    }

    /**
     * Only shows the button; it stays until the recenter press hides it.
     */
    public void requestRecenterButton(boolean show) {
        if (show) view.recenterBtn.setVisibility(View.VISIBLE);
    }

    public static class Listeners {
        /**
         * Copy-on-write lists let one thread iterate while another adds, without a
         * ConcurrentModificationException.
         */
        public final List<LocationListenerEntry> locationListeners = new CopyOnWriteArrayList<>();
        public final List<NavigationStatusHolder> instructionListeners = new CopyOnWriteArrayList<>();
    }
}
