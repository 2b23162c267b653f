/*
 * Declares the three accessors that NavigationView.startNavigation reads: the route, whether to
 * simulate it, and the access key.
 */
package navigation.sdk.internal.options;

import vn.tormerel.services.direction.MFRoute;

/**
 * The settings a navigation starts from. AutoValue makes them properties of
 * NavigationLauncherOptions; NavigationEventData holds them as fields.
 */
public abstract class NavigationOptions {
    public abstract MFRoute directionsRoute();

    public abstract boolean shouldSimulateRoute();

    public abstract String accessKey();
}
