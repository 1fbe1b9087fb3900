package com.dravavik.locator.http.struts.agents;

import com.dravavik.locator.core.AttributeSet;
import com.dravavik.locator.core.Engine;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.http.struts.util.MapBean;
import com.dravavik.util.log.Logger;

import java.util.HashMap;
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
 * Delegate for Panning and Zooming functionality. Also supports pan and
 * zooming on the results page.
 */
public class PanZoomAgent extends LocatorUtilAgent {

    /**
     * SUCCESS_DRILL_ACTION key used to retrieve the path of html that
     * renders the panned and zoomed map image from application resources. Try
     * to value = successDrillAction
     */
    public static final String SUCCESS_DRILL_ACTION = "successDrillAction";

    /**
     * SUCCESS_ROUTE key used to retrieve the path of html that renders the
     * panned and zoomed map image from application resources. Try to value =
     * successRouteAction
     */
    public static final String SUCCESS_ROUTE_ACTION = "successRouteAction";

    /**
     * SUCCESS_RESULTS_DISPLAY key used to retrieve the path of html that
     * renders the panned and zoomed map image from application resources. Try
     * to value = successResultDisplayAction
     */
    public static final String SUCCESS_RESULT_DISPLAY_ACTION =
        "successResultDisplayAction";

    /**
     * SUCCESS_CONFIGURABLE_ACTION key used to retrieve the path of html that
     * renders the panned and zoomed map image from application resources. Try
     * to value = successConfigurableAction
     */
    public static final String SUCCESS_CONFIGURABLE_ACTION =
        "successConfigurableAction";

    /**
     * EX_FORMAT_ZOOM_LEVEL key used to retrieve the message in application
     * resources to indicate a number format exception occurred during parsing
     * of the request. Try to value = exFormatZoomLevel
     */
    public static final String EX_FORMAT_ZOOM_LEVEL =
        "exFormatZoomLevel";


    /**
     * EX_OUT_OF_RANGE key used to retrieve the message in application resources
     * to indicate the ZoomLevel on the request is out of the configured range.
     * Try to value = exOutOfRange
     */
    public static final String EX_OUT_OF_RANGE = "exOutOfRange";

    /**
     * EX_INVALID_DIRECTION key used to retrieve the message in application
     * resources to indicate the direction parameter on the request is not
     * a valid direction to pan the image.
     * Try to value = exInvalidDirection
     */
    public static final String EX_INVALID_DIRECTION = "exInvalidDirection";

    /**
     * EX_NO_VALID_PARAMS is the key used to retrieve the message in
     * application resources to indicate the request to the map service did not
     * provide any valid parameters on the request to perform panning or
     * zooming. Try to value = exNoValidParams
     */
    public static final String EX_NO_VALID_PARAMS = "exNoValidParams";

    /**
     * EX_NO_FORWARD_MAPPING_DEFINED key used to retrieve the message in
     * application resources to indicate there is no forward mapping defined
     * val to value = exNoForwardMappingDefined
     */
    public static final String EX_NO_FORWARD_MAPPING_DEFINED =
        "exNoForwardMappingDefined";


    /**
     * Constructor
     * 
     * @param engine
     *            initialized core engine to utilize
     * @param configProperties
     *            properties of the locator-ui and configured map-service
     * @param messageResources
     *            application resources
     * @param actionConfig
     *            representation of this struts action
     * @param locale
     *            current requested locale.
     */
    public PanZoomAgent(Engine engine, Properties configProperties,
                        MessageResources messageResources, 
                        ActionConfig actionConfig, Locale locale) {
        setEngine(engine);
        setConfigProperties(configProperties);
        setMessageResources(messageResources);

        setActionConfig(actionConfig);
        setLocale(locale);
    }

    /**
     * log instance for printing debug statements.
     */
    private static Logger log =
        new Logger("http.logic.agent.panzoom");

    /**
     * see superclass for more details. 
     */
    public void processRequest(HttpServletRequest request,
                               HttpServletResponse response,
                               ActionForm form, 
                               Request neutralRequest,
                               Result neutralResult)
                               throws LocatorAgentException {

        log.debug("PanZoomAgent.processRequest: Starting method");

        // retrieve params from request.

        String zoomLevel =
            request.getParameter("ZOOM_LEVEL");
        String direction =
            request.getParameter("DIRECTION");
		// The steps below run in a fixed order. configPercentageZoom runs before configZoomLevel,
		// so a zoom level overrides a given percentage. Pan is set next. configMapResults runs
		// last and can still throw after the pan and zoom rules are filled in.
		String percentageZoom =
		    request.getParameter("ZOOM_PERCENTAGE");

        // set the update type on the request for the core engine. this tells
        // the core engine to return a map image.
        neutralRequest.setType("zoom-pan");

        // at least one of the zoom or pan parameters is required; a user
        // can zoom and pan at the same time.
        checkRequestParams(zoomLevel, direction,
                           percentageZoom, request, response, form,
                           neutralRequest, neutralResult);

        // ZOOM_PERCENTAGE was provided by the user. use this percentage to
        // configure the zoom.
        configPercentageZoom(percentageZoom, request, response, form,
                             neutralRequest, neutralResult);

        // ZOOM_LEVEL was provided by the user, so use the level to set the
        // percentage from values configured in map provider.
        configZoomLevel(zoomLevel, percentageZoom, request, response,
                        form, neutralRequest, neutralResult);

        // Pan the map: validate the direction provided by the user, convert
        // it to percentages and add them to the request.
        configDirection(direction, request, response, form, neutralRequest,
                        neutralResult);

        // available coordinates and ids are located in the results stored
        // in the current session. check there add them as required to the
        // core neutralRequest for panning and zooming.
        configMapResults(request, response, form, neutralRequest, neutralResult);
    }

    /**
     * see superclass for more details. 
     */
    public void processResult(HttpServletRequest request,
                              HttpServletResponse response,
                              ActionForm form, 
                              Request neutralRequest,
                              Result neutralResult)
                              throws LocatorAgentException {

        // Only a map result builds the bean. The error return code is chosen later in
        // generateReturnCode, and any other type only reaches the log below.
        log.debug("PanZoomAgent.processResult: Starting method");

        // check the result's type to determine the status of the
        // service call.
        if ("map".equals(neutralResult.getType())) {
            // if a map return type in the result. 
            createMapBean(request, response, form, neutralRequest, 
                          neutralResult);
        } else if ("error".equals(neutralResult.getType())) {
            // if an error return type in the result.
            StringBuffer msgBuffer = 
                new StringBuffer();

            msgBuffer.append("PanZoomAgent.processResult: ");
            msgBuffer.append("Return type of ");
            msgBuffer.append("error");
        }

        log.debug("PanZoomAgent.processResult: returnType = "
                  + neutralResult.getType());

    }

    /**
     * creates a javabean and places it in the request scope so that it can be
     * accessed from the presentation side.
     * 
     * @param request
     *            HttpServletRequest containing the parameters.
     * @param response
     *            represents the Http Servlet Response
     * @param form
     *            any data passed along with the caller request.
     * @param neutralRequest
     *            neutralRequest constructed to utilize against
     *            the core engine.
     * @param neutralResult
     *            result returned from the engine, contains
     *            updated image and data requested.
     * @throws LocatorAgentException
     *             if no forward mapping is defined on the request.
     */
    protected void createMapBean(HttpServletRequest request, 
                                 HttpServletResponse response,
                                 ActionForm form, 
                                 Request neutralRequest,
                                 Result neutralResult)
                                    throws LocatorAgentException {

        String msg = null;

        log.debug("PanZoomAgent.createMapBean: Starting method");

        // A null set means the result carried no image. That case is only logged at info, and no
        // map attribute is stored.
        AttributeSet map = neutralResult.getRule("map-data", false);

        if (map != null) {
            // an image was returned in the result.

            String forwardMapping = request.getParameter("forward");

            // retrieve relevant values from result and the configuration
            // and add them into our map javabean to utilize in the
            // jsp rendering.
            MapBean mapBean = new MapBean();
            mapBean.setHeight(map.getAttribute("height"));
            mapBean.setWidth(map.getAttribute("width"));
            mapBean.setSource(map.getAttribute("url"));
            mapBean.setVendor(map.getAttribute("vendor"));
            mapBean.setDisclaimer(map.getAttribute("disclaimer"));
            mapBean.setTermsText(map.getAttribute("terms-text"));
            mapBean.setTermsURL(map.getAttribute("terms-url"));
            mapBean.setGeoWidth(map.getAttribute("geo-width"));
            mapBean.setGeoHeight(map.getAttribute("geo-height"));
            mapBean.setGeoRadius(map.getAttribute("geo-radius"));
            mapBean.setCenterLatitude(map.getAttribute("center-latitude"));
            mapBean.setCenterLongitude(map.getAttribute("center-longitude"));
            mapBean.setImageMap(map.getAttribute("image-map"));
            mapBean.setPrivacyText(map.getAttribute("privacy-text"));
            mapBean.setPrivacyURL(map.getAttribute("privacy-url"));

            // retreive the base image mapping value to use for drill and zoom
            // imageMaps.  This value is found the properties file.
            String imageMap = getConfigPropertyByKey("drill.map.image.mapping");

            if ( imageMap  == null )
                imageMap = "0";

            // if this is the first time here for this set of panToZoom
            // replies then check to see if there was an image mapping
            // that has been set depeding on how the image has been zoomed in
            // or out.
            if( request.getAttribute("imageMapping") == null ) {
                // Reached when no ZOOM_LEVEL set imageMapping earlier in this request. A
                // non-numeric drill.map.image.mapping is logged and replaced by 0, as a missing
                // one is above. The other branch parses the attribute without a catch; that value
                // was already accepted by Integer.parseInt in getZoomImageMapping, so "07" arrives
                // as 7.
                try {
                    mapBean.setImageMapping(new Long(imageMap));
                } catch (NumberFormatException nfe) {
                    log.warn("DrillAgent.createMapBean: counld not format number=" + imageMap +
                             " into a Long object", nfe);

                     mapBean.setImageMapping(new Long("0"));
                }
            } else {
                // the imageMapping value has been found in a previous pan or
                // zoom operation, so get it from the request and set it
                // in the mapBean for the HTML to see.
                mapBean.setImageMapping(new Long(
                    (String)request.getAttribute("imageMapping")));
            }

            // if this is the first time here then I need to get the image used for the
            // zoom bar from the properties file
            if( request.getAttribute("zoomImage") == null ){
                // The value of drill.map.zoom.bar.image is itself used as a property key, so that
                // property holds the name of another key, not the image. This branch reads the
                // drill property whatever the forward mapping is. The route and result bars come
                // only from the zoomImage attribute set in configZoomLevel.
                mapBean.setZoomBarImage(getConfigPropertyByKey(getConfigPropertyByKey("drill.map.zoom.bar.image")));
            } else {
                // the image has been found in a previous pan or
                // zoom operation, so get it from the request and set it
                // in the mapBean for the HTML to see.
                mapBean.setZoomBarImage((String)request.getAttribute("zoomImage"));
            }

            // The check comes after the bean is filled but before it is stored, so a missing
            // forward parameter leaves no map attribute in the request.
            if (forwardMapping == null) {
                // no forward mapping was found on the request, so throw
                //an exception.
                msg = "PanZoomAgent.createMapBean: No forward mapping defined";
                throw new LocatorAgentException(msg, 
                                                EX_NO_FORWARD_MAPPING_DEFINED);
            }

            mapBean.setForwardMapping(forwardMapping);

            if (log.isDebugEnabled()) {
                // log the mapBean to debug so that the developer can
                // easily see what values are in the bean.
                StringBuffer msgBuffer =
                    new StringBuffer();
                msgBuffer.append("PanZoomAgent.createMapBean:");
                msgBuffer.append(" Map Bean Properties:");
                msgBuffer.append(" Height="
                                 + mapBean.getHeight());
                msgBuffer.append(" Width="
                                 + mapBean.getWidth());
                msgBuffer.append(" Source="
                                 + mapBean.getSource());
                msgBuffer.append(" GeoRadius="
                                 + mapBean.getGeoRadius());
                msgBuffer.append(" GeoWidth="
                                 + mapBean.getGeoWidth());
                msgBuffer.append(" GeoHeight="
                                 + mapBean.getGeoHeight());
                msgBuffer.append(" centerLatitude="
                                 + mapBean.getCenterLatitude());
                msgBuffer.append(" centerLongitude="
                                 + mapBean.getCenterLongitude());
                msgBuffer.append(" html image map=" 
                                 + mapBean.getImageMap());
                // getImageMapping is never null here, because both branches above set it.
                msgBuffer.append(" ImageMapping=" 
                                 + mapBean.getImageMapping().toString());
                msgBuffer.append(" ZoomBarImage=" 
                                 + mapBean.getZoomBarImage());
                msgBuffer.append(" ForwardMapping="
                                 + mapBean.getForwardMapping());

                log.debug(msgBuffer.toString());

                log.debug("PanZoomAgent.createMapBean: "
                          + "Putting map into request.");
            }

            // place the javabean into the request scope for use
            // by the presentation layer.
            setRequestAttribute(request, "map", mapBean);
        } else {
            // AttributeSet was empty, so no Map
            log.info("PanZoomAgent.createMapBean: "
                     + "The map AttributeSet=null. No Map!");
        }
    }

    /**
     * checks the request parameters to make sure they are not all null.
     * 
     * @param zoomLevel
     *            sought zoomLevel on the request
     * @param direction
     *            direction to pan on the request
     * @param percentageZoom
     *            zoom percentage on the request
     * @param request
     *            HttpServletRequest containing the parameters.
     * @param response
     *            represents the Http Servlet Response
     * @param form
     *            any data passed along with the caller request.
     * @param neutralRequest
     *            neutralRequest constructed to utilize against
     *            the core engine.
     * @param neutralResult
     *            result returned from the engine, contains
     *            updated image and data requested.
     * @throws LocatorAgentException
     *             thrown if the zoomLevel, direction and percentageZoom
     *             parameters are all missing from the request
     */
    protected void checkRequestParams(String zoomLevel,
                                      String direction,
                                      String percentageZoom,
                                      HttpServletRequest request,
                                      HttpServletResponse response,
                                      ActionForm form,
                                      Request neutralRequest,
                                      Result neutralResult)
                                          throws LocatorAgentException {

        // Only null counts as missing. An empty parameter passes here and fails later: for
        // ZOOM_LEVEL in getZoomImageMapping and for DIRECTION in verifyDirection. An empty
        // ZOOM_PERCENTAGE is passed on unchecked.
        if ( zoomLevel == null &&
             direction == null &&
             percentageZoom == null ) {

            StringBuffer msgBuffer =
                new StringBuffer();
            msgBuffer.append("PanZoomAgent.checkRequestParams:");
            msgBuffer.append("ZOOM_LEVEL");
            msgBuffer.append(" ");
            msgBuffer.append("DIRECTION");
            msgBuffer.append(" ");
            msgBuffer.append("ZOOM_PERCENTAGE");
            msgBuffer.append(" are null on the request. ");

            throw new LocatorAgentException(msgBuffer.toString(),
                                            EX_NO_VALID_PARAMS);
        }
    }

    /**
     * configPercentageZoom applies the zoom percentage from the request,
     * if one was given.
     * @param percentageZoom
     *                  desired percentage zoom from the request.
     * @param request
     *            HttpServletRequest containing the parameters.
     * @param response
     *            represents the Http Servlet Response
     * @param form
     *            any data passed along with the caller request.
     * @param neutralRequest
     *            neutralRequest constructed to utilize against
     *            the core engine.
     * @param neutralResult
     *            result returned from the engine, contains
     *            updated image and data requested.
     */

	protected void configPercentageZoom(String percentageZoom,
										HttpServletRequest request,
										HttpServletResponse response, 
										ActionForm form,
										Request neutralRequest, 
										Result neutralResult) {

        // The percentage is copied to the rule as the raw string; nothing here checks that it is
        // numeric or in range.
        if ( percentageZoom != null ) {

            StringBuffer msgBuffer =
                new StringBuffer();
            msgBuffer.append(" PanZoomAgent.configPercentageZoom: ");
            msgBuffer.append("ZOOM_PERCENTAGE");
            msgBuffer.append(" ");
            msgBuffer.append(percentageZoom);

            log.debug(msgBuffer.toString());

            // the map ServiceRequest "map-zoom" rule as contained in
            // the neutral requuest will be used to contain zoom
            // information that is added to the service request before
            // it is sent to the Core Engine for processing. Place the
            // percentageZoom inside it.
            Rule mapZoom =
                neutralRequest.getRule("map-zoom", true);

            mapZoom.setAttribute("percent",
                                 percentageZoom);
        }

	}

    /**
     * if a zoomLevel was found on the request, then retrieve
     * the default percentage for the zoom from the config file
     * and add it to the request in the neutralRequest.
     * 
     * @param zoomLevel
     *            sought zoomLevel on the request
     * @param percentageZoom
     *            zoomPercentage to set if zoomLevel is specified.
     * @param request
     *            HttpServletRequest containing the parameters.
     * @param response
     *            represents the Http Servlet Response
     * @param form
     *            any data passed along with the caller request.
     * @param neutralRequest
     *            neutralRequest constructed to utilize against
     *            the core engine.
     * @param neutralResult
     *            result returned from the engine, contains
     *            updated image and data requested.
     * @throws LocatorAgentException
     *             thrown if the zoomLevel found on the request
     *             is not a number or is out of range.
     */
    protected void configZoomLevel (String zoomLevel,
                                    String percentageZoom,
                                    HttpServletRequest request,
                                    HttpServletResponse response,
                                    ActionForm form,
                                    Request neutralRequest,
                                    Result neutralResult)
                                        throws LocatorAgentException {

        log.debug("PanZoomAgent.configZoomLevel: Starting method");
        String imageName = null;


        if (zoomLevel != null) {
            // a zoomLevel was found on the request.

            // retrieve the zoomPercentage set by the user from the config
            // file.
            percentageZoom = getConfigPropertyByKey("zoom.percentage.default");

            // The fallback is the string ".5", passed on exactly as written.
            if (percentageZoom == null) {
                // the property for zoom.percentage.default was not properly
                // set in the config. default to .5 percent.
                log.debug("PanZoomAgent.configZoomLevel: "
                          + "zoom.percentage.default from properties file "
                          + "was not found  using default of 0.5.");
                percentageZoom = ".5";
            }


            log.debug("PanZoomAgent.configZoomLevel: "
                      + "Setting ZoomLevel="
                      + zoomLevel
                      + " Setting ZoomPercentage="
                      + percentageZoom);

            // the map ServiceRequest "map-zoom" rule as contained in
            // the neutral requuest will be used to contain zoom
            // information that is added to the service request before
            // it is sent to the Core Engine for processing. Place the
            // zoom values inside it.
            Rule mapZoom =
                neutralRequest.getRule("map-zoom", true);

            mapZoom.setAttribute("level",
                                 zoomLevel);
            // Both this method and configPercentageZoom write the percent attribute of the
            // map-zoom rule, and this one runs second. When ZOOM_LEVEL and ZOOM_PERCENTAGE arrive
            // together, the configured default therefore replaces the caller's percentage. The
            // percentageZoom parameter is reassigned above and is never read as passed in.
            mapZoom.setAttribute("percent",
                                 percentageZoom);

            // validate that the zoomLevel is in acceptable range and get the correct
            // ImageMapping and Bitmap for the resultant zoom image
            String zoomMapping =
                getZoomImageMapping(zoomLevel,request, response,form,
                                    neutralRequest, neutralResult);

            // this is the mapping value from the configuration file
            setRequestAttribute(request, "imageMapping", zoomMapping);

            // at this point use the value of imageName to grab the string from the properties
            // file of the bitmap to be used for the zoom slide bar.
            String forwardMapping = request.getParameter("forward");
            
            // The forward parameter picks which zoom bar property to use. A missing or
            // unrecognised forward leaves imageName null, and it is still passed to getZoomImage.
            if( forwardMapping != null ){
                if( forwardMapping.equals("DrillAction") )
                    imageName = getConfigPropertyByKey("drill.map.zoom.bar.image");
                else if( forwardMapping.equals("RouteAction") )
                    imageName = getConfigPropertyByKey("route.map.zoom.bar.image");
                else if( forwardMapping.equals("ResultDisplayAction") )
                    imageName = getConfigPropertyByKey("result.map.zoom.bar.image");
                else
                    imageName = null;
            }

            String image = getZoomImage(zoomLevel,imageName,request, response,form,
                                        neutralRequest, neutralResult);

            // createMapBean reads zoomImage and imageMapping back from the request. Without
            // ZOOM_LEVEL neither is set, and it falls back to configuration.
            setRequestAttribute(request, "zoomImage", image);
        }
    }


    /**
     * configDirection is used to extract the direction specified by the
     * caller and translate the map provider's center point to a new center
     * point based on the percentage up and right or down and left of the map.
     * 
     * @param direction
     *            desired direction to pan
     * @param request
     *            HttpServletRequest containing the parameters.
     * @param response
     *            represents the Http Servlet Response
     * @param form
     *            any data passed along with the caller request.
     * @param neutralRequest
     *            neutralRequest constructed to utilize against
     *            the core engine.
     * @param neutralResult
     *            result returned from the engine, contains
     *            updated image and data requested.
     */
    protected void configDirection(String direction, HttpServletRequest request,
                                   HttpServletResponse response,
                                   ActionForm form, Request neutralRequest,
                                   Result neutralResult)
                                       throws LocatorAgentException {
        String percentageNorth = null;
        String percentageEast = null;

        log.debug("PanZoomAgent.configDirection: Starting method");

        // Pan is optional; with no DIRECTION the map-pan rule is left untouched.
        if (direction != null) {

            // verify the direction recieved from the caller is valid against the
            // possible values of N, S, W, E, NE, NW, SW, SE
            verifyDirection(direction, request, response, form, neutralRequest,
                            neutralResult);

            // retrieve the configured default pan percentages north and east.
            // use these values to establish the increments in each direction.
            percentageNorth = getPercentageNorth();
            percentageEast = getPercentageEast();

            // calculate the center point distance to adjust going north, south,
            // west, east or any intermediare points in between such as north east,
            // north west, south east and south west
            String[] percentages = new String[2];
            percentages =
                calculatePercentage(direction, percentageNorth, percentageEast);
            percentageNorth = percentages[0];
            percentageEast = percentages[1];

            // the map ServiceRequest "map-pan" rule as contained in
            // the neutral requuest will be used to contain pan
            // information that is added to the service request before
            // it is sent to the Core Engine for processing.
            Rule mapPan =
                neutralRequest.getRule("map-pan", true);

            // Both attributes are always set together. For the four single-letter directions, one
            // of them is "0".
            mapPan.setAttribute("percent-north",
                                percentageNorth);
            mapPan.setAttribute("percent-east",
                                percentageEast);

            log.debug("PanZoomAgent.configDirection: "
                      + "Setting Direction="
                      + direction
                      + " Setting PercentageNorth="
                      + percentageNorth
                      + " Setting PercentageEast="
                      + percentageEast);

        }
    }

    /**
     * getPercentageNorth provides the configured default percentage to pan
     * north, or .5 if none is configured.
     */
    protected String getPercentageNorth() {

        log.debug("PanZoomAgent.getPercentageNorth: Starting method");

        String percentageNorth =
            getConfigPropertyByKey("pan.percentage.north.default");

        if (percentageNorth == null) {
            // the property for pan.percentage.north.default was not properly
            // set in the config. default to .5 percent.
            log.debug("PanZoomAgent.getPercentageNorth: "
                      + "pan.percentage.north.default from properties file "
                      + "was not found  using default of 0.5.");
            // A missing property falls back to ".5"; a present but non-numeric value is returned
            // as is and fails later in calculatePercentage.
            percentageNorth = ".5";
        }

        return percentageNorth;
    }

    /**
     * getPercentageEast provides the configured default percentage to pan
     * east, or .5 if none is configured.
     */
    protected String getPercentageEast() {

        log.debug("PanZoomAgent.getPercentageEast: Starting method");

        String percentageEast =
            getConfigPropertyByKey("pan.percentage.east.default");

        if (percentageEast == null) {
            // the property for pan.percentage.east.default was not properly
            // set in the config. default to .5 percent.
            log.debug("PanZoomAgent.getPercentageEast: "
                      + "pan.percentage.east.default from properties file "
                      + "was not found  using default of 0.5.");
            // Same fallback as for north: ".5" when the property is missing.
            percentageEast = ".5";
        }

        return percentageEast;
    }

    /**
     * configMapResults puts the result map for the requested id, or the
     * group list for the requested featureNumber, into the request.
     * 
     * @param request
     *            HttpServletRequest containing the parameters.
     * @param response
     *            represents the Http Servlet Response
     * @param form
     *            any data passed along with the caller request.
     * @param neutralRequest
     *            neutralRequest constructed to utilize against
     *            the core engine.
     * @param neutralResult
     *            result returned from the engine, contains
     *            updated image and data requested.
     */
    protected void configMapResults(HttpServletRequest request,
                                    HttpServletResponse response,
                                    ActionForm form, 
                                    Request neutralRequest,
                                    Result neutralResult)
                                        throws LocatorAgentException {
        StringBuffer msgBuffer =
            new StringBuffer();

        log.debug("PanZoomAgent.configMapResults: Starting method");

        // retrieve params from request. 
        String featureNumber =
            request.getParameter("featureNumber");

        String id =
            request.getParameter("id");

        String resultsPage =
            request.getParameter("requestPageMap");

        Map resultMap = null;
        List groupList = null;

        // Only one source is used, in this order: id, then featureNumber, then requestPageMap. The
        // last one only logs and adds nothing to the request.
        if ( id != null ) {

            // try to find the matching id in the results contained in the
            // current session.
            resultMap = findIdMap(request);

            putIdMapInRequest(request,resultMap);

        } else if ( featureNumber != null ) {

            msgBuffer.setLength(0);
            msgBuffer.append("PanZoomAgent.configMapResults: ");

            log.debug(msgBuffer.toString());

            // try to find the matching feature numbers in the results contained on
            // the current session for coordinates in each of the result groups.
            groupList = findGroupMaps(request);

            putGroupListInRequest(request,groupList);

        } else if ( resultsPage != null ) {

            msgBuffer.setLength(0);
            msgBuffer.append("PanZoomAgent.configMapResults: ");
            msgBuffer.append(" Panning and zooming on result page is " +
                             "configured by param=");
            msgBuffer.append(resultsPage);

            log.debug(msgBuffer.toString());

        } else {
            // no id or featureNumber was found in the request, so throw
            // an exception.
            msgBuffer.setLength(0);
            msgBuffer.append("PanZoomAgent.configMapResults: ");
            msgBuffer.append(" No id under key ");
            msgBuffer.append("id");
            msgBuffer.append(" or ");
            msgBuffer.append("featureNumber");
            msgBuffer.append(" under key ");
            msgBuffer.append("featureNumber");
            msgBuffer.append(" was found in request. ");
            msgBuffer.append(" one or the other of these is required.");

            // This is thrown after the pan and zoom rules have already been written to
            // neutralRequest.
            throw new LocatorAgentException(
                msgBuffer.toString(), EX_NO_VALID_PARAMS);

        }

    }


    /**
     * calculatePercentage uses the specified direction of the pan.
     * depending on the direction, the north and east percentage is
     * appropriately adjusted.
     * 
     * @param direction
     *            north, south, east or west to pan the map image
     * @param percentageNorth
     *            percentage to pan north
     * @param percentageEast
     *            percentage to pan east
     * @return String[] of size two containing the newly calculated
     *         percentage for north at index 0, and the percentage
     *         for east at index 1 of the array.
     */
    protected String[] calculatePercentage(String direction,
                                           String percentageNorth,
                                           String percentageEast) {

        // Index 0 holds the north percentage and index 1 the east; S, W and the S or W half of a
        // diagonal are negated.
        String[] calculatedPercentages = new String[2];

        double calcPercentage;

        log.debug("PanZoomAgent.calculatePercentage: Starting method");

        // Matching is exact and case-sensitive. verifyDirection has already rejected anything
        // outside the eight codes; an unmatched direction would leave both entries null. N and E
        // pass the configured string through untouched, so a non-numeric percentage only fails on
        // the other six directions, where Double.parseDouble throws NumberFormatException out of
        // processRequest.
        if (direction.equals("N")) {
            //user is panning up i.e., North
            //percentageNorth = existing, percentageEast = 0
            calculatedPercentages[0] = percentageNorth;
            calculatedPercentages[1] = "0";
        } else if (direction.equals("E")) {
            //user is panning right i.e., East
            //percentageNorth = 0 percentageEast = existing
            calculatedPercentages[0] = "0";
            calculatedPercentages[1] = percentageEast;
        } else if (direction.equals("W")) {
            //user is panning left i.e., West
            //percentageNorth = 0 percentageEast = existing times -1
            calculatedPercentages[0] = "0";
            calcPercentage = Double.parseDouble(percentageEast);
            calcPercentage = calcPercentage * -1;
            // Example: pan.percentage.east.default=.5 gives "-0.5" for W.
            calculatedPercentages[1] = Double.toString(calcPercentage);
        } else if (direction.equals("S")) {
            //user is panning down i.e., Sout
            //percentageNorth = existing times -1 percentageEast = 0
            calcPercentage = Double.parseDouble(percentageNorth);
            calcPercentage = calcPercentage * -1;
            calculatedPercentages[0] = Double.toString(calcPercentage);
            calculatedPercentages[1] = "0";
        } else if (direction.equals("NE")) {
            //user is panning to the North East
            //divide each percentage by 1
            //percentageEast = existing  percentageNorth = existing
            calcPercentage = Double.parseDouble(percentageNorth);
            // Dividing by 1 leaves the value alone but sends it through Double.toString, so ".5"
            // becomes "0.5". With the defaults, NE gives {"0.5", "0.5"}, while N gives {".5",
            // "0"}.
            calcPercentage = calcPercentage / 1;
            calculatedPercentages[0] = Double.toString(calcPercentage);

            calcPercentage = Double.parseDouble(percentageEast);
            calcPercentage = calcPercentage / 1;
            calculatedPercentages[1] = Double.toString(calcPercentage);
        } else if (direction.equals("NW")) {
            //user is panning to the North West
            //divide north by 1 and east by -1
            //percentageEast = existing times -1 percentageNorth = existing
            calcPercentage = Double.parseDouble(percentageNorth);
            calcPercentage = calcPercentage / 1;
            calculatedPercentages[0] = Double.toString(calcPercentage);

            calcPercentage = Double.parseDouble(percentageEast);
            calcPercentage = calcPercentage / -1;
            calculatedPercentages[1] = Double.toString(calcPercentage);
        } else if (direction.equals("SE")) {
            //user is panning to the South East
            //divide north by -1 and east by 1
            //percentageEast = existing   percentageNorth = existing times -1
            calcPercentage = Double.parseDouble(percentageNorth);
            calcPercentage = calcPercentage / -1;
            calculatedPercentages[0] = Double.toString(calcPercentage);

            calcPercentage = Double.parseDouble(percentageEast);
            calcPercentage = calcPercentage / 1;
            calculatedPercentages[1] = Double.toString(calcPercentage);
        } else if (direction.equals("SW")) {
            //user is panning to the South West
            //divide each percentage by -1
            //percentageEast = existing times -1 percentageNorth = existing times -1
            calcPercentage = Double.parseDouble(percentageNorth);
            // With the defaults, SW gives {"-0.5", "-0.5"}.
            calcPercentage = calcPercentage / -1;
            calculatedPercentages[0] = Double.toString(calcPercentage);

            calcPercentage = Double.parseDouble(percentageEast);
            calcPercentage = calcPercentage / -1;
            calculatedPercentages[1] = Double.toString(calcPercentage);
        }

        return calculatedPercentages;
    }

    /**
     * verifyDirection checks the direction value against the possible
     * values of N, S, W, E, NE, NW, SW, SE.
     * 
     * @param direction
     *            north, south, east or west to pan the map image
     * 
     * @param request
     *            HttpServletRequest containing the parameters.
     * @param response
     *            represents the Http Servlet Response
     * @param form
     *            any data passed along with the caller request.
     * @param neutralRequest
     *            neutralRequest constructed to utilize against
     *            the core engine.
     * @param neutralResult
     *            result returned from the engine, contains
     *            updated image and data requested.
     */
    protected void verifyDirection(String direction, HttpServletRequest request,
                                   HttpServletResponse response,
                                   ActionForm form, Request neutralRequest,
                                   Result neutralResult)
                                       throws LocatorAgentException {
        log.debug("PanZoomAgent.verifyDirection: Starting method");

        // The map is rebuilt on every call. It must list the same eight codes as the branches in
        // calculatePercentage.
        Map directionAttributes = new HashMap();
        directionAttributes.put(new String("N"), new String("N"));
        directionAttributes.put(new String("NW"), new String("NW"));
        directionAttributes.put(new String("NE"), new String("NE"));
        directionAttributes.put(new String("E"), new String("E"));
        directionAttributes.put(new String("W"), new String("W"));
        directionAttributes.put(new String("S"), new String("S"));
        directionAttributes.put(new String("SW"), new String("SW"));
        directionAttributes.put(new String("SE"), new String("SE"));

        // Only the keys are used and lookup is by String.equals, so the check is exact and
        // case-sensitive: "n" or " N" is rejected. A null direction never reaches here, because
        // configDirection checks for it first.
        if (!directionAttributes.containsKey(direction)) {
            StringBuffer msgBuffer =
                new StringBuffer();
            msgBuffer.append("PanZoomAgent.verifyDirection:");
            msgBuffer.append("Direction from request is not in ");
            msgBuffer.append("{N,NW,NE,E,W,S,SW,SE}");
            msgBuffer.append("request direction=");
            msgBuffer.append(direction);

            throw new LocatorAgentException(msgBuffer.toString(),
                                            EX_INVALID_DIRECTION);

        }
    }

    /**
     * getZoomImageMapping checks the zoomLevel the user has indicated against
     * the configured maximum zoom level and returns it as the image mapping
     * value.
     * 
     * @param zoomLevel
     *            level of the zoom in or out.
     * 
     * @param request
     *            HttpServletRequest containing the parameters.
     * @param response
     *            represents the Http Servlet Response
     * @param form
     *            any data passed along with the caller request.
     * @param neutralRequest
     *            neutralRequest constructed to utilize against
     *            the core engine.
     * @param neutralResult
     *            result returned from the engine, contains
     *            updated image and data requested.
     */
    protected String getZoomImageMapping(String zoomLevel,
                                         HttpServletRequest request,
                                         HttpServletResponse response,
                                         ActionForm form, Request neutralRequest,
                                         Result neutralResult)
                                             throws LocatorAgentException {
        String mapping = null;
        String msg = null;

        String maxZoomLevel =
            getConfigPropertyByKey("max.zoom.level");

        int iZoomLevel = 0;
        int iMaxZoomLevel = 0;

        try {
            // A missing max.zoom.level reaches Integer.parseInt as null, which throws
            // NumberFormatException, so it is reported under EX_FORMAT_ZOOM_LEVEL just like a bad
            // zoomLevel.
            iZoomLevel = Integer.parseInt(zoomLevel);
            iMaxZoomLevel = Integer.parseInt(maxZoomLevel);
        }
        catch ( NumberFormatException nfe ) {

            msg = new StringBuilder()
                .append("PanZoomAgent.getZoomImageMapping:")
                .append("  Could not format either the zoomLevel=")
                .append(zoomLevel)
                .append(" Or the maxZoomLevel from the properties file ")
                .append("where maxZoomLevel=")
                .append(maxZoomLevel)
                .append(" as an int.")
                .toString();

            throw new LocatorAgentException(msg, nfe,
                EX_FORMAT_ZOOM_LEVEL);
        }

        // The range is inclusive at both ends. With max.zoom.level=10, levels 0 and 10 pass, while
        // -1 and 11 throw EX_OUT_OF_RANGE.
        if (iZoomLevel   < 0 ||
            iZoomLevel > iMaxZoomLevel) {
            StringBuffer msgBuffer =
                new StringBuffer();
            msgBuffer.append("PanZoomAgent.getZoomImageMapping:");
            msgBuffer.append("zoomLevel of ");
            msgBuffer.append(zoomLevel);
            msgBuffer.append(" is out of range of ");
            msgBuffer.append("0 and ");
            msgBuffer.append(maxZoomLevel);

            throw new LocatorAgentException(msgBuffer.toString(),
                                            EX_OUT_OF_RANGE);
        } else {
            // we are inside the range of values allowed.
            mapping = zoomLevel;
            msg = "PanZoomAgent.getZoomImageMapping: "
                + "setting mapping=" + mapping;
            log.debug(msg);
        }

        // The request string is returned as given, not the parsed int, so "07" stays "07";
        // createMapBean later turns it into a Long.
        return mapping;


    }

    /**
     * generateReturnCode is used to match the requested forward mapping
     * back to a return type so that the struts classes can determine what
     * jsp to return to the caller.
     * 
     * @param neutralResult
     *            result returned from the engine, contains
     *            updated image and data requested.
     * @param request
     *            HttpServletRequest containing the parameters.
     */
    public String generateReturnCode(Result neutralResult,
                                     HttpServletRequest request) {
        String returnCode = null;

        String forwardMapping = request.getParameter("forward");

        if ("map".equals(neutralResult.getType())) {
            if (forwardMapping != null) {
                // Any non-null forward other than these three names maps to the configurable
                // success code.
                if (forwardMapping.equals("DrillAction")) {
                    returnCode = SUCCESS_DRILL_ACTION;
                } else if (forwardMapping.equals("RouteAction")) {
                    returnCode = SUCCESS_ROUTE_ACTION;
                } else if (forwardMapping.equals("ResultDisplayAction")) {
                    returnCode = SUCCESS_RESULT_DISPLAY_ACTION;
                } else {
                    returnCode = SUCCESS_CONFIGURABLE_ACTION;
                }
            }
        } else if ("error".equals(neutralResult.getType())) {

            returnCode = resolveErrors(neutralResult, request);


            // Error codes beginning with errorResultM000 are treated as map warnings. The broken
            // map image is set and, when a forward parameter is present, the same success code as
            // for a map result is returned instead of the error code. Without a forward, the error
            // code from resolveErrors stands.
            if ( returnCode.startsWith("errorResultM000")) {

                // The broken image is set whether or not a forward parameter is present.
                setBrokenMapImage(request);

                if (forwardMapping != null) {

                    resolveMapWarning(neutralResult, request);

                    if (forwardMapping.equals("DrillAction")) {
                        returnCode = SUCCESS_DRILL_ACTION;
                    } else if (forwardMapping.equals("RouteAction")) {
                        returnCode = SUCCESS_ROUTE_ACTION;
                    } else if (forwardMapping.equals("ResultDisplayAction")) {
                        returnCode = SUCCESS_RESULT_DISPLAY_ACTION;
                    } else {
                        returnCode = SUCCESS_CONFIGURABLE_ACTION;
                    }
                }
            }
        }

        log.debug("PanZoomAgent.returnCode="+returnCode);

        // returnCode is null for a map result with no forward parameter, and for a result type
        // that is neither map nor error; those cases fall to the superclass.
        if ( returnCode != null )
            return returnCode;
        else
            return super.generateReturnCode(neutralResult, request);
    }

}
