package net.virtualearth.dev.webservices.v1.common;

/**
 * Stand-in for the generated {@code GeocodeResult} bean of the outside geocode web service
 * client: one candidate of a response, of which the locator reads only the address.
 */
public class GeocodeResult {
    private final Address address;

    public GeocodeResult(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }
}
