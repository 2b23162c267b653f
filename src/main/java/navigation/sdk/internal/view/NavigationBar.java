/*
 * Host callbacks; NavigationView.stopNavigation calls onNavigationStopped only when a bar has been
 * set.
 */
package navigation.sdk.internal.view;

/**
 * The screen around the navigation view, told of the navigation's state; the back button asks it
 * to close.
 */
public interface NavigationBar {
    void finishActivity();

    void onNavigationStarted();

    void onNavigationPaused();

    void onNavigationStopped();
}
