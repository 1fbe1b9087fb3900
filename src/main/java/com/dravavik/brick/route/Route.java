package com.dravavik.brick.route;

import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.Distance;

import java.util.Locale;

/**
 * Stands in for the road routing engine, which is not part of this program: with no road
 * network to hand, the route is a straight line from start to end. It has one segment, the
 * great-circle distance between the ends, a time at an average speed of 30 miles an hour, the
 * box the two ends span, and the two ends as its line.
 * <p>
 * The texts shown with a route come from the settings <code>route.vendor</code>,
 * <code>route.disclaimer</code>, <code>route.terms.text</code>, <code>route.terms.url</code>,
 * <code>route.privacy.text</code> and <code>route.privacy.url</code>; null when not set. They
 * are the same in every locale.
 */
public class Route {
    private final Coordinate start;
    private final Coordinate end;
    private final RouteSegment segment;
    private final String vendor;
    private final String disclaimer;
    private final String termsText;
    private final String termsURL;
    private final String privacyText;
    private final String privacyURL;

    /**
     * The country names the road data a routing engine would use; a straight line needs none.
     */
    public Route(Context context, RoutePoint start, RoutePoint end, RoutePreferences preferences,
                 String country) {
        this.start = start.getCoordinate();
        this.end = end.getCoordinate();
        segment = new RouteSegment(this.start, this.end, preferences.getDistanceUnits());
        vendor = context.getProperty("route.vendor");
        disclaimer = context.getProperty("route.disclaimer");
        termsText = context.getProperty("route.terms.text");
        termsURL = context.getProperty("route.terms.url");
        privacyText = context.getProperty("route.privacy.text");
        privacyURL = context.getProperty("route.privacy.url");
    }

    public int getNumSegments() {
        return 1;
    }

    public Distance getDistance() {
        return segment.getDistance();
    }

    public Time getTime() {
        return segment.getTime();
    }

    /** Never fails for a straight line. */
    public Box getBoundingBox() throws RouteException {
        return new Box(Math.max(start.getLat(), end.getLat()), Math.min(start.getLon(), end.getLon()),
                       Math.min(start.getLat(), end.getLat()), Math.max(start.getLon(), end.getLon()));
    }

    /** Segments count from 0. */
    public RouteSegment getSegment(int index) throws RouteException {
        if (index != 0) {
            throw new RouteException("no segment " + index + " in a route of 1");
        }
        return segment;
    }

    /** The points the route's line passes through: start and end. */
    public Coordinate[] getRouteCoordinates() {
        return new Coordinate[] { start, end };
    }

    public String getVendor() {
        return vendor;
    }

    public String getDisclaimer(Locale locale) {
        return disclaimer;
    }

    public String getTermsText(Locale locale) {
        return termsText;
    }

    public String getTermsURL(Locale locale) {
        return termsURL;
    }

    public String getPrivacyText(Locale locale) {
        return privacyText;
    }

    public String getPrivacyURL(Locale locale) {
        return privacyURL;
    }
}
