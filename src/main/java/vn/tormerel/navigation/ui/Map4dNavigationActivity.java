/*
 * Hosts a NavigationView in a full-screen activity and forwards the create, start, resume, save
 * and destroy lifecycle calls to it. The activity also serves as the view's callback and bar:
 * startNavigation builds a navigation event from the intent's "route" extra and the simulation and
 * access-key preferences that NavigationLauncher writes. On destroy those preference entries are
 * deleted so they do not carry over into a later launch. finishActivity closes the screen, and the
 * three navigation state callbacks do nothing.
 */
package vn.tormerel.navigation.ui;

import navigation.sdk.internal.options.NavigationEvent;
import navigation.sdk.internal.options.NavigationEventData;
import navigation.sdk.internal.view.NavigationBar;
import navigation.sdk.internal.view.NavigationCallback;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import vn.tormerel.navigation.R;

public class Map4dNavigationActivity extends AppCompatActivity implements NavigationCallback, NavigationBar {
    public NavigationView navigationView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        navigationView = findViewById(R.id.navigationView);
        // Forwarded before initialize, with the saved state so the view can restore itself.
        navigationView.onCreate(savedInstanceState);
        navigationView.initialize(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        navigationView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        navigationView.onResume();
    }

    @Override
    public void onDestroy() {
        // The view is torn down before the stored settings are cleared and before the activity's
        // own destroy.
        navigationView.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .remove("navigation_view_simulate_route")
                .remove("navigation_view_accessKey")
                .apply();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The view writes its state into outState before the superclass saves the rest.
        navigationView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void startNavigation(boolean continuous) {
        NavigationEvent.Builder builder = new NavigationEventData.Builder()
                .shouldSimulateRoute(true)
                .navigationBar(this)
                .directionsRoute(getIntent().getParcelableExtra("route"));

        // Settings stored by NavigationLauncher
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Overrides the true set above; a missing key yields false, so after onDestroy has removed
        // it, simulation is off.
        builder.shouldSimulateRoute(preferences.getBoolean("navigation_view_simulate_route", false));
        String accessKey = preferences.getString("navigation_view_accessKey", "");
        // An empty value, which is also what a missing key gives, leaves the builder's access key
        // unset.
        if (!accessKey.isEmpty()) {
            builder.accessKey(accessKey);
        }

        navigationView.startNavigation(builder.build());
    }

    @Override
    public void finishActivity() {
        finish();
    }


    @Override
    public void onNavigationStarted() {
    }

    @Override
    public void onNavigationPaused() {
    }

    @Override
    public void onNavigationStopped() {
    }

}
