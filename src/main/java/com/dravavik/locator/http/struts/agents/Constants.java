package com.dravavik.locator.http.struts.agents;

// Shared constants for agents
public final class Constants {
    
    // keys in the request
    public static String R_AGENT_ACTION_MESSAGES = "agentActionMessages";
    // key into the request for Map of errors that occurred while processing 
    // the request.
    public static final String R_LOCATOR_ERRORS = "locatorErrors";    
    // the request attribute LABEL of sent back from ligeo client
    public static final String S_ADDRESS_LABEL = "addressLabel";
    // bean that represents the data that is set to re-creating the search
    public static final String R_SEARCH_DATA_BEAN = "searchDataBean";    
    // key into the request when the results are more then 1,
    // this is for the drill down
    public static final String R_DRILL_RESULTS = "drillResults";
    // key used to get what type of mapping to do for the map in use.
    // this enables the proper pushpin denoted results(A, B1) mapping
    public static final String R_IMAGE_MAPPING = "imageMapping";
    // for requests that have no results
    public static final String R_NO_RESULTS = "noResults"; 
    // key into the request for the bean that contains the data needed for the
    // zoomBar tag
    public static final String R_ZOOM_IMAGE = "zoomImage";
    // to place the map bean into the request
    public static  final String R_MAP = "map";
    // if the map is broken
    public static  final String R_MAP_BROKEN = "mapBroken";
    
    // keys in session
    // key into the session that has the pagingBean
    public static final String S_PAGING_BEAN = "pagingBean";
    // Key into the session for the list of results.
    public static final String S_RESULTS = "results";
    // Key into the session to get items from, paging
    public static final String S_ORIGINAL_RESULT_SIZE = "originalResultSize";
    // Key into the session where a List of Maps is placed.  The values
    // of the Maps are values that hold routing instuctions.
    public static final String S_ROUTES = "routes";
    // Key into the session where a MapBean is placed that holds the information
    // neeed to create a map based results report.
    public static final String S_RESULT_MAP_DATA = "resultMapData";
    // key into the session for the bean holding original search parameter values
    // this is to re-create the request
    public static final String S_SEARCH_BEAN = "searchBean";
    // key into session for SearchDataBean
    public static final String S_SEARCH_DATA_BEAN = "s_searchDataBean";
    // key into session for holding the SearchField-s that have multiple results
    // done by the CandidatesAction
    public static final String S_CANDIDATES_SEARCH_BEAN = "candidatesSearchBean";
    // to put the list of search fields that potentially, if the response has a range
    // need to be considered a candidate.
    public static final String S_CANDIDATES_MASTER_LIST = "candidatesMasterList";
    // to put the list of search fields that potentially, if the response has a range
    // need to be considered a candidate.
    public static final String S_CANDIDATES_SUB_LIST = "candidatesSubList";
    // key into session used to place RouteDataBean
    public static final String S_ROUTE_DATA_BEAN = "routeDataBean";
    // key into session used to place the list of state/provinces
    public static String S_STATE_PROV_LIST = "stateProvList";


    // keys into result map
    public static final String RESULT_LOCATION_ID = "LocationId";
    /**
     * Keys into each result Map are case-sensitive and mix casing ("Group", "LATITUDE",
     * "featureNumber"). Each must match the exact key the map's producer used, or get() returns
     * null.
     */
    public static final String RESULT_GROUP = "Group";
    /**
     * DrillAgent casts the values under these keys to String. A non-String value here fails with a
     * ClassCastException.
     */
    public static final String RESULT_LATITUDE = "LATITUDE";
    public static final String RESULT_LONGITUDE = "LONGITUDE";
    public static final String RESULT_COUNTRY = "COUNTRY";
    /**
     * Also the request parameter name that DrillAgent reads and writes into the pushpin URL.
     * Renaming it changes the URL as well as the map key.
     */
    public static final String RESULT_FEATURE_NUMBER = "featureNumber";
    /**
     * Holds a page size, not a per-result field.
     */
    public static final String RESULT_PAGE_SIZE = "resultPageSize";
    public static final String RESULT_STREET1 = "STREET1";
    public static final String RESULT_STREET2 = "STREET2";
    public static final String RESULT_CITY = "CITY";
    public static final String RESULT_STATE_PROV = "STATE_PROV";
    public static final String RESULT_POSTAL_CODE = "POSTAL_CODE";

    // keys for struts form bean mapping
    public static final String FM_ROUTE_ACTION = "RouteAction";
    /**
     * Used both as the path segment of the pushpin URL ("<context>/DrillAction.do") and as the
     * MapBean forward mapping. Both must match the action name in the Struts configuration.
     */
    public static final String FM_DRILL_ACTION = "DrillAction";
    /**
     * Value must equal the action name in the Struts configuration.
     */
    public static final String FM_RESULT_DISPLAY_ACTION = "ResultDisplayAction";

    // map related constncat values
    public static final String MR_CENTER_LABEL = "result.page.centerLabel";
    /**
     * One- and two-letter compass codes, kept as Strings for comparing against request values.
     */
    public static final String NORTH = "N";
    public static final String EAST = "E";    
    public static final String WEST = "W";
    public static final String SOUTH = "S";
    /**
     * Diagonal directions join the two letters north/south first, e.g. "NE", never "EN".
     */
    public static final String NORTH_EAST = "NE";
    public static final String NORTH_WEST = "NW";
    public static final String SOUTH_EAST = "SE";
    public static final String SOUTH_WEST = "SW";


    // key that holds a key from the application resourcs file.
    // looks up a message in the app resourcs for error parsing.
    public static final String EX_PARSE_EXCEPTION = "exAddressParsingError";
    // key for when a language has no parsing String[] setup
    public static final String S_PARSE_UNSUPPORTED_COUNTRY = "unsupportedParsingCountry";
    // general error for when a parsing exception occurs
    public static final String S_PARSE_ERROR = "addressParsingError";
    // the defection place to store the server parsed address
    public static final String S_PARSED_ADDRESS = "parsedAddress";
    
    /**
     * The session key's value is "namespace", without the "s_" prefix that S_SEARCH_DATA_BEAN's
     * value uses.
     */
    public static final String S_CURRENT_NAMESPACE = "namespace";
    // to let front end know that the class should just return a namespace
    public static final String NAMESPACE_ONLY = "namespaceOnly";

    
    // key into the session for the routeStartBean
    public static final String S_ROUTE_START_BEAN = "routeStartBean";

    // to place a List of FeatureNUmber-s
    public static final String S_FEATURE_NUMBER_CANDIDATES = "featureNumberCandidates";

}
