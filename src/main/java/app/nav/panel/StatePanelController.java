package app.nav.panel;

import app.nav.ui.NavigationStatus;
import navigation.sdk.internal.options.NavigationEvent;
import navigation.sdk.internal.options.NavigationEventData;
import navigation.sdk.internal.view.NavigationBar;

public class StatePanelController {

    public NavigationBar navBar;

    /**
     * Caches the event's bar, where the other listeners read it, on every call and tells it that
     * navigation started only while navigating. The event must be a NavigationEventData.
     */
    public void onStateChanged(NavigationEvent event, NavigationStatus status) {
        navBar = ((NavigationEventData) event).navigationBar;
        if (navBar != null && status.isNavigating()) {
            navBar.onNavigationStarted();
        }
    }
}
