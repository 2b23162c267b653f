/*
 * Stand-in for the map SDK's map view (the maker's SDK and its renderer are not to be had here): a
 * plain view that draws no map and only keeps its camera, across a saved instance state too.
 */
package vn.tormerel.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.types.MFLocationCoordinate;

public class MFMapView extends View {
    public MFCameraPosition cameraPosition = new MFCameraPosition(new MFLocationCoordinate(0, 0), 0, 0);

    public MFMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("camera")) {
            cameraPosition = savedInstanceState.getParcelable("camera");
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("camera", cameraPosition);
    }

    public void moveCamera(MFCameraPosition position) {
        cameraPosition = position;
    }

    public MFCameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
