package vn.tormerel.navigation.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import vn.tormerel.navigation.options.NavigationLauncherOptions;

public class NavigationLauncher {

    /**
     * Start a turn-by-turn navigation experience with
     * the Navigation SDK.
     * <p>
     * This method provides the easiest way to get a drop-in activity
     * inside your application that provides everything required for turn-by-turn directions.
     * This is accessed using an {@link Intent} which gets constructed
     * whichever parameters you pass it.
     * <p>
     *
     * @param activity valid needed to use activity context
     * @param options  options for building the intent
     */
    public static void startNavigation(Activity activity, NavigationLauncherOptions options) {
        // The settings travel through the default SharedPreferences, not the intent. The keys must
        // match those Map4dNavigationActivity reads and removes in onDestroy.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putBoolean("navigation_view_simulate_route", options.shouldSimulateRoute());
        editor.putString("navigation_view_accessKey", options.accessKey());
        editor.apply();

        Intent navigationActivityIntent = new Intent(activity, Map4dNavigationActivity.class);
        // Map4dNavigationActivity reads this back with getParcelableExtra("route").
        navigationActivityIntent.putExtra("route", options.directionsRoute());
        // The camera position is only added when one was set.
        if (options.initialMapCameraPosition() != null) {
            navigationActivityIntent.putExtra("navigation_view_initial_map_position", options.initialMapCameraPosition());
        }

        activity.startActivity(navigationActivityIntent);
    }
}
