/*
 * Hosts the map and its controls, and startNavigation wires one navigation run together. It builds
 * a session over the route, a dispatcher that points back here, a thread posting to the main
 * looper, and a LocationService feeding that thread through a LocationUpdater. Calls must come in
 * order: initialize sets status before startNavigation uses it, and stopNavigation needs the
 * thread and service that the start created. The camera either follows the last location or, in
 * overview, frames the route's bounding box; the mode flags live in screen.
 */
package vn.tormerel.navigation.ui;

import app.nav.listener.BackClickListener;
import app.nav.listener.MuteClickListener;
import app.nav.listener.NavigationStatusHolder;
import app.nav.listener.OverviewClickListener;
import app.nav.listener.RecenterClickListener;
import app.nav.listener.Toggle3DClickListener;
import app.nav.location.LocationService;
import app.nav.location.LocationUpdater;
import app.nav.panel.StatePanelController;
import app.nav.route.NavigationDispatcher;
import app.nav.route.NavigationSession;
import app.nav.route.NavigationThread;
import app.nav.route.RouteMath;
import app.nav.ui.NavigationScreen;
import app.nav.ui.NavigationStatus;
import navigation.sdk.internal.options.NavigationEvent;
import navigation.sdk.internal.view.NavigationCallback;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import vn.tormerel.map.MFMapView;
import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.navigation.R;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * The navigation screen: the map, the instruction banner and the map controls. Its activity
 * forwards the lifecycle here; startNavigation joins the route tracking to the screen.
 */
public class NavigationView extends FrameLayout {
    /**
     * Also caps the overview zoom, so a very short route is never shown closer than when
     * following.
     */
    public static final double FOLLOW_ZOOM = 17.0;
    public static final double TILT_3D = 45.0;

    public final NavigationScreen screen = new NavigationScreen();
    public final StatePanelController statePanelController = new StatePanelController();
    public MFMapView mapView;
    public InstructionView instructionView;
    public Button recenterBtn;
    public Button muteBtn;
    public NavigationStatus status;
    public NavigationSession session;
    public NavigationDispatcher dispatcher;
    public NavigationThread thread;
    public LocationService service;
    /**
     * The last location the screen was given; the camera follows it.
     */
    public Location location;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view itself, so the findViewById calls below search the layout just
        // added and must come after it.
        inflate(context, R.layout.navigation_view_layout, this);
        mapView = findViewById(R.id.mapView);
        instructionView = findViewById(R.id.instructionView);
        recenterBtn = findViewById(R.id.recenterBtn);
        muteBtn = findViewById(R.id.muteBtn);
        // Links screen back to this view before the click listeners are built, because those
        // listeners receive only screen.
        screen.navigationView = this;
        findViewById(R.id.backBtn).setOnClickListener(new BackClickListener(statePanelController));
        muteBtn.setOnClickListener(new MuteClickListener(screen));
        findViewById(R.id.overviewBtn).setOnClickListener(new OverviewClickListener(screen));
        recenterBtn.setOnClickListener(new RecenterClickListener(screen));
        findViewById(R.id.toggle3DBtn).setOnClickListener(new Toggle3DClickListener(screen));
    }

    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    public void onStart() {
        mapView.onStart();
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onDestroy() {
        // Stops first; the guard in stopNavigation returns at once when navigation never started
        // or has already ended.
        stopNavigation();
        mapView.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Joins the banner to the activity's view model, opens the camera where the launcher asked,
     * then has the callback start the navigation.
     */
    public void initialize(NavigationCallback callback) {
        // The view's context must be an AppCompatActivity; any other context throws a
        // ClassCastException here.
        AppCompatActivity activity = (AppCompatActivity) getContext();
        // Scoped to the activity, so the same NavigationStatus survives configuration changes and
        // is cleared when the activity finishes.
        status = new ViewModelProvider(activity).get(NavigationStatus.class);
        instructionView.observeViewModel(activity, status);
        MFCameraPosition camera = activity.getIntent().getParcelableExtra("navigation_view_initial_map_position");
        if (camera != null) mapView.moveCamera(camera);
        // Called last, so status and the banner observer already exist when navigation starts.
        callback.startNavigation(false);
    }

    public void startNavigation(NavigationEvent event) {
        session = new NavigationSession(event.directionsRoute(), event.accessKey());
        dispatcher = new NavigationDispatcher(this);
        dispatcher.listeners.instructionListeners.add(new NavigationStatusHolder(status));
        thread = new NavigationThread(session, new Handler(Looper.getMainLooper()), dispatcher);
        // Passing the route only when simulating selects the walk; passing null selects GPS fixes.
        service = new LocationService(getContext(), event.shouldSimulateRoute() ? event.directionsRoute() : null);
        // Created before service.start and not stored here; the service calls its updater on every
        // fix without a null check.
        new LocationUpdater(service, thread);
        service.start();
        // Set after start; until this is true, stopNavigation skips its work.
        status.navigating = true;
        statePanelController.onStateChanged(event, status);
    }

    /**
     * On arrival and in onDestroy: the tracking ends and the bar is told, once.
     */
    public void stopNavigation() {
        // Returns at once if initialize never ran or navigation already stopped. For example,
        // onDestroy after arrival finds navigating false and does nothing.
        if (status == null || !status.navigating) return;
        // Cleared before the calls below, so a stop triggered again during them returns at the
        // guard.
        status.navigating = false;
        thread.quit();
        service.stop();
        if (statePanelController.navBar != null) statePanelController.navBar.onNavigationStopped();
    }

    /**
     * The camera follows the last location again, at the tilt of the current mode.
     */
    public void resetCameraPosition() {
        // Before the first fix there is nothing to follow, so the camera stays where it is.
        if (location == null) return;
        mapView.moveCamera(new MFCameraPosition(new MFLocationCoordinate(location.getLatitude(),
                location.getLongitude()), FOLLOW_ZOOM, screen.is3DMode ? TILT_3D : 0.0));
    }

    public void hideRecenterBtn() {
        recenterBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Overview frames the whole route: the centre of its bounds, zoomed out until the larger span
     * fits the world's 360 degrees halved once per zoom level.
     */
    public void enableOverviewMode(boolean overview) {
        if (!overview) {
            resetCameraPosition();
            return;
        }
        // The extremes start inverted, so the first point sets all four bounds.
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (MFLocationCoordinate point : RouteMath.routePoints(session.route)) {
            minLat = Math.min(minLat, point.getLatitude());
            maxLat = Math.max(maxLat, point.getLatitude());
            minLon = Math.min(minLon, point.getLongitude());
            maxLon = Math.max(maxLon, point.getLongitude());
        }
        // Latitude and longitude degrees are compared directly, without the cosine scaling that
        // RouteMath uses.
        double span = Math.max(maxLat - minLat, maxLon - minLon);
        // For example, a span of 0.09 degrees gives log2(4000), about 12.0. A single point gives a
        // span of 0, so 360/0 is infinity and the zoom falls to FOLLOW_ZOOM.
        double zoom = Math.min(FOLLOW_ZOOM, Math.log(360.0 / span) / Math.log(2.0));
        // Keeps the current tilt, so overview does not leave 3D mode.
        mapView.moveCamera(new MFCameraPosition(new MFLocationCoordinate((minLat + maxLat) / 2,
                (minLon + maxLon) / 2), zoom, mapView.getCameraPosition().tilt));
    }

    public void change3DMode(boolean enabled) {
        // Stored first, so later resetCameraPosition calls keep the chosen tilt.
        screen.is3DMode = enabled;
        MFCameraPosition camera = mapView.getCameraPosition();
        mapView.moveCamera(new MFCameraPosition(camera.target, camera.zoom, enabled ? TILT_3D : 0.0));
    }

    /**
     * Muting also cuts off what is being said; the button names what a press does next.
     */
    public void onMuteButtonToggle() {
        NavigationStatus.Player player = status.player;
        player.muted = !player.muted;
        // TextToSpeech.stop interrupts the current utterance and discards the queue, so nothing
        // already queued plays after muting.
        if (player.muted) player.tts.stop();
        muteBtn.setText(player.muted ? R.string.unmute : R.string.mute);
    }
}
