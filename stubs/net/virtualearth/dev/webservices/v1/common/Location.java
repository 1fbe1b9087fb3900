package net.virtualearth.dev.webservices.v1.common;

/**
 * Stand-in for the generated {@code Location} bean of the outside geocode web service client:
 * a point in decimal degrees. Only the members the locator's client and the local stand-in
 * service use.
 */
public class Location {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
