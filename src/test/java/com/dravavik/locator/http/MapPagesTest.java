/*
 * Exercises the map pages after a Denver search: drilling into a location, panning and zooming the
 * result map, directions, and their error messages. @Before runs the search in this test
 * instance's own WebApp session, and every later page acts on that session's results. pins() reads
 * the image-map areas of a page into pixel positions by location id. location() reads a location's
 * coordinates from LOCATIONS. The map image is 400 by 300, so its centre pixel is (200, 150).
 */
package com.dravavik.locator.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.Distance;
import com.dravavik.util.sql.InowDBUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

/**
 * The map jobs from the result page of a search: drill, pan and zoom, directions.
 */
public class MapPagesTest {
    private final WebApp browser = new WebApp();

    @Before
    public void searchDenver() throws Exception {
        browser.search("street1", "100 Example Street", "city", "Denver", "stateProvince", "CO",
            "postalCode", "80202");
    }

    /** The pixel (x, y) of each pushpin area of the page, by location id. */
    private static Map pins(String page) {
        Map pins = new HashMap();
        // Takes x, y and a third number from coords, then the id from an href to any *Action.do.
        // For example, coords="210,140,8" href="/DrillAction.do?id=033224&…" gives 033224 → {210,
        // 140}.
        Matcher m = Pattern.compile("coords=\"(-?\\d+),(-?\\d+),\\d+\" href=\"/[A-Za-z]+Action.do\\?id=([^&]+)&")
            .matcher(page);
        while (m.find()) {
            // A later area with the same id replaces the earlier one.
            pins.put(m.group(3), new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))});
        }
        return pins;
    }

    private static Coordinate location(String id) throws Exception {
        try (Connection conn = InowDBUtil.getConnection(Context.getDefaultContext());
             ResultSet rs = conn.createStatement().executeQuery(
                 "select LATITUDE, LONGITUDE from LOCATIONS where UNIQUE_ID = '" + id + "'")) {
            // The id must exist. With no row, getDouble has no current row and throws
            // SQLException.
            rs.next();
            return new Coordinate(rs.getDouble(1), rs.getDouble(2));
        }
    }

    @Test
    public void drillShowsTheLocationWithItsPinAtTheMapCentre() throws Exception {
        String page = browser.get("/DrillAction.do?id=033225").body();

        assertTrue(page.contains("<h1>Larimer Square</h1>"));
        assertTrue(page.contains("<img src=\"images/blankmap.png?width=400&amp;height=300\""));
        int[] pin = (int[]) pins(page).get("033225");
        // The drilled location's pin sits at the centre pixel of the 400×300 image.
        assertEquals(200, pin[0]);
        assertEquals(150, pin[1]);
        assertTrue(page.contains("href=\"/RouteAction.do?id=033225\""));
    }

    @Test
    public void panningMovesEveryPinTheOtherWayAndZoomingInSpreadsThem() throws Exception {
        // Pan results build on each other: the east pan starts from the map the north pan left.
        Map before = pins(browser.get("/ResultDisplayAction.do").body());
        Map north = pins(browser.get("/ResultPanZoomAction.do?forward=ResultDisplayAction"
            + "&requestPageMap=results&DIRECTION=N").body());
        Map east = pins(browser.get("/ResultPanZoomAction.do?forward=ResultDisplayAction"
            + "&requestPageMap=results&DIRECTION=E").body());

        // Makes sure the loops below actually check some pins.
        assertFalse(north.isEmpty());
        for (java.util.Iterator i = north.keySet().iterator(); i.hasNext();) {
            Object id = i.next();
            int[] a = (int[]) before.get(id);
            int[] b = (int[]) north.get(id);
            assertEquals("x stays", a[0], b[0], 1);
            // Panning north moves every pin half the map height (150 px) down, within 1 pixel.
            assertEquals("half the map height down", a[1] + 150, b[1], 1);
        }
        for (java.util.Iterator i = east.keySet().iterator(); i.hasNext();) {
            Object id = i.next();
            int[] a = (int[]) north.get(id);
            int[] b = (int[]) east.get(id);
            // Compared with the north map, panning east moves pins half the map width (200 px)
            // left.
            assertEquals("half the map width left", a[0] - 200, b[0], 1);
        }

        Map centred = pins(browser.get("/ResultDisplayAction.do").body());
        Map zoomed = pins(browser.get("/ResultPanZoomAction.do?forward=ResultDisplayAction"
            + "&requestPageMap=results&ZOOM_PERCENTAGE=.5").body());
        int[] a = (int[]) centred.get("033224");
        int[] b = (int[]) zoomed.get("033224");
        // ZOOM_PERCENTAGE .5 doubles each pin's offset from the centre. For example, a pin at x =
        // 230 (30 right of centre) should land near x = 260, within 2 pixels.
        assertEquals(2 * (a[0] - 200), b[0] - 200, 2);
        assertEquals(2 * (a[1] - 150), b[1] - 150, 2);
    }

    @Test
    public void directionsGiveTheDistanceFromTheSearchedAddress() throws Exception {
        String page = browser.get("/RouteAction.do?id=033232").body();

        Matcher total = Pattern.compile("Total: ([0-9.]+)\\s+mi,\\s+(\\d+) minutes").matcher(page);
        assertTrue(total.find());
        Coordinate from;
        try (Connection conn = InowDBUtil.getConnection(Context.getDefaultContext());
             ResultSet rs = conn.createStatement().executeQuery(
                 "select LATITUDE, LONGITUDE from GEO_POSTAL where POSTAL_CODE = '80202'")) {
            rs.next();
            from = new Coordinate(rs.getDouble(1), rs.getDouble(2));
        }
        double miles = from.distance(location("033232")).convert(Distance.MILES);
        // The total must match the straight-line distance from that postal point to the location,
        // to within 1e-6 miles.
        assertEquals(miles, Double.parseDouble(total.group(1)), 1e-6);
        assertTrue(page.contains("<li>Straight line to the destination"));
        assertTrue(pins(page).containsKey("033232"));
    }

    @Test
    public void aBadZoomLevelAnUnknownDirectionAndAnUnknownIdEachSaySo() throws Exception {
        // The drill puts a map in the session, which the PanZoomAction calls below forward back
        // to.
        browser.get("/DrillAction.do?id=033225");
        assertTrue(browser.get("/PanZoomAction.do?forward=DrillAction&id=033225&ZOOM_LEVEL=99").body()
            .contains("That zoom level is out of range."));
        assertTrue(browser.get("/PanZoomAction.do?forward=DrillAction&id=033225&DIRECTION=UP").body()
            .contains("The map cannot be moved in that direction."));
        assertTrue(browser.get("/DrillAction.do?id=NO-SUCH-ID").body()
            .contains("That location could not be found."));
    }
}
