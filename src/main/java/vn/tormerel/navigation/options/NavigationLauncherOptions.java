package vn.tormerel.navigation.options;

import navigation.sdk.internal.options.NavigationOptions;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.services.direction.MFRoute;

/**
 * AutoValue generates the immutable implementation and its builder. The route, simulation and
 * access key values set through the builder are read by NavigationLauncher through accessors
 * inherited from NavigationOptions.
 */
@AutoValue
public abstract class NavigationLauncherOptions extends NavigationOptions {
    /**
     * Optional. NavigationLauncher adds it to the intent only when it is non-null.
     */
    @Nullable
    public abstract MFCameraPosition initialMapCameraPosition();

    /**
     * Return a new builder for this options class, with route simulation enabled by default.
     *
     * @return a new builder
     */
    public static Builder builder() {
        // Simulation is on unless the caller sets shouldSimulateRoute(false), so real-location
        // navigation needs that explicit call.
        return new AutoValue_NavigationLauncherOptions.Builder().shouldSimulateRoute(true);
    }

    /**
     * This builds and returns a new instance of {@link NavigationLauncherOptions}, to be passed to
     * {@link vn.tormerel.navigation.ui.NavigationLauncher#startNavigation(android.app.Activity, NavigationLauncherOptions)}.
     */
    @AutoValue.Builder
    public abstract static class Builder {

        /**
         * The {@link MFRoute} to navigate.
         *
         * @param directionsRoute a direction route
         * @return builder
         */
        public abstract Builder directionsRoute(MFRoute directionsRoute);

        /**
         * Boolean which determines to simulate the progress of the provided route or not.
         *
         * @param shouldSimulate true if you wish to simulate progress, false if not
         * @return builder
         */
        public abstract Builder shouldSimulateRoute(boolean shouldSimulate);

        /**
         * The access key passed on to the navigation session.
         *
         * @param accessKey a Map4D access key
         * @return builder
         */
        public abstract Builder accessKey(String accessKey);

        /**
         * Provide the opening map camera position for the
         * {@link vn.tormerel.navigation.ui.NavigationView}.
         *
         * @param initialMapCameraPosition an opening location for the map camera
         * @return builder
         */
        public abstract Builder initialMapCameraPosition(@Nullable MFCameraPosition initialMapCameraPosition);

        /**
         * Builds the current builder state into a {@link NavigationLauncherOptions}.
         * <p>
         * All required parameters must be added before building or an exception
         * will get thrown.
         *
         * @return a valid {@link NavigationLauncherOptions}
         */
        public abstract NavigationLauncherOptions build();
    }
}
