/*
 * Runs the search jobs over HTTP with the WebApp client. Covered are field and one-line address
 * searches, ambiguous-city candidates with paging, result paging, state lists, form clearing,
 * client error logging and the error messages. Pages are read with regexes, and expected counts
 * come from the seed database where they vary with the data. Each test has its own browser. A new
 * WebApp() is used where a second, independent session is needed.
 */
package com.dravavik.locator.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravavik.util.auxil.Context;
import com.dravavik.util.sql.InowDBUtil;

import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The search jobs through the web application, with real HTTP requests.
 */
public class SearchPagesTest {
    private final WebApp browser = new WebApp();

    /** The groups of every match of the pattern in the text. */
    private static List all(String regex, String text) {
        List found = new ArrayList();
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find()) {
            found.add(m.group(1));
        }
        return found;
    }

    private static List listedIds(String page) {
        // Requires the quote right after the id. Image-map area links, whose id is followed by
        // "&", are therefore not counted.
        return all("<a href=\"/DrillAction.do\\?id=([^\"]+)\">", page);
    }

    private static List distances(String page) {
        // The numeric text of the last cell in each table row.
        return all("<td>([0-9.]+)</td>\\s*</tr>", page);
    }

    @Test
    public void searchListsTheNearestLocationsWithDistancesAndAMap() throws Exception {
        String page = browser.search("street1", "100 Example Street", "city", "Denver",
            "stateProvince", "CO", "postalCode", "80202").body();

        List ids = listedIds(page);
        // Ten results per page.
        assertEquals(10, ids.size());
        assertEquals("033224", ids.get(0));
        List miles = distances(page);
        // Starting at 1 compares each distance with the one before it.
        for (int i = 1; i < miles.size(); i++) {
            assertTrue("distance order", Double.parseDouble((String) miles.get(i))
                >= Double.parseDouble((String) miles.get(i - 1)));
        }
        assertTrue(page.contains("<img src=\"images/blankmap.png?width=400&amp;height=300\""));
        // One map area per listed location.
        assertEquals(ids.size(), all("<area [^>]*href=\"/DrillAction.do\\?id=([^&]+)&", page).size());
    }

    @Test
    public void aOneLineAddressIsSearchedLikeTheSameAddressInFields() throws Exception {
        String fields = browser.search("street1", "1701 Wynkoop St", "city", "Denver",
            "stateProvince", "CO", "postalCode", "80202").body();
        // A separate session, so the one-line search cannot reuse anything from the field search.
        String oneLine = new WebApp().post("/SearchAction.do",
            "fullAddress", "1701 Wynkoop St, Denver, CO 80202", "country", "USA").body();

        assertEquals(listedIds(fields), listedIds(oneLine));
    }

    @Test
    public void anAmbiguousCityOffersItsCandidatesPagedAndAChoiceSearchesThere() throws Exception {
        int springfields;
        try (Connection conn = InowDBUtil.getConnection(Context.getDefaultContext());
             ResultSet rs = conn.createStatement().executeQuery(
                 "select count(*) from GEO_CITY where CITY = 'Springfield'")) {
            rs.next();
            springfields = rs.getInt(1);
        }
        String first = browser.search("city", "Springfield").body();
        List shown = all(">(Springfield, [A-Z]{2})</a>", first);
        // At most ten candidates on the first page.
        assertEquals(Math.min(10, springfields), shown.size());

        String second = browser.get("/CandidatesPagingAction.do?startIndex=10").body();
        List more = all(">(Springfield, [A-Z]{2})</a>", second);
        // The second page starts at zero-based index 10 and holds the rest. For example, 14
        // Springfields show 10 here and 4 there.
        assertEquals(springfields - 10, more.size());
        assertFalse(shown.contains(more.get(0)));

        // Picks the candidate link for the MO Springfield. Following it must search around that
        // city.
        String link = (String) all("href=\"(/CandidatesSearchAction.do\\?[^\"]*stateProvince=MO[^\"]*)\"", first).get(0);
        String results = browser.get(link.replace("&amp;", "&")).body();
        assertEquals("066102", listedIds(results).get(0));
    }

    @Test
    public void nextAndPreviousPagesOfResults() throws Exception {
        List firstPage = listedIds(browser.search("city", "Denver", "stateProvince", "CO").body());
        // Result paging is one-based here. With 10 ids shown, startIndex is 11, and the Previous
        // link goes back to startIndex=1.
        String second = browser.get("/ResultDisplayAction.do?startIndex=" + (firstPage.size() + 1)).body();
        List secondPage = listedIds(second);

        assertFalse(secondPage.isEmpty());
        List both = new ArrayList(firstPage);
        both.retainAll(secondPage);
        assertTrue(both.isEmpty());
        assertTrue(second.contains("<a href=\"/ResultDisplayAction.do?startIndex=1\">Previous</a>"));
        assertEquals(firstPage, listedIds(browser.get("/ResultDisplayAction.do?startIndex=1").body()));
    }

    @Test
    public void stateListsClearAndClientErrors() throws Exception {
        // Choosing Canada fills the state list with provinces and leaves out US states.
        String canada = browser.get("/Welcome.do?country=CAN").body();
        assertTrue(canada.contains("<option value=\"ON\">Ontario</option>"));
        assertFalse(canada.contains("<option value=\"CO\">"));

        browser.search("city", "Denver", "stateProvince", "CO");
        // The form is refilled from the session's last search. ClearSearchForm empties it.
        assertTrue(browser.get("/Welcome.do").body().contains("name=\"city\" value=\"Denver\""));
        assertTrue(browser.get("/ClearSearchForm.do").body().contains("name=\"city\" value=\"\""));

        HttpResponse<String> logged = browser.get("/ClientErrorToServerLog.do?errObjectName=TypeError"
            + "&errObjectMessage=x&contextString=search&linenum=3&url=http%3A%2F%2Flocalhost%2F");
        // The client-error action answers with the plain body "logged".
        assertEquals(200, logged.statusCode());
        assertEquals("logged", logged.body().trim());
    }

    @Test
    public void anEmptyFormAnUnknownAddressAndNoResultsEachSaySo() throws Exception {
        // The empty search and each failing search run in separate sessions, so no earlier search
        // affects the message shown.
        assertTrue(browser.search().body().contains("Please enter an address"));
        assertTrue(new WebApp().search("city", "Nowhereville", "stateProvince", "CO").body()
            .contains("The address could not be found"));
        assertTrue(new WebApp().search("city", "Springfield", "stateProvince", "MA").body()
            .contains("No locations were found near that address"));
    }
}
