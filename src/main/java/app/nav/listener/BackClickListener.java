/*
 * Each click calls finishActivity on the navigation bar StatePanelController caches; while that
 * field is null, the click does nothing.
 */
package app.nav.listener;

import android.view.View;

import app.nav.panel.StatePanelController;

public class BackClickListener implements View.OnClickListener {
    public StatePanelController controller;

    public BackClickListener(StatePanelController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.navBar != null) controller.navBar.finishActivity();
    }
}
