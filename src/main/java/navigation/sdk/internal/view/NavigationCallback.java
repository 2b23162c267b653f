/*
 * A single method; NavigationView.initialize always passes continuous as false.
 */
package navigation.sdk.internal.view;

/**
 * Called by NavigationView.initialize once the view is ready, so the host starts the navigation.
 */
public interface NavigationCallback {
    void startNavigation(boolean continuous);
}
