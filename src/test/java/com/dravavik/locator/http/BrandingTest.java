/*
 * Checks which brand template wraps a page, using hand-written HTTP requests whose Host header the
 * test chooses. get() connects to the running application's host and port, sends the given Host
 * name, and keeps the JSESSIONID cookie in a field. Later calls in one test therefore share a
 * session, and the order of calls in the precedence test is part of what it checks. brand() reads
 * the template's brand text. The local-offerings test uses the WebApp client instead.
 */
package com.dravavik.locator.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Brand templates, the brand chosen for each request, and the local offerings view.
 */
public class BrandingTest {
    /**
     * Empty means no Cookie header is sent. JUnit makes a new instance per test method, so each
     * test starts without a session.
     */
    private String cookie = "";

    /** A GET of the path as the host named, keeping the session cookie. */
    private String get(String host, String path) throws Exception {
        URI base = URI.create(WebApp.base());
        // The socket goes to the real host and port, while the Host header names something like
        // "alpine.localhost". The server sees that name without any DNS entry for it.
        try (Socket socket = new Socket(base.getHost(), base.getPort())) {
            OutputStream out = socket.getOutputStream();
            // "Connection: close" makes the server end the stream, so transferTo returns once the
            // whole response has arrived.
            out.write(("GET " + path + " HTTP/1.1\r\nHost: " + host + "\r\nConnection: close\r\n"
                + (cookie.length() > 0 ? "Cookie: " + cookie + "\r\n" : "") + "\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            // Headers and body are decoded together, which is why the cookie can be found in the
            // text.
            String response = bytes.toString(StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("Set-Cookie: (JSESSIONID=[^;\\r\\n]+)").matcher(response);
            // Only a new JSESSIONID replaces the kept cookie. Responses without one keep the
            // previous session.
            if (m.find()) {
                cookie = m.group(1);
            }
            return response;
        }
    }

    private static String brand(String page) {
        Matcher m = Pattern.compile("<div id=\"brand\">([^<]*)</div>").matcher(page);
        // A page with no brand div fails here rather than returning null.
        assertTrue("the page is wrapped in a template", m.find());
        return m.group(1);
    }

    @Test
    public void eachBrandWrapsThePageInItsOwnTemplate() throws Exception {
        String plain = get("localhost", "/Welcome.do");
        assertEquals("Locator", brand(plain));
        assertTrue(plain.contains("<div id=\"content\"><h1>Find a location</h1>"));
        assertTrue(plain.contains("<title>Find a location</title></head>"));

        String alpine = get("localhost", "/Welcome.do?brand=alpine");
        assertEquals("Alpine Outfitters dealers", brand(alpine));
        assertTrue(alpine.contains("<div id=\"content\"><h1>Find a location</h1>"));
    }

    @Test
    public void theParameterThenTheServerThenTheSessionThenTheDefaultChooseTheBrand() throws Exception {
        assertEquals("Locator", brand(get("localhost", "/Welcome.do")));
        assertEquals("Alpine Outfitters dealers", brand(get("alpine.localhost", "/Welcome.do")));
        assertEquals("the session keeps it", "Alpine Outfitters dealers", brand(get("localhost", "/Welcome.do")));
        assertEquals("Locator", brand(get("alpine.localhost", "/Welcome.do?brand=default")));
        assertEquals("the server name beats the session's brand", "Alpine Outfitters dealers",
            brand(get("alpine.localhost", "/Welcome.do")));
        assertEquals("Locator", brand(get("localhost", "/Welcome.do?brand=default")));
        assertEquals("the session keeps it", "Locator", brand(get("localhost", "/Welcome.do")));
    }

    /** /LocalOfferings in the browser's session after a search with the given form fields. */
    private static String offeringsAfterSearch(WebApp browser, String... fields) throws Exception {
        // The search and the offerings page share the browser's session, so the page lists that
        // session's last search.
        browser.search(fields);
        String page = browser.get("/LocalOfferings").body();
        assertEquals("Locator", brand(page));
        assertTrue(page.contains("<div id=\"content\"><h2>Local offerings</h2>"));
        return page;
    }

    @Test
    public void localOfferingsListsTheSessionsLastSearchInsideTheTemplate() throws Exception {
        WebApp browser = new WebApp();
        String denver = offeringsAfterSearch(browser, "postalCode", "80202");
        assertTrue(denver.contains("<div id=\"resultItem\">1701 Wynkoop St</div>"));
        assertTrue(denver.contains("<div id=\"resultItem\">1430 Larimer St</div>"));

        // A second search in the same browser replaces the first, so the Denver addresses must be
        // gone.
        String kenora = offeringsAfterSearch(browser, "city", "Kenora", "stateProvince", "ON",
            "country", "CAN");
        assertTrue(kenora.contains("<div id=\"resultItem\">100 Main St S</div>"));
        assertFalse("the list is the session's last search", kenora.contains("Wynkoop"));
    }
}
