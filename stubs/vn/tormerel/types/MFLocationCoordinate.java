/*
 * Stand-in for the map SDK's coordinate type (the maker's SDK is served by no registry): a latitude
 * and longitude in degrees, with the great-circle distance between two of them.
 */
package vn.tormerel.types;

public class MFLocationCoordinate {
    public static final double EARTH_RADIUS = 6371008.8;

    public final double latitude;
    public final double longitude;

    public MFLocationCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Meters along the great circle (haversine).
     */
    public double distance(MFLocationCoordinate other) {
        double dLat = Math.toRadians(other.latitude - latitude);
        double dLon = Math.toRadians(other.longitude - longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude))
                * Math.cos(Math.toRadians(other.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MFLocationCoordinate && ((MFLocationCoordinate) o).latitude == latitude
                && ((MFLocationCoordinate) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }
}
