package com.dravavik.locator.http.struts.agents;

import com.dravavik.locator.core.AttributeSet;
import com.dravavik.locator.core.Engine;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.http.struts.forms.RouteForm;
import com.dravavik.locator.http.struts.util.MapBean;
import com.dravavik.locator.http.struts.util.RouteDataBean;
import com.dravavik.locator.http.struts.util.RouteHashMapUtil;
import com.dravavik.locator.http.struts.util.SearchBean;
import com.dravavik.locator.util.LigeoSupport;
import com.dravavik.util.log.Logger;
import com.dravavik.util.user.PostalAddress;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.util.MessageResources;

/**
 * Route processing, this is a chained RouteSearch into RouteResults.
 *
 */
public class RouteAgent extends LocatorUtilAgent {
    
    /**
     * Left non-final, unlike the other exception key, so it can be reassigned; it is the return
     * code when neither "id" nor "featureNumber" is sent.
     */
    protected static String EX_NO_VALID_PARAMS = "exNoValidParams";

    // route exceptions
    protected static final String EX_PROBLEM_GETTING_ROUTES = "exProblemGettingRoutes";

    /**
     * Flag for forcing server side routing, exposed through its accessors.
     * 
     */
    private boolean forceServerSideRouting = false;
    
    /**
     * Constructor forces getting all components of a valid object.
     *
     * @param engine
     * @param propertyConfig
     * @param messages
     * @param actionConfig
     * @param locale
     */
    public RouteAgent(Engine engine, 
    		                  Properties propertyConfig,
    		                  MessageResources messages,
    		                  ActionConfig actionConfig,
    		                  Locale locale) {
        // Collaborators are set through setters instead of a superclass constructor, so all five
        // must be applied here before any request is processed.
        setEngine(engine);
        setConfigProperties(propertyConfig);
        setMessageResources(messages);
        setActionConfig(actionConfig);
        setLocale(locale);
    }
    
    private final static Logger log = new Logger("http.logic.agent.route");
    

    /**
     * For Route the RouteSearch code was modified to take both 
     * an ID or a Feature Number. Therefore if a valid ID can be found in the
     * request parameters it will be honoured first as normally required
     * when drilling. Next, If no ID is available but a feature number is
     * then it will be valid and treated like a drill. In the results case
     * you can also request by an offset by specifying the FeatureNumber-0 
     * for example. 
     * 
     */
    public void processRequest(HttpServletRequest request, 
            HttpServletResponse response,
            ActionForm       form, 
            Request        neutralRequest, 
            Result         neutralResult) 
    throws LocatorAgentException {
		// In namespace only mode this will add the new source address
    	// to the requests source address location component.
    	// Much like a merge of two forms.
    	if (this.isNamespaceOnly()) {
    		// In namespace-only mode the form must be a RouteForm; any other form type fails this
    		// cast with a ClassCastException.
    		RouteForm rForm = (RouteForm) form;
    		
    		// the form bean must be retrieved because a route change
    		// submits the RouteForm and in the normal cases where just
    		// the prior results are changing normal namespaces apply
    		// namely the SearcBean as RouteStart
    		if (rForm.isRouteChange()) {
    			// a route change was requested and we should
    			// pull the new start point that would have
    			// been put in the form
        		this.configureSourceAddressRule(
        				rForm,
        				neutralRequest);
    		}
    		else {
    			// our forms and request are empty
    			// therefore I should grab the SearchBean
    			// from namespace and configure it
    			SearchBean searchBean = (SearchBean) 
    			               this.getNamespaceAttribute(request, "searchBean");
    			
    			// Without a route change, the start address can only come from the namespaced
    			// "searchBean"; if it is absent the request stops here.
    			if (searchBean == null) {
					throw new LocatorAgentException("RouteAgent.processRequest: " +
							                        "SearcBean not in session as expected");
    			}
    			
        		// The SearchBean overload also copies latitude and longitude, which the RouteForm
        		// overload does not.
        		this.configureSourceAddressRule(
        				searchBean,
        				neutralRequest);
    		}
    	}
    	
        Map resultMap = null;
        List groupList = null;

        // Both parameters are read, but "id" wins: "featureNumber" is consulted only when "id" is
        // absent.
        String featureNumber = request.getParameter("featureNumber");
        String id = request.getParameter("id");

        // check if we are looking at an ID
        if(id != null) {
            resultMap = this.findIdMap(request);
        }
        else {
        	// Without an ID we need a featureNumber
            if(featureNumber == null) {
                StringBuilder msgBuffer = new StringBuilder();
                msgBuffer.append(" RouteAgent.processRequest: ");
                msgBuffer.append(" No id under key ");
                msgBuffer.append("id");
                msgBuffer.append(" or ");
                msgBuffer.append("featureNumber under key ");
                msgBuffer.append("featureNumber");
                msgBuffer.append(" was found in request. ");
                msgBuffer.append(" one or the other of these is required.");
                
                // Sending neither parameter is a hard failure carrying EX_NO_VALID_PARAMS as its
                // return code.
                throw new LocatorAgentException(msgBuffer.toString(), EX_NO_VALID_PARAMS);
            }

            // if not an ID then we have got a feature number
            // therefore then find its group and find the selected 
            // map or a map at an offset
            groupList = this.findGroupMaps(request);
            
            // regardless of how the user looks at results 
            // there will only be one route requested at a 
            // time so we should take the first map (which may
            // be a map at offset from the displayed feature)
            if (!groupList.isEmpty()) {
                // Only one route is requested at a time, so later maps in the group are ignored.
                // An empty group list ends the request with LocatorAgentException.
                resultMap = (Map)groupList.get(0);
            }
            else {
                throw new LocatorAgentException("RouteAgent.processRequest: " +
                        "no map was found for featureNumber=" + featureNumber);
            }
        }

        // if a gradient options parameter exists then establish the data
        this.parseGradientOptions(request);

        // set the label
        this.createMapLabel(
        		request, response, form, neutralRequest, neutralResult);

        // Runs for both the id and the featureNumber paths, before the destination rule is built.
        this.configureMapPushpins( 
                request, response, form, neutralRequest, neutralResult);

        // check if we are looking at an ID
        if(id != null) {
            // create the map feature rule with the id object
            this.createMapFeatureRuleById(resultMap,neutralRequest, request);

            // Put the map object into request so when we return after, zoom or pan etc
            // we will be ablet to find it under this name
            if (log.isDebugEnabled()) log.debug("RouteAgent.processRequest: " +
            		"id was in request. Drilling by id calling createMapFeatureRule " +
            		"expect a Map object in request");
            // The id path stores the single map, while the group path stores the whole list; later
            // pan or zoom requests find whichever one was put here.
            this.putIdMapInRequest(request, resultMap);
        }
        else {
        	// normal map display call with an existing route list
            this.createMapFeatureRuleByGroup(resultMap, neutralRequest, request);

            // Put this list into request so when we return after, zoom or pan etc
            // we will be ablet to find it under this name
            this.putGroupListInRequest(request, groupList);
        }
        
        // ligeo routing client side options
    	if (!this.forceServerSideRouting && this.isClientSideRoutingEnabled(neutralRequest)) {
            // Configure the display options for a client side route
            Rule displayRule = neutralRequest.getRule("options-map-display", true );
            // Client-side routing draws the route itself, so the server is told not to return a
            // map image.
            displayRule.setAttribute("return-map", "false");   // don't request a map from server
        } 
        else {
            // Set the server side route rule if we haven't already added it through a configurator
            Rule serverRouteRule = neutralRequest.getRule( "server-side-route", true );
            // Using getRule with create set to true reuses a rule a configurator may already have
            // added, rather than replacing it.
            serverRouteRule.setAttribute( "enabled", "true" );
        }
    }

    /**
     * Copies only postal fields from the form. No latitude or longitude is set, so the source is
     * located by address alone.
     */
    protected void configureSourceAddressRule(RouteForm form, Request neutralRequest) {
        PostalAddress addr = form.getPostalAddress();
        Rule sourceAddr = neutralRequest.getRule( "source-address", true );
        sourceAddr.setAttribute( "street-1", addr.getStreet());
        sourceAddr.setAttribute( "street-2", addr.getStreet2());
        sourceAddr.setAttribute( "city", addr.getCity());
        sourceAddr.setAttribute( "state-province", addr.getStateProv());
        sourceAddr.setAttribute( "postal-code", addr.getPostalCode());
        sourceAddr.setAttribute( "country", addr.getCountry());
    }
    
    protected void configureSourceAddressRule(SearchBean searchBean, Request neutralRequest) {
        Rule sourceAddr = neutralRequest.getRule( "source-address", true );
        sourceAddr.setAttribute( "street-1", searchBean.getStreet1());
        sourceAddr.setAttribute( "street-2", searchBean.getStreet2());
        sourceAddr.setAttribute( "city", searchBean.getCity());
        sourceAddr.setAttribute( "state-province", searchBean.getStateProvince());
        sourceAddr.setAttribute( "postal-code", searchBean.getPostalCode());
        sourceAddr.setAttribute( "country", searchBean.getCountry());
        sourceAddr.setAttribute( "latitude", searchBean.getLatitude());
        sourceAddr.setAttribute( "longitude", searchBean.getLongitude());
    }

    /**
     * Namespace only will get what we start with
     * in the request (or the first thing in the 
     * results) and store it as the start point in 
     * the request.
     * 
     */
    public void processResult(HttpServletRequest request, 
            HttpServletResponse response,
            ActionForm form, 
            Request neutralRequest, 
            Result neutralResult) 
    throws LocatorAgentException {

        // update the namespace only for once at first result
    	if (this.isNamespaceOnly()) {
    		
    		// Starts empty; when the else branch is taken, processMatchedAddress is expected to
    		// fill it. An empty bean makes processRouteStartBean throw.
    		SearchBean routeStart = new SearchBean();
    		AttributeSet matchedAddress = neutralResult.getRule("matched-address", false);
    		SearchBean searchedAddr = (SearchBean) this.getNamespaceAttribute(request, "searchBean");

    		// check is this a result for change route if not
    		// we will use the matched address from the result
    		// if available and not null. If None we are triggered
    		// from a new request and will use what was put in namespace
    		// from the processRequest step

    		if (matchedAddress == null && searchedAddr != null) {
    			// A clone of the namespaced search is used only when the result has no matched
    			// address. In every other case, including both being null, the matched-address
    			// path runs.
    			routeStart = (SearchBean) searchedAddr.clone();
    		}
    		else {
    			// we will make a search bean from the matched address

    			this.processMatchedAddress(
    					request, response, form, neutralRequest, neutralResult, routeStart);
    		}
    		// configure the bean as the start address for a route
    		this.processRouteStartBean(request, routeStart);
    	}
    	
        RouteHashMapUtil   routeHashMap  = new RouteHashMapUtil();
        List               routeList     = null;

        // process the route
        if ("route".equals(neutralResult.getType())) {

            // process the route data, this process should 
            // occur before the processing of the hashed route list
            this.processRouteData(request, response, form, neutralRequest, neutralResult);

            try {
                routeList = routeHashMap.process(neutralResult.getResultPage());
            }
            catch (ItemNotFoundException infe) {
                log.warn("RouteAgent.processResults: Missing item in route. ");
                // The return code is set on the caught exception before rethrowing, so the caller
                // can map it to the route-problem outcome.
                infe.setReturnCode(EX_PROBLEM_GETTING_ROUTES);
                throw infe;
            }


            StringBuilder msgBuffer = new StringBuilder();
            msgBuffer.append("RouteAgent.processResult: ");
            msgBuffer.append("Putting routeList into session.");
            msgBuffer.append("Key=");
            msgBuffer.append("routes");

            // Set the route list in session
            log.debug( msgBuffer.toString() );
            // The route list goes to session, not request, so it persists across later requests in
            // the same session.
            this.setSessionAttribute(request, "routes", routeList);
            // Map data is read only for "route" results, after the route list is stored.
            this.getRouteMapData( request, response, form, neutralRequest, neutralResult );
        }

        // check if we need to set the map warning
        this.resolveMapWarning(neutralResult, request);
    }
    
    /**
     * Get the route meta data and put it into a form for the JSP tags.
     */
    protected void processRouteData(HttpServletRequest request, 
                                    HttpServletResponse response,
                                    ActionForm form, 
                                    Request neutralRequest, 
                                    Result neutralResult) {
                                        
        // populateRouteDataBean reads attributes without a null check, so the "route-data" rule
        // must be present on route results.
        AttributeSet routeData = neutralResult.getRule("route-data", false);
        this.setRouteDataBeanInSession(
                request, this.populateRouteDataBean(routeData));
    }
    /**
     * This will set the url of the configuration to be 
     * usable by the result agent.
     * 
     */
    protected void configureMapPushpins( 
            HttpServletRequest request, 
            HttpServletResponse response,
            ActionForm       form,
            Request        neutralRequest, 
            Result         neutralResult) {

        Rule mapPushpinsRule = neutralRequest.getRule("options-map-pushpins", true);

        // Builds a URL template with literal {0}, {1} and {2} placeholders for id, featureNumber
        // and group. With context path "/loc" it reads
        // "/loc/RouteAction.do?id={0}&featureNumber={1}&group={2}".
        StringBuilder pathBuffer = new StringBuilder();
        pathBuffer.append(request.getContextPath());
        pathBuffer.append("/");
        pathBuffer.append("RouteAction.do?id=");
        pathBuffer.append("{0}");
        pathBuffer.append("&featureNumber=");
        pathBuffer.append("{1}");
        pathBuffer.append("&group=");
        pathBuffer.append("{2}");

        log.debug("RouteAgent.configureMapPushpins: setting url="+pathBuffer.toString());
        // The whole template is passed to encodeURL, which may add a session identifier when
        // cookies are not in use.
        mapPushpinsRule.setAttribute("url", response.encodeURL(pathBuffer.toString()));
    }
    
    /**
     * This method will determine if the gradient options have been set and will 
     * take these parameters and place them into the request so they can be 
     * directly accessed through the jsp.
     * 
     */
    protected void parseGradientOptions(HttpServletRequest request) {

        String mapImageMapping = request.getParameter("imageMapping");
        if (mapImageMapping != null) {
            // This runs only when "imageMapping" is present. Here zoomImage is the raw property
            // value, not the mapping-specific image that getZoomImage resolves.
            this.paramToAttr(request, "imageMapping");
            this.setRequestAttribute(request, "zoomImage", getConfigPropertyByKey("route.map.zoom.bar.image"));
            log.debug("RouteAgent.parseGradientOptions: setting value route.map.zoom.bar.image");
        }
    }

    /**
     * This will configure the rule used to create the route. 
     *
     * @param resultMap
     * @param neutralRequest
     */
    protected void createMapFeatureRuleById(Map resultMap, Request neutralRequest, HttpServletRequest request) {

        // Engine route 
        neutralRequest.setType("route");

        // Create the destination for the map through the request rules
        Rule destinationRule = neutralRequest.getRule( "destination-address", true );

        StringBuilder msgBuffer2 = new StringBuilder();
        msgBuffer2.append("RouteAgent.createMapFeatureRuleById: ");
        msgBuffer2.append("Create Rule for Routing. Destination Rule=");
        msgBuffer2.append(" STREET1=");
        msgBuffer2.append((String)resultMap.get("STREET1"));
        msgBuffer2.append(" STREET2=");
        msgBuffer2.append((String)resultMap.get("STREET2"));
        msgBuffer2.append(" CITY=");
        msgBuffer2.append((String)resultMap.get("CITY"));
        msgBuffer2.append(" STATE_PROV=");
        msgBuffer2.append((String)resultMap.get("STATE_PROV"));
        msgBuffer2.append(" POSTAL_CODE=");
        msgBuffer2.append((String)resultMap.get("POSTAL_CODE"));
        msgBuffer2.append(" LocationId=");
        msgBuffer2.append((String)resultMap.get("LocationId"));
        msgBuffer2.append(" LATITUDE=");
        msgBuffer2.append((String)resultMap.get("LATITUDE"));
        msgBuffer2.append(" LONGITUDE=");
        msgBuffer2.append((String)resultMap.get("LONGITUDE"));
        msgBuffer2.append("result-index=");
        msgBuffer2.append((String)resultMap.get("featureNumber"));

        log.debug(msgBuffer2.toString());

        // Set the attributes we wish to send to lookup
        destinationRule.setAttribute("street-1", (String)resultMap.get("STREET1"));
        destinationRule.setAttribute("street-2", (String)resultMap.get("STREET2"));
        destinationRule.setAttribute("city", (String)resultMap.get("CITY"));
        destinationRule.setAttribute("state-province", (String)resultMap.get("STATE_PROV"));
        destinationRule.setAttribute("postal-code", (String)resultMap.get("POSTAL_CODE"));
        destinationRule.setAttribute("location-id", (String)resultMap.get("LocationId"));
        destinationRule.setAttribute("latitude", (String)resultMap.get("LATITUDE"));
        destinationRule.setAttribute("longitude", (String)resultMap.get("LONGITUDE"));
        // On the id path, the result index comes from the map's "featureNumber" entry.
        destinationRule.setAttribute("result-index", (String)resultMap.get("featureNumber"));
    }
    
    /**
     * This will create the route with the group object map
     *
     * @param resultMap
     * @param neutralRequest
     * @param request
     */
    protected void createMapFeatureRuleByGroup(
                      Map resultMap, 
                      Request neutralRequest,
                      HttpServletRequest request) {

        // Engine route
        neutralRequest.setType("route");

        // Create the destination for the map through the request rules
        Rule destinationRule = neutralRequest.getRule( "destination-address", true );

        if (log.isDebugEnabled()) {
            StringBuilder msgBuffer2 = new StringBuilder();
            msgBuffer2.append("RouteAgent.createMapFeatureRuleByGroup: ");
            msgBuffer2.append("Create Rule for Routing. Destination Rule=");
            msgBuffer2.append(" STREET1=");
            msgBuffer2.append((String)resultMap.get("STREET1"));
            msgBuffer2.append(" STREET2=");
            msgBuffer2.append((String)resultMap.get("STREET2"));
            msgBuffer2.append(" CITY=");
            msgBuffer2.append((String)resultMap.get("CITY"));
            msgBuffer2.append(" STATE_PROV=");
            msgBuffer2.append((String)resultMap.get("STATE_PROV"));
            msgBuffer2.append(" POSTAL_CODE=");
            msgBuffer2.append((String)resultMap.get("POSTAL_CODE"));
            msgBuffer2.append(" location-id=");
            msgBuffer2.append((String)resultMap.get("LocationId"));
            msgBuffer2.append(" LATITUDE=");
            msgBuffer2.append((String)resultMap.get("LATITUDE"));
            msgBuffer2.append(" LONGITUDE=");
            msgBuffer2.append((String)resultMap.get("LONGITUDE"));
            msgBuffer2.append("result-index=");
            msgBuffer2.append((String)resultMap.get("Group"));
            log.debug(msgBuffer2.toString());
        }
        // Set the attributes we wish to send to lookup
        destinationRule.setAttribute("street-1", (String)resultMap.get("STREET1"));
        destinationRule.setAttribute("street-2", (String)resultMap.get("STREET2"));
        destinationRule.setAttribute("city", (String)resultMap.get("CITY"));
        destinationRule.setAttribute("state-province", (String)resultMap.get("STATE_PROV"));
        destinationRule.setAttribute("postal-code", (String)resultMap.get("POSTAL_CODE"));
        destinationRule.setAttribute("location-id", (String)resultMap.get("LocationId"));
        destinationRule.setAttribute("latitude", (String)resultMap.get("LATITUDE"));
        destinationRule.setAttribute("longitude", (String)resultMap.get("LONGITUDE"));
        // On the group path, the result index comes from the map's "Group" entry, not
        // "featureNumber".
        destinationRule.setAttribute("result-index", (String)resultMap.get("Group"));
    }

    /**
     * This will retrieve the map data and put the resulting map into request
     * 
     */
    protected void getRouteMapData(
            HttpServletRequest request, 
            HttpServletResponse response,
            ActionForm form, 
            Request neutralRequest, 
            Result result) {

        // process the map response
        AttributeSet map = result.getRule("map-data", false);
        if (map != null) {
            MapBean mapBean = new MapBean();
            String imageMap = this.getConfigPropertyByKey("route.map.image.mapping");
            // A missing "route.map.image.mapping" property falls back to mapping 0.
            if (imageMap == null) {
                imageMap = "0";
            }
            // set the ImageMapping
            try {
                mapBean.setImageMapping(new Long(imageMap));
            }
            catch (NumberFormatException nfe) {
                log.warn( "RouteAgent.getRouteMapData: counld not format number="+imageMap+" into a Long object", nfe );
                // An unparsable property, such as "abc", also falls back to 0, so ImageMapping is
                // never null below.
                mapBean.setImageMapping(new Long("0"));
            }

            // Set location of zoom bar image
            String zoomBar = this.getZoomImage(
                    mapBean.getImageMapping().toString(),
                    this.getConfigPropertyByKey("route.map.zoom.bar.image")
                    , request, response, form, neutralRequest, result);
            mapBean.setZoomBarImage(zoomBar);

            // set geo location objects like height, width, etc.
            mapBean.setHeight(map.getAttribute("height"));
            mapBean.setWidth(map.getAttribute("width"));
            mapBean.setSource(map.getAttribute("url"));
            mapBean.setVendor(map.getAttribute("vendor"));
            mapBean.setDisclaimer(map.getAttribute("disclaimer"));
            mapBean.setTermsText(map.getAttribute("terms-text"));
            mapBean.setTermsURL(map.getAttribute("terms-url"));
            mapBean.setPrivacyText(map.getAttribute("privacy-text"));
            mapBean.setPrivacyURL(map.getAttribute("privacy-url"));
            mapBean.setGeoWidth(map.getAttribute("geo-width"));
            mapBean.setGeoHeight(map.getAttribute("geo-height"));
            mapBean.setGeoRadius(map.getAttribute("geo-radius"));
            mapBean.setImageMap(map.getAttribute("image-map"));

            // set the final forwardMapping
            mapBean.setForwardMapping("RouteAction"); 

            StringBuilder msgBuffer = new StringBuilder();
            msgBuffer.append("RouteAgent.getRouteMapData:");
            msgBuffer.append(" Map Bean Properties:");
            msgBuffer.append(" Height=" + mapBean.getHeight());
            msgBuffer.append(" Width=" + mapBean.getWidth());
            msgBuffer.append(" Source=" + mapBean.getSource());
            msgBuffer.append(" GeoRadius=" + mapBean.getGeoRadius());
            msgBuffer.append(" GeoWidth=" + mapBean.getGeoWidth());
            msgBuffer.append(" GeoHeight=" + mapBean.getGeoHeight());
            msgBuffer.append(" Image map=" + mapBean.getImageMap());
            msgBuffer.append(" ImageMapping=" + mapBean.getImageMapping().toString());
            msgBuffer.append(" ZoomBarImage=" + mapBean.getZoomBarImage());
            msgBuffer.append(" ForwardMapping=" + mapBean.getForwardMapping());

            // Now finally set map bean in the request for use in the JSP
            log.debug(msgBuffer.toString());
            log.debug("RouteAgent.processResults:  Putting map into request.");
            this.setRequestAttribute(request, "map", mapBean);
        }
        else {
            log.debug("RouteAgent.getRouteMapData: Map Rule not found: No Map");
        }
    }

    /**
     * Build the route data bean from the route data rule.
     *
     * @param routeData
     */
    protected RouteDataBean populateRouteDataBean(
            AttributeSet routeData) {

        // Requires routeData, "total-distance" and "total-time" to be non-null, because endsWith
        // is called on them directly.
        RouteDataBean result = new RouteDataBean();

        String totalDistance = routeData.getAttribute("total-distance");
        String distanceUnits = null;
        String totalTime = null;
        String timeUnits = null;

        // Splits off a unit suffix: "12.5 mi" becomes "12.5" with units "mi". A value with no "mi"
        // or "km" suffix is kept as is, and its units stay null.
        if ( totalDistance.endsWith( "mi" ) ) {
            totalDistance = totalDistance.substring(0, totalDistance.indexOf("mi"));
            totalDistance = totalDistance.trim();
            distanceUnits = "mi";

        } else if ( totalDistance.endsWith( "km" ) ) {
            totalDistance = totalDistance.substring(0, totalDistance.indexOf("km"));
            totalDistance = totalDistance.trim();
            distanceUnits = "km";
        } 

        totalTime = routeData.getAttribute("total-time");

        if ( totalTime.endsWith( "minutes" ) ) {
            // "35 minutes" becomes "35" with units "minutes". Any other time format passes through
            // unchanged, and timeUnit stays null.
            totalTime = totalTime.substring(0, totalTime.indexOf("minutes"));
            totalTime = totalTime.trim();
            timeUnits = "minutes";
        }

        String segmentCount = routeData.getAttribute("segment-count");

        String boundsSouth = routeData.getAttribute("boundsSouth");
        String boundsWest = routeData.getAttribute("boundsWest");
        String boundsEast = routeData.getAttribute("boundsEast");
        String boundsNorth = routeData.getAttribute("boundsNorth");

        if (log.isDebugEnabled()) {
            StringBuilder msgBuffer = new StringBuilder();
            msgBuffer.append("RouteAgent.populateRouteDataBean: ");
            msgBuffer.append("Setting ");
            msgBuffer.append("totalDistance");
            msgBuffer.append("=");
            msgBuffer.append(totalDistance);
            msgBuffer.append(" Setting ");
            msgBuffer.append("totalTime");
            msgBuffer.append("=");
            msgBuffer.append(totalTime);
            msgBuffer.append("totalTimeUnits");
            msgBuffer.append("=");
            msgBuffer.append(timeUnits);
            msgBuffer.append(" Setting ");
            msgBuffer.append("totalDistanceUnits");
            msgBuffer.append("=");
            msgBuffer.append(distanceUnits);
            msgBuffer.append(" Setting ");
            msgBuffer.append("segmentCount");
            msgBuffer.append("=");
            msgBuffer.append(segmentCount);
            msgBuffer.append(" Setting ");
            msgBuffer.append("boundsSouth");
            msgBuffer.append("=");
            msgBuffer.append(boundsSouth);
            msgBuffer.append(" Setting ");
            msgBuffer.append("boundsWest");
            msgBuffer.append("=");
            msgBuffer.append(boundsWest);
            msgBuffer.append(" Setting ");
            msgBuffer.append("boundsEast");
            msgBuffer.append("=");
            msgBuffer.append(boundsEast);
            msgBuffer.append(" Setting ");
            msgBuffer.append("boundsNorth");
            msgBuffer.append("=");
            msgBuffer.append(boundsNorth);

            log.debug(msgBuffer.toString());
        }

        result.setTotalDistance(totalDistance);
        result.setDistanceUnit(distanceUnits);
        result.setTotalTime(totalTime);
        result.setTimeUnit(timeUnits);
        result.setSegmentCount(segmentCount);
        result.setBoundsEast(boundsEast);
        result.setBoundsNorth(boundsNorth);
        result.setBoundsSouth(boundsSouth);
        result.setBoundsWest(boundsWest);

        result.setVendor(routeData.getAttribute("vendor"));
        result.setDisclaimer(routeData.getAttribute("disclaimer"));
        result.setTermsText(routeData.getAttribute("terms-text"));
        result.setTermsURL(routeData.getAttribute("terms-url"));
        result.setPrivacyText(routeData.getAttribute("privacy-text"));
        result.setPrivacyURL(routeData.getAttribute("privacy-url"));

        return result;
    }
    
    /**
     * Write the given route start bean to the request.
     * 
     */
    protected void processRouteStartBean(
            HttpServletRequest request, 
            SearchBean routeStartBean) 
    throws LocatorAgentException {

        // An empty start bean is an error, not a silent skip. The bean is stored as a request
        // attribute, not in session.
        if (!routeStartBean.isEmpty()) {
            request.setAttribute("routeStartBean", routeStartBean);
        }
        else {
        	String warningMessage = "RouteAgent.processRouteStartBean: The RouteStartBean " +
                    "was null not putting it into session";
        	log.warn(warningMessage);
        	throw new ItemNotFoundException(warningMessage);
        }
    }

    /**
     * Figure out what the next page to view will be.
     *
     * @param neutralResult
     * @param request
     * @return the return code
     */
    public String generateReturnCode(Result neutralResult, HttpServletRequest request) {
        String returnCode = null;

        // Ligeo support alone forces "successResults", whatever the result type. Only otherwise is
        // the inherited choice used.
        if ( LigeoSupport.isLigeoSupported( request ) || "route".equals(neutralResult.getType())) {
            returnCode = "successResults";
        }

        if (returnCode != null) {
            return returnCode;
        }

        // use inherited method
        return super.generateReturnCode(neutralResult, request);
    }
    
    /**
     * This will set the route data bean in session
     * 
     * @param request
     * @param routeDataBean
     */
    protected void setRouteDataBeanInSession(HttpServletRequest request, 
    		                                 RouteDataBean routeDataBean) {
        this.setSessionAttribute(request, "routeDataBean", routeDataBean);
        if (log.isDebugEnabled()) log.debug("RouteAgent.setRouteDataBeanInSession: " +
        		"setting routeDataBean as session attribute");
    }

    /**
     * Client side routing is enabled when the session
     * attribute "ligeo" is "true".
     * 
     * @param request
     * @return boolean
     */
    private boolean isClientSideRoutingEnabled(Request request) {
        // Only the String "true" enables client-side routing. A Boolean attribute or any other
        // value leaves server-side routing in place.
        return "true".equals(request.getSession().getAttribute("ligeo"));
    }

	public boolean isForceServerSideRouting() {
		return forceServerSideRouting;
	}

	public void setForceServerSideRouting(boolean forceServerSideRouting) {
		this.forceServerSideRouting = forceServerSideRouting;
	}
}
