/*
 * Runs the application's /XMLLocator XML API in-process and checks its responses against values
 * the test works out for itself from the same database. Each request goes through one WebApp
 * client, is checked for status 200 and a text/xml type, and is parsed into a DOM root that
 * helpers read through child, children and the columns key/value pairs. Expected locations,
 * distances and candidate states come from direct queries on GEO_POSTAL, LOCATIONS and GEO_CITY,
 * with distances measured by Coordinate.distance in miles. Within a test, order matters: a map by
 * index or id needs an earlier search, and a zoom-pan needs an earlier map.
 */
package com.dravavik.locator.xml;

import static com.dravavik.locator.xml.ResponseDocs.child;
import static com.dravavik.locator.xml.ResponseDocs.children;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravavik.brick.fax.FaxConnection;
import com.dravavik.locator.http.WebApp;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.Distance;
import com.dravavik.util.sql.InowDBUtil;

import java.io.InputStream;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The XML API at /XMLLocator of the application started in-process: the bundled requests
 * (a search near Denver 80202, a map of one of its results, a zoom-pan of that map, a route)
 * posted in one session, a search that asks for a fax, and the error responses.
 */
public class XMLLocatorServletTest {
    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own client, and
     * requests that rely on an earlier search or map must go through this same field within one
     * test.
     */
    private final WebApp client = new WebApp();

    /**
     * Loads a request document from the test classpath under com/dravavik/locator/test/ as UTF-8;
     * a missing resource leaves in null, so readAllBytes throws NullPointerException.
     */
    private static String bundled(String name) throws Exception {
        try (InputStream in = XMLLocatorServletTest.class.getClassLoader()
                 .getResourceAsStream("com/dravavik/locator/test/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Attributes are pasted straight after the root name, so they must start with a space:
     * request("LocatorMapZoomPanRequest", " zoomLevel=\"3\"", "<header/>") ends in
     * <LocatorMapZoomPanRequest zoomLevel="3"><header/></LocatorMapZoomPanRequest>.
     */
    private static String request(String root, String attributes, String content) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE " + root
            + " SYSTEM \"LocatorRequest_2_3.dtd\">\n<" + root + attributes + ">" + content
            + "</" + root + ">";
    }

    /** The root of the response to the document, which must be valid against its DTD. */
    private Element post(String document) throws Exception {
        HttpResponse<String> response = client.postXml("/XMLLocator", document);
        // Error responses are expected with status 200 too; the error tests find the failure in
        // the errors element, not in the status.
        assertEquals(200, response.statusCode());
        // startsWith lets a charset suffix such as text/xml; charset=UTF-8 pass, while a missing
        // header makes get() throw NoSuchElementException.
        assertTrue(response.headers().firstValue("Content-Type").get().startsWith("text/xml"));
        return ResponseDocs.parse(response.body());
    }

    private static String error(Element response) {
        return child(response, "errors").getAttribute("description");
    }

    private static void assertNoErrors(Element response) {
        assertTrue(children(response, "errors").isEmpty());
    }

    /**
     * Scans the columns children in order and returns the value of the first whose key matches, or
     * null if none does, so comparing a missing column fails against the expected string.
     */
    private static String column(Element location, String key) {
        for (Element c : children(location, "columns")) {
            if (c.getAttribute("key").equals(key)) {
                return c.getAttribute("value");
            }
        }
        return null;
    }

    /**
     * The test fails at rs.next() rather than returning when the postal code is not stored;
     * expected distances are measured from this stored centre.
     */
    private static Coordinate postalCentre(String postal) throws Exception {
        try (Connection conn = InowDBUtil.getConnection(Context.getDefaultContext());
             PreparedStatement ps = conn.prepareStatement(
                 "select LATITUDE, LONGITUDE from GEO_POSTAL where COUNTRY = ? and POSTAL_CODE = ?")) {
            ps.setString(1, "USA");
            ps.setString(2, postal);
            try (ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next());
                return new Coordinate(rs.getDouble(1), rs.getDouble(2));
            }
        }
    }

    /**
     * The locations of the seed data nearest first, each as {UNIQUE_ID, NAME, STREET1, miles
     * from the coordinate}; only those with STAR_DEPOSIT '1' if asked.
     */
    private static List<Object[]> nearest(Coordinate from, boolean starDepositOnly) throws Exception {
        // Reads every LOCATIONS row, so the expected list reflects the seed data as it stands when
        // the test runs.
        List<Object[]> locations = new ArrayList<Object[]>();
        try (Connection conn = InowDBUtil.getConnection(Context.getDefaultContext());
             ResultSet rs = conn.createStatement().executeQuery(
                 "select UNIQUE_ID, NAME, STREET1, LATITUDE, LONGITUDE, STAR_DEPOSIT from LOCATIONS")) {
            while (rs.next()) {
                // A null STAR_DEPOSIT is dropped when filtering, since "1".equals(null) is false.
                if (!starDepositOnly || "1".equals(rs.getString(6))) {
                    // Miles match the MILE distanceUnit the search test asserts in the response
                    // header.
                    double miles = from.distance(new Coordinate(rs.getDouble(4), rs.getDouble(5)))
                        .convert(Distance.MILES);
                    locations.add(new Object[] {rs.getString(1), rs.getString(2), rs.getString(3), miles});
                }
            }
        }
        // Ascending by distance; callers take subList(0, 5), which throws if fewer than five
        // locations pass the filter.
        locations.sort(Comparator.comparingDouble(l -> (Double) l[3]));
        return locations;
    }

    /** The groups of the response hold these locations, one each, in this order. */
    private static void assertLocations(List<Object[]> expected, Element response) {
        List<Element> groups = children(response, "groups");
        assertEquals(expected.size(), groups.size());
        for (int i = 0; i < groups.size(); i++) {
            Element location = child(groups.get(i), "locations");
            Object[] e = expected.get(i);
            // order is the 1-based position, so the third group must say order="3".
            assertEquals(String.valueOf(i + 1), location.getAttribute("order"));
            assertEquals(e[0], column(location, "UNIQUE_ID"));
            assertEquals(e[1], location.getAttribute("name"));
            assertEquals(e[2], child(location, "address").getAttribute("street"));
            // Distances must agree to within 1e-6 miles with the test's own great-circle
            // computation.
            assertEquals((Double) e[3], Double.parseDouble(location.getAttribute("distance")), 1e-6);
        }
    }

    @Test
    public void aSearchGivesTheNearestLocationsWithTheirAddressesAndDistances() throws Exception {
        // test_request.xml searches near Denver 80202, so expected distances start from that
        // postal code's centre.
        Element response = post(bundled("test_request.xml"));

        assertEquals("LocationSearchResponse", response.getNodeName());
        assertNoErrors(response);
        assertEquals("MILE", child(response, "header").getAttribute("distanceUnit"));
        Element matched = child(response, "matchedAddress");
        assertEquals("Denver", matched.getAttribute("city"));
        assertEquals("80202", matched.getAttribute("postal"));
        // test_request.xml asks for five locations
        assertLocations(nearest(postalCentre("80202"), false).subList(0, 5), response);
    }

    @Test
    public void aBusinessElementFiltersTheSearch() throws Exception {
        // search-custom is handled by TestBizHandler: DEPOSIT_SHARING keeps STAR_DEPOSIT '1'
        Element response = post(bundled("test_request.xml").replace("</LocationSearchRequest>",
            "<businessElement name=\"search-custom\"><columns key=\"DEPOSIT_SHARING\" value=\"true\"/>"
            + "</businessElement></LocationSearchRequest>"));

        assertNoErrors(response);
        assertLocations(nearest(postalCentre("80202"), true).subList(0, 5), response);
    }

    @Test
    public void anAmbiguousAddressGetsItsCandidates() throws Exception {
        // Only a city and country are given, so the server answers with candidates and no groups.
        Element response = post(request("LocationSearchRequest", "", "<header/><searchCriteria>"
            + "<targetLocation><address city=\"Springfield\" country=\"USA\"/></targetLocation>"
            + "</searchCriteria>"));

        // Distinct STATE_PROV values from GEO_CITY for Springfield; with the set comparison and
        // the count check below, each state must appear as exactly one candidate.
        Set<String> states = new HashSet<String>();
        try (Connection conn = InowDBUtil.getConnection(Context.getDefaultContext());
             PreparedStatement ps = conn.prepareStatement(
                 "select STATE_PROV from GEO_CITY where COUNTRY = ? and CITY = ?")) {
            ps.setString(1, "USA");
            ps.setString(2, "Springfield");
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    states.add(rs.getString(1));
                }
            }
        }
        Set<String> candidates = new HashSet<String>();
        for (Element candidate : children(response, "candidate")) {
            Element address = child(child(candidate, "location"), "address");
            assertEquals("Springfield", address.getAttribute("city"));
            candidates.add(address.getAttribute("stateProv"));
        }
        assertEquals(states.size(), children(response, "candidate").size());
        assertEquals(states, candidates);
        assertTrue(children(response, "groups").isEmpty());
    }

    @Test
    public void eachPickedCandidateKeepsTheBusinessElementsOfItsSearch() throws Exception {
        // This search leaves the candidates in the session; the later posts name them by 1-based
        // featureNumber and carry no businessElement of their own.
        List<Element> candidates = children(post(request("LocationSearchRequest", "",
            "<header/><searchCriteria><targetLocation><address city=\"Springfield\" country=\"USA\"/>"
            + "</targetLocation></searchCriteria><businessElement name=\"search-custom\">"
            + "<columns key=\"DEPOSIT_SHARING\" value=\"true\"/></businessElement>")), "candidate");
        List<String> states = new ArrayList<String>();
        for (Element candidate : candidates) {
            states.add(child(child(candidate, "location"), "address").getAttribute("stateProv"));
        }

        // the first candidate, then Missouri's, whose Springfield Square has no STAR_DEPOSIT
        for (int pick : new int[] {1, states.indexOf("MO") + 1}) {
            Element response = post(request("LocationSearchRequest", "", "<header/><searchCriteria>"
                + "<targetLocation><featureNumber featureNumber=\"" + pick + "\"/></targetLocation>"
                + "</searchCriteria>"));
            assertNoErrors(response);
            // pick - 1 turns the 1-based featureNumber back into an index into states.
            assertEquals(states.get(pick - 1), child(response, "matchedAddress").getAttribute("stateProv"));
            // The picked searches have no businessElement, so the absence of Springfield Square
            // shows the first search's filter was carried into them.
            for (Element group : children(response, "groups")) {
                assertFalse("Springfield Square".equals(child(group, "locations").getAttribute("name")));
            }
        }
    }

    @Test
    public void aMapOfAResultOfThatSearchGetsTheMap() throws Exception {
        // locationIndexes 2 names the second result of the session's last search.
        String mapOfTheSecond = request("LocatorMapRequest", "",
            "<header/><mapCriteria><locationIndexes>2</locationIndexes></mapCriteria>");
        // no search yet: no second result to map
        assertFalse(error(post(mapOfTheSecond)).isEmpty());

        // Its groups are read below to tie map_request.xml's id to the second result.
        Element search = post(bundled("test_request.xml"));
        Element byIndex = post(mapOfTheSecond);
        assertNoErrors(byIndex);
        assertEquals("LocatorMapResponse", child(byIndex, "header").getAttribute("dtdname"));
        Element map = child(byIndex, "map");
        assertTrue(Long.parseLong(map.getAttribute("width")) > 0);
        assertTrue(Long.parseLong(map.getAttribute("height")) > 0);
        // The map image URL must end with its own width and height as query parameters, e.g.
        // ?width=400&height=300 for a 400 by 300 map.
        assertTrue(map.getAttribute("src").endsWith(
            "?width=" + map.getAttribute("width") + "&height=" + map.getAttribute("height")));

        // map_request.xml names the second result by its id
        String mapById = bundled("map_request.xml");
        // Pulls the id out of the raw request text; the group is everything up to the next double
        // quote.
        Matcher id = Pattern.compile("<locationIDs id=\"([^\"]+)\"").matcher(mapById);
        assertTrue(id.find());
        // get(1) is the second group, the same location the index request mapped.
        assertEquals(id.group(1), column(child(children(search, "groups").get(1), "locations"), "UNIQUE_ID"));
        Element byId = post(mapById);
        assertNoErrors(byId);
        // Mapping by index and by id must give the same image URL.
        assertEquals(map.getAttribute("src"), child(byId, "map").getAttribute("src"));
    }

    @Test
    public void aZoomPanMovesOrZoomsThatMap() throws Exception {
        String zoomPan = bundled("zoompan_request.xml");
        // no map yet in this session
        assertFalse(error(post(zoomPan)).isEmpty());

        // The search and then the map must come first; the zoom-pan acts on the session's map.
        post(bundled("test_request.xml"));
        post(bundled("map_request.xml"));
        Element response = post(zoomPan);
        assertNoErrors(response);
        assertEquals("LocatorMapResponse", child(response, "header").getAttribute("dtdname"));
        assertTrue(child(response, "map").getAttribute("src").length() > 0);

        // the configured zoom levels of a zoom-pan: the last one zooms, the next does not exist
        String config = Files.readString(Path.of("src/main/webapp/WEB-INF/locator-config.xml"));
        // Keeps the text from the opening zoom-pan-request tag up to, but not including, its
        // closing tag.
        config = config.substring(config.indexOf("<zoom-pan-request>"),
            config.indexOf("</zoom-pan-request>"));
        // Counts "<item " occurrences; limit -1 keeps trailing empty pieces, so three items split
        // into four pieces and give levels 3.
        int levels = config.split("<item ", -1).length - 1;
        // The highest configured level must be accepted.
        assertNoErrors(post(request("LocatorMapZoomPanRequest", " zoomLevel=\"" + levels + "\"",
            "<header/>")));
        Element beyond = post(request("LocatorMapZoomPanRequest", " zoomLevel=\"" + (levels + 1) + "\"",
            "<header/>"));
        // One level beyond must be rejected with a description that names the level.
        assertTrue(error(beyond).contains(String.valueOf(levels + 1)));
    }

    @Test
    public void aRouteGetsDistanceTimeAndSegments() throws Exception {
        Element response = post(bundled("route_request.xml"));

        assertNoErrors(response);
        Coordinate golden;
        try (Connection conn = InowDBUtil.getConnection(Context.getDefaultContext());
             PreparedStatement ps = conn.prepareStatement(
                 "select LATITUDE, LONGITUDE from LOCATIONS where UNIQUE_ID = ?")) {
            // route_request.xml is expected to route to location 033232, and its total distance is
            // compared with the straight-line miles from the 80202 centre.
            ps.setString(1, "033232");
            try (ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next());
                golden = new Coordinate(rs.getDouble(1), rs.getDouble(2));
            }
        }
        double miles = postalCentre("80202").distance(golden).convert(Distance.MILES);
        assertEquals(miles, Double.parseDouble(response.getAttribute("distance")), 1e-6);
        double minutes = Double.parseDouble(response.getAttribute("time"));
        assertTrue(minutes > 0);

        List<Element> segments = children(response, "segment");
        assertFalse(segments.isEmpty());
        double segmentMiles = 0;
        double segmentMinutes = 0;
        for (Element segment : segments) {
            assertTrue(segment.getAttribute("text").length() > 0);
            segmentMiles += Double.parseDouble(segment.getAttribute("distance"));
            segmentMinutes += Double.parseDouble(segment.getAttribute("time"));
        }
        // Segment distances and times must add up to the route totals within 1e-6.
        assertEquals(miles, segmentMiles, 1e-6);
        assertEquals(minutes, segmentMinutes, 1e-6);
        // The result is unused; the call is there only to look up a map element on the response.
        child(response, "map");
    }

    @Test
    public void aSearchWithAFaxElementFaxesThePageOfItsFirstResults() throws Exception {
        // The fax gateway stand-in logs what it would send: the page's size and URL and the number.
        List<String> faxed = new ArrayList<String>();
        // Collects each rendered message logged by the FaxConnection logger, so the test can read
        // what a fax send reported.
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                faxed.add(event.getRenderedMessage());
            }
            public boolean requiresLayout() {
                return false;
            }
            public void close() {
            }
        };
        // Added before the first post and removed in finally, so a failed assertion does not leave
        // it attached to the logger.
        Logger.getLogger(FaxConnection.class).addAppender(appender);
        String search = request("LocationSearchRequest", "", "<header/><searchCriteria>"
            + "<targetLocation><address city=\"Brooklyn\" stateProv=\"NY\" postal=\"11211\" "
            + "country=\"USA\"/></targetLocation>FAX</searchCriteria>");
        try {
            // With the FAX marker removed the search has no fax element and must log nothing.
            post(search.replace("FAX", ""));
            assertTrue("no fax element, no fax", faxed.isEmpty());

            Element response = post(search.replace("FAX", "<fax faxNumber=\"718-555-0999\"/>"));
            assertNoErrors(response);
            assertEquals(1, faxed.size());
            // Captures the byte count, the page URL up to the first whitespace, and the number up
            // to the comma.
            Matcher sent = Pattern.compile("would fax (\\d+) bytes of (\\S+) to ([^,]+),")
                .matcher(faxed.get(0));
            assertTrue(faxed.get(0), sent.find());
            assertTrue(Long.parseLong(sent.group(1)) > 0);
            assertEquals("718-555-0999", sent.group(3));
            assertTrue(sent.group(2).startsWith(WebApp.base() + "/"));

            // Stripping WebApp.base() leaves the path that client.get expects.
            String page = client.get(sent.group(2).substring(WebApp.base().length())).body();
            List<Element> groups = children(response, "groups");
            assertTrue(groups.size() > 1);
            // The first three groups, or fewer if the response has fewer, must each appear in the
            // faxed page as a table row holding the name cell and then the street cell.
            for (Element group : groups.subList(0, Math.min(3, groups.size()))) {
                Element location = child(group, "locations");
                assertTrue(page.contains("<td>" + location.getAttribute("name") + "</td><td>"
                    + child(location, "address").getAttribute("street") + "</td>"));
            }
        } finally {
            Logger.getLogger(FaxConnection.class).removeAppender(appender);
        }
    }

    @Test
    public void aMalformedDocumentGetsAnErrorResponse() throws Exception {
        // The root element is never closed, so the document cannot be parsed.
        Element response = post("<?xml version=\"1.0\"?>\n<!DOCTYPE LocationSearchRequest SYSTEM "
            + "\"LocatorRequest_2_3.dtd\">\n<LocationSearchRequest><header/>");

        // The failure is reported as code 500 inside the errors element, while post has already
        // checked that the HTTP status is 200.
        assertEquals("500", child(response, "errors").getAttribute("code"));
        assertTrue(error(response).length() > 0);
        assertTrue(children(response, "header").isEmpty());
        assertTrue(children(response, "groups").isEmpty());
    }

    @Test
    public void anUnknownAddressGetsAnErrorResponse() throws Exception {
        // No GEO_CITY match is expected for this city, and the error description must name it.
        Element response = post(request("LocationSearchRequest", "", "<header/><searchCriteria>"
            + "<targetLocation><address city=\"Nowhereville\" stateProv=\"ZZ\" country=\"USA\"/>"
            + "</targetLocation></searchCriteria>"));

        assertEquals("500", child(response, "errors").getAttribute("code"));
        assertTrue(error(response).contains("Nowhereville"));
        assertTrue(children(response, "groups").isEmpty());
        assertTrue(children(response, "candidate").isEmpty());
    }
}
