/*
 * Runs each kind of request through the Engine loaded from the web application's configuration and
 * checks the Result against the seed database and against distances worked out with Coordinate.
 * setUp makes a fresh MapSession for every test, and request() ties every Request in that test to
 * it. Continuation, map-index and zoom-pan requests therefore act on whatever search ran earlier
 * in the same test, so the order of calls inside a test matters. The private helpers turn result
 * attributes into miles, coordinates, id lists and row strings for comparison.
 */
package com.dravavik.locator.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravavik.locator.handlers.SecondaryResultHandler;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.locator.test.ConfigTester;
import com.dravavik.locator.test.MapSession;
import com.dravavik.util.auxil.Distance;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Each request type through the Engine on the shipped configuration and seed data, with the
 * requests ConfigTester makes.
 */
public class EngineTest {
    private Engine engine;
    private Session session;

    @Before
    public void setUp() throws Exception {
        // The path is relative to the working directory, so the tests must run from the project
        // root. try-with-resources closes the stream once getInstance has read it.
        try (InputStream in = new FileInputStream("src/main/webapp/WEB-INF/locator-config.xml")) {
            engine = Engine.getInstance(in);
        }
        // A new session per test keeps one test's last search, page or map from leaking into the
        // next.
        session = new MapSession("test-session");
    }

    /**
     * Starts from an empty Result that process fills in. An EngineException is not caught, so it
     * fails the test.
     */
    private Result run(Request req) throws EngineException {
        Result res = new Result();
        engine.process(req, res);
        return res;
    }

    private Request request() {
        return new Request(session);
    }

    /**
     * Parses the item's "distance" text with Distance.valueOf and converts it to miles, so
     * comparisons do not depend on the unit the engine wrote.
     */
    private static double miles(ResultItem item) {
        return Distance.valueOf(item.getAttribute("distance")).convert(Distance.MILES);
    }

    /**
     * Works for any attribute source that has "latitude" and "longitude". If either is missing,
     * parseDouble throws and the test fails.
     */
    private static Coordinate coordinate(AttributeSet attrs) {
        return new Coordinate(Double.parseDouble(attrs.getAttribute("latitude")),
            Double.parseDouble(attrs.getAttribute("longitude")));
    }

    /**
     * Location ids of the current result page, in page order, for overlap checks between pages.
     */
    private static List ids(Result res) {
        List ids = new ArrayList();
        for (int i = 0; i < res.getResultPage().getResultItems().size(); i++) {
            ids.add(res.getResultPage().getItem(i).getAttribute("location-id"));
        }
        return ids;
    }

    /**
     * One string per item, "UNIQUE_ID|NAME|distance". For example, id 12 with name X gives "12|X|"
     * followed by the distance text. This lets a whole page be compared before and after a handler
     * runs.
     */
    private static List rows(Result res) {
        List rows = new ArrayList();
        for (int i = 0; i < res.getResultPage().getResultItems().size(); i++) {
            ResultItem item = res.getResultPage().getItem(i);
            rows.add(item.getAttribute("UNIQUE_ID") + "|" + item.getAttribute("NAME") + "|" + item.getAttribute("distance"));
        }
        return rows;
    }

    /**
     * The standard search built by ConfigTester. Later requests in the same test follow this
     * search through the shared session.
     */
    private Result search() throws EngineException {
        Request req = request();
        ConfigTester.buildSearchRequest(req);
        return run(req);
    }

    @Test
    public void searchGivesTheNearestLocationsInDistanceOrder() throws Exception {
        Result res = search();

        assertEquals("found-locations", res.getType());
        // The geocoded point the search used. Each item's reported distance must match
        // Coordinate.distance from here to within 1e-6 miles.
        Coordinate searched = coordinate(res.getRule("matched-address", false));
        List items = res.getResultPage().getResultItems();
        // The configured page size is three items.
        assertEquals(3, items.size());
        // Starting at 0 only requires the first distance to be non-negative. After that, each
        // distance must be no less than the one before it.
        double last = 0;
        for (int i = 0; i < items.size(); i++) {
            ResultItem item = (ResultItem) items.get(i);
            double d = miles(item);
            assertEquals(searched.distance(coordinate(item)).convert(Distance.MILES), d, 1e-6);
            assertTrue("distance order", d >= last);
            last = d;
        }
        assertEquals("033224", ((ResultItem) items.get(0)).getAttribute("location-id"));
        // has-next "true" means more results exist past this page, which the continuation test
        // relies on.
        assertEquals("true", res.getRule("continuation", false).getAttribute("has-next"));
    }

    @Test
    public void continuationGivesTheNextPageOfTheSameSearch() throws Exception {
        Result first = search();
        // The last distance on the first page, since the page holds three items.
        double thirdMiles = miles(first.getResultPage().getItem(2));

        Request req = request();
        ConfigTester.buildContinueRequest(req);
        Result next = run(req);

        assertEquals("found-locations", next.getType());
        assertEquals(3, next.getResultPage().getResultItems().size());
        // The next page must start no nearer than where the first page ended.
        assertTrue(miles(next.getResultPage().getItem(0)) >= thirdMiles);
        List both = ids(first);
        // retainAll leaves only the ids present on both pages, so an empty list means the pages do
        // not overlap.
        both.retainAll(ids(next));
        assertTrue("no location on both pages", both.isEmpty());
    }

    @Test
    public void anAmbiguousCityGivesOneCandidatePerState() throws Exception {
        Request req = request();
        ConfigTester.buildSearchRequest(req);
        Rule addr = req.getRule("search-address", true);
        // Swapping in an empty map drops every address field ConfigTester set, leaving only city
        // and country. The city alone is then ambiguous.
        addr.setAttributeMap(new java.util.HashMap());
        addr.setAttribute("city", "Springfield");
        addr.setAttribute("country", "USA");

        Result res = run(req);

        assertEquals("candidates", res.getType());
        // A TreeSet removes duplicates and ignores order, so the comparison with the database is
        // by content only.
        java.util.Set states = new java.util.TreeSet();
        for (int i = 0; i < res.getResultPage().getResultItems().size(); i++) {
            ResultItem item = res.getResultPage().getItem(i);
            assertEquals("Springfield", item.getAttribute("city"));
            states.add(item.getAttribute("state-province"));
        }
        java.util.Set known = new java.util.TreeSet();
        // The expected states come straight from GEO_CITY, not from the engine.
        try (java.sql.Connection conn = com.dravavik.util.sql.InowDBUtil.getConnection(
                 com.dravavik.util.auxil.Context.getDefaultContext());
             java.sql.ResultSet rs = conn.createStatement().executeQuery(
                 "select STATE_PROV from GEO_CITY where CITY = 'Springfield'")) {
            while (rs.next()) {
                known.add(rs.getString(1));
            }
        }
        assertEquals(known, states);
        // Equal sizes with a duplicate-free set means no state appears twice, giving one candidate
        // per state.
        assertEquals(known.size(), res.getResultPage().getResultItems().size());
    }

    @Test
    public void aFailedSecondaryQueryLeavesEachResultItsIdAndFields() throws Exception {
        Result res = search();
        // Snapshot taken before the handler runs, so the check below shows the failed query
        // changed no id, name or distance.
        List before = rows(res);
        Config config = new Config();
        config.setParam(SecondaryResultHandler.UNIQUE_ID_FIELD, "UNIQUE_ID");
        config.setParam(SecondaryResultHandler.TABLE_FIELD, "LOCATION_HOURS"); // not in the database
        config.setParam(SecondaryResultHandler.COLUMNS_FIELD, "UNIQUE_ID,HOURS");
        SecondaryResultHandler handler = new SecondaryResultHandler();
        // The handler is configured on its own, outside the Engine, and handles a rule directly
        // against the search result.
        handler.initialize(new HandlerConfig(config, null));
        Rule rule = new Rule("secondary-result");
        rule.setAttribute("state", "true");

        handler.handleRule(rule, res);

        assertEquals(before, rows(res));
        // The first row must be digits, then "|", then at least one more character. This shows the
        // unique id survived and other fields follow it.
        assertTrue(((String) before.get(0)).matches("\\d+\\|.+"));
    }

    @Test
    public void anUnknownAddressGivesItsErrorCode() throws Exception {
        Request req = request();
        ConfigTester.buildSearchRequest(req);
        // Only city and postal code are overridden. The other address fields from ConfigTester
        // stay in place.
        req.getRule("search-address", true).setAttribute("city", "Nowhereville");
        req.getRule("search-address", true).setAttribute("postal-code", "00000");

        Result res = run(req);

        assertEquals("error", res.getType());
        assertEquals("G0002", res.getRule("result-error", false).getAttribute("error-code"));
    }

    @Test
    public void mapOfAResultIndexIsCentredOnThatLocation() throws Exception {
        // The map-index request built below must name this second item, since the assertions
        // compare the map to it.
        ResultItem second = search().getResultPage().getItem(1);

        Request req = request();
        ConfigTester.buildMapIndexRequest(req);
        Result res = run(req);

        assertEquals("map", res.getType());
        Rule data = res.getRule("map-data", false);
        Coordinate centre = new Coordinate(Double.parseDouble(data.getAttribute("center-latitude")),
            Double.parseDouble(data.getAttribute("center-longitude")));
        // The centre must lie within 0.01 miles of that location.
        assertEquals(0, centre.distance(coordinate(second)).convert(Distance.MILES), 0.01);
        assertTrue(data.getAttribute("image-map").contains("id=" + second.getAttribute("location-id")));
        assertTrue(data.getAttribute("url").contains("width=400&height=300"));
    }

    @Test
    public void zoomPanMovesAndZoomsTheLastMap() throws Exception {
        Rule before = search().getRule("map-data", false);
        // Radius of the map the search left in the session, which the zoom-pan request acts on.
        double radius = Distance.valueOf(before.getAttribute("geo-radius")).convert(Distance.MILES);

        Request req = request();
        ConfigTester.buildMapCenterRequest(req);
        // The percent acts as a multiplier on the radius: a radius r with percent "2" is expected
        // to become 2r.
        req.getRule("map-zoom", true).setAttribute("percent", "2");
        Result res = run(req);

        assertEquals("map", res.getType());
        Rule data = res.getRule("map-data", false);
        // Compared as strings, so the exact number formatting of the centre is part of the check.
        assertEquals("40.6956", data.getAttribute("center-latitude"));
        assertEquals("-73.95007", data.getAttribute("center-longitude"));
        assertEquals(2 * radius, Distance.valueOf(data.getAttribute("geo-radius")).convert(Distance.MILES), 1e-6);
    }

    /**
     * Builds a zoom-pan request by hand with a single map-zoom attribute. It acts on the session's
     * last map and returns the new radius in miles.
     */
    private double zoomedRadius(String attr, String value) throws Exception {
        Request req = request();
        req.setType("zoom-pan");
        req.getRule("map-zoom", true).setAttribute(attr, value);
        Rule data = run(req).getRule("map-data", false);
        return Distance.valueOf(data.getAttribute("geo-radius")).convert(Distance.MILES);
    }

    @Test
    public void zoomLevelsPickTheirRadiusAndTheRadiusStaysWithinTheZoomLimits() throws Exception {
        // The search leaves a map in the session for the zooms to act on. The zooms then build on
        // each other.
        search();
        // Level 3 gives 2 miles. Then 2 × 100000 is capped at 500, and 500 × 0.000001 = 0.0005 is
        // raised to the 0.25 floor.
        assertEquals(2.0, zoomedRadius("level", "3"), 1e-9);
        assertEquals(500.0, zoomedRadius("percent", "100000"), 1e-9);
        assertEquals(0.25, zoomedRadius("percent", "0.000001"), 1e-9);

        Request req = request();
        req.setType("zoom-pan");
        // Level 11 is past the allowed levels, so the result carries error code Z0002 rather than
        // a map.
        req.getRule("map-zoom", true).setAttribute("level", "11");
        Result res = run(req);
        assertEquals("Z0002", res.getRule("result-error", false).getAttribute("error-code"));
    }

    @Test
    public void routeGivesDistanceTimeAndBounds() throws Exception {
        Request req = request();
        ConfigTester.buildRouteRequest(req);
        Result res = run(req);

        assertEquals("route", res.getType());
        Rule data = res.getRule("route-data", false);
        double north = Double.parseDouble(data.getAttribute("boundsNorth"));
        double south = Double.parseDouble(data.getAttribute("boundsSouth"));
        double west = Double.parseDouble(data.getAttribute("boundsWest"));
        double east = Double.parseDouble(data.getAttribute("boundsEast"));
        // The bounds must form a real box, with north above south and east beyond west.
        assertTrue(north > south && east > west);
        // Distance from the north-west corner to the south-east corner. The single segment's total
        // distance must equal this diagonal.
        double diagonal = new Coordinate(north, west).distance(new Coordinate(south, east)).convert(Distance.MILES);
        assertEquals(diagonal, Distance.valueOf(data.getAttribute("total-distance")).convert(Distance.MILES), 1e-6);
        // Total time must be a whole number of minutes, at least 1, with no leading zero.
        assertTrue(data.getAttribute("total-time").matches("[1-9][0-9]* minutes"));
        assertEquals("1", data.getAttribute("segment-count"));
    }
}
