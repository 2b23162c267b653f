/*
 * Forwards every click to the screen's navigation view as a mute toggle; this listener keeps no
 * mute state itself.
 */
package app.nav.listener;

import android.view.View;

import app.nav.ui.NavigationScreen;

public class MuteClickListener implements View.OnClickListener {
    public NavigationScreen screen;

    public MuteClickListener(NavigationScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.navigationView.onMuteButtonToggle();
    }
}
