package com.dravavik.locator.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * The filter's rules on every request of the web application.
 */
public class LocatorFilterTest {
    private final WebApp browser = new WebApp();

    @Test
    public void badInputIsRefused() throws Exception {
        // Both the encoded script tag and the javascript: URL are refused with 403. A plain city
        // passes, which shows the refusal comes from the values.
        assertEquals(403, browser.get("/Welcome.do?city=%3Cscript%3Ealert(1)%3C/script%3E").statusCode());
        assertEquals(403, browser.get("/Welcome.do?url=javascript:alert(1)").statusCode());
        assertEquals(200, browser.get("/Welcome.do?city=Denver").statusCode());
    }

    @Test
    public void pagesGetPrivacyAndNoCacheHeadersUnlessCachingIsAsked() throws Exception {
        HttpResponse<String> page = browser.get("/Welcome.do");
        assertEquals("no-store", page.headers().firstValue("Cache-Control").orElse(""));
        assertEquals("no-cache", page.headers().firstValue("Pragma").orElse(""));
        assertTrue(page.headers().firstValue("P3P").isPresent());

        HttpResponse<String> cached = browser.get("/Welcome.do?enableCache=true");
        assertFalse(cached.headers().firstValue("Pragma").isPresent());
        assertTrue(cached.headers().firstValue("P3P").isPresent());

        HttpResponse<String> image = browser.get("/images/blankmap.png");
        assertEquals(200, image.statusCode());
        assertFalse(image.headers().firstValue("Pragma").isPresent());
    }

    @Test
    public void aPromotedParameterDoesNotReplaceAnAttributeTheApplicationSet() throws Exception {
        // Tries to overwrite the session's brandManager through a promoted parameter. The next
        // page must still render normally with its search link.
        assertEquals(200, browser.get("/Welcome.do?session::brandManager=x").statusCode());
        HttpResponse<String> page = browser.get("/Welcome.do");
        assertEquals(200, page.statusCode());
        assertTrue(page.body().contains("SearchAction.do"));
    }
}
