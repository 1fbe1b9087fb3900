package com.dravavik.locator.tasks;

import com.dravavik.locator.model.Candidate;
import com.dravavik.brick.geocode.CandidateList;
import com.dravavik.brick.geocode.GeoConnection;
import com.dravavik.brick.geocode.GeoDirector;
import com.dravavik.brick.map.CirclePushPin;
import com.dravavik.brick.map.CoordinateMarker;
import com.dravavik.brick.map.PushPin;
import com.dravavik.brick.map.RectanglePushPin;
import com.dravavik.brick.map.StreetMap;
import com.dravavik.brick.route.Box;
import com.dravavik.brick.route.Route;
import com.dravavik.brick.route.RouteException;
import com.dravavik.brick.route.RoutePoint;
import com.dravavik.brick.route.RoutePreferences;
import com.dravavik.brick.route.RouteSegment;
import com.dravavik.locator.core.AttributeSet;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.ResultItem;
import com.dravavik.locator.core.ResultPage;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.core.Session;
import com.dravavik.locator.core.SignalException;
import com.dravavik.locator.util.AddressUtil;
import com.dravavik.locator.util.ErrorUtil;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.auxil.Context;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Distance;
import com.dravavik.util.auxil.Line;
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
import java.util.Locale;

/**
 * Find routes between a starting (anchor) and ending (destination) location.
 *<br>
 * The anchor location can be specified in several ways.  If the anchor location is also the location
 * of a search result, then it can be specified using:
 * <ul><li> a search result index</li>
 * <li> a unique location id</li>
 * </ul>
 * An anchor location that is not the location of a search result may alternately be specified by a phone number or an address.
 * Exactly how these are geocoded depends on the geocoder library in use.
 *<br>
 * Destination locations can be specified using:
 * <ul><li> a search result index</li>
 * <li> a unique location id</li>
 * <li> phone number</li>
 * <li> address</li>
 * </ul>
 *
 */
public class RouteTask extends BaseSearchTask
{
    private static Logger log = LogUtil.getLogger("business.logic.process");

	private Phone phoneNumber;
	private String country;
	private int sourceFeatureIndex = -1;
	private int destinationFeatureIndex = -1;

	protected Coordinate destCoordinate = null;

	protected PostalAddress destAddress = null;
	private Phone destPhoneNumber;
	private String destLocationId;
	private int 	destResultIndex = -1;
	private String destCountry;

	private String tableName;
	private String idColumn;

	private int routeType;
	private Locale language;
	private int distanceUnits;
	private int timeUnits;
	private int boxDetail;
	private int pointsDetail;
	private boolean mappingSegments;
	private int segmentMapWidth;
	private int segmentMapHeight;
	private String lineColor;
    private String lineType;
	private int lineThickness;
    
    private boolean serverSideRoutingEnabled;

	/** @return name of DBMS table containing data records */
	@Override
	public String getTableName() { return tableName; }
	/** Set name of DBMS table containing data records */
	@Override
	public void setTableName(String v) { tableName = v; }

	/** @return name of DBMS column containing unique record identifier */
	@Override
	public String getIdColumn() { return idColumn; }
	/** Set name of internal DBMS column containing unique record identifier */
	@Override
	public void setIdColumn(String v) { idColumn = v; }

	/** @return standard route type */
	public int getRouteType() {return routeType;}
	/** Set standard route type */
	public void setRouteType(int v) {routeType = v;}

	/** @return language in which route directions are to be returned */
	public Locale getLanguage() {return language;}
	/** Set language in which route directions are to be returned */
	public void setLanguage(Locale v) {language = v;}

	/** @return units of distance for route directions */
	public int getDistanceUnits() {return distanceUnits;}
	/** Set units of distance for route directions */
	public void setDistanceUnits(int v) {distanceUnits = v;}

	/** @return units of time for route directions */
	public int getTimeUnits() {return timeUnits;}
	/** Set units of time for route directions */
	public void setTimeUnits(int v) {timeUnits = v;}

	/** @return route detail level for enclosing bounding box returned */
	public int getBoxDetail() {return boxDetail;}
	/** Set route detail level for enclosing bounding box returned */
	public void setBoxDetail(int v) {boxDetail = v;}

	/** @return route detail level for segment point list returned */
	public int getPointsDetail() {return pointsDetail;}
	/** Set route detail level for segment point list returned */
	public void setPointsDetail(int v) {pointsDetail = v;}

	/** @return true if bounding maps for each segment are to be made */
	public boolean isMappingSegments() {return mappingSegments;}
	/** Set true if bounding maps for each segment are to be made */
	public void setMappingSegments(boolean v) {mappingSegments = v;}

	/** @return width in pixels of bounding map for each segment */
	public int getSegmentMapWidth() {return segmentMapWidth;}
	/** Set width in pixels of bounding map for each segment */
	public void setSegmentMapWidth(int v) {segmentMapWidth = v;}

	/** @return height in pixels of bounding map for each segment */
	public int getSegmentMapHeight() {return segmentMapHeight;}
	/** Set height in pixels of bounding map for each segment */
	public void setSegmentMapHeight(int v) {segmentMapHeight = v;}

	/** @return marker number to apply to the destination address marker */
	public int getDestinationFeatureIndex() {return destinationFeatureIndex;}
	/** Set marker number to apply to the destination address marker */
	public void setDestinationFeatureIndex(int v) {destinationFeatureIndex = v;}
    
	/** @return marker number to apply to the source address marker */
	public int getSourceFeatureIndex() {return sourceFeatureIndex;}
	/** Set marker number to apply to the source address marker */
	public void setSourceFeatureIndex(int v) {sourceFeatureIndex = v;}
	
	/** @return color to use to draw line on map */
	public String getLineColor() {return lineColor;}
	/** Set color to use to draw line on map */
	public void setLineColor(String v) {lineColor = v;}

	/** @return type of line to draw */
	public String getLineType() {return lineType;}
	/** Set type of line to draw */
	public void setLineType(String v) {lineType = v;}

	/** @return thickness of line to draw */
	public int getLineThickness() {return lineThickness;}
	/** Set thickness of line to draw */
	public void setLineThickness(int v) {lineThickness = v;}

	@Override
	public Phone getPhoneNumber() {return phoneNumber;}
	@Override
	public void setPhoneNumber(Phone v) {phoneNumber = v;}
	@Override
	public String getCountry() {return country;}
	@Override
	public void setCountry(String v) {country = v;}
	
	/** @return end location as coordinate */
	public Coordinate getDestCoordinate() {return destCoordinate;}
	/** Set end location as coordinate */
	public void setDestCoordinate(Coordinate v) {destCoordinate = v;}

	/** @return end location as postal address */
	public PostalAddress getDestAddress() {return destAddress;}
	/** Set end location as postal address */
	public void setDestAddress(PostalAddress v) {destAddress = v;}

	/** @return end location as phone number */
	public Phone getDestPhoneNumber() {return destPhoneNumber;}
	/** Set end location as phone number */
	public void setDestPhoneNumber(Phone v) {destPhoneNumber = v;}

	/** @return end location as unique location ID */
	public String getDestLocationId() {return destLocationId;}
	/** Set end location as unique location ID */
	public void setDestLocationId(String v) {destLocationId = v;}

    /** @return end location as search result index */
	public int getDestResultIndex() {return destResultIndex;}
    /** Set end location as search result index */
	public void setDestResultIndex(int v) {destResultIndex = v;}

	/** @return country of the end location */
	public String getDestCountry() {return destCountry;}
	/** Set country of the end location */
	public void setDestCountry(String v) {destCountry = v;}

    /**
     * @return whether routes should be performed by the backend server or if the map control
     * should perform the routing on the client
     */
    public boolean isServerSideRoutingEnabled() {
        return serverSideRoutingEnabled;
    }

    /**
     * Sets whether routes should be performed by the backend server or whether the map control
     * should perform the routing on the client
     * @param newServerSideRoutingEnabled true if routes requested should be requested from the server,
     * false if the routing request should be performed by the map control
     */
    public void setServerSideRoutingEnabled(boolean newServerSideRoutingEnabled) {
        this.serverSideRoutingEnabled = newServerSideRoutingEnabled;
    }
    
	/**
	 * Main entry
	 * @param request task metadata
	 * @param result populated with task results
	 * @throws EngineException if unable to perform task
	 */
	@Override
	public void execute(Request request, Result result) throws EngineException
	{
//		first, we have to get the source coordinate
		findCoordinate(request, result);
//		and now get the dest coordinate
		findDestCoordinate(request, result);
        // Both coordinates are resolved even when routing is left to the map control, so the
        // client still receives the endpoints. Routing needs the source coordinate from
        // findCoordinate and the destination from findDestCoordinate, which is why those run
        // first.
        if (isServerSideRoutingEnabled()) {
            // now get and process the route
            findRouteResult(request, result);
        }
		// Runs only when no exception escaped the earlier steps.
		cleanUp(request, result);
	}

//	now, we have to get the destination coordinate either from the given coordinate (none) or from the dest result index or a phone/address
	protected void findDestCoordinate(Request request, Result result) throws EngineException
	{
		// A coordinate set directly takes precedence over every other destination form.
		if (destCoordinate != null) return; //already set externally

		// The order of these checks sets precedence when several are given: location id, then
		// phone, then address, then result index. The value -1 means no index was supplied.
		if (destLocationId != null) 
		   geocodeDestLocationId(request, result);
		else if (destPhoneNumber != null)
			geocodeDestPhone(request, result);
		else if (destAddress != null)
			geocodeDestAddress(request, result);
		else if (destResultIndex != -1)
            useLastSearchResult(request, result);
		else
			ErrorUtil.codeResultError("R0002", result);
	}

	/**
	 * Looks up the destination row by id and takes its latitude, longitude and country. Every
	 * failure except SignalException marks "search-data" with status GC_ERROR. A SignalException
	 * passes through unchanged.
	 */
	protected void geocodeDestLocationId(Request request, Result result) throws SignalException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
		    conn = InowDBUtil.getConnection(getContext());
            
		    String countryColumn = super.getCountryColumn();
		    String countryValue = super.getCountryValue();
		    
		    // Defaults used when the search task configures no country column or default value.
		    if (countryColumn == null)
		        countryColumn = "COUNTRY";
		    
		    if (countryValue == null)
		    	countryValue = "USA";
		    
		    OraPrep prep = new OraPrep(
					"select LATITUDE,LONGITUDE," + countryColumn + ",GEOCODE_QUALITY from " + constructTables() +
					" where " + getIdColumn() +"=?"
			);
			prep.setString(1, getDestLocationId());
			// The id value is bound through OraPrep, but build() yields a plain SQL string, so an
			// ordinary Statement runs it.
			stmt = conn.createStatement();
			rs = stmt.executeQuery(prep.build());
			if (!rs.next()){
				result.getRule("search-data", true).setAttribute("status", "GC_ERROR");
				ErrorUtil.codeResultError("D0001", result, new Object[]{getDestLocationId()});
			}
			Coordinate crd = new Coordinate(rs.getDouble("LATITUDE"), rs.getDouble("LONGITUDE"));
			setDestCoordinate(crd);
			//report it
			Rule matched = result.getRule("matched-address", true);
			matched.setAttribute("latitude", String.valueOf(crd.getLat()));
			matched.setAttribute("longitude", String.valueOf(crd.getLon()));
			matched.setAttribute("geocode-quality", rs.getString("GEOCODE_QUALITY"));
			// The country is read from whichever column name was chosen above. A null value falls
			// back to the configured or default country value.
			String ctry = rs.getString(countryColumn);
			if (ctry == null){
			    log.info("RouteTask.geocodeDestLocationId: COUNTRY is null for ID: " + getDestLocationId()+ " using default from locator-config " + countryValue);
			    ctry = countryValue;
			}
			setDestCountry(ctry);
			//Like for search by ID we need to find the index of the destination location in the previous search so that the proper pushpin is used from this point
			setIndexWithUniqueId(request, result);
		}
		catch (RuntimeException re) {
			result.getRule("search-data", true).setAttribute("status", "GC_ERROR");
			throw re;
		}
		catch (SignalException se) {
		    throw se;
		}
		catch (Exception e) {
			result.getRule("search-data", true).setAttribute("status", "GC_ERROR");
			ErrorUtil.codeResultError("D0002", result, e);
		}
		finally {
			InowDBUtil.closeQuietly(rs, stmt, conn);
		}
	}
   /**
    * Sets destResultIndex to the 1-based position of the destination id in the session's last
    * search. Example: if items 2 and 5 both carry that UNIQUE_ID, the loop does not stop early, so
    * the index ends as 5.
    */
   private void setIndexWithUniqueId(Request request, Result result)throws SignalException{
   		//if we found the destination coordinate we have to get the index of the destination
		//in the previous search set to make sure the proper pushpin is used from this point on...
		Result searchResult = null;
		ResultItem item = null;
		Session session = request.getSession();
		if (session != null) {
			searchResult = (Result)this.getAttribute("searchResult", session);
		}
		if (searchResult !=null){
			List items = searchResult.getResultPage().getResultItems();
			// This size check uses the index as it stands before the loop recomputes it.
			if (items.size() < getDestResultIndex()) {
				ErrorUtil.codeResultError("R0001", result);
			}
			int j = 1;
			for(Iterator i = items.iterator();i.hasNext();){
				item = (ResultItem) i.next();
				if (item ==null){
				   ErrorUtil.codeResultError("R0001", result);
				}
				if (item.getAttribute("UNIQUE_ID").equals(getDestLocationId())){
					setDestResultIndex(j);
				}
			    j++; 	
			}
		} else {
			// Without a stored search result, a non-empty id falls back to index 1.
			if (getDestLocationId() != null && !getDestLocationId().equals("")){
				// set the result index to the first search result, so that the default pushpin will be used.
				setDestResultIndex(1);
			}
       	}  
   }

	protected void geocodeDestAddress(Request request, Result result) throws SignalException {
		PostalAddress address = getDestAddress();
		setDestCoordinate(doGeocodeAddress(address, request, result));
	}

	protected Coordinate doGeocodeAddress(PostalAddress address, Request request, Result result) throws SignalException {
		if (address == null || address.getCountry() == null)
			ErrorUtil.codeResultError("G0001", result, new Object[] {address});
		try {
		    GeoConnection gconn = GeoDirector.getConnection(getContext());
			// Two candidates are enough to tell one match from several.
			gconn.setMaxCandidates(2);
			CandidateList glist = gconn.findCandidates(address);

			if (glist.size() == 0)
				ErrorUtil.codeResultError("G0002", result, new Object[]{address});
			// Several candidates are reported as GC_CANDIDATES. If execution continues, the first
			// candidate is still used as the coordinate.
			if (glist.size() > 1) {
				result.getRule("search-data", true).setAttribute("status", "GC_CANDIDATES");
				multiCandidateResult(address, glist, result, request);
			}
			Candidate cand = glist.get(0);
			//singleCandidateResult sets coordinate, and parsed input address
			singleCandidateResult(cand, result);

			return cand.getCoordinate();
		}
		catch (RuntimeException re) {
			throw re;
		}
		catch (SignalException se) {
		    throw se;
		}
		catch (Exception e) {
			ErrorUtil.codeResultError("G0000", result, e);
		}
		// Reached only if the error coding in the catch above returns instead of throwing.
		return null;
	}

	@Override
	protected void geocodePhone(Request request, Result result) throws SignalException {
		Phone phone = getPhoneNumber();
		setCoordinate(doGeocodePhone(phone, result));
	}

	protected void geocodeDestPhone(Request request, Result result) throws SignalException {
		Phone phone = getDestPhoneNumber();
		setDestCoordinate(doGeocodePhone(phone, result));
	}

	/**
	 * Unlike the address path, this path has no multiple-candidate branch, so the first of up to
	 * two candidates is taken.
	 */
	protected Coordinate doGeocodePhone(Phone phone, Result result) throws SignalException {
		if (phone == null || phone.getLocalCode() == null)
			ErrorUtil.codeResultError("G0001", result, new Object[] {phone});
		try {
		    GeoConnection gconn = GeoDirector.getConnection(getContext());
			gconn.setMaxCandidates(2);
			CandidateList glist = gconn.findCandidates(phone);

			if (glist.size() == 0)
				ErrorUtil.codeResultError("G0002", result, new Object[]{phone});
			Candidate cand = glist.get(0);
			//singleCandidateResult sets coordinate, and parsed input address
			singleCandidateResult(cand, result);

			return cand.getCoordinate();
		}
		catch (RuntimeException re) {
			throw re;
		}
		catch (SignalException se) {
		    throw se;
		}
		catch (Exception e) {
			ErrorUtil.codeResultError("G0000", result, e);
		}
		return null;
	}

	/**
	 * destResultIndex is 1-based, so index 3 reads items.get(2). The value -1 never reaches here,
	 * because findDestCoordinate checks for it first.
	 */
	protected void useLastSearchResult(Request request, Result result) throws SignalException {
        Result searchResult = null;
		ResultItem item = null;
		Session session = request.getSession();
		if (session != null) {
			searchResult = (Result)this.getAttribute("searchResult", session);
		}

		if (searchResult!= null){
			List items = searchResult.getResultPage().getResultItems();
			if (items.size() < getDestResultIndex()) {
				ErrorUtil.codeResultError("R0001", result);
			}
			item = (ResultItem) items.get(getDestResultIndex() - 1);
		}
		if (item == null)
			ErrorUtil.codeResultError("R0001", result);
		// A missing or non-numeric latitude or longitude is coded as R0001 by the catch below.
		try {
			String latstr = item.getAttribute("latitude");
			String lonstr = item.getAttribute("longitude");
			String ctry = item.getAttribute("country");
			Coordinate coord = new Coordinate(Double.parseDouble(latstr), Double.parseDouble(lonstr));
			setDestCoordinate(coord);
			// Keeps any previously set destination country when the item has none.
			if (ctry != null)
				setDestCountry(ctry);
			//set the correct marker image
			super.setFeatureMarkerImage(super.getFeatureMarkerImage(item));
		}
		catch (Exception e) {
			ErrorUtil.codeResultError("R0001", result, e);
		}
	}

	//single-result candidate geocode
	@Override
	protected void singleCandidateResult(final Candidate cand, Result result) {
		// The same rule name is used for both source and destination geocodes.
		Rule matched = result.getRule("matched-address", true);
		PostalAddress addr = cand.getAddress();
		AddressUtil.addressToAttributes(matched, addr);
		Coordinate coord = cand.getCoordinate();
		matched.setAttribute("latitude", String.valueOf(coord.getLat()));
		matched.setAttribute("longitude", String.valueOf(coord.getLon()));
		matched.setAttribute("geocode-quality", String.valueOf(cand.getQuality()));
	}



	protected void findRouteResult(Request request, Result result) throws SignalException
	{
		try {

			Route route;
			// Both points are built with Locale.US. The configured language reaches the router
			// only through the preferences.
			RoutePoint start = new RoutePoint(getCoordinate(), Locale.US);
            RoutePoint endpt = new RoutePoint(getDestCoordinate(), Locale.US);
			RoutePreferences prefs = createRoutePreferences();
			// The route takes the source country, not destCountry.
			route = new Route(getContext(), start, endpt, prefs, getCountry());
			goodRouteResult(route, request, result);
		}
		catch (RuntimeException re){
			throw re;
		}
		catch (SignalException se) {
			throw se;
		}
		catch (Exception e) {
			ErrorUtil.codeResultError("R0000", result, e);
		}

	}

	protected RoutePreferences createRoutePreferences() throws RouteException {
		RoutePreferences prefs = new RoutePreferences(this.getRouteType());
		prefs.setLanguage(this.getLanguage());
		prefs.setDistanceUnits(this.getDistanceUnits());
		prefs.setTimeUnits(this.getTimeUnits());
		prefs.setBoundBoxDetail(this.getBoxDetail());
		prefs.setPointsDetail(this.getPointsDetail());
		return prefs;
	}

	/**
	 * When a limit is set, an item missing the needed attribute is hidden. Lower geocode quality
	 * numbers pass, and -1 disables the quality check. A non-numeric quality throws
	 * NumberFormatException.
	 */
	protected boolean shouldShow(ResultItem item) {
		if (getMaxMapDistance() != null) {
			String dstr = item.getAttribute("distance");
			if (dstr == null)
				return false;
			Distance dist = Distance.valueOf(dstr);
			if (dist.greaterThan(getMaxMapDistance()))
				return false;
		}

		if (getMaxMapQuality() > -1) {
			String gcstr = item.getAttribute("geocode-quality");
			if (gcstr == null)
				return false;
			int gc = Integer.parseInt(gcstr);
			if (gc > getMaxMapQuality())
				return false;
		}
		return true;
	}

	protected void readyPanZoom(StreetMap map) {
		map.zoomToAll();
		map.zoomByPercent(1.1);
	}

	//fills route summary, map and per-segment directions into the result
	protected void goodRouteResult(Route route, Request request, Result result)
	throws SignalException, EngineException
	{
		result.setType("route");
		Rule rdata = result.getRule("route-data", true);
		rdata.setAttribute("segment-count", String.valueOf(route.getNumSegments()));
		// The "mi" suffix and the convert(2) call are fixed and do not follow the distanceUnits
		// preference. Segment items use the same format.
		rdata.setAttribute("total-distance", String.valueOf(route.getDistance().convert(2)) + "mi");
		rdata.setAttribute("total-time", String.valueOf(route.getTime().getMinutes()) + " minutes");

		// Write out the bounding box for this route.
		try {
			Box box = route.getBoundingBox();
			setBounds(box, rdata);
		}
		catch (RouteException e) {
			//because of some issue, couldn't set bounds
		}
		maybeGenerateMap(request, result, route);

		try {
			ResultPage page = result.getResultPage();

			// Segments are 0-based and are added to the page in route order.
			for (int i = 0; i < route.getNumSegments(); i++) {
				RouteSegment rs = route.getSegment(i);
				ResultItem item = new ResultItem();
				updateItem(item, rs);
				page.addItem(item);
			}
		}
		catch (RouteException e) {
			ErrorUtil.codeResultError("R0000", result, e);
		}
		//description of and links to route/usage terms and disclaimer
		rdata.setAttribute("vendor", route.getVendor());
		// The legal texts use the default context locale, not the configured route language.
		Locale locale = Context.getDefaultContext().getLocale();
		rdata.setAttribute("disclaimer", route.getDisclaimer(locale));
		rdata.setAttribute("terms-text", route.getTermsText(locale));
		rdata.setAttribute("terms-url", route.getTermsURL(locale));
		rdata.setAttribute("privacy-text", route.getPrivacyText(locale));
		rdata.setAttribute("privacy-url", route.getPrivacyURL(locale));
	}

	protected void updateItem(ResultItem item, RouteSegment rs) {
		item.setAttribute("distance", String.valueOf(rs.getDistance().convert(2)) + "mi");
		item.setAttribute("time", String.valueOf(rs.getTime().getMinutes()) + " minutes");
		item.setAttribute("text", rs.getText());
		item.setAttribute("type", String.valueOf(rs.getType()));
		item.setAttribute("type-string", rs.getTypeAsString());
		item.setAttribute("point-count", String.valueOf(rs.getNumRoutePoints()));
	}

	protected void maybeAddSegmentMap(ResultItem item, RouteSegment segment) {
		//У нас нет карты сегментов...
	}


	//map results of the route
	@Override
	protected StreetMap makeStreetMap(Route route, Result result) throws EngineException {
    	Coordinate coord = getCoordinate();

            if (coord == null)
    			throw new EngineException("unable to map without a coordinate");
    		// Starts centred on the source with a small initial extent. The extent is widened
    		// later by zoomToAll.
    		StreetMap map = new StreetMap(getCoordinate(), new Distance(.1, 2));
    		map.setXYPixels(getMapWidth(), getMapHeight());
    		map.setBackground(getMapBackground());
    		if (getCountry() != null)
    			map.setCountry(getCountry());
    		else {
    			log.warn("no search country available in route: using 'USA'");
    			map.setCountry("USA");
    		}
    		if ( getSearchMarkerImage() != null ) {
    			CoordinateMarker marker = null;
    			// The search marker image acts as a MessageFormat pattern when a source index is
    			// set. For example, "pin{0}.png" with index 3 gives "pin3.png". MessageFormat
    			// groups digits in Integer arguments, so index 1234 gives "pin1,234.png".
    			if ( getSourceFeatureIndex() >= 1 ) {
    				String img = MessageFormat.format(super.getSearchMarkerImage(), new Integer(getSourceFeatureIndex()));
    				marker = new CoordinateMarker(getCoordinate(), img, null);
    			} else {
    				marker = new CoordinateMarker(getCoordinate(), getSearchMarkerImage(), null);
    			}
    			// Set label on search marker when search marker label is available
    			if((getSearchMarkerLabel() != null) && (getSearchMarkerLabel().length() > 0) && getSearchMarkerShowLabel()) {
    				log.debug("RouteTask.makeStreetMap: Setting label on search marker " + getSearchMarkerLabel());
    				marker.setLabel(getSearchMarkerLabel());
    				marker.setStyleAttributes(getLabelFont(),
    						getLabelFontSize(),
    						getLabelForegroundColor(),
    						getLabelBackgroundColor(),
    						getLabelFontStyle(),
    						getLabelVertPos(),
    						getLabelHorPos());
    			}		
    			map.appendMarker(marker);
    		}
    		if (super.getFeatureMarkerImage().length() > 0) {
    			PushPin destPin = makeDestPin(result);
    			String img = super.getFeatureMarkerImage();
                // The destination result index takes precedence over destinationFeatureIndex. The
                // latter is used only while the result index is -1.
                int resind = getDestResultIndex();
                // A source location id with no explicit destination feature index forces marker
                // number 1.
                if (getLocationId() != null && !getLocationId().equals("") && getDestinationFeatureIndex() == -1){
                	resind=1;
                }
    			if (img != null && resind > -1 )
    				img = MessageFormat.format(super.getFeatureMarkerImage(), new Integer(resind));
    			else if  (img != null && getDestinationFeatureIndex() >= 1 )
    				img = MessageFormat.format(super.getFeatureMarkerImage(), new Integer(getDestinationFeatureIndex()));			
    			map.appendMarker(new CoordinateMarker(getDestCoordinate(), img, destPin));
    		}

    		// The route line is added after both markers and before the view is fitted, so the fit
    		// covers markers and line alike.
    		map.setLine(new Line(route.getRouteCoordinates(), getLineColor(),getLineThickness() ,  getLineType()));

    		map.panToCentroid();
    		map.zoomToAll();
    		// Scales by 1.2 after fitting everything, slightly more than readyPanZoom's 1.1.
    		map.zoomByPercent(1.2);
    		return map;
    }

	/**
	 * Returns null when pushpins are off or the shape is neither "circle" nor "rectangle". An
	 * unknown shape also records map warning M0007.
	 */
	protected PushPin makeDestPin(Result result) {
		if (!isUsingPushpins()) return null;
		String locid = this.getDestLocationId();
		int ind = this.getDestResultIndex();
		// In the pushpin URL pattern, {0} is the destination location id and {1} is the result
		// index. MessageFormat writes a null id as "null" and an index of -1 as "-1".
		String url = MessageFormat.format(getPushpinUrl(), locid, new Integer(ind));
		PushPin pin = null;
		if ("circle".equals(getPushpinShape()))
			pin = new CirclePushPin(url, getPushpinHeight());
		else if ("rectangle".equals(getPushpinShape()))
			pin = new RectanglePushPin(url, getPushpinWidth(), getPushpinHeight());
		else {
			ErrorUtil.codeResultMapWarning("M0007", result);
		}
		return pin;
	}

	protected void setBounds(Box box, AttributeSet attrs) {
		attrs.setAttribute("boundsNorth", String.valueOf(box.getUpperLat()));
		attrs.setAttribute("boundsSouth", String.valueOf(box.getLowerLat()));
		attrs.setAttribute("boundsWest", String.valueOf(box.getUpperLon()));
		attrs.setAttribute("boundsEast", String.valueOf(box.getLowerLon()));
	}

	//post-render cleanup for non-pool resources
	protected void cleanUp(Request request, Result result)
	{
	}
}
