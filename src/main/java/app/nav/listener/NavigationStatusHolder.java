/*
 * Wraps one NavigationStatus in a final field so that the dispatcher's instructionListeners list
 * can hold it.
 */
package app.nav.listener;

import app.nav.ui.NavigationStatus;

/**
 * An instruction listener of the dispatcher: StepUpdateTask sets the banner and speaks through its
 * status.
 */
public class NavigationStatusHolder {
    public final NavigationStatus status;

    public NavigationStatusHolder(NavigationStatus status) {
        this.status = status;
    }
}
