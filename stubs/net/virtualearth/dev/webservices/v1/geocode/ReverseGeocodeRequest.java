package net.virtualearth.dev.webservices.v1.geocode;

import net.virtualearth.dev.webservices.v1.common.Credentials;
import net.virtualearth.dev.webservices.v1.common.Location;

/**
 * Stand-in for the generated {@code ReverseGeocodeRequest} bean of the outside geocode web
 * service client: the point to look up and the credentials to send.
 */
public class ReverseGeocodeRequest {
    private Location location;
    private Credentials credentials;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }
}
