/*
 * Each click asks the navigation view for the opposite of the screen's is3DMode; the listener
 * itself never writes that flag.
 */
package app.nav.listener;

import android.view.View;

import app.nav.ui.NavigationScreen;

public class Toggle3DClickListener implements View.OnClickListener {

    public NavigationScreen screen;

    public Toggle3DClickListener(NavigationScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        NavigationScreen current = screen;
        current.navigationView.change3DMode(!current.is3DMode);
    }
}
