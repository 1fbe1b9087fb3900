/*
 * Resolves the search location for a request and can then draw a map around it. findCoordinate
 * tries its sources in a fixed order: an already-set coordinate, a database lookup by location id,
 * a phone geocode, an address geocode, and, for route requests, the matched address saved from the
 * last search in the session. Each successful path writes latitude, longitude, quality and address
 * attributes onto the result's "matched-address" rule and updates the country, state/province and
 * city fields. maybeGenerateMap asks the subclass's makeStreetMap for a StreetMap, sends it
 * through a map connection, and goodMapResult copies the map's geometry and vendor text into the
 * "map-data" rule. Error codes and map warnings are recorded on the Result through ErrorUtil.
 */
package com.dravavik.locator.tasks;

import com.dravavik.locator.model.Candidate;
import com.dravavik.brick.geocode.CandidateList;
import com.dravavik.brick.geocode.GeoConnection;
import com.dravavik.brick.geocode.GeoDirector;
import com.dravavik.brick.map.MapConnection;
import com.dravavik.brick.map.MapDirector;
import com.dravavik.brick.map.MapResult;
import com.dravavik.brick.map.StdMapConnection;
import com.dravavik.brick.map.StreetMap;
import com.dravavik.brick.route.Route;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.ResultItem;
import com.dravavik.locator.core.ResultPage;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.core.Session;
import com.dravavik.locator.core.SignalException;
import com.dravavik.locator.model.MapGrid;
import com.dravavik.locator.util.AddressUtil;
import com.dravavik.locator.util.ErrorUtil;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Distance;
import com.dravavik.util.log.Logger;
import com.dravavik.util.sql.InowDBUtil;
import com.dravavik.util.sql.OraPrep;
import com.dravavik.util.user.Phone;
import com.dravavik.util.user.PostalAddress;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public abstract class BaseSearchTask extends SharedTask {

    private static Logger log = LogUtil.getLogger("business.logic.process");

    /**
     * Input address for geocodeAddress; the street-less retry in geocodeAddress blanks this
     * object's street in place.
     */
    protected PostalAddress address = null;

    // location
    private String country = null;
    private String stateProv = null;
    private String city = null;
    /**
     * Used only when no coordinate is set; geocodeLocationId matches it against idColumn in the
     * table named by tableName.
     */
    private String locationId;
    private com.dravavik.util.user.Phone phoneNumber;
    /**
     * Column names that geocodeLocationId selects, in list order. They must include LATITUDE,
     * LONGITUDE, GEOCODE_QUALITY, COUNTRY, STATE_PROV and CITY, because the result set is read by
     * those names.
     */
    private List columnMask;
    private String idColumn;
    private String tableName;
    /**
     * When true, an address that geocodes to several candidates produces a "candidates" result
     * page; when false it produces error G0003.
     */
    private boolean usingCandidates;
    /**
     * Passed to the GeoConnection before each address or phone lookup.
     */
    private int maxCandidates;
    /**
     * findCoordinate's finally block checks isValidGeo on this to force geocode-quality 0 for an
     * exact coordinate.
     */
    private MapGrid mapGrid = new MapGrid();

    public String getCountry() {
        return country;
    }

    public void setCountry(String v) {
        country = v;
    }

    public String getStateProv() {
        return stateProv;
    }

    public void setStateProv(String v) {
        stateProv = v;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String v) {
        city = v;
    }

    public PostalAddress getAddress() {
        return address;
    }

    public void setAddress(PostalAddress v) {
        address = v;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String v) {
        locationId = v;
    }

    public com.dravavik.util.user.Phone getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public void setPhoneNumber(com.dravavik.util.user.Phone v) {
        phoneNumber = v;
    }

    public List getColumnMask() {
        return columnMask;
    }

    public void setColumnMask(List v) {
        columnMask = v;
    }

    public String getIdColumn() {
        return idColumn;
    }

    public void setIdColumn(String v) {
        idColumn = v;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String v) {
        tableName = v;
    }

    public boolean isUsingCandidates() {
        return usingCandidates;
    }

    public void setUsingCandidates(boolean newUsingCandidates) {
        usingCandidates = newUsingCandidates;
    }

    public int getMaxCandidates() {
        return maxCandidates;
    }

    public void setMaxCandidates(int v) {
        maxCandidates = v;
    }

    public MapGrid getMapGrid() {
        return mapGrid;
    }

    public void setMapGrid(MapGrid mapGrid) {
        this.mapGrid = mapGrid;
    }

    /**
     * The branches are exclusive, so a coordinate that is already set wins even when an id, phone
     * or address is also given. A missing request type in the route branch is not guarded.
     */
    protected void findCoordinate(Request request, Result result) throws EngineException {

        try {

            Coordinate crd = getCoordinate();

            if (crd != null) {

                // must have been given a coordinate, go with that

                Rule matched = result.getRule("matched-address", true);
                matched.setAttribute("latitude", String.valueOf(crd.getLat()));
                matched.setAttribute("longitude", String.valueOf(crd.getLon()));

                // also copy the address name from the request

                Rule searchAddr = request.getRule("search-address", false);
                if (searchAddr != null) {
                    matched.setAttribute("display-name", searchAddr.getAttribute("display-name"));
                }

                // also copy address info if there is any

                PostalAddress addr = getAddress();
                // Without an address, only the coordinate and display name are recorded, and
                // country, state and city keep their previous values.
                if (addr != null) {
                    AddressUtil.addressToAttributes(matched, addr);
                    setCountry(addr.getCountry());
                    setStateProv(addr.getStateProv());
                    setCity(addr.getCity());
                }

            } else if (locationId != null) {

                // try an Id lookup

                geocodeLocationId(request, result);

            } else if (getPhoneNumber() != null) {

                // try geocoding the given phone number

                geocodePhone(request, result);

            } else if (address != null) {

                // try geocoding the given address

                geocodeAddress(request, result);

            } else if (request.getType().equals("route") && address == null) {

                // no address given, but maybe we can use the last
                // used location

                useLastSearchAddress(request, result);

            } else {

                // no luck

                ErrorUtil.codeResultError("G0001", result, new Object[] { address });
            }

        } finally {

            // regardless of how we get here, save the coordinate to the session.
            // Also, if the MapGrid instance has a valid geo, mark the matched
            // address as an exact coordinate.

            Session session = request.getSession();
            // The finally block runs even after an exception, so the session always gets the
            // current coordinate, which may be null when every lookup failed.
            if (session != null) {
                setAttribute("searchCoordinate", getCoordinate(), session);
            }
            
            // The quality override is applied last, so it replaces any quality written by the
            // branch that resolved the coordinate.
            Coordinate crd = getCoordinate();
            if (crd != null && getMapGrid().isValidGeo()) {
                Rule matched = result.getRule("matched-address", true);
                // force a geocode-quality of 0 for exact lat/long coordinates
                matched.setAttribute("geocode-quality", "0");
            }

        }

    }

    /**
     * Reads the Result stored under "searchResult" in the session and reuses its matched-address
     * latitude and longitude as this search's coordinate.
     */
    protected void useLastSearchAddress(Request request, Result result) throws SignalException {

        // get the Result from the last search

        Result searchResult = null;
        Rule matchedAddr = null;

        Session session = request.getSession();
        if (session != null) {
            searchResult = (Result)getAttribute("searchResult", session);
        }

        // look for the matched address

        if (searchResult != null) {
            matchedAddr = searchResult.getRule("matched-address", false);
        }

        // Covers a missing session, a missing stored result and a stored result without a matched
        // address.
        if (matchedAddr == null) {

            // oops, no matched address found

            ErrorUtil.codeResultError("R0001", result);
        }

        // get the lat/lon from this rule

        try {
            // A missing or unparsable latitude or longitude lands in the catch block and is coded
            // as R0001 together with the exception. The country is replaced only when the old rule
            // carries one.
            String latstr = matchedAddr.getAttribute("latitude");
            String lonstr = matchedAddr.getAttribute("longitude");
            String ctry = matchedAddr.getAttribute("country");
            Coordinate coord = new Coordinate(Double.parseDouble(latstr), Double.parseDouble(lonstr));
            setCoordinate(coord);
            if (ctry != null) {
                setCountry(ctry);
            }
        } catch (Exception e) {
            ErrorUtil.codeResultError("R0001", result, e);
        }
    }

    /**
     * Only the first row is used; for example, with a mask of [ID, LATITUDE, LONGITUDE] and id
     * column LOC_ID the query reads "Select ID, LATITUDE, LONGITUDE from <table> where LOC_ID=?".
     */
    protected void geocodeLocationId(Request request, Result result) throws SignalException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            conn = InowDBUtil.getConnection(getContext());

            StringBuffer sb = new StringBuffer("Select ");
            // A space follows only the last column, which separates it from the "from " keyword
            // appended next.
            for (Iterator i = getColumnMask().iterator(); i.hasNext();) {
                String s = (String)i.next();
                sb.append(s);
                if (i.hasNext()) {
                    sb.append(", ");
                } else {
                    sb.append(" ");
                }
            }
            sb.append("from ");
            sb.append(constructTables());
            sb.append(" where ");
            sb.append(getIdColumn());
            sb.append("=?");
            // OraPrep binds the location id into the single placeholder; its built SQL text is
            // then run through a plain Statement.
            OraPrep prep = new OraPrep(sb.toString());
            prep.setString(1, getLocationId());

            stmt = conn.createStatement();
            rs = stmt.executeQuery(prep.build());
            // No matching row marks the search as GC_ERROR and codes D0001 with the id.
            if (!rs.next()) {
                result.getRule("search-data", true).setAttribute("status", "GC_ERROR");
                ErrorUtil.codeResultError("D0001", result, new Object[] { getLocationId() });
            }
            // The coordinate and matched-address attributes are set before the null checks below,
            // so a row with a null location column leaves them set while the status still becomes
            // GC_ERROR.
            Coordinate crd = new Coordinate(rs.getDouble("LATITUDE"), rs.getDouble("LONGITUDE"));
            setCoordinate(crd);
            Rule matched = result.getRule("matched-address", true);
            matched.setAttribute("latitude", String.valueOf(crd.getLat()));
            matched.setAttribute("longitude", String.valueOf(crd.getLon()));
            matched.setAttribute("geocode-quality", rs.getString("GEOCODE_QUALITY"));

            String ctry = rs.getString("COUNTRY");
            if (ctry == null) {
                throw new NullPointerException("COUNTRY is null for ID: " + getLocationId());
            }
            setCountry(ctry);

            String stateProv = rs.getString("STATE_PROV");
            if (stateProv == null) {
                throw new NullPointerException("STATE_PROV is null for ID: " + getLocationId());
            }
            setStateProv(stateProv);

            String city = rs.getString("CITY");
            if (city == null) {
                throw new NullPointerException("CITY is null for ID: " + getLocationId());
            }
            setCity(city);

        } catch (RuntimeException re) {
            // Runtime failures, including the null-column NullPointerExceptions above, mark
            // GC_ERROR and propagate unchanged.
            result.getRule("search-data", true).setAttribute("status", "GC_ERROR");
            throw re;
        } catch (SignalException se) {
            // A SignalException from inside the block is rethrown without the GC_ERROR status or
            // the D0002 code.
            throw se;
        } catch (Exception e) {
            result.getRule("search-data", true).setAttribute("status", "GC_ERROR");
            ErrorUtil.codeResultError("D0002", result, e);
        } finally {
            // Closes the result set, statement and connection on every path.
            InowDBUtil.closeQuietly(rs, stmt, conn);
        }
    }

    /**
     * Counts geocodeAddress calls on this instance, retries included; nothing in this class resets
     * it.
     */
    private int currentGeocodeAttempt = 0;
    /**
     * A street-less retry is allowed while the attempt counter is at most this value.
     */
    private static int MAX_GEOCODE_ATTEMPTS = 2;
    protected void geocodeAddress(Request request, Result result)
        throws SignalException {

        currentGeocodeAttempt++;
        
        // Works on the range-adjusted copy from cleanUpAddress, while the retry below edits the
        // field address that cleanUpAddress reads again on the next call.
        PostalAddress address = cleanUpAddress();

        // sanity check -- must have country and some address data

        if (address == null || ((address.getCountry() != null) && (!address.getCountry().equals("")))
            && (address.getBuilding() == null || address.getBuilding().equals(""))
            && (address.getCity() == null || address.getCity().equals(""))
            && (address.getCounty() == null || address.getCounty().equals(""))
            && (address.getFullAddress() == null || address.getFullAddress().equals(""))
            && (address.getIntersection() == null || address.getIntersection().equals(""))
            && (address.getPostalCode() == null || address.getPostalCode().equals(""))
            && (address.getRegion() == null || address.getRegion().equals(""))
            && (address.getStateProv() == null || address.getStateProv().equals(""))
            && (address.getStreet() == null || address.getStreet().equals(""))
            && (address.getStreet2() == null || address.getStreet2().equals(""))
            && (address.getUserInputAddress() == null || address.getUserInputAddress().equals(""))
            || (address.getCountry() == null
                || "".equals(address.getCountry())) && (address.getFullAddress() == null || ""
                                                           .equals(address.getFullAddress())
                                                        || address.getFullAddress() == null || ""
                                                           .equals(address.getFullAddress())
                                                        && (address.getCity() == null || address.getCity()
                                                           .equals(""))
                                                        && (address.getPostalCode() == null || address
                                                           .getPostalCode().equals("")))) {
            // Taken when the address is null, when a country is given but every other listed field
            // is empty, or when the country is missing and the full address is also null or empty.
            ErrorUtil.codeResultError("G0001", result, new Object[] { address });
        }

        try {
            GeoConnection gconn = GeoDirector.getConnection(getContext());
            gconn.setMaxCandidates(getMaxCandidates());
            CandidateList glist = gconn.findCandidates(address);
            // A single candidate whose list quality is above 10 is treated like no candidate at
            // all: status GC_FAILURE and code G0002.
            if (glist.size() == 0 || (glist.size() == 1 && glist.getQuality() > 10)) {
                result.getRule("search-data", true).setAttribute("status", "GC_FAILURE");
                ErrorUtil.codeResultError("G0002", result, new Object[] { address });
            }
            // With usingCandidates set, multiCandidateResult ends this path by throwing
            // SignalException, which reaches the retry handler below.
            if (glist.size() > 1) {
                result.getRule("search-data", true).setAttribute("status", "GC_CANDIDATES");

                multiCandidateResult(address, glist, result, request);
            }
            // Only the first candidate is used; it also supplies the display name on the
            // matched-address rule that singleCandidateResult just created.
            Candidate cand = glist.get(0);
            singleCandidateResult(cand, result);
            setCoordinate(cand.getCoordinate());
            setCountry(cand.getAddress().getCountry());
            setStateProv(cand.getAddress().getStateProv());
            setCity(cand.getAddress().getCity());
            Rule matched = result.getRule("matched-address", false);
            matched.setAttribute("display-name", cand.getDisplayName());

        } catch (RuntimeException re) {
            result.getRule("search-data", true).setAttribute("status", "GC_ERROR");
            throw re;
        } catch (SignalException se) {
            // re-run the geocoding without the street

            if (result.getType().equals("candidates")
                && StringUtils.isNotEmpty(this.getAddress().getStreet())
                && currentGeocodeAttempt <= MAX_GEOCODE_ATTEMPTS) {
                // Retries only after goodMultiCandidateResult has turned the result into
                // "candidates" and the address still has a street. The page items are cleared
                // first because goodMultiCandidateResult appends to the existing page. On the
                // second attempt the street is already blank, so a second candidate list is
                // rethrown.
                List resultsList = result.getResultPage().getResultItems();
                resultsList.clear();
                result.getResultPage().setResultItems(resultsList);

                // clear the street before retrying
                this.address.setStreet("");

                geocodeAddress(request, result);
            } else {
                throw se;
            }
        } catch (Exception e) {
            // Checked failures from the geocoder mark GC_ERROR and are coded as G0000.
            result.getRule("search-data", true).setAttribute("status", "GC_ERROR");
            ErrorUtil.codeResultError("G0000", result, e);
        }
    }

    /**
     * Geocodes the phone number and keeps the first candidate, with no multi-candidate handling.
     */
    protected void geocodePhone(Request request, Result result) throws SignalException {

        Phone phone = getPhoneNumber();

        // sanity check -- must have phone number

        if (phone == null || phone.getLocalCode() == null) {
            ErrorUtil.codeResultError("G0001", result, new Object[] { address });
        }

        try {
            GeoConnection gconn = GeoDirector.getConnection(getContext());
            gconn.setMaxCandidates(getMaxCandidates());
            CandidateList glist = gconn.findCandidates(phone);
            // An empty list gives GC_FAILURE and G0002, just as it does for addresses.
            if (glist.size() == 0) {
                result.getRule("search-data", true).setAttribute("status", "GC_FAILURE");
                ErrorUtil.codeResultError("G0002", result, new Object[] { address });
            }
            Candidate cand = glist.get(0);
            singleCandidateResult(cand, result);
            setCoordinate(cand.getCoordinate());
            // Unlike the address path, only the country is updated here, and state/province and
            // city keep their earlier values.
            setCountry(cand.getAddress().getCountry());

        } catch (RuntimeException re) {
            result.getRule("search-data", true).setAttribute("status", "GC_ERROR");
            throw re;
        } catch (SignalException se) {
            throw se;
        } catch (Exception e) {
            result.getRule("search-data", true).setAttribute("status", "GC_ERROR");
            ErrorUtil.codeResultError("G0000", result, e);
        }
    }

    /**
     * Creates matched-address when absent, copies the candidate's address fields, then its
     * coordinate and quality as strings.
     */
    protected void singleCandidateResult(Candidate cand, Result result) {
        Rule matched = result.getRule("matched-address", true);
        PostalAddress addr = cand.getAddress();
        AddressUtil.addressToAttributes(matched, addr);
        Coordinate coord = cand.getCoordinate();
        matched.setAttribute("latitude", String.valueOf(coord.getLat()));
        matched.setAttribute("longitude", String.valueOf(coord.getLon()));
        matched.setAttribute("geocode-quality", String.valueOf(cand.getQuality()));
    }

    protected void multiCandidateResult(PostalAddress addr, CandidateList glist, Result result,
                                        Request request)
        throws SignalException {
        // With candidates enabled, the list is published on the result page and a SignalException
        // stops the caller's single-candidate steps; otherwise error G0003 is coded.
        if (isUsingCandidates()) {
            goodMultiCandidateResult(glist, result, request);
            throw new SignalException("multiple candidates found from " + addr);
        } else {
            ErrorUtil.codeResultError("G0003", result, new Object[] { addr });
        }
    }

    protected void goodMultiCandidateResult(CandidateList glist, Result result, Request request) {
        // Setting the type to "candidates" is the signal geocodeAddress's retry handler tests for.
        result.setType("candidates");
        ResultPage page = result.getResultPage();
        // Each candidate becomes one ResultItem with address fields, latitude, longitude, quality
        // and display name, in list order.
        for (Iterator i = glist.iterator(); i.hasNext();) {
            Candidate cand = (Candidate)i.next();
            PostalAddress addr = cand.getAddress();
            ResultItem item = new ResultItem();
            AddressUtil.addressToAttributes(item, addr);
            Coordinate coord = cand.getCoordinate();
            item.setAttribute("latitude", String.valueOf(coord.getLat()));
            item.setAttribute("longitude", String.valueOf(coord.getLon()));
            item.setAttribute("geocode-quality", String.valueOf(cand.getQuality()));
            item.setAttribute("display-name", cand.getDisplayName());
            page.addItem(item);
        }
        // When the request carries a session, the page is stored under
        // "featureNumberCandidates".
        Session session = request.getSession();
        if (session != null) {
            session.setAttribute("featureNumberCandidates", page);
        }
    }
    
    /**
     * geocodeLocationId uses this as its FROM clause, so the table name goes through
     * InowDBUtil.encodeTable before use.
     */
    protected String constructTables() {
        String table = getTableName();
        return InowDBUtil.encodeTable(table);
    }

    // translate incoming street number ranges ("1200-1298")
    // into a single address at the middle of the range
    protected PostalAddress cleanUpAddress() {
        // For example, "1200-1298 Main St" becomes "1249 Main St". A street without whitespace, a
        // first token without exactly one dash, or a non-numeric bound such as in "-5 Main St"
        // keeps the address unchanged.
        PostalAddress address = getAddress();
        if (address == null) {
            return null;
        }
        String street = address.getStreet();
        if (street == null) {
            return address;
        }
        // split on white space
        String[] streets = street.split("\\s", 2);
        if (streets.length == 2) {
            String[] rng = streets[0].split("-");
            if (rng.length == 2) {
                try {
                    // use the middle of the range
                    int r1 = Integer.parseInt(rng[0]);
                    int r2 = Integer.parseInt(rng[1]);
                    // The cast truncates, so "1201-1298" gives (1201 + 1298) / 2.0 = 1249.5, which
                    // becomes 1249.
                    int mid = (int)((r1 + r2) / 2.0);
                    // The address returned by changeStreet is the one handed back to the caller.
                    address = address.changeStreet("" + mid + " " + streets[1]);
                } catch (NumberFormatException e) {
                    // continue using original
                }
            }
        }
        return address;
    }

    /**
     * Subclasses build the StreetMap from the route or the result's locations; returning null
     * makes maybeGenerateMap record warning M0001.
     */
    protected abstract com.dravavik.brick.map.StreetMap makeStreetMap(Route route, Result result)
        throws EngineException;

    /**
     * Same as the full overload, but without an image map.
     */
    protected void goodMapResult(StreetMap smap, MapResult mr, Result result) {
        goodMapResult(smap, null, mr, result);
    }

    /**
     * Fills the "map-data" rule, creating it if needed.
     */
    protected void goodMapResult(StreetMap smap, String imap, MapResult mr, Result result) {
        Rule mapdata = result.getRule("map-data", true);

        // Zoom attributes come from the shared task's zoom levels and the map radius, and only
        // when zoom levels are enabled.
        if (super.getUseZoomLevel()) {
            int mapZoomLevel = super.processZoomLevel(smap.getMapRadius().getValue(), super.getZoomLevels());
            mapdata.setAttribute("zoom-level", String.valueOf(mapZoomLevel));
            mapdata.setAttribute("max-zoom-level", String.valueOf(super.processMaxZoomLevel(super.getZoomLevels())));
        }

        // derive the geo width/height from the map diameter, keeping
        // the aspect ratio of the pixel dimensions

        int xpix = smap.getXPixels();
        int ypix = smap.getYPixels();

        // The shorter pixel side spans the diameter and the longer side is scaled by the pixel
        // ratio. For a 1 mi radius on a 600x400 map, the height is 2 mi and the width is 2 *
        // 600/400 = 3 mi.
        Distance diam = smap.getMapRadius().scale(2.0);
        Distance xgeo, ygeo;
        if (xpix >= ypix) {
            ygeo = diam;
            xgeo = ygeo.scale((double)xpix / (double)ypix);
        } else {
            xgeo = diam;
            ygeo = xgeo.scale((double)ypix / (double)xpix);
        }

        // The values from convert(2) are written with an "mi" suffix, as is geo-radius below.
        String xgeostr = String.valueOf(xgeo.convert(2)) + "mi";
        String ygeostr = String.valueOf(ygeo.convert(2)) + "mi";
        mapdata.setAttribute("geo-width", xgeostr);
        mapdata.setAttribute("geo-height", ygeostr);

        mapdata.setAttribute("center-latitude",
                             String.valueOf(smap.getMapCenter().getLat()));
        mapdata.setAttribute("center-longitude",
                             String.valueOf(smap.getMapCenter().getLon()));
        mapdata.setAttribute("geo-radius",
                             String.valueOf(smap.getMapRadius().convert(2)) + "mi");

        mapdata.setAttribute("width", String.valueOf(xpix));
        mapdata.setAttribute("height", String.valueOf(ypix));

        mapdata.setAttribute("url", mr.getURL());

        mapdata.setAttribute("vendor", mr.getVendor());
        mapdata.setAttribute("disclaimer", mr.getDisclaimer());
        mapdata.setAttribute("terms-text", mr.getTermsText());
        mapdata.setAttribute("terms-url", mr.getTermsURL());
        mapdata.setAttribute("privacy-text", mr.getPrivacyText());
        mapdata.setAttribute("privacy-url", mr.getPrivacyURL());

        // The image map is written only when the caller passed one, which maybeGenerateMap does
        // only when pushpins are used.
        if (imap != null) {
            mapdata.setAttribute("image-map", imap);
        }
    }

    /**
     * Overload for results that have no route.
     */
    protected void maybeGenerateMap(Request request, Result result)
        throws EngineException {
        maybeGenerateMap(request, result, null);
    }

    /**
     * Does nothing when mapping is off. Without a route, the result must already be of type
     * "found-locations".
     */
    protected void maybeGenerateMap(Request request, Result result, Route route)
        throws EngineException {

        if (!isMapping()) {
            return;
        }

        // sanity check for result type

        if (route == null && !"found-locations".equals(result.getType())) {
            log.warn("SearchTask.maybeGenerateMap: cannot generate map for result type '"
                + result.getType() + "'");
            return;
        }

        // do the map thing
        try {
            // The connection is fetched before makeStreetMap, so a failure to connect is reported
            // as warning M0000 even when no map would be built.
            MapConnection mconn = MapDirector.getConnection(getContext());
            StreetMap smap;
            smap = makeStreetMap(route, result);
            if (smap != null) {

                // handle possible product file(s)

                String pfile = getProductFile();
                // Product file settings are MessageFormat patterns with the map's country as {0};
                // for example, "prod_{0}.dat" with country US becomes "prod_US.dat".
                if (pfile != null) {
                    pfile = MessageFormat.format(pfile, new Object[] { smap.getCountry() });
                }
                String ppref = getProductFilePrefix();
                if (ppref != null) {
                    ppref = MessageFormat.format(ppref, new Object[] { smap.getCountry() });
                }

                try {
                    // Only a StdMapConnection gets the secure-map configuration and product files;
                    // any other connection type is logged and the map is still requested without
                    // them.
                    StdMapConnection smconn = (StdMapConnection)mconn;
                    super.configureSecureMaps(mconn, super.getSecureMap(), super.getContext());
                    smconn.setProductFile(pfile);
                    smconn.setProductFilePrefix(ppref);
                } catch (ClassCastException ex) {
                    log.warn("BaseSearchTask.maybeGenerateMap: " + "map connection is of type "
                        + mconn.getClass().getName()
                        + " which has unknown support for product files.");
                    // continue
                }

                MapResult mr = mconn.connect(smap);
                String imap;
                // The vendor's image map is kept only when pushpins are used.
                if (isUsingPushpins()) {
                    imap = mr.getImageMap();
                } else {
                    imap = null;
                }
                goodMapResult(smap, imap, mr, result);
                // The drawn StreetMap is kept in the session under "streetMap".
                Session session = request.getSession();
                if (session != null) {
                    setAttribute("streetMap", smap, session);
                }
            } else {
                ErrorUtil.codeResultMapWarning("M0001", result);
            }
        } catch (RuntimeException re) {
            // Runtime exceptions propagate, while all other failures become map warning M0000 and
            // leave the search result in place.
            throw re;
        } catch (Exception e) {
            ErrorUtil.codeResultMapWarning("M0000", result, e);
        }

    }

}
