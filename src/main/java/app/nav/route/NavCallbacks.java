/*
 * Static slot for a single back-request listener, shared across the process.
 */
package app.nav.route;

public class NavCallbacks {

    public static OnRequestBackListener callback;

    public interface OnRequestBackListener {
        void onRequestBack(int lastMode, RouteEvent callerState);
    }
}
