/*
 * Adds an abstract fluent Builder to NavigationOptions. Each setter returns the builder for
 * chaining, and the navigation bar has a setter but no accessor on this type.
 */
package navigation.sdk.internal.options;

import navigation.sdk.internal.view.NavigationBar;

import vn.tormerel.services.direction.MFRoute;

/**
 * The options of one navigation start, as the activity hands them to NavigationView.
 */
public abstract class NavigationEvent extends NavigationOptions {

    public abstract static class Builder {
        public abstract Builder directionsRoute(MFRoute directionsRoute);

        public abstract Builder shouldSimulateRoute(boolean shouldSimulateRoute);

        public abstract Builder accessKey(String accessKey);

        public abstract Builder navigationBar(NavigationBar navigationBar);

        public abstract NavigationEvent build();
    }
}
