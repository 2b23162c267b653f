/*
 * Stand-in for the map SDK's camera position (the maker's SDK is served by no registry): where the
 * map looks, how near and how tilted. Parcelable, so that it travels in an intent.
 */
package vn.tormerel.map.camera;

import android.os.Parcel;
import android.os.Parcelable;

import vn.tormerel.types.MFLocationCoordinate;

public class MFCameraPosition implements Parcelable {
    public final MFLocationCoordinate target;
    public final double zoom;
    public final double tilt;

    public MFCameraPosition(MFLocationCoordinate target, double zoom, double tilt) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(target.latitude);
        out.writeDouble(target.longitude);
        out.writeDouble(zoom);
        out.writeDouble(tilt);
    }

    public static final Creator<MFCameraPosition> CREATOR = new Creator<MFCameraPosition>() {
        @Override
        public MFCameraPosition createFromParcel(Parcel in) {
            return new MFCameraPosition(new MFLocationCoordinate(in.readDouble(), in.readDouble()),
                    in.readDouble(), in.readDouble());
        }

        @Override
        public MFCameraPosition[] newArray(int size) {
            return new MFCameraPosition[size];
        }
    };
}
