/*
 * Supplies location fixes from one of two sources, chosen once at construction: GPS when no route
 * is given, or else the points that RouteMath.routePoints lists for the route. start begins
 * whichever source applies, and stop cancels both. Every fix goes to updater.onLocationChanged,
 * and the simulated walk reposts itself each second on the shared main-looper handler.
 */
package app.nav.location;

import app.nav.route.RouteMath;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import vn.tormerel.services.direction.MFRoute;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Feeds fixes to its updater on the UI thread: Android's GPS fixes, or, for a simulated route, a
 * walk along the route that emits each step's vertices and then its end, one a second, and stays
 * at the last.
 */
public class LocationService implements LocationListener, Runnable {
    /**
     * It is not set here and must be assigned before start, because run and onLocationChanged both
     * call it without a null check.
     */
    public LocationUpdater updater;
    public final LocationManager manager;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The simulated walk, or null for real fixes.
     */
    public final List<MFLocationCoordinate> walk;
    public int next;

    public LocationService(Context context, MFRoute simulatedRoute) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        walk = simulatedRoute == null ? null : RouteMath.routePoints(simulatedRoute);
    }

    public void start() {
        if (walk == null) {
            // The minimum interval is 1000 ms and there is no distance threshold, which matches
            // the one-second pace of the simulated walk.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, this);
        } else {
            handler.post(this);
        }
    }

    public void stop() {
        // Both removals happen whichever source was started, so stop needs no mode check.
        manager.removeUpdates(this);
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // With four points, next values 0 to 3 emit each point in turn; from 4 on, every read
        // lands on index 3, so the walk stays at the end.
        MFLocationCoordinate point = walk.get(Math.min(next++, walk.size() - 1));
        Location fix = new Location("simulated");
        fix.setLatitude(point.getLatitude());
        fix.setLongitude(point.getLongitude());
        fix.setTime(System.currentTimeMillis());
        updater.onLocationChanged(fix);
        handler.postDelayed(this, 1000L);
    }

    @Override
    public void onLocationChanged(Location location) {
        updater.onLocationChanged(location);
    }

    // Abstract before API 30, where LocationManager calls them too.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
