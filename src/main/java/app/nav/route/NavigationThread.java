/*
 * Background HandlerThread for route tracking: start posts a RouteTracker on a handler bound to
 * this thread's looper, where it reposts itself, and quit removes the pending run before stopping
 * the looper.
 */
package app.nav.route;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class NavigationThread extends HandlerThread {
    public final Handler handler;
    public final NavigationCallback callback;
    public final NavigationSession session;
    public final RouteData routeData;
    public RouteTracker task;
    public Handler callbackHandler;

    public NavigationThread(NavigationSession session, Handler handler, NavigationCallback callback) {
        super("map4d_navigation_thread", Process.THREAD_PRIORITY_BACKGROUND);
        this.session = session;
        this.handler = handler;
        this.callback = callback;
        routeData = new RouteData();
    }

    @Override
    public synchronized void start() {
        // Only a never-started thread is started; later calls, including after quit, do nothing.
        if (super.getState() == State.NEW) {
            super.start();
            if (callbackHandler == null) {
                // getLooper waits until the thread has prepared its looper, so it must follow
                // super.start().
                callbackHandler = new Handler(getLooper());
            }
            task = new RouteTracker(routeData, session, callbackHandler, handler, callback);
            callbackHandler.post(task);
        }
    }

    @Override
    public boolean quit() {
        if (isAlive()) callbackHandler.removeCallbacks(task);
        return super.quit();
    }

    interface NavigationCallback {
    }
}
