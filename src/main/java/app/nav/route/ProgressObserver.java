/*
 * A single-method interface, so a lambda can serve as the relay's target.
 */
package app.nav.route;

import app.nav.model.RouteResult;

/**
 * Receives every tracker update through the dispatcher's ProgressRelay.
 */
public interface ProgressObserver {
    void onProgress(RouteResult result);
}
