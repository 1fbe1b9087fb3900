package com.dravavik.locator.services.geocoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dravavik.locator.model.Coordinate;
import com.dravavik.server.support.virtualearth.VETokenCache;
import com.dravavik.util.user.PostalAddress;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.Test;

/**
 * Reverse geocoding and the geocoding token through the services, against the local stand-in of
 * the geocode web service (stubs/) and the shipped dataSource.properties.
 */
public class ReverseGeocodingServiceTest {
    private static final String PROPS = "/com/dravavik/server/support/resources/dataSource.properties";

    private final ReverseGeocodingService service = new ReverseGeocodingService();

    private static PostalAddress lookUp(ReverseGeocodingService service, double lat, double lon) {
        return service.reverseGeocode(new Coordinate(lat, lon), "client", "tool", "visibility");
    }

    /** The properties the token cache reads, the very object it holds. */
    private static Properties cachedProperties() throws Exception {
        Field f = VETokenCache.class.getDeclaredField("configProps");
        f.setAccessible(true);
        return (Properties) f.get(VETokenCache.getInstance());
    }

    @Test
    public void nearestPlacesAndConfiguredToken() throws Exception {
        // South Denver: Denver's civic centre is nearer than Boulder's.
        PostalAddress us = lookUp(service, 39.70, -104.95);
        assertNotNull(us);
        assertEquals("1437 Bannock St", us.getStreet());
        assertEquals("", us.getStreet2());
        assertEquals("Denver", us.getCity());
        assertEquals("CO", us.getStateProv());
        assertEquals("80202", us.getPostalCode());
        assertEquals("United States", us.getCountry());
        assertEquals("1437 Bannock St, Denver, CO 80202", us.getFullAddress());

        // Near Greenwich: in the United Kingdom the locality is the second street line and the
        // post town the city.
        PostalAddress uk = lookUp(service, 51.48, -0.01);
        assertNotNull(uk);
        assertEquals("Blackheath Ave", uk.getStreet());
        assertEquals("Greenwich", uk.getStreet2());
        assertEquals("London", uk.getCity());
        assertEquals("England", uk.getStateProv());
        assertEquals("SE10 8XJ", uk.getPostalCode());
        assertEquals("United Kingdom", uk.getCountry());

        Properties configured = new Properties();
        try (InputStream in = getClass().getResourceAsStream(PROPS)) {
            configured.load(in);
        }
        assertNotNull(configured.getProperty("bing.key"));
        assertEquals(configured.getProperty("bing.key"),
                GeocodingAuthenticationService.getAuthToken("client", "tool", "visibility"));
    }

    @Test
    public void farFromEveryPlaceGivesNoAddress() {
        // Mid-Atlantic: the service answers with no results, so there is no address.
        assertNull(lookUp(service, 30.0, -40.0));
    }

    @Test
    public void missingKeyGivesNoTokenAndNoAddress() throws Exception {
        Properties props = cachedProperties();
        String key = props.getProperty("bing.key");
        props.remove("bing.key");
        try {
            assertNull(GeocodingAuthenticationService.getAuthToken("client", "tool", "visibility"));
            // The request goes out without an application id; the service refuses it and the
            // client swallows the error.
            assertNull(lookUp(service, 39.70, -104.95));
        } finally {
            props.setProperty("bing.key", key);
        }
    }
}
