package com.dravavik.locator.http.struts.agents;

import com.dravavik.locator.core.Engine;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.http.struts.util.SearchBean;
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

/**
 * This agent gets all the necessary information from the HttpServletRequest to create a
 * neutral request for a new candidate search.  It uses the mapAndList field from the
 * struts form to determine if we want a map drawn as well. 
 * 
 */
public class CandidatesSearchAgent extends SearchAgent {

    /**
     * Return code that can be returned by this agent indicating that a precondition 
     * was not met using the passed action configuration.
     */
    public static final String EX_MAP_AND_LIST_NOT_FOUND = "exMapAndListNotFound";

    /**
     * Return code that is returned if a master list was not found.
     */
    public static final String EX_CANDIDATES_MASTER_LIST_NOT_FOUND
        = "exCandidatesMasterListNotFound";

    /**
     * Return code indicating that the geocode quality was not found.
     */
    public static final String EX_GEOCODE_QUALITY_NOT_FOUND
        = "exGeocodeQualityNotFound";

    /**
     * Return code indicating the latitude was not found in the result set.
     */
    public static final String EX_LATITUDE_NOT_FOUND 
        = "exLatitudeNotFound";

    /**
     * Return code indicating the longitude was not found in the result set.
     */
    public static final String EX_LONGITUDE_NOT_FOUND 
        = "exLongitudeNotFound";

    /**
     * Attribute used for seaching result keys for using the expected
     * form attibutes.
     */
    protected static final String GEOCODE_QUALITY = "GeocodeQuality";

    /**
     * Attribute used for seaching result keys for using the expected 
     * form attributes.
     */
    protected static final String LATITUDE = "Latitude";

    /**
     * Attribute used for seaching result keys for using the expected 
     * form attributes.
     */
    protected static final String LONGITUDE = "Longitude";

    /**
     * Logger object for this class.
     */
    private static Logger log 
    	= new Logger("http.logic.agent.candidates.search");

    /**
     * Constructor requires a bunch of parameters.
     * 
     * @param engine Engine used to facilitate HTTP and 
     * backend service request and responses.
     * @param configProperties Base properties for use in initializing HTTP searches.
     * @param messageResources Resources used for resource bundles.
     * @param actionConfig Configuration used to access actoin configuration stored in 
     * the struts-config.xml file.
     * @param locale the current HTTP locale.
     */
    public CandidatesSearchAgent(Engine engine, 
            Properties configProperties,
            MessageResources messageResources, ActionConfig actionConfig,
            Locale locale) {

        // All collaborators go straight to the search agent. This class keeps no instance state of
        // its own.
        super(engine, configProperties, messageResources, actionConfig,
                locale);
    }

    /**
     * This overridden processRequest populates the neutral request.  Note that the
     * neutral request embodies a standard locator search request, so while
     * this agent is meant to represent Candidate-specific search, you still see
     * some standard locator approaches returned in this method.
     * 
     * All input to this method is provided by the servlet engine and it 
     * is the application's responsibility to figure out
     * what to do with it.
     * 
     * This method must not start searches against the request/engine, it
     * has to populate the request so that the action can send the request to
     * the engine.
     * 
     * 
     * @param request Current request with information used to populate the neutralRequest.
     * @param response HttpServletResponse is passed for informational purposes. 
     * @param form Current form obj.
     * @param neutralRequest Represents the neutral request we are trying to populate.
     * 
     * @param neutralResult Currently not used. Exists as a parallel to the neutralRequest and to
     * provide a possible extension. 
     * 
     * @throws LocatorAgentException Exception is thrown when precondition for searching is not
     * met. 
     */
    public void processRequest(HttpServletRequest request, 
            HttpServletResponse response, 
            ActionForm form, 
            Request neutralRequest,
            Result neutralResult) throws LocatorAgentException {
        // The steps below only add rules to the neutral request and never run a search. The
        // address step comes first and throws when the chosen candidate cannot be found, so the
        // later rules are then never added.
        neutralRequest.setType("search");
        
        /*  This block of code sets the search-address rule for the SearchAgent.*/
        configureSearchAddress(request, response, form, neutralRequest, neutralResult);
        
        /* This block of code sets the whether a list and/or a map is to be displayed. */
        configureMapAndListRule(request, response, form, neutralRequest, neutralResult);
        
        /* This block sets the continuation-properties rule. */
        configureContinuationRule(request, response, form, neutralRequest, neutralResult);
                
        /* Hook for subclass-specific rules. */
        configureCustomRule(request, response, form, neutralRequest, neutralResult);
    }

    /**
     * This method configures the searchAddress rule.
     * @param request Current request with information used to populate the neutralRequest.
     * @param response HttpServletResponse is passed for informational purposes. 
     * @param form Current form obj.
     * @param neutralRequest Represents the neutral request we are trying to populate.
     * @param neutralResult Currently not used. Exists as a parallel to the neutralRequest and to
     * provide a possible extension.
     * @throws LocatorAgentException Exception is thrown when precondition for searching is not
     * met.
     */
    protected void configureSearchAddress(HttpServletRequest request, 
            HttpServletResponse response, 
            ActionForm form, 
            Request neutralRequest,
            Result neutralResult) throws LocatorAgentException {
        
        // featureNumber selects which entry of the stored candidates master list was chosen.
        // Latitude, longitude and geocode quality come from that entry, not from request
        // parameters.
        String featureNumber = getRequestParameter(request, 
                "featureNumber");
        
        //Street1
        String street1 = getRequestParameter(request,
                "street1");
        
        //Street2
        String street2 = getRequestParameter(request,
                "street2");
        
        //City
        String city = getRequestParameter(request,
                "city");
        
        //stateProvince;
        String stateProvince = getRequestParameter(request,
                "stateProvince");
        
        //PostalCode
        String postalCode = getRequestParameter(request,
                "postalCode");
        
        //Country
        String country = getRequestParameter(request,
                "country");
        
        //UserInputAddress
        String userInputAddress = getRequestParameter(request,
                "userInputAddress");
        
        //Latitude
        String latitude = null;
        
        //Longitude
        String longitude = null;
        
        //GeocodeQuality
        String geocodeQuality = null;
        
        // Each of the three lookups re-reads the master list and scans it again. A miss throws
        // with its own return code. Latitude is looked up first, so a candidate lacking both
        // coordinates reports EX_LATITUDE_NOT_FOUND.
        latitude = getLatitude(request, featureNumber);

        longitude = getLongitude(request, featureNumber);

        geocodeQuality = getGeocodeQuality(request, 
                featureNumber);

        // The long message is only built when debug logging is on.
        if (log.isDebugEnabled()) {
            StringBuffer messageBuff = new StringBuffer();
            messageBuff
                    .append(" CandidatesSearchAgent.configureSearchAddress:");
            messageBuff.append(" Creating search-address rule ");
            messageBuff.append(" Setting street1=");
            messageBuff.append(street1);
            messageBuff.append(" Setting street2=");
            messageBuff.append(street2);
            messageBuff.append(" Setting city=");
            messageBuff.append(city);
            messageBuff.append(" Setting state-province=");
            messageBuff.append(stateProvince);
            messageBuff.append(" Setting postal-code=");
            messageBuff.append(postalCode);
            messageBuff.append(" Setting country=");
            messageBuff.append(country);
            messageBuff.append(" Setting userInputAddress=");
            messageBuff.append(userInputAddress);
            messageBuff.append(" Setting latitude=");
            messageBuff.append(latitude);
            messageBuff.append(" Setting longitude=");
            messageBuff.append(longitude);
            messageBuff.append(" Setting geocodeQuality=");
            messageBuff.append(geocodeQuality);
            log.debug(messageBuff.toString());
        }

        // Geocode quality is not put on the search-address rule. The rule carries the typed
        // address fields plus the coordinates of the chosen candidate.
        Rule searchAddr = neutralRequest.getRule(
                "search-address", true);
        searchAddr.setAttribute(
                "street-1", street1);
        searchAddr.setAttribute(
                "street-2", street2);
        searchAddr.setAttribute(
                "city", city);
        searchAddr.setAttribute(
                "state-province", stateProvince);
        searchAddr.setAttribute(
                "postal-code", postalCode);
        searchAddr.setAttribute(
                "country",country);
        searchAddr.setAttribute(
                "userInputAddress",userInputAddress);
        searchAddr.setAttribute(
                "latitude",latitude);
        searchAddr.setAttribute(
                "longitude",longitude);

        // The same values, now including geocode quality, are stored in scope under
        // "candidatesSearchBean", separately from the neutral request.
        SearchBean searchBean = new SearchBean();
        searchBean.setCountry(country);
        searchBean.setUserInputAddress(userInputAddress);
        searchBean.setStreet1(street1);
        searchBean.setStreet2(street2);
        searchBean.setCity(city);
        searchBean.setStateProvince(stateProvince);
        searchBean.setPostalCode(postalCode);
        searchBean.setLatitude(latitude);
        searchBean.setLongitude(longitude);
        searchBean.setGeocodeQuality(geocodeQuality);
        setSessionAttribute(request,
                "candidatesSearchBean", searchBean);

    }
    
     /**
     * @param request Simple access to current request information.
     * @param featureNumber The featureNumber used to look up the value in the Map. 
     * @return A geocode quality value. 
     * @throws LocatorAgentException is thrown when a dependent value is not found
     * where expected.
     */
    protected String getGeocodeQuality(HttpServletRequest request,
            String featureNumber) throws LocatorAgentException {
        // This is an overridable hook. The default reads the value from the candidates master list
        // entry for featureNumber.
        return getCandidatesGeocodeQuality(request, featureNumber);
    }   
    
    /**
     * @param request Simple access to current request information.
     * @param featureNumber The featureNumber used to look up the value in the Map. 
     * @return A longitude value. 
     * @throws LocatorAgentException is thrown when a dependent value is not found
     * where expected.
     */
    protected String getLongitude(HttpServletRequest request,
            String featureNumber) throws LocatorAgentException {
        // This is an overridable hook. The default reads the value from the candidates master list
        // entry for featureNumber.
        return getCandidatesLongitude(request, featureNumber);
    }
    
    /**
     * @param request Simple access to current request information.
     * @param featureNumber The featureNumber used to look up the value in the Map. 
     * @return A latitude value. 
     * @throws LocatorAgentException is thrown when a dependent value is not found
     * where expected.
     */
    protected String getLatitude(HttpServletRequest request,
            String featureNumber) throws LocatorAgentException {
        // This is an overridable hook. The default reads the value from the candidates master list
        // entry for featureNumber.
        return getCandidatesLatitude(request, featureNumber);
    }
    
    /**
     * This method uses the mapAndList field in the form to set up the 
     * options-map-display neutral request rule, and also sets the request
     * attribute "mapAndList" so the correct response page can be rendered.
     * 
     * @param request Current request  with information used to populate the neutralRequest.
     * @param response HttpServletResponse is passed for informational purposes. 
     * @param form Current form obj.
     * @param neutralRequest Represents the neutral request we are trying to populate.
     * @param neutralResult Currently not used. Exists as a parallel to the neutralRequest and to
     * provide a possible extension.
     * @throws LocatorAgentException is thrown when a dependent value is not found
     * where expected.
    */
    protected void configureMapAndListRule(HttpServletRequest request, 
            HttpServletResponse response, 
            ActionForm form, 
            Request neutralRequest,
            Result neutralResult) throws LocatorAgentException {
        String mapAndList = null;
        // The form argument is replaced below by the form stored in session under the action
        // config's name. mapAndList is therefore read from that session copy, not from the form
        // passed in.
        ActionConfig actionConfig = getActionConfig();
        if (actionConfig == null) {
            log.debug("CandidatesSearchAgent.configureMapAndListRule: actionConfig is null");
        }
        //Reassign form to the actual form object being used in the session.
        form = (ActionForm) request.getSession().getAttribute(actionConfig.getName());
        if (form == null) {
            log.debug("CandidatesSearchAgent.configureMapAndListRule: form is null");
        }
        mapAndList = getMapAndListFormProperty(form);
        
        // Matching uses startsWith, so a value with a suffix still matches and is stored whole.
        // For example, "mapAndList2" sets return-map "true" and the request attribute
        // "mapAndList2". Any value matching neither prefix is treated as list only, and the
        // attribute is set to "listOnly".
        if(mapAndList.startsWith("mapAndList")) {
            setRequestAttribute(request, "mapAndList", mapAndList);
          Rule mapDisp = neutralRequest.getRule("options-map-display", true);
          mapDisp.setAttribute("return-map", Boolean.TRUE.toString());
          log.debug("CandidatesSearchAgent.configureMapAndListRule:Setting the options-map-display return-map=true");
        } else if (mapAndList.startsWith("listOnly")) {
            setRequestAttribute(request, "mapAndList", mapAndList);
          Rule mapDisp = neutralRequest.getRule("options-map-display", true);
          mapDisp.setAttribute("return-map", Boolean.FALSE.toString());
          log.debug("CandidatesSearchAgent.configureMapAndListRule:Setting the options-map-display return-map=false");
        } else {
          //Assume list only if the value is not mapAndList or listOnly
            setRequestAttribute(request, "mapAndList", "listOnly");
          Rule mapDisp = neutralRequest.getRule("options-map-display", true);
          mapDisp.setAttribute("return-map", Boolean.FALSE.toString());
          log.debug("CandidatesSearchAgent.configureMapAndListRule:Setting the options-map-display return-map=false");
        }
    }
   
    /**
     * Gets the mapAndList String from the form.
     * @param form the applicable Struts ActionForm object being used..
     * @return String representing whether a map is required or not.
     * @throws LocatorAgentException is thrown if the form does not implement
     * the necessary method.
     */
    protected String getMapAndListFormProperty(ActionForm form) 
    	throws LocatorAgentException {
        String mapAndList = null;
        
        try {
            // Any exception while reading the property is logged, then wrapped with
            // EX_MAP_AND_LIST_NOT_FOUND. A form without a mapAndList field is one such case.
            mapAndList = getFormProperty(form,
                    "mapAndList");
        } catch (Exception e) {
        	String msg = "CandidatesSearchAgent.getMapAndListFormProperty: " 
        		+ "Problem retrieving the "
                + "mapAndList" 
                + " field from "
                + (form == null ? "a null form" : form.getClass().getName())
                + ". The struts " + "form is probably missing this field.";
        	log.warn(msg, e);
            throw new LocatorAgentException(msg, e, EX_MAP_AND_LIST_NOT_FOUND);
        }
        return mapAndList;
    }
    
    /**
     * Returns the Candidates MasterList stored in the session.
     * 
     * @param request simple access to current request information.
     * @return list from session the List of candidates. Won't get 
     * sublists created by paging the Candidates result.
     * @throws ItemNotFoundException when the session value was
     * not found in the current session scope. 
     */
    protected List getCandidatesMasterList(HttpServletRequest request) 
        throws ItemNotFoundException {
        // This reads the full list, never a paged sublist. The scope follows isNamespaceOnly, the
        // same as the paging agent's lookup.
        List list = null;
        if (isNamespaceOnly()) {
            list = (List) getNamespaceAttribute(request,
                    "candidatesMasterList");
        } else {
            list = (List) request.getSession().getAttribute(
                    "candidatesMasterList");
        }
        // Only a missing list throws here. An empty list is returned, and getMap later reports it
        // as an unmatched feature number.
        if (list == null) {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append(" CandidatesSearchAgent.getCandidatesMasterList: ");
            msgBuffer.append(" Unable to find ");
            msgBuffer.append("candidatesMasterList");
            msgBuffer.append(" was not in session when expected. ");
            throw new ItemNotFoundException(msgBuffer.toString(), 
                    EX_CANDIDATES_MASTER_LIST_NOT_FOUND);
        }
        return list;
    }
    
    /**
     * This method is called when the form was submitted and we need
     * to retrieve their latitude.
     * @param request Simple access to current request information.
     * @param featureNumber The featureNumber used to locate the Latitude in the list of 
     * result data out of session.
     * @return String latitude.
     * @throws LocatorAgentException Exception thrown when 
     * the latitude is not found on the Map, or the list itself is not found. 
     */
    protected String getCandidatesLatitude(HttpServletRequest request,
            String featureNumber) throws LocatorAgentException {
       List list = null;
       String latitude = null;
        // A missing master list propagates with EX_CANDIDATES_MASTER_LIST_NOT_FOUND unchanged.
        // Only misses inside the try, for the feature number or the key, are recoded.
        list = getCandidatesMasterList(request);
        try {
            latitude = getGeoValue(getMap(list, featureNumber), LATITUDE);
        } catch (ItemNotFoundException infe) {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append(" CandidatesSearchAgent.getCandidatesLatitude: ");
            msgBuffer.append(" unable to find latitude on list. ");
            log.warn(msgBuffer.toString());
            // The return code is overwritten on the same exception object, so the original message
            // and stack trace travel with the new code.
            infe.setReturnCode(EX_LATITUDE_NOT_FOUND);
            throw infe;
        }
        return latitude;
    }
    
    /**
     * This method is called when the form was submitted and we need
     * to retrieve their longitude.
     * @param request Simple access to current request information.
     * @param featureNumber The featureNumber used to locate the Longitude in the list of 
     * result data out of session.
     * @return String longitude.
     * @throws ItemNotFoundException Exception thrown when 
     * the longitude is not found on the Map, or the list itself is not found. 
     */
    protected String getCandidatesLongitude(
            HttpServletRequest request, String featureNumber) 
        throws ItemNotFoundException {
        List list = null;
        String longitude = null;
        // As with latitude, master list errors keep their own code. Only feature or key misses are
        // recoded to EX_LONGITUDE_NOT_FOUND.
        list = getCandidatesMasterList(request);
        try {
            longitude = getGeoValue(getMap(list, featureNumber), LONGITUDE);
        } catch (ItemNotFoundException infe) {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append(" CandidatesSearchAgent.getCandidatesLongitude: ");
            msgBuffer.append(" unable to find longitude on list. ");
            log.warn(msgBuffer.toString());
            infe.setReturnCode(EX_LONGITUDE_NOT_FOUND);
            throw infe;
        }
        return longitude;
    }
    
    /**
     * This method is called when the form was submitted and we need
     * to retrieve their geocode quality.
     * @param request Simple access to current request information.
     * @param featureNumber The featureNumber used to locate the geocode quality in the list of 
     * result data out of session.
     * @return String geocode quality.
     * @throws ItemNotFoundException Exception thrown when 
     * the geocode quality is not found on the Map, or the list itself is not found. 
     */
    protected String getCandidatesGeocodeQuality(
            HttpServletRequest request, String featureNumber) 
        throws ItemNotFoundException {
        List list = null;
        String geocodeQuality = null;
        list = getCandidatesMasterList(request);
        try {
            geocodeQuality = 
                getGeoValue(getMap(list, featureNumber), GEOCODE_QUALITY);
        } catch (ItemNotFoundException infe) {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("CandidatesSearchAgent.getGeocodeQuality: ");
            msgBuffer.append(" unable to find geocodeQuality on list. ");
            // Geocode quality misses are logged at info, while latitude and longitude misses are
            // logged at warn.
            log.info(msgBuffer.toString());
            infe.setReturnCode(EX_GEOCODE_QUALITY_NOT_FOUND);
            throw infe;
        }
        return geocodeQuality;
    }
    
    /**
     * The method gets the first Map found which contains the feature number
     * passed in.
     * @param list List to search.
     * @param featureNumber pass in check for Feature Number match.
     * @return Map from the list.
     * @throws ItemNotFoundException is thrown if the feature number is not found.
     */
    protected Map getMap(List list, String featureNumber) 
        throws ItemNotFoundException {
        // The scan is linear and the first match wins, so later entries with the same feature
        // number are never returned. The map value is compared with equals, so only an equal
        // String matches. For example, "3" matches "3", but a value stored as the number 3 does
        // not.
        Iterator listIterator = list.iterator();
        Map resultMap = null;
        boolean resultFound = false;
        int i = 1;
        while (listIterator.hasNext()) {
            resultMap = (Map) listIterator.next();
            log.debug("CandidatesSearchAgent.getMap: "
                    + "Feature Number" 
                    + resultMap.get("featureNumber"));
            if (resultMap.get("featureNumber").equals(featureNumber)) {
                log.debug("CandidatesSearchAgent.getLatLongOffList: " 
                        + " Found matching featureNumber=" 
                        + featureNumber);
                resultFound = true;
                break;
            }
            i++;
        }
        // The flag is needed because resultMap still holds the last entry scanned even when
        // nothing matched.
        if (resultFound) {
            return resultMap;
        } else {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("CandidatesSearchAgent.getMap:");
            msgBuffer.append(" Expected result for featureNumber ");
            msgBuffer.append(featureNumber);
            msgBuffer.append(" was not found in the master");
            msgBuffer.append(" candidates list where it was expected.");
            log.warn(msgBuffer.toString());
            throw new ItemNotFoundException(msgBuffer.toString());
        }
    }
    
    /**
     * This method is called when the Map in question was
     * already found, this Map is searched to match a key passed then
     * to the value associated with that key, if found it is returned. 
     * @param resultMap HashMap from the resultSet list that was
     * found using the passed in featureNumber.
     * @param geoKey value used to search for the desired value in the result
     * Map.
     * @return String value found for the key it was searching for.
     * @throws ItemNotFoundException when the geoKey was not found
     * on the Map that was passed in.
     */
    protected String getGeoValue(Map resultMap, String geoKey) 
        throws ItemNotFoundException {
        String geoValue = null;
        // The cast means a non-String value under the key raises ClassCastException rather than
        // ItemNotFoundException.
        geoValue = (String) resultMap.get(geoKey);
        
        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append("CandidatesSearchAgent.getGeoValue: ");
        msgBuffer.append(geoKey);
        msgBuffer.append("=");
        msgBuffer.append(geoValue);
        log.debug(msgBuffer.toString());
        // Only null counts as missing. Any non-null string is returned as found.
        if (geoValue == null) {
            msgBuffer.append("CandidatesSearchAgent.getGeoValue:");
            msgBuffer.append(" The passed in value of ");
            msgBuffer.append(geoKey);
            msgBuffer.append(" was not found in the checked values. ");
            log.warn(msgBuffer.toString());
            throw new ItemNotFoundException(msgBuffer.toString());
        }
        return geoValue;
    }
}
