package app.nav.panel;

import app.nav.event.NavigationEvent;
import app.nav.event.NavigationEventData;
import app.nav.ui.NavigationBar;
import app.nav.ui.NavigationStatus;

public class StatePanelController {

    public NavigationBar navBar;

    /**
     * Caches the event's bar, where the other listeners read it, on every call and refreshes it
     * only while navigating. The event must be a NavigationEventData.
     */
    public void onStateChanged(NavigationEvent event, NavigationStatus status) {
        navBar = ((NavigationEventData) event).navigationBar;
        if (navBar != null && status.isNavigating()) {
            navBar.refresh();
        }
    }
}
