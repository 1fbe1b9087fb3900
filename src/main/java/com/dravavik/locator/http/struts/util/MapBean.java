/*
 * Holds the display settings for one map image as a serializable bean: pixel size, image source,
 * geographic extent and center, an image map string, a zoom level, a zoom bar image, a forward
 * mapping, and vendor, disclaimer, terms and privacy text with their links. Each property is a
 * plain getter and setter pair with no validation or conversion, so values are kept exactly as
 * set, null included. Most values that read like numbers, such as size and coordinates, stay
 * Strings here. toString builds a one-line description from whichever fields are non-null.
 */
package com.dravavik.locator.http.struts.util;

import java.io.Serializable;

public class MapBean implements Serializable {

    /**
     * Pixel height and width are stored as Strings and never parsed here, so any format the caller
     * supplies is passed through unchanged.
     */
    private String height = null;
    private String width = null;
    private String source = null;
    /**
     * Geographic width, height and radius are free-form Strings with no unit attached; whoever
     * sets them decides the unit.
     */
    private String geoWidth = null;
    private String geoHeight = null;
    private String geoRadius = null;
    /**
     * toString labels this value as the pushpin image map.
     */
    private String imageMap = null;
    private String centerLatitude = null;
    private String centerLongitude = null;
    /**
     * The only non-String field; toString reports it as the zoom level.
     */
    private Long imageMapping = null;
    private String zoomBarImage = null;
    private String forwardMapping = null;
    private String vendor = null;
    private String disclaimer = null;
    private String termsText = null;
    private String termsURL = null;
    private String privacyText = null;
    private String privacyURL = null;

    public String getImageMap() {
        return imageMap;
    }

    public void setImageMap(String imageMap) {
        this.imageMap = imageMap;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeight() {
        return height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getWidth() {
        return width;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public String getGeoWidth() {
        return geoWidth;
    }

    public void setGeoWidth(String geoWidth) {
        this.geoWidth = geoWidth;
    }

    public String getGeoHeight() {
        return geoHeight;
    }

    public void setGeoHeight(String geoHeight) {
        this.geoHeight = geoHeight;
    }

    public String getGeoRadius() {
        return geoRadius;
    }

    public void setGeoRadius(String geoRadius) {
        this.geoRadius = geoRadius;
    }

    public String getCenterLatitude() {
        return centerLatitude;
    }

    public void setCenterLatitude(String centerLatitude) {
        this.centerLatitude = centerLatitude;
    }

    public String getCenterLongitude() {
        return centerLongitude;
    }

    public void setCenterLongitude(String centerLongitude) {
        this.centerLongitude = centerLongitude;
    }

    public void setImageMapping(Long imageMapping) {
        this.imageMapping = imageMapping;
    }

    public Long getImageMapping() {
        return imageMapping;
    }

    public void setZoomBarImage(String zoomBarImage) {
        this.zoomBarImage = zoomBarImage;
    }

    public String getZoomBarImage() {
        return zoomBarImage;
    }

    public String getForwardMapping() {
        return forwardMapping;
    }

    public void setForwardMapping(String forwardMapping) {
        this.forwardMapping = forwardMapping;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public String getTermsText() {
        return termsText;
    }

    public void setTermsText( String termsText ) {
        this.termsText = termsText;
    }

    public String getTermsURL() {
        return termsURL;
    }

    public void setTermsURL( String termsURL ) {
        this.termsURL = termsURL;
    }

    /**
     * These four privacy accessors are final, so a subclass cannot override how the privacy text
     * and URL are read or stored.
     */
    public final String getPrivacyText() {
        return privacyText;
    }

    public final void setPrivacyText(final String newPrivacyText) {
        this.privacyText = newPrivacyText;
    }

    public final String getPrivacyURL() {
        return privacyURL;
    }

    public final void setPrivacyURL(final String newPrivacyURL) {
        this.privacyURL = newPrivacyURL;
    }

    /**
     * Starts from the fixed prefix and appends a labelled segment only for each non-null field, so
     * a bean with nothing set gives just "MapBean =". With only height "400" and width "600" set,
     * the result is "MapBean = pixel height = 400 pixel width = 600".
     */
    public String toString() {
        StringBuffer outBuf = new StringBuffer("MapBean =");

        if ( height != null ) {
            outBuf.append( " pixel height = " + height );
        }

        if ( width != null ) {
            outBuf.append( " pixel width = " + width );
        }

        if ( source != null ) {
            outBuf.append( " source = " + source );
        }

        if ( geoWidth != null ) {
            outBuf.append( " geographic width = " + geoWidth );
        }

        if ( geoHeight != null ) {
            outBuf.append( " geographic height = " + geoHeight );
        }

        if ( geoRadius != null ) {
            outBuf.append( " geographic radius = " + geoRadius );
        }

        if ( imageMap != null ) {
            outBuf.append( " pushpin image map = " + imageMap );
        }

        if ( centerLatitude != null ) {
            outBuf.append( " center latitude = " + centerLatitude );
        }

        if ( centerLongitude != null ) {
            outBuf.append( " center longitude = " + centerLongitude );
        }

        if ( imageMapping != null ) {
            outBuf.append( " zoom level = " + imageMapping );
        }

        if ( zoomBarImage != null ) {
            outBuf.append( " zoom image = " + zoomBarImage );
        }

        if ( forwardMapping != null ) {
            outBuf.append( " forward mapping = " + forwardMapping );
        }

        if ( disclaimer != null ) {
            outBuf.append( " disclaimer = " + disclaimer );
        }

        if ( termsText != null ) {
            outBuf.append( " termsText = " + termsText );
        }

        if ( termsURL != null ) {
            outBuf.append( " termsURL = " + termsURL );
        }

        if ( privacyText != null ) {
            outBuf.append(" privacyText = " + privacyText);
        }

        if (privacyURL != null) {
            outBuf.append(" privacyURL = " + privacyURL);
        }

        return outBuf.toString();
    }
}
