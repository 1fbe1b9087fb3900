package com.dravavik.locator.services.geocoding;

import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.user.PostalAddress;

/**
 * This class is meant to abstract business applications from the geocoder service
 * implementation.
 */
public class ReverseGeocodingService {
    public PostalAddress reverseGeocode(Coordinate coord, String client, String tool, String visibility) {
        PostalAddress retc = null;
        try {
            // A new implementation is built per call; any Throwable is printed and yields a null
            // address.
            ReverseGeocoder revGeocoder = new VEReverseGeocoderImpl();
            retc = revGeocoder.reverseGeocode(coord, client, tool, visibility);
        }
        catch (Throwable e) {
            // Catch everything here
            e.printStackTrace();
        }
        return retc;
    }

}
