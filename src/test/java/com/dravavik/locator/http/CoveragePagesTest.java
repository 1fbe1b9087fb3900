/*
 * Walks the SEO coverage pages through one browser session and compares each listed level with SQL
 * over LOCATIONS. seoPreviousSelections holds the chosen path deepest-first: "CO%2CUSA" decodes to
 * "CO,USA", meaning state then country. Cities come in pages of five, chosen with startIndex, and
 * can be narrowed to one initial with SearchLetter. A second WebApp checks that the letter filter
 * stays within its own session.
 */
package com.dravavik.locator.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravavik.util.auxil.Context;
import com.dravavik.util.sql.InowDBUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The SEO coverage pages: the location tree walked country, state, city, by letter and page.
 */
public class CoveragePagesTest {
    private final WebApp browser = new WebApp();

    /**
     * First column of each row, in the order the SQL returns them. Each query here uses "order by
     * 1", so the order matches the page's sorted lists.
     */
    private static List query(String sql) throws Exception {
        List values = new ArrayList();
        try (Connection conn = InowDBUtil.getConnection(Context.getDefaultContext());
             ResultSet rs = conn.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                values.add(rs.getString(1));
            }
        }
        return values;
    }

    /** The names the page lists, in order. */
    private static List listed(String page) {
        List names = new ArrayList();
        // Only the text of list-item links counts, so navigation links such as Next are left out.
        Matcher m = Pattern.compile("<li><a href=\"[^\"]+\">([^<]+)</a></li>").matcher(page);
        while (m.find()) {
            names.add(m.group(1));
        }
        return names;
    }

    @Test
    public void countriesThenStatesThenCitiesByPageAndLetter() throws Exception {
        assertEquals(query("select distinct COUNTRY from LOCATIONS order by 1"),
            listed(browser.get("/SEOCoverage.do").body()));
        assertEquals(query("select distinct STATE_PROV from LOCATIONS where COUNTRY = 'USA' order by 1"),
            listed(browser.get("/SEOCoverage.do?seoPreviousSelections=USA").body()));

        List cities = query("select distinct CITY from LOCATIONS where STATE_PROV = 'CO' order by 1");
        String first = browser.get("/SEOCoverage.do?seoPreviousSelections=CO%2CUSA").body();
        // The first page shows cities 0 to 4. Its Next link carries startIndex=5, so startIndex
        // here is the zero-based position of the first city shown.
        assertEquals(cities.subList(0, 5), listed(first));
        assertTrue(first.contains("startIndex=5\">Next</a>"));
        assertEquals(cities.subList(5, cities.size()),
            listed(browser.get("/SEOCoverage.do?seoPreviousSelections=CO%2CUSA&startIndex=5").body()));

        // startsWith is case-sensitive, matching SearchLetter=A only against names that start with
        // a capital A.
        List withA = new ArrayList();
        for (int i = 0; i < cities.size(); i++) {
            if (((String) cities.get(i)).startsWith("A")) {
                withA.add(cities.get(i));
            }
        }
        assertEquals(withA, listed(browser.get("/SEOCoverage.do?seoPreviousSelections=CO%2CUSA&SearchLetter=A").body()));
        assertEquals("another user sees every city again", cities.subList(0, 5),
            listed(new WebApp().get("/SEOCoverage.do?seoPreviousSelections=CO%2CUSA").body()));
    }

    @Test
    public void aStartPastTheEndShowsTheLastEntryAndACitySearchesThere() throws Exception {
        List cities = query("select distinct CITY from LOCATIONS where STATE_PROV = 'CO' order by 1");
        // A startIndex far past the end does not give an empty page. The page shows only the last
        // city.
        String page = browser.get("/SEOCoverage.do?seoPreviousSelections=CO%2CUSA&startIndex=999").body();
        assertEquals(cities.subList(cities.size() - 1, cities.size()), listed(page));

        Matcher link = Pattern.compile("<li><a href=\"(SearchAction.do[^\"]+)\">").matcher(page);
        assertTrue(link.find());
        // Links in the page escape "&" as "&amp;", which must be undone before the URL is
        // requested.
        String results = browser.get("/" + link.group(1).replace("&amp;", "&")).body();
        assertTrue(results.contains("<h1>Locations near you</h1>"));
    }
}
