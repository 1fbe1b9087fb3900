package com.dravavik.locator.http.struts.util;

import java.io.Serializable;

/**
 * RouteDataBean provides the container for route data.
 */
public final class RouteDataBean implements Serializable {

    /** Total distance between start and end points. */
    private String totalDistance = null;

    /** Total time between start and end points. */
    private String totalTime = null;

    /** Total segments between start and end points. */
    private String segmentCount = null;

    /** Southernmost point of bounding box. */
    private String boundsSouth = null;

    /** Westernmost pointof bounding box. */
    private String boundsWest = null;

    /** Easternmost point of bounding box. */
    private String boundsEast = null;

    /** Northernmost point of bounding box. */
    private String boundsNorth = null;

    /** Unit of distance measurements */
    private String distanceUnit = null;

    /** Unit of time measurements */
    private String timeUnit = null;

    /** Name of route vendor */
    private String vendor = null;

    /** Disclaimer text for route vendor */
    private String disclaimer = null;

    /** Text with link to terms and conditions */
    private String termsText = null;

    /** URL where user may read terms and conditions */
    private String termsURL = null;

    /** Text with link to site privacy policy */
    private String privacyText = null;

    /** URL where user may view site privacy policy */
    private String privacyURL = null;

    /** The default constructor */
    public RouteDataBean() {
    }

    /** Total distance between start and end points */
    public String getTotalDistance() {
        // The class is final, so it cannot be subclassed. Distances, times and counts are stored
        // as plain text; nothing here converts or validates them.
        return totalDistance;
    }

    public void setTotalDistance( String totalDistance ) {
        this.totalDistance = totalDistance;
    }

    /** Total time between start and end points */
    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime( String totalTime ) {
        this.totalTime = totalTime;
    }

    /** Total segments between start and end points */
    public String getSegmentCount() {
        return segmentCount;
    }

    public void setSegmentCount( String segmentCount ) {
        this.segmentCount = segmentCount;
    }

    /** Southernmost boundary. */
    public String getBoundsSouth() {
        // The four bounds are set independently. Nothing relates south to north or west to east.
        return boundsSouth;
    }

    public void setBoundsSouth( String boundsSouth ) {
        this.boundsSouth = boundsSouth;
    }

    /** Westernmost boundary. */
    public String getBoundsWest() {
        return boundsWest;
    }

    public void setBoundsWest( String boundsWest ) {
        this.boundsWest = boundsWest;
    }

    /** Easternmost boundary. */
    public String getBoundsEast() {
        return boundsEast;
    }

    public void setBoundsEast( String boundsEast ) {
        this.boundsEast = boundsEast;
    }

    /** Northernmost boundary. */
    public String getBoundsNorth() {
        return boundsNorth;
    }

    public void setBoundsNorth( String boundsNorth ) {
        this.boundsNorth = boundsNorth;
    }

    /** Sets unit of measurement for distances */
    public void setDistanceUnit( String distanceUnit ) {
        // Setting a unit leaves every stored distance or time unchanged; the unit is only a label
        // held alongside them.
        this.distanceUnit = distanceUnit;
    }

    /** Gets unit of measurement for distances */
    public String getDistanceUnit() {
        return distanceUnit;
    }

    /** Sets unit of measurement for times */
    public void setTimeUnit( String timeUnit ) {
        this.timeUnit = timeUnit;
    }

    /** Gets unit of measurement for times */
    public String getTimeUnit() {
        return timeUnit;
    }

    /** Gets route vendor name */
    public String getVendor() {
        return vendor;
    }

    public void setVendor( String vendor ) {
        this.vendor = vendor;
    }

    /** Gets route vendor disclaimer */
    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer( String disclaimer ) {
        this.disclaimer = disclaimer;
    }

    /** Text with link to terms and conditions */
    public String getTermsText() {
        return termsText;
    }

    public void setTermsText( String termsText ) {
        this.termsText = termsText;
    }

    /** URL where user may read terms and conditions */
    public String getTermsURL() {
        return termsURL;
    }

    public void setTermsURL( String termsURL ) {
        this.termsURL = termsURL;
    }

    /** Text with link to site privacy policy */
    public String getPrivacyText() {
        return privacyText;
    }

    /**
     * Marking the parameter final only stops it from being reassigned inside this method; callers
     * are unaffected.
     */
    public void setPrivacyText(final String newPrivacyText) {
        this.privacyText = newPrivacyText;
    }

    /** URL where user may view site privacy policy */
    public String getPrivacyURL() {
        return privacyURL;
    }

    public void setPrivacyURL(final String newPrivacyURL) {
        this.privacyURL = newPrivacyURL;
    }

    /** Presents the bean data in string format. */
    public String toString() {
        // Only the privacy URL and privacy text are printed, and unset values appear as the word
        // null. A new bean prints "priv Url = null priv Text  = null", with two spaces after Text.
        StringBuffer sb = new StringBuffer();
        sb.append("priv Url = " + getPrivacyURL());
        sb.append(" priv Text  = " + getPrivacyText());

        return sb.toString();
    }
}
