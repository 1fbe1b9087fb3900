package com.dravavik.brick.map;

/**
 * A drawn map: the URL of its image, the image map of its pushpins (one HTML area element a
 * line, "" when it has none) and the texts to show with it.
 */
public class MapResult {
    private final String url;
    private final String imageMap;
    private final StdMapDriver driver;

    MapResult(String url, String imageMap, StdMapDriver driver) {
        this.url = url;
        this.imageMap = imageMap;
        this.driver = driver;
    }

    public String getURL() {
        return url;
    }

    public String getImageMap() {
        return imageMap;
    }

    public String getVendor() {
        return driver.getVendor();
    }

    public String getDisclaimer() {
        return driver.getDisclaimer();
    }

    public String getTermsText() {
        return driver.getTermsText();
    }

    public String getTermsURL() {
        return driver.getTermsURL();
    }

    public String getPrivacyText() {
        return driver.getPrivacyText();
    }

    public String getPrivacyURL() {
        return driver.getPrivacyURL();
    }
}
