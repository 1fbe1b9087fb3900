package com.dravavik.brick.map;

import com.dravavik.util.auxil.Context;

/**
 * The settings of the standard map connection, read from the default context when the driver
 * is made (it is the driver that the setting <code>map.driver</code> names):
 * <ul>
 * <li><code>map.url.base</code>: where map image URLs start; "" when not set</li>
 * <li><code>map.url.base.secure</code>: the same for pages served over https; the plain base
 * when not set</li>
 * <li><code>map.vendor</code>, <code>map.disclaimer</code>, <code>map.terms.text</code>,
 * <code>map.terms.url</code>, <code>map.privacy.text</code>, <code>map.privacy.url</code>: the
 * texts shown with each map; null when not set</li>
 * </ul>
 */
public class StdMapDriver {
    private final String urlBase;
    private final String secureURLBase;
    private final String vendor;
    private final String disclaimer;
    private final String termsText;
    private final String termsURL;
    private final String privacyText;
    private final String privacyURL;

    public StdMapDriver() {
        Context context = Context.getDefaultContext();
        String base = context.getProperty("map.url.base");
        urlBase = base == null ? "" : base;
        String secure = context.getProperty("map.url.base.secure");
        secureURLBase = secure == null ? urlBase : secure;
        vendor = context.getProperty("map.vendor");
        disclaimer = context.getProperty("map.disclaimer");
        termsText = context.getProperty("map.terms.text");
        termsURL = context.getProperty("map.terms.url");
        privacyText = context.getProperty("map.privacy.text");
        privacyURL = context.getProperty("map.privacy.url");
    }

    public String getDefaultSecureURLBase() {
        return secureURLBase;
    }

    String getDefaultURLBase() {
        return urlBase;
    }

    String getVendor() {
        return vendor;
    }

    String getDisclaimer() {
        return disclaimer;
    }

    String getTermsText() {
        return termsText;
    }

    String getTermsURL() {
        return termsURL;
    }

    String getPrivacyText() {
        return privacyText;
    }

    String getPrivacyURL() {
        return privacyURL;
    }
}
