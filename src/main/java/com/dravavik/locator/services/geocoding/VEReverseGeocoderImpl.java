/*
 * Turns a latitude/longitude into a postal address by calling the Virtual Earth reverse-geocode
 * web service. reverseGeocode builds a Location, callReverseGeoService attaches a cached token and
 * calls the endpoint fixed at class load, and convertToPostalAddress maps the first result's
 * address. Service exceptions are logged and give a null response, which reverseGeocode turns into
 * a null address.
 */
package com.dravavik.locator.services.geocoding;

import com.dravavik.locator.model.Coordinate;
import com.dravavik.server.support.virtualearth.VETokenCache;
import com.dravavik.util.log.Logger;
import com.dravavik.util.user.PostalAddress;

import java.net.MalformedURLException;
import java.net.URL;

import net.virtualearth.dev.webservices.v1.common.Address;
import net.virtualearth.dev.webservices.v1.common.Credentials;
import net.virtualearth.dev.webservices.v1.common.GeocodeResult;
import net.virtualearth.dev.webservices.v1.common.Location;
import net.virtualearth.dev.webservices.v1.geocode.GeocodeResponse;
import net.virtualearth.dev.webservices.v1.geocode.GeocodeService;
import net.virtualearth.dev.webservices.v1.geocode.GeocodeServiceLocator;
import net.virtualearth.dev.webservices.v1.geocode.ReverseGeocodeRequest;
import net.virtualearth.dev.webservices.v1.geocode.contracts.IGeocodeService;

public class VEReverseGeocoderImpl implements ReverseGeocoder {
    private static final VETokenCache cache = VETokenCache.getInstance();
    private static URL PRODUCTION_URL = null;

    private static final Logger log = new Logger(VEReverseGeocoderImpl.class);

    static {
        // Get the URL to the production geocoding service
        try {
            PRODUCTION_URL = new URL("http://dev.virtualearth.net/webservices/v1/geocodeservice/geocodeservice.svc?wsdl");
        }
        catch (MalformedURLException e) {
            String msg = "Invalid Geocoding Webservice URL";
            log.error(msg, e);
            // Rethrowing makes class initialization fail, so no instance can run against a null
            // endpoint URL.
            throw new RuntimeException(msg, e);
        }
    }

    /* (non-Javadoc)
     * @see com.dravavik.locator.services.geocoding.ReverseGeocoder#reverseGeocode(com.dravavik.locator.model.Coordinate, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public PostalAddress reverseGeocode(Coordinate coord, String client, String tool,
            String visibility) {
        // 1. create the coordinate
        // 2. get the credential token
        // 3. call web service
        // 4. read/parse response
        PostalAddress addr = null;

        Location loc = new Location();
        // A null coord throws here rather than producing a null address, since this step is
        // outside any try block.
        loc.setLatitude(coord.getLat());
        loc.setLongitude(coord.getLon());

        GeocodeResponse rGeoResponse = callReverseGeoService(client, tool, visibility, loc);
        // A null response, a null results array and an empty array all leave addr null; for
        // example, zero results logs nothing and returns null.
        if(rGeoResponse != null && rGeoResponse.getResults() != null && rGeoResponse.getResults().length > 0) {
            GeocodeResult[] results = rGeoResponse.getResults();
            log.info("Reverse Geocoder returned : " + results.length + " results");
            // We only return the first result.
            addr = convertToPostalAddress(results[0]);
        }

        return addr;
    }

    protected PostalAddress convertToPostalAddress(GeocodeResult result) {
        // Convert VE Result to our canon-model postal address
        Address resAddr = result.getAddress();
        // All five constructor fields start null, so any field not set below, such as street2
        // outside the UK, stays null; result.getAddress() must be non-null.
        PostalAddress addr = new PostalAddress(null, null, null, null, null);
        addr.setFullAddress(resAddr.getFormattedAddress());
        addr.setStreet(resAddr.getAddressLine());
        addr.setStateProv(resAddr.getAdminDistrict());
        addr.setPostalCode(resAddr.getPostalCode());
        addr.setCountry(resAddr.getCountryRegion());
        // The country match ignores case, so "UNITED KINGDOM" also qualifies; there locality
        // becomes street2 and the postal town becomes the city.
        if("United Kingdom".equalsIgnoreCase(resAddr.getCountryRegion())) {
            addr.setStreet2(resAddr.getLocality());
            addr.setCity(resAddr.getPostalTown());
        }
        else {
            addr.setCity(resAddr.getLocality());
        }

        return addr;
    }

    protected GeocodeResponse callReverseGeoService(String client, String tool, String visibility,
            Location loc) {
        ReverseGeocodeRequest revGeoReq = new ReverseGeocodeRequest();
        revGeoReq.setLocation(loc);
        Credentials creds = new Credentials();
        // The token is read from the shared cache on every request and sent without any check.
        creds.setApplicationId(cache.getToken(client, tool, visibility));
        revGeoReq.setCredentials(creds);
        // A new locator and binding are created for each request; nothing is reused across calls.
        GeocodeService geoServiceLocator = new GeocodeServiceLocator();
        GeocodeResponse geoResponse = null;
        try {
            // Request the Basic HTTP binding.
            IGeocodeService geoService = geoServiceLocator
                    .getBasicHttpBinding_IGeocodeService(PRODUCTION_URL);
            geoResponse = geoService.reverseGeocode(revGeoReq);
        }
        catch (Exception e) { // NOPMD
            String msg = "Error trying to use Virtual Earth Reverse Geo Web Service";
            log.error(msg, e);
        }
        return geoResponse;
    }

}
