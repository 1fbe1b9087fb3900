package com.dravavik.server.bulklocator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravavik.locator.core.Engine;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Distance;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Three address lines through the server on the shipped configuration and seed data
 * (db/locator.sql): two found, one unknown.
 */
public class BulkLocatorServerTest {
    private static final String DENVER = "1701 Wynkoop St, Denver, CO 80202";
    private static final String GOLDEN = "Golden, CO";
    private static final String UNKNOWN = "Atlantis, NV";

    @Test
    public void printsTheNearestLocationsOfEachLineOrItsErrorCode() throws Exception {
        Engine engine;
        try (InputStream in = new FileInputStream("src/main/webapp/WEB-INF/locator-config.xml")) {
            engine = Engine.getInstance(in);
        }
        InputStream lines = new ByteArrayInputStream((DENVER + "\n" + GOLDEN + "\n" + UNKNOWN + "\n").getBytes());
        ByteArrayOutputStream printed = new ByteArrayOutputStream();

        // start returns only once the lines run out.
        new BulkLocatorServer(new LineScheduler(lines),
            new AddressSearchHandler(engine, new PrintStream(printed, true))).start();

        String[] sections = printed.toString().split("\\R(?! )");
        assertEquals(3, sections.length);
        // 80202 is the postal code the line is geocoded by; 033224 is the location nearest to it.
        assertNearest(sections[0], DENVER, "033224",
            new Coordinate(39.752800, -104.999000), new Coordinate(39.753000, -105.000100));
        // The city of Golden is where location 033232 stands.
        assertNearest(sections[1], GOLDEN, "033232",
            new Coordinate(39.755500, -105.221100), new Coordinate(39.755500, -105.221100));
        // No city of Atlantis is in the gazetteer, so the address does not parse.
        assertArrayEquals(new String[] {UNKNOWN, "  error AP0001"}, sections[2].trim().split("\\R"));
    }

    /**
     * The section starts with the line, lists its nearest location first at the distance
     * between the searched place and that location, and goes on in distance order.
     */
    private static void assertNearest(String section, String line, String id,
            Coordinate searched, Coordinate location) {
        String[] rows = section.trim().split("\\R");
        assertEquals(line, rows[0]);
        assertTrue(rows.length > 1);
        double last = 0;
        for (int i = 1; i < rows.length; i++) {
            String[] words = rows[i].trim().split(" ");
            assertEquals(i + ".", words[0]);
            double miles = Distance.valueOf(words[1]).convert(Distance.MILES);
            if (i == 1) {
                assertEquals(id, words[2]);
                assertEquals(searched.distance(location).convert(Distance.MILES), miles, 1e-6);
            }
            assertTrue("distance order", miles >= last);
            last = miles;
        }
    }
}
