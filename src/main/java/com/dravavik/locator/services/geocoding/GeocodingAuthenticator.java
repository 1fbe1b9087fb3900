package com.dravavik.locator.services.geocoding;

/**
 * Interface that all geocoding authenticators must implement.
 */
public interface GeocodingAuthenticator {
    /**
     * Returns an authentication token for the Geocoding Service
     */
    public String getAuthToken(String client, String tool, String visibility);
}
