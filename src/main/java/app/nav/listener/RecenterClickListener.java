/*
 * A click clears the screen's overview flag, then resets the navigation view's camera and hides
 * its recenter button, in that order.
 */
package app.nav.listener;

import android.view.View;

import app.nav.ui.NavigationScreen;

public class RecenterClickListener implements View.OnClickListener {
    public NavigationScreen screen;

    public RecenterClickListener(NavigationScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        NavigationScreen current = this.screen;
        current.isOverviewMode = false;
        current.navigationView.resetCameraPosition();
        current.navigationView.hideRecenterBtn();
    }
}
