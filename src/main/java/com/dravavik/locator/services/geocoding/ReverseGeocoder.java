package com.dravavik.locator.services.geocoding;

import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.user.PostalAddress;

/**
 * Client, tool and visibility are passed through to obtain the service token.
 */
public interface ReverseGeocoder {
    /**
     * Translates a Lat/Lon to a postal address
     */
    public PostalAddress reverseGeocode(Coordinate coord, String client, String tool, String visibility);
}
