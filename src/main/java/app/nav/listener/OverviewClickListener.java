/*
 * Each click flips the screen's isOverviewMode and passes the new value to enableOverviewMode, so
 * the flag and the view change together.
 */
package app.nav.listener;

import android.view.View;

import app.nav.ui.NavigationScreen;

public class OverviewClickListener implements View.OnClickListener {

    public NavigationScreen screen;

    public OverviewClickListener(NavigationScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        NavigationScreen current = screen;
        current.isOverviewMode = !current.isOverviewMode;
        current.navigationView.enableOverviewMode(current.isOverviewMode);
    }
}
