package net.virtualearth.dev.webservices.v1.geocode;

import java.net.URL;

import net.virtualearth.dev.webservices.v1.geocode.contracts.IGeocodeService;

/**
 * Stand-in for the generated {@code GeocodeService} service interface of the outside geocode web
 * service client: hands out a binding of the service contract for an endpoint address.
 */
public interface GeocodeService {
    /**
     * The basic HTTP binding of the service contract at the given address.
     */
    public IGeocodeService getBasicHttpBinding_IGeocodeService(URL portAddress);
}
