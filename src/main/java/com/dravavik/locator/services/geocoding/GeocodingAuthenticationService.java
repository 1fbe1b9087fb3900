/*
 * Hands out geocoding tokens through one shared, lazily created authenticator, and returns null
 * instead of passing any error on.
 */
package com.dravavik.locator.services.geocoding;

import com.dravavik.util.log.Logger;

public class GeocodingAuthenticationService {
    public static GeocodingAuthenticator ga = null;

    private static final Logger log = new Logger(ReverseGeocodingService.class);

    /**
     * Returns a token if successful, otherwise null
     */
    public static String getAuthToken(String client, String tool, String visibility) {
        String token = null;
        try {
            // The static authenticator is built on the first call and reused afterwards; being
            // public, it can be replaced before calling, and any Throwable is logged and yields
            // null.
            if(ga == null) {
                // set to the only authenticator class
                ga = new VEGeocodingAuthenticatorImpl();
            }
            token = ga.getAuthToken(client, tool, visibility);
        }
        catch (Throwable e) { // NOPMD
            String msg = "Unable to generate a token";
            log.error(msg, e);
        }
        return token;
    }

    
}
