package net.virtualearth.dev.webservices.v1.geocode;

import java.net.URL;

import net.virtualearth.dev.webservices.v1.geocode.contracts.IGeocodeService;

/**
 * Stand-in for the generated {@code GeocodeServiceLocator} of the outside geocode web service
 * client. Instead of a SOAP binding to the given address it hands out the local
 * {@link GazetteerGeocodeService}; the address is not used and no network call is made.
 */
public class GeocodeServiceLocator implements GeocodeService {
    @Override
    public IGeocodeService getBasicHttpBinding_IGeocodeService(URL portAddress) {
        return new GazetteerGeocodeService();
    }
}
