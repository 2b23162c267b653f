/*
 * A concrete NavigationEvent whose getters return the public fields as they stand. Its Builder
 * writes into one NavigationEventData created along with the builder, and build returns that same
 * object. Setters called after build therefore still change it, and every build call returns the
 * same instance.
 */
package navigation.sdk.internal.options;

import navigation.sdk.internal.view.NavigationBar;

import vn.tormerel.services.direction.MFRoute;

/**
 * The NavigationEvent the activity builds; StatePanelController reads its bar from the field.
 */
public class NavigationEventData extends NavigationEvent {
    public MFRoute directionsRoute;
    public boolean shouldSimulateRoute;
    public String accessKey;
    public NavigationBar navigationBar;

    @Override
    public MFRoute directionsRoute() {
        return directionsRoute;
    }

    @Override
    public boolean shouldSimulateRoute() {
        return shouldSimulateRoute;
    }

    @Override
    public String accessKey() {
        return accessKey;
    }

    public static class Builder extends NavigationEvent.Builder {
        public final NavigationEventData data = new NavigationEventData();

        /**
         * Covariant return types keep the chain typed as this Builder, so build yields
         * NavigationEventData without a cast.
         */
        @Override
        public Builder directionsRoute(MFRoute directionsRoute) {
            data.directionsRoute = directionsRoute;
            return this;
        }

        @Override
        public Builder shouldSimulateRoute(boolean shouldSimulateRoute) {
            data.shouldSimulateRoute = shouldSimulateRoute;
            return this;
        }

        @Override
        public Builder accessKey(String accessKey) {
            data.accessKey = accessKey;
            return this;
        }

        @Override
        public Builder navigationBar(NavigationBar navigationBar) {
            data.navigationBar = navigationBar;
            return this;
        }

        @Override
        public NavigationEventData build() {
            return data;
        }
    }
}
