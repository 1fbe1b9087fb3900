/*
 * Gets geocoding tokens by looking them up in a shared token cache keyed by client, tool and
 * visibility; getAuthToken delegates to getVEToken, which subclasses may override.
 */
package com.dravavik.locator.services.geocoding;

import com.dravavik.server.support.virtualearth.VETokenCache;
import com.dravavik.util.log.Logger;

/**
 * This implementation relies on Virtual Earth to generate and validate the token.
 */
public class VEGeocodingAuthenticatorImpl implements GeocodingAuthenticator {
    /**
     * Fetched once at class load and shared by every instance.
     */
    private static final VETokenCache cache = VETokenCache.getInstance();
    private static final Logger log = new Logger(VEGeocodingAuthenticatorImpl.class);

    @Override
    public String getAuthToken(String client, String tool, String visibility) {
        return getVEToken(client, tool, visibility);
    }

    protected String getVEToken(String client, String tool, String visibility) {
        String token = cache.getToken(client, tool, visibility);
        return token;
    }

}
