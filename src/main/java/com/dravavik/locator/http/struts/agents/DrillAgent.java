package com.dravavik.locator.http.struts.agents;

import com.dravavik.locator.core.AttributeSet;
import com.dravavik.locator.core.Engine;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.http.struts.util.MapBean;
import com.dravavik.locator.report.Reporter;
import com.dravavik.locator.util.LigeoSupport;
import com.dravavik.util.log.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.util.MessageResources;

// Processes a "drill by map" request
public class DrillAgent extends LocatorUtilAgent {
    
    // get instance of logger
    private static Logger log = new Logger("http.logic.struts.agent.drill");
    
    /**
     * Message key used as the return code for both missing-parameter failures, in processRequest
     * and processResult.
     */
    private static String EX_NO_VALID_PARAMS = "exNoValidParams";

    /**
     * All state goes through the inherited setters; the agent keeps nothing else of its own.
     */
    public DrillAgent(Engine engine, Properties configProperties,
        MessageResources messageResources, ActionConfig actionConfig, 
        Locale locale) {

        setEngine(engine);
        setConfigProperties(configProperties);
        setMessageResources(messageResources);
        setActionConfig(actionConfig);
        setLocale(locale);

    }

    /**
     * Exactly one of "id" or featureNumber must be present. When both are, the id path wins.
     */
    @Override // from LocatorAgent
    public void processRequest(HttpServletRequest request, 
        HttpServletResponse response,
        ActionForm form,
        Request neutralRequest,
        Result neutralResult) throws LocatorAgentException {
        
        Map resultMap = null;
        List groupList = null;    
        // Fetched before the branch so configureMapPushpins can set its "url" attribute after
        // createMapLabel has run.
        Rule mapPushpins = neutralRequest.getRule("options-map-pushpins", true);  

        String featureNumber = request.getParameter(Constants.RESULT_FEATURE_NUMBER);
        String id = request.getParameter("id");

        // this request holds the location id - single point geocoding results
        if(id != null) {
            // An id means a single geocoded result, looked up as one Map.
            resultMap = findIdMap(request);
            
        // this request holds the featureNumber and group, - multi-pointed results
        // already geocoded
        } else if(featureNumber != null) {
            // A featureNumber means already-geocoded, multi-point results grouped together.
            groupList = findGroupMaps(request);
            // Only the first group entry drives the map feature; the whole list still goes into
            // the request below.
            if(groupList.size() > 0) {
                // for now we only care about the first element.
                resultMap = (Map)groupList.get(0);
            }
            
        // not a valid parameter, this request had no valid parameters
        } else {
            
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append(" DrillAgent.processRequest: ");
            msgBuffer.append(" No id under key ");
            msgBuffer.append("id");
            msgBuffer.append(" or ");
            msgBuffer.append("featureNumber under key ");
            msgBuffer.append(Constants.RESULT_FEATURE_NUMBER);
            msgBuffer.append(" was found in request. ");
            msgBuffer.append(" one or the other of these is required.");

            // Thrown before createMapLabel or any rule change, so neutralRequest is left as it
            // arrived.
            throw new LocatorAgentException(msgBuffer.toString(), 
                EX_NO_VALID_PARAMS);
        }
        
        // create the search id, delimiter, mapping units, ect.
        createMapLabel(request, response, form, neutralRequest, neutralResult);
        // the pushpins need values set that will create the meta-data object
        // to send to the ligeo client.
        // this means processRequest must invoke this after createMapLabel
        // has been invoked.
        configureMapPushpins(mapPushpins, request, response);
        
        // to know which is which.
        if(id != null) {

            // The id path keys the pushpin by feature number; the group path keys it by group.
            createMapFeatureRuleById(resultMap, neutralRequest, request);

            if(log.isDebugEnabled()) {
                StringBuffer msgBuffer = new StringBuffer();
                msgBuffer.append(" DrillAgent.processRequest: ");
                msgBuffer.append(" id was in request.  Drilling by id ");
                msgBuffer.append(" calling createMapFeatureRule expect a Map object in request");
                log.debug(msgBuffer.toString());
            }            
            putIdMapInRequest(request, resultMap);
            
        } else {
            
            if(resultMap != null) {
                createMapFeatureRuleByGroup(resultMap, neutralRequest, request);
            }
            
            // The full group list is stored, not just the first entry used for the map feature.
            putGroupListInRequest(request, groupList);  
        }

    }
    
    // insert URL data into the AttributeSet so the ligeo client knows where to
    // go to get the results for a certain pushpin when it is clicked.
    protected void configureMapPushpins(Rule mapPushpins, 
        HttpServletRequest request, HttpServletResponse response) {

        // builds <context>/DrillAction.do?id={0}&featureNumber={1}&group={2},
        // the placeholders are filled in per pushpin
        StringBuffer pathBuffer = new StringBuffer();

        pathBuffer.append(request.getContextPath());
        pathBuffer.append("/");
        pathBuffer.append(Constants.FM_DRILL_ACTION);
        pathBuffer.append(".do?");

        pathBuffer.append("id");
        pathBuffer.append("=");
        pathBuffer.append("{0}");

        pathBuffer.append("&");
        pathBuffer.append(Constants.RESULT_FEATURE_NUMBER);
        pathBuffer.append("=");
        pathBuffer.append("{1}");

        pathBuffer.append("&");
        pathBuffer.append("group");
        pathBuffer.append("=");
        pathBuffer.append("{2}");

        log.debug("DrillAgent.configureMapPushpins: setting url=" + 
            pathBuffer.toString());

        // encodeURL adds the session id when the container needs URL rewriting. This keeps pushpin
        // clicks in the same session. The {0}-{2} placeholders pass through unfilled.
        mapPushpins.setAttribute("url", response.encodeURL(pathBuffer.toString()));
                

    }
    
    /**
     * Builds the "map-feature" rule from a single result Map. resultMap must not be null.
     */
    protected void createMapFeatureRuleById(Map resultMap, Request neutralRequest,
        HttpServletRequest request) {
    
        // if the request is ligeo supported. Turn off static map generation
        // so the client will only load the dynamic maps.
        if(LigeoSupport.isLigeoSupported(request)) {
            if(log.isDebugEnabled()) {
                log.debug("DrillAgent.createMapFeatureRuleById(): Disabling static maps for client-side maps");
            }
            // Both feature paths set "return-map" to "false" for Ligeo clients, so only the
            // dynamic map loads.
            Rule mapDisplay = neutralRequest.getRule("options-map-display", true);            
            mapDisplay.setAttribute("return-map", Boolean.FALSE.toString());
        }
        
        // Marks the request as a map request. processResult and generateReturnCode later branch on
        // the result type "map".
        neutralRequest.setType("map");
        
        // set a rule 
        Rule mapFeature = neutralRequest.getRule("map-feature", true);

        // Each value is cast to String. A missing key passes null as the attribute value.
        mapFeature.setAttribute("location-id", (String)resultMap.get(Constants.RESULT_LOCATION_ID));
        mapFeature.setAttribute("latitude", (String)resultMap.get(Constants.RESULT_LATITUDE));
        mapFeature.setAttribute("longitude", (String)resultMap.get(Constants.RESULT_LONGITUDE));
        mapFeature.setAttribute("country", (String)resultMap.get(Constants.RESULT_COUNTRY));

        // keys this particular result to the proper pushpin by its feature number
        mapFeature.setAttribute("result-index", 
            (String)resultMap.get(Constants.RESULT_FEATURE_NUMBER));
        
    }
    
    /**
     * Same as createMapFeatureRuleById, except result-index comes from the Group key instead of
     * featureNumber.
     */
    protected void createMapFeatureRuleByGroup(Map resultMap, Request neutralRequest,
        HttpServletRequest request) {
        
        // if the request is ligeo supported. Turn off static map generation
        // so the client will only load the dynamic maps.
        if(LigeoSupport.isLigeoSupported(request)) {
            if(log.isDebugEnabled()) {
                log.debug("DrillAgent.createMapFeatureRuleById(): Disabling static maps for client-side maps");
            }
            Rule mapDisplay = neutralRequest.getRule("options-map-display", true);            
            mapDisplay.setAttribute("return-map", Boolean.FALSE.toString());
        }
        
        neutralRequest.setType("map");
        
        // set a rule 
        Rule mapFeature = neutralRequest.getRule("map-feature", true);

            mapFeature.setAttribute("location-id", (String)resultMap.get(Constants.RESULT_LOCATION_ID));
            mapFeature.setAttribute("latitude", (String)resultMap.get(Constants.RESULT_LATITUDE));
            mapFeature.setAttribute("longitude", (String)resultMap.get(Constants.RESULT_LONGITUDE));
            mapFeature.setAttribute("country", (String)resultMap.get(Constants.RESULT_COUNTRY));
            
            // keys this particular result to the proper pushpin by its group
            mapFeature.setAttribute("result-index", (String)resultMap.get(Constants.RESULT_GROUP));
        
    }
    
    // Return the location Ids of all results in the drill result List
    protected String[] getLocationIdsFromList(HttpServletRequest request) {
        // Reads the list stored under R_DRILL_RESULTS; this runs only on the featureNumber path of
        // processResult.
        List resultList = (List)request.getAttribute(Constants.R_DRILL_RESULTS);
        
        // One slot per result, in list order. For example, 3 results give a 3-element array, and a
        // result without LocationId leaves a null slot.
        String[] locationIds = new String[resultList.size()];
        Map resultMap = null;
        String locationId = null;
        Iterator listItr = resultList.iterator();
        int i = 0;        
        while(listItr.hasNext()) {
            resultMap = (Map)listItr.next();
            locationId = (String)resultMap.get(Constants.RESULT_LOCATION_ID);
            
            locationIds[i] = locationId;
            i++;
        }
        
        return locationIds;
    }
    
    @Override // from LocatorAgent
    public void processResult(HttpServletRequest request, 
        HttpServletResponse response,
        ActionForm form,
        Request neutralRequest,
        Result neutralResult) throws LocatorAgentException {

                        
        String featureNumber = request.getParameter(Constants.RESULT_FEATURE_NUMBER);
        String id = request.getParameter("id");
        
        // Generate Report (logging) information here
        // Requires access to the request, and therefore must reside in the Agent
        if(id != null) {
            // Same precedence as processRequest: id is reported as a single drill, otherwise the
            // location ids of all drill results.
            Reporter reporter = new Reporter();
            reporter.doReportDrill(request);
        } else if (featureNumber != null) {
            Reporter reporter = new Reporter();
            reporter.doReportDrill(request, getLocationIdsFromList(request));
        }

        // Reached only when neither parameter is present. Then nothing has been reported, and the
        // exception is thrown before any map handling.
        if(id == null && featureNumber == null) {
            String msg = "DrillAgent.processResults: No valid parameters to report on:";
            throw new LocatorAgentException(msg, EX_NO_VALID_PARAMS);
        }

        // there was a map in the result, process to create a map bean
        // and add to the request
        if("map".equals(neutralResult.getType())) {
            // Only a "map" result gets a MapBean under R_MAP.
            createMapBean(request, response, form, neutralRequest, neutralResult);
            
        } else {
            
            // the result bean has no map in it and there is not client software
            // support then an image needs to be sent back
            if( ! LigeoSupport.isLigeoSupported(request) ) {
                // A Ligeo client draws its own map, so it gets neither a bean nor the broken-map
                // image.
                setBrokenMapImage(request);
            }
        }

    }

    /**
     * Both a null result type and "map" go to "successResults"; every other type is left to the
     * superclass.
     */
    @Override // from LocatorAgent
    public String generateReturnCode(Result neutralResult,
        HttpServletRequest request) {
        
        String returnCode = null;
        
        // a null type or a map result both go to the results page
        if(neutralResult.getType() == null) {
            returnCode = "successResults";
            
        } else if("map".equals(neutralResult.getType())) {
            returnCode = "successResults";
        }

        if(returnCode != null) {
            return returnCode;
        }

        return super.generateReturnCode(neutralResult, request);

    }
    
    /**
     * Copies the "map-data" attributes of the result into a MapBean and stores it in the request
     * under R_MAP.
     */
    public void createMapBean(HttpServletRequest request, 
        HttpServletResponse response,
        ActionForm form,
        Request neutralRequest,
        Result neutralResult) {
        
        // in this method is where we process and create a new map bean

        AttributeSet map = neutralResult.getRule("map-data", false);
        
        if(map != null) {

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
            mapBean.setImageMap(map.getAttribute("image-map"));
            mapBean.setCenterLatitude(map.getAttribute("center-latitude"));
            mapBean.setCenterLongitude(map.getAttribute("center-longitude"));
            mapBean.setPrivacyText(map.getAttribute("privacy-text"));
            mapBean.setPrivacyURL(map.getAttribute("privacy-url"));

            // the drill map has its own image mapping setting
            String imageMap = getConfigPropertyByKey(
                ConfigPropertiesConstants.DRILL_MAP_IMAGE_MAPPING);
            // A missing property means image mapping 0.
            if(imageMap == null) {
                imageMap = "0";
            }

            // A non-numeric value also falls back to 0, with a warning. For example, "2" gives 2L
            // and "abc" gives 0L.
            try {
                mapBean.setImageMapping(new Long(imageMap));
            } catch (NumberFormatException nfe) {                
                log.warn("DrillAgent.createMapBean: counld not format number=" +
                    imageMap + " into a Long object", nfe);
                mapBean.setImageMapping(new Long("0"));
            }

            // The zoom bar is chosen from the resolved mapping, so the 0 fallback applies here
            // too.
            String zoomBar = getZoomImage(mapBean.getImageMapping().toString(), 
                getConfigPropertyByKey(
                    ConfigPropertiesConstants.DRILL_MAP_ZOOM_BAR_IMAGE),
                request,
                response,
                form,
                neutralRequest,
                neutralResult);

            mapBean.setZoomBarImage(zoomBar);
            // Same action name as the pushpin URL, so both lead back to DrillAction.
            mapBean.setForwardMapping(Constants.FM_DRILL_ACTION);

            if(log.isDebugEnabled()) {
                StringBuffer mgBuff = new StringBuffer();
                mgBuff.append("DrillAgent.createMapBean: ");
                mgBuff.append(" Setting resultMapData into ");
                mgBuff.append(Constants.R_MAP);
                mgBuff.append(" MapBean for result map information. ");
                mgBuff.append(" center-latitude=" + map.getAttribute("center-latitude"));
                mgBuff.append(" center-longitude=" + map.getAttribute("center-longitude"));
                mgBuff.append(" geo-height=" + map.getAttribute("geo-height"));
                mgBuff.append(" geo-width=" + map.getAttribute("geo-width"));
                mgBuff.append(" geo-radius=" + map.getAttribute("geo-radius"));
                mgBuff.append(" url=" + map.getAttribute("url"));
                mgBuff.append(" height=" + map.getAttribute("height"));
                mgBuff.append(" width=" + map.getAttribute("width"));
                mgBuff.append(" image-map=" + map.getAttribute("image-map"));
                mgBuff.append(" zoombar=" + mapBean.getZoomBarImage());
                mgBuff.append(" Putting information into request ");
                mgBuff.append("under key ");
                mgBuff.append(Constants.R_MAP);

                log.debug(mgBuff.toString());
            }

            // Request scope only; the bean is rebuilt on every drill.
            setRequestAttribute(request, Constants.R_MAP, mapBean);   

        } else {
            // Without a "map-data" rule no bean is created and R_MAP stays unset; the only trace
            // is this log line.
            log.info("DrillAgent.configMapBean: The map AttributeSet=null." +
                " No Map!");            
        }
        
    }
    
}
