package net.virtualearth.dev.webservices.v1.geocode;

import net.virtualearth.dev.webservices.v1.common.GeocodeResult;

/**
 * Stand-in for the generated {@code GeocodeResponse} bean of the outside geocode web service
 * client: the results of a request, best first; empty, never null, when nothing matched.
 */
public class GeocodeResponse {
    private final GeocodeResult[] results;

    public GeocodeResponse(GeocodeResult[] results) {
        this.results = results == null ? new GeocodeResult[0] : results.clone();
    }

    public GeocodeResult[] getResults() {
        return results.clone();
    }
}
