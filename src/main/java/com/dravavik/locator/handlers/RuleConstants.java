/*
 * Defines, as public static final String constants, the rule names and attribute names used for
 * address search, matched addresses, paging, maps, faxing, routing and a set of option groups.
 * Most groups follow one layout: a constant ending in _RULE holds the rule name, and the constants
 * with the same prefix plus _ATTR_ hold that rule's attribute names. Many values repeat across
 * groups (for example "country", "width", "table-name"). Because of this, the string alone does
 * not tell which group a value came from. There is no state, no methods and no order of use; the
 * class only supplies names.
 */
package com.dravavik.locator.handlers;

/**
 * Every member is a constant variable, meaning static final String with a literal or constant
 * initializer. Java inlines such values into each class that reads them at compile time. If a
 * value here changes, any class compiled against the old value keeps using it until that class is
 * recompiled too. The class is final, so it cannot be extended.
 */
public final class RuleConstants {
    /**
     * The search-address group pairs SEARCH_ADDRESS_REQUEST_RULE with the 19 attribute constants
     * that follow it. Its address values, such as "country", "street-1" and "postal-code", recur
     * as literals in the result-item, matched-address, map-target-location, source-address and
     * destination-address groups. Renaming one here does not rename the others.
     */
    public static final String SEARCH_ADDRESS_REQUEST_RULE = "search-address";
    public static final String SEARCH_ADDRESS_REQUEST_ATTR_COUNTRY = "country";
    public static final String SEARCH_ADDRESS_REQUEST_ATTR_STREET1 = "street-1";
    public static final String SEARCH_ADDRESS_REQUEST_ATTR_STREET2 = "street-2";
    public static final String SEARCH_ADDRESS_REQUEST_ATTR_INTERSECTION = "intersection";
    public static final String SEARCH_ADDRESS_REQUEST_ATTR_CITY = "city";
    public static final String SEARCH_ADDRESS_REQUEST_ATTR_COUNTY = "county";
    public static final String SEARCH_ADDRESS_REQUEST_ATTR_DISPLAY_NAME = "display-name";
    public static final String SEARCH_ADDRESS_REQUEST_ATTR_STATE_PROVINCE = "state-province";
    public static final String SEARCH_ADDRESS_REQUEST_ATTR_POSTAL_CODE = "postal-code";
    public static final String SEARCH_ADDRESS_REQUEST_ATTR_BUILDING = "building";
    public static final String SEARCH_ADDRESS_REQUEST_ATTR_LOCATION_ID = "location-id";
    public static final String SEARCH_ADDRESS_REQUEST_ATTR_FEATURE_NUMBER = "feature-number";
    public static final String SEARCH_ADDRESS_REQUEST_ATTR_LATITUDE = "latitude";
    public static final String SEARCH_ADDRESS_REQUEST_ATTR_LONGITUDE = "longitude";
    public static final String SEARCH_ADDRESS_REQUEST_ATTR_PHONE_NUMBER = "phone-number";
    /**
     * These four values are camelCase ("fullAddress", "userInputAddress", "region" is plain,
     * "addressParsing"), not hyphenated like the rest of the group. A key built by the hyphen
     * pattern, such as "full-address", would not equal SEARCH_ADDRESS_REQUEST_ATTR_FULL_ADDRESS.
     */
    public static final String SEARCH_ADDRESS_REQUEST_ATTR_FULL_ADDRESS = "fullAddress";
    public static final String SEARCH_ADDRESS_REQUEST_ATTR_USER_INPUT_ADDRESS = "userInputAddress";
    public static final String SEARCH_ADDRESS_REQUEST_ATTR_REGION = "region";
    public static final String SEARCH_ADDRESS_REQUEST_ATTR_ADDRESS_PARSING = "addressParsing";
    
    /**
     * This carries the SEARCH_DATA_RESULT prefix, but it sits apart from the search-data block
     * further down. Anyone listing that block's attributes must include "search-method" from here
     * as well, which gives 13 search-data attributes rather than 12.
     */
    public static final String SEARCH_DATA_RESULT_ATTR_SEARCH_METHOD = "search-method";
    
    /**
     * The value "name" of NAME_SPACE_REQUEST_ATTR_NAME is the same string as
     * OPT_MAP_PUSHPINS_ATTR_NAME. "from-name" is defined only here.
     */
    public static final String NAME_SPACE_REQUEST_RULE = "namespace";
    public static final String NAME_SPACE_REQUEST_ATTR_NAME = "name";
    public static final String NAME_SPACE_REQUEST_ATTR_FROM_NAME = "from-name";
    
    /**
     * CONTINUATION_REQUEST_RULE and CONTINUATION_RESULT_RULE both equal "continuation". The
     * request attributes "new-search" and "start-index" also equal their result counterparts. In a
     * map keyed by these strings, storing under the request name and then the result name leaves
     * one entry, not two.
     */
    public static final String CONTINUATION_REQUEST_RULE = "continuation";
    public static final String CONTINUATION_REQUEST_ATTR_CONTINUE_FIELD = "continue-field";
    public static final String CONTINUATION_REQUEST_ATTR_START_INDEX = "start-index";
    public static final String CONTINUATION_REQUEST_ATTR_NEW_SEARCH = "new-search";
    
    /**
     * The result-item attributes have no matching _RULE constant in this class. Their values
     * repeat the address names above and add "geocode-quality", "distance", "group" and
     * "group-size". Of these four, "group-size" appears nowhere else. "distance" is also
     * ROUTE_RESULT_ATTR_DISTANCE.
     */
    public static final String RESULT_ITEM_ATTR_COUNTRY = "country";
    public static final String RESULT_ITEM_ATTR_STREET1 = "street-1";
    public static final String RESULT_ITEM_ATTR_STREET2 = "street-2";
    public static final String RESULT_ITEM_ATTR_INTERSECTION = "intersection";
    public static final String RESULT_ITEM_ATTR_CITY = "city";
    public static final String RESULT_ITEM_ATTR_COUNTY = "county";
    public static final String RESULT_ITEM_ATTR_STATE_PROVINCE = "state-province";
    public static final String RESULT_ITEM_ATTR_POSTAL_CODE = "postal-code";
    public static final String RESULT_ITEM_ATTR_BUILDING = "building";
    public static final String RESULT_ITEM_ATTR_location_id = "location-id";
    public static final String RESULT_ITEM_ATTR_latitude = "latitude";
    public static final String RESULT_ITEM_ATTR_longitude = "longitude";
    public static final String RESULT_ITEM_ATTR_GEOCODE_QUALITY = "geocode-quality";
    public static final String RESULT_ITEM_ATTR_DISTANCE = "distance";
    public static final String RESULT_ITEM_ATTR_GROUP = "group";
    public static final String RESULT_ITEM_ATTR_GROUP_SIZE = "group-size";
    
    /**
     * The matched-address group reuses 13 of the search-address request attribute values, from
     * "country" through "longitude" including "display-name". It adds "geocode-quality". It has no
     * phone-number, feature-number or camelCase attributes.
     */
    public static final String MATCHED_ADDRESS_RESULT_RULE = "matched-address";
    public static final String MATCHED_ADDRESS_RESULT_ATTR_COUNTRY = "country";
    public static final String MATCHED_ADDRESS_RESULT_ATTR_STREET1 = "street-1";
    public static final String MATCHED_ADDRESS_RESULT_ATTR_STREET2 = "street-2";
    public static final String MATCHED_ADDRESS_RESULT_ATTR_INTERSECTION = "intersection";
    public static final String MATCHED_ADDRESS_RESULT_ATTR_CITY = "city";
    public static final String MATCHED_ADDRESS_RESULT_ATTR_COUNTY = "county";
    public static final String MATCHED_ADDRESS_RESULT_ATTR_DISPLAY_NAME = "display-name";
    public static final String MATCHED_ADDRESS_RESULT_ATTR_STATE_PROVINCE = "state-province";
    public static final String MATCHED_ADDRESS_RESULT_ATTR_POSTAL_CODE = "postal-code";
    public static final String MATCHED_ADDRESS_RESULT_ATTR_BUILDING = "building";
    public static final String MATCHED_ADDRESS_RESULT_ATTR_LOCATION_ID = "location-id";
    public static final String MATCHED_ADDRESS_RESULT_ATTR_LATITUDE = "latitude";
    public static final String MATCHED_ADDRESS_RESULT_ATTR_LONGITUDE = "longitude";
    public static final String MATCHED_ADDRESS_RESULT_ATTR_GEOCODE_QUALITY = "geocode-quality";
    
    /**
     * The single attribute value is "state". This is a different string from "state-province", so
     * the two never match each other.
     */
    public static final String SECONDARY_RESULT_HANDLER_RULE = "secondary-result";
    public static final String SECONDARY_RESULT_HANDLER_ATTR_STATE = "state";

    /**
     * The result side of continuation has four attributes. "has-next" is unique to it;
     * "new-search" and "start-index" equal the request attributes, and "next-results" equals
     * SEARCH_DATA_RESULT_ATTR_NEXT_RESULTS.
     */
    public static final String CONTINUATION_RESULT_RULE = "continuation";
    public static final String CONTINUATION_RESULT_ATTR_NEW_SEARCH = "new-search";
    public static final String CONTINUATION_RESULT_ATTR_HAS_NEXT = "has-next";
    public static final String CONTINUATION_RESULT_ATTR_START_INDEX = "start-index";
    public static final String CONTINUATION_RESULT_ATTR_NEXT_RESULTS = "next-results";
        
    /**
     * Together with the search-method constant near the top, this group names 13 attributes. Four
     * of them share values with option attributes: "total-results", "max-results",
     * "max-search-radius" and "max-groups". A string such as "max-results" therefore matches both
     * SEARCH_DATA_RESULT_ATTR_MAX_RESULTS and OPT_SEARCH_LIMITS_ATTR_MAX_RESULTS.
     */
    public static final String SEARCH_DATA_RESULT_RULE = "search-data";
    public static final String SEARCH_DATA_RESULT_ATTR_SEARCH_ID = "search-id";
    public static final String SEARCH_DATA_RESULT_ATTR_QUERY_RUN = "query-run";
    public static final String SEARCH_DATA_RESULT_ATTR_TIME_MS = "time-ms";
    public static final String SEARCH_DATA_RESULT_ATTR_STATUS = "status";
    public static final String SEARCH_DATA_RESULT_ATTR_RESULT_PAGE = "result-page";
    public static final String SEARCH_DATA_RESULT_ATTR_CURRENT_RESULTS = "current-results";
    public static final String SEARCH_DATA_RESULT_ATTR_TOTAL_RESULTS = "total-results";
    public static final String SEARCH_DATA_RESULT_ATTR_POSSIBLE_RESULTS = "possible-results";
    public static final String SEARCH_DATA_RESULT_ATTR_MAX_RESULTS = "max-results";
    public static final String SEARCH_DATA_RESULT_ATTR_MAX_GROUPS = "max-groups";
    public static final String SEARCH_DATA_RESULT_ATTR_MAX_SEARCH_RADIUS = "max-search-radius";
    public static final String SEARCH_DATA_RESULT_ATTR_NEXT_RESULTS = "next-results";

    /**
     * MAP_DATA_RESULT_RULE and MAP_DATA_REQUEST_RULE are both "map-data". "width" and "height"
     * here equal the map-display and pushpin width and height values. "center-latitude" and
     * "center-longitude" equal the map-pan center attributes.
     */
    public static final String MAP_DATA_RESULT_RULE = "map-data";
    public static final String MAP_DATA_RESULT_ATTR_GEO_WIDTH = "geo-width";
    public static final String MAP_DATA_RESULT_ATTR_GEO_HEIGHT = "geo-height";
    public static final String MAP_DATA_RESULT_ATTR_GEO_RADIUS = "geo-radius";
    public static final String MAP_DATA_RESULT_ATTR_CENTER_LATITUDE = "center-latitude";
    public static final String MAP_DATA_RESULT_ATTR_CENTER_LONGITUDE = "center-longitude";
    public static final String MAP_DATA_RESULT_ATTR_WIDTH = "width";
    public static final String MAP_DATA_RESULT_ATTR_HEIGHT = "height";
    public static final String MAP_DATA_RESULT_ATTR_URL = "url";
    public static final String MAP_DATA_RESULT_ATTR_IMAGE_MAP = "image-map";
    public static final String MAP_DATA_RESULT_ATTR_DISCLAIMER = "disclaimer";
    /**
     * The route-result vendor and disclaimer constants are defined as references to these two.
     * Changing either value here changes the route value too, once dependent code is recompiled.
     */
    public static final String MAP_DATA_RESULT_ATTR_VENDOR = "vendor";
    /**
     * The four terms and privacy values are repeated as separate literals in the route-result
     * group, not referenced from here. Changing one of them here leaves the route constant with
     * the old text.
     */
    public static final String MAP_DATA_RESULT_ATTR_TERMS_TEXT = "terms-text"; 
    public static final String MAP_DATA_RESULT_ATTR_TERMS_URL = "terms-url";
    public static final String MAP_DATA_RESULT_ATTR_PRIVACY_TEXT = "privacy-text";
    public static final String MAP_DATA_RESULT_ATTR_PRIVACY_URL = "privacy-url";
    public static final String MAP_DATA_RESULT_ATTR_ZOOM_LEVEL = "zoom-level";
    public static final String MAP_DATA_RESULT_ATTR_MAX_ZOOM_LEVEL = "max-zoom-level";
    
    /**
     * Besides "show" and "image", this group repeats 13 address attribute values, "country"
     * through "phone-number", with no display-name. OPT_MAP_PUSHPINS_ATTR_SHOW_TARGET is not
     * defined; the show constant here is named MAP_TARGET_LOCATION_REQUEST_ATTR_SHOW_TARGET, but
     * its value is just "show".
     */
    public static final String MAP_TARGET_LOCATION_REQUEST_RULE = "map-target-location";
    public static final String MAP_TARGET_LOCATION_REQUEST_ATTR_SHOW_TARGET = "show";
    public static final String MAP_TARGET_LOCATION_REQUEST_ATTR_IMAGE = "image";
    public static final String MAP_TARGET_LOCATION_REQUEST_ATTR_COUNTRY = "country";
    public static final String MAP_TARGET_LOCATION_REQUEST_ATTR_STREET1 = "street-1";
    public static final String MAP_TARGET_LOCATION_REQUEST_ATTR_STREET2 = "street-2";
    public static final String MAP_TARGET_LOCATION_REQUEST_ATTR_INTERSECTION = "intersection";
    public static final String MAP_TARGET_LOCATION_REQUEST_ATTR_CITY = "city";
    public static final String MAP_TARGET_LOCATION_REQUEST_ATTR_COUNTY = "county";
    public static final String MAP_TARGET_LOCATION_REQUEST_ATTR_STATE_PROVINCE = "state-province";
    public static final String MAP_TARGET_LOCATION_REQUEST_ATTR_POSTAL_CODE = "postal-code";
    public static final String MAP_TARGET_LOCATION_REQUEST_ATTR_BUILDING = "building";
    public static final String MAP_TARGET_LOCATION_REQUEST_ATTR_LOCATION_ID = "location-id";
    public static final String MAP_TARGET_LOCATION_REQUEST_ATTR_LATITUDE = "latitude";
    public static final String MAP_TARGET_LOCATION_REQUEST_ATTR_LONGITUDE = "longitude";
    public static final String MAP_TARGET_LOCATION_REQUEST_ATTR_PHONE_NUMBER = "phone-number";

    /**
     * The error and warning groups are built in parallel: each has a code, a message and a trace
     * attribute. The values differ only by their "error-" or "warning-" prefix, so the two sets
     * never collide.
     */
    public static final String RESULT_ERROR_RESULT_RULE = "result-error";
    public static final String RESULT_ERROR_RESULT_ATTR_ERROR_CODE = "error-code";
    public static final String RESULT_ERROR_RESULT_ATTR_ERROR_MESSAGE = "error-message";
    public static final String RESULT_ERROR_RESULT_ATTR_ERROR_TRACE = "error-trace";

    public static final String RESULT_MAP_WARNING_RESULT_RULE = "result-map-warning";
    public static final String RESULT_MAP_WARNING_RESULT_ATTR_WARNING_CODE = "warning-code";
    public static final String RESULT_MAP_WARNING_RESULT_ATTR_WARNING_MESSAGE = "warning-message";
    public static final String RESULT_MAP_WARNING_RESULT_ATTR_WARNING_TRACE = "warning-trace";

    /**
     * SEARCH_CUSTOM_RULE has no attribute constants of its own in this class.
     */
    public static final String SEARCH_CUSTOM_RULE = "search-custom";

    /**
     * The fax group has 20 attributes. Twelve of them form four map slots numbered 0 to 3, each
     * with a name, a width and a height following the pattern "fax-mapN", "fax-mapN-width",
     * "fax-mapN-height". A fifth slot would need three new constants in the same pattern.
     */
    public static final String OPT_FAX_CONFIG_RULE = "options-fax-config";
    public static final String OPT_FAX_CONFIG_ATTR_SEND_FAX = "send-fax";
    public static final String OPT_FAX_CONFIG_ATTR_FAX_NUMBER = "fax-number";
    public static final String OPT_FAX_CONFIG_ATTR_FAX_MAP0 = "fax-map0";
    public static final String OPT_FAX_CONFIG_ATTR_FAX_MAP0_WIDTH = "fax-map0-width";
    public static final String OPT_FAX_CONFIG_ATTR_FAX_MAP0_HEIGHT = "fax-map0-height";
    public static final String OPT_FAX_CONFIG_ATTR_FAX_MAP1 = "fax-map1";
    public static final String OPT_FAX_CONFIG_ATTR_FAX_MAP1_WIDTH = "fax-map1-width";
    public static final String OPT_FAX_CONFIG_ATTR_FAX_MAP1_HEIGHT = "fax-map1-height";
    public static final String OPT_FAX_CONFIG_ATTR_FAX_MAP2 = "fax-map2";
    public static final String OPT_FAX_CONFIG_ATTR_FAX_MAP2_WIDTH = "fax-map2-width";
    public static final String OPT_FAX_CONFIG_ATTR_FAX_MAP2_HEIGHT = "fax-map2-height";
    public static final String OPT_FAX_CONFIG_ATTR_FAX_MAP3 = "fax-map3";
    public static final String OPT_FAX_CONFIG_ATTR_FAX_MAP3_WIDTH = "fax-map3-width";
    public static final String OPT_FAX_CONFIG_ATTR_FAX_MAP3_HEIGHT = "fax-map3-height";
    public static final String OPT_FAX_CONFIG_ATTR_FAX_RESULTS = "fax-results";
    public static final String OPT_FAX_CONFIG_ATTR_FAX_COLUMNS = "fax-columns";
    public static final String OPT_FAX_CONFIG_ATTR_FAX_TABLE = "fax-table";
    public static final String OPT_FAX_CONFIG_ATTR_FAX_LANDSCAPE = "fax-landscape";
    public static final String OPT_FAX_CONFIG_ATTR_FAX_PAGE = "fax-page";
    public static final String OPT_FAX_CONFIG_ATTR_FAX_PATH = "fax-path";

    /**
     * The map-display group holds 21 attributes. The abbreviated constant names carry full words
     * in their values, and the value is what equality compares. "secure-map", "show-feature" and
     * "show-search" recur in the zoom-pan and drill-display groups.
     */
    public static final String OPT_MAP_DISPLAY_RULE = "options-map-display";
    public static final String OPT_MAP_DISPLAY_ATTR_SECURE_MAP = "secure-map";
    public static final String OPT_MAP_DISPLAY_ATTR_SHOW_FEATURE = "show-feature";
    public static final String OPT_MAP_DISPLAY_ATTR_SHOW_SEARCH = "show-search";
    public static final String OPT_MAP_DISPLAY_ATTR_RETURN_MAP = "return-map";
    public static final String OPT_MAP_DISPLAY_ATTR_WIDTH = "width";
    public static final String OPT_MAP_DISPLAY_ATTR_HEIGHT = "height";
    public static final String OPT_MAP_DISPLAY_ATTR_SEARCH_MARKER = "search-marker";
    public static final String OPT_MAP_DISPLAY_ATTR_SEAR_MRK_SHOW_LBL = "search-marker-show-label";
    public static final String OPT_MAP_DISPLAY_ATTR_SEAR_MRK_LBL = "search-marker-label";
    public static final String OPT_MAP_DISPLAY_ATTR_LBL_FONT = "label-font";
    public static final String OPT_MAP_DISPLAY_ATTR_LBL_FONT_SIZE = "label-font-size";
    public static final String OPT_MAP_DISPLAY_ATTR_LBL_FGD_COLOR = "label-foreground-color";
    public static final String OPT_MAP_DISPLAY_ATTR_LBL_BGD_COLOR = "label-background-color";
    public static final String OPT_MAP_DISPLAY_ATTR_LBL_FONT_STYLE = "label-font-style";
    public static final String OPT_MAP_DISPLAY_ATTR_LBL_VERT_POS = "label-vert-pos";
    public static final String OPT_MAP_DISPLAY_ATTR_LBL_HOR_POS = "lable-hor-pos";
    public static final String OPT_MAP_DISPLAY_ATTR_FEATURE_MARKER = "feature-marker";
    public static final String OPT_MAP_DISPLAY_ATTR_DEFAULT_FEATURE_MARKER = "default-feature-marker";
    public static final String OPT_MAP_DISPLAY_ATTR_GROUP_MARKER = "group-marker";
    public static final String OPT_MAP_DISPLAY_ATTR_BACKGROUND_COLOR = "background-color";
    public static final String OPT_MAP_DISPLAY_ATTR_PRODUCT_FILE = "product-file";
    public static final String OPT_MAP_DISPLAY_ATTR_PRODUCT_FILE_PREFIX = "product-file-prefix";
    
    /**
     * Radius and result counts come in min/max pairs here. "total-results" and "max-results" are
     * the same strings as the search-data result attributes, and "max-search-radius" likewise.
     */
    public static final String OPT_SEARCH_LIMITS_RULE = "options-search-limits";
    public static final String OPT_SEARCH_LIMITS_ATTR_MIN_SEARCH_RADIUS = "min-search-radius";
    public static final String OPT_SEARCH_LIMITS_ATTR_MAX_SEARCH_RADIUS = "max-search-radius";
    public static final String OPT_SEARCH_LIMITS_ATTR_SEARCH_GEOMETRY = "search-geometry";
    public static final String OPT_SEARCH_LIMITS_ATTR_MIN_RESULTS = "min-results";
    public static final String OPT_SEARCH_LIMITS_ATTR_MAX_RESULTS = "max-results";
    public static final String OPT_SEARCH_LIMITS_ATTR_TOTAL_RESULTS = "total-results";
    public static final String OPT_SEARCH_LIMITS_ATTR_LIMITED_NEXT_SEARCHING = "limited-next-searching";
    public static final String OPT_SEARCH_LIMITS_ATTR_SAME_COUNTRY = "same-country";
    public static final String OPT_SEARCH_LIMITS_ATTR_SERVER_COMBINE_RESULTS = "server-combine-results";
    
    /**
     * "sort-field" is shared with OPT_SEARCH_GROUPING_ATTR_SORT_FIELD. The other five values in
     * this group occur only here.
     */
    public static final String OPT_SEARCH_DISPLAY_RULE = "options-search-display";
    public static final String OPT_SEARCH_DISPLAY_ATTR_RETURN_RESULTS = "return-results";
    public static final String OPT_SEARCH_DISPLAY_ATTR_SORT_FIELD = "sort-field";
    public static final String OPT_SEARCH_DISPLAY_ATTR_DEDUP_FIELD = "dedup-field";
    public static final String OPT_SEARCH_DISPLAY_ATTR_RENUMBER_PAGES = "renumber-pages";
    public static final String OPT_SEARCH_DISPLAY_ATTR_FIND_ALL_RESULTS = "find-all-results";
    public static final String OPT_SEARCH_DISPLAY_ATTR_SHOW_TOTAL_COUNT = "show-total-count";
    
    /**
     * The grouping options name min, max and total group counts plus a per-group maximum.
     * "max-groups" equals SEARCH_DATA_RESULT_ATTR_MAX_GROUPS, and "sort-field" equals the
     * search-display attribute.
     */
    public static final String OPT_SEARCH_GROUPING_RULE = "options-search-grouping";
    public static final String OPT_SEARCH_GROUPING_ATTR_GROUP_RESULTS = "group-results";
    public static final String OPT_SEARCH_GROUPING_ATTR_GROUP_FIELD = "group-field";
    public static final String OPT_SEARCH_GROUPING_ATTR_TOLERANCE = "tolerance";
    public static final String OPT_SEARCH_GROUPING_ATTR_MAX_GROUPS = "max-groups";
    public static final String OPT_SEARCH_GROUPING_ATTR_TOTAL_GROUPS = "total-groups";
    public static final String OPT_SEARCH_GROUPING_ATTR_MIN_GROUPS = "min-groups";
    public static final String OPT_SEARCH_GROUPING_ATTR_MAX_PER_GROUP = "max-per-group";
    public static final String OPT_SEARCH_GROUPING_ATTR_SORT_FIELD = "sort-field";
    public static final String OPT_SEARCH_GROUPING_ATTR_BEHAVIOR = "behavior";

    /**
     * "table-name" and "id-column" here are the same strings as in the map-data request and
     * route-data option groups. The three mask attributes occur only here.
     */
    public static final String OPT_SEARCH_DATA_RULE = "options-search-data";
    public static final String OPT_SEARCH_DATA_ATTR_TABLE_NAME = "table-name";
    public static final String OPT_SEARCH_DATA_ATTR_COLUMN_MASK = "column-mask";
    public static final String OPT_SEARCH_DATA_ATTR_ID_COLUMN = "id-column";
    public static final String OPT_SEARCH_DATA_ATTR_GROUP_MASK = "group-mask";
    public static final String OPT_SEARCH_DATA_ATTR_SQL_ORDER_MASK = "sql-order-mask";
    
    /**
     * Unlike the other option groups, this constant's name has no _RULE suffix. Its value still
     * follows the "options-" pattern, and its only attribute is "result-report".
     */
    public static final String OPT_REPORT_CONFIG = "options-report-config";
    public static final String OPT_REPORT_ATTR_RESULT_REPORT = "result-report";
    
    /**
     * The three geocode-limit attributes occur only in this group.
     */
    public static final String OPT_GEOCODE_LIMITS_RULE = "options-geocode-limits";
    public static final String OPT_GEOCODE_LIMITS_ATTR_GEOCODE_ADDRESS = "geocode-address";
    public static final String OPT_GEOCODE_LIMITS_ATTR_GEOCODABLE_COUNTRIES = "geocodable-countries";
    public static final String OPT_GEOCODE_LIMITS_ATTR_FALLBACK_FIELDS = "fallback-fields";
    
    /**
     * The two candidate attributes occur only in this group.
     */
    public static final String OPT_CANDIDATES_DISPLAY_RULE = "options-candidates-display";
    public static final String OPT_CANDIDATES_DISPLAY_ATTR_RETURN_CANDIDATES = "return-candidates";
    public static final String OPT_CANDIDATES_DISPLAY_ATTR_MAX_CANDIDATES = "max-candidates";
  
    /**
     * The only attribute is "map-center", the same string as
     * OPT_MAP_DRILL_DISPLAY_ATTR_MAP_CENTER.
     */
    public static final String OPT_MAP_SEARCH_DISPLAY_RULE = "options-map-search-display";
    public static final String OPT_MAP_SEARCH_DISPLAY_ATTR_MAP_CENTER = "map-center";
    
    /**
     * "max-distance", "max-quality" and "empty-map" occur only in this group.
     */
    public static final String OPT_MAP_FILTER_RULE = "options-map-filter";
    public static final String OPT_MAP_FILTER_ATTR_MAX_DISTANCE = "max-distance";
    public static final String OPT_MAP_FILTER_ATTR_MAX_QUALITY = "max-quality";
    public static final String OPT_MAP_FILTER_ATTR_EMPTY_MAP = "empty-map";
    
    /**
     * This group has 29 attributes, the largest here. Of the 28 values from "shape" onward, all
     * except "url" and "return-pushpins" match HTML attribute or event-handler names, such as
     * "alt", "tabindex", "onclick", "class" and "id". "width", "height" and "url" equal values
     * used in map-data and map-display.
     */
    public static final String OPT_MAP_PUSHPINS_RULE = "options-map-pushpins";
    public static final String OPT_MAP_PUSHPINS_ATTR_RETURN_PUSHPINS = "return-pushpins";
    public static final String OPT_MAP_PUSHPINS_ATTR_SHAPE = "shape";
    public static final String OPT_MAP_PUSHPINS_ATTR_WIDTH = "width";
    public static final String OPT_MAP_PUSHPINS_ATTR_HEIGHT = "height";
    public static final String OPT_MAP_PUSHPINS_ATTR_URL = "url";
    public static final String OPT_MAP_PUSHPINS_ATTR_NOHREF = "nohref";
    public static final String OPT_MAP_PUSHPINS_ATTR_ALT = "alt";
    public static final String OPT_MAP_PUSHPINS_ATTR_TABINDEX = "tabindex";
    public static final String OPT_MAP_PUSHPINS_ATTR_ACCESSKEY = "accesskey";
    public static final String OPT_MAP_PUSHPINS_ATTR_ONFOCUS = "onfocus";
    public static final String OPT_MAP_PUSHPINS_ATTR_ONBLUR = "onblur";
    public static final String OPT_MAP_PUSHPINS_ATTR_ONMOUSEOVER = "onmouseover";
    public static final String OPT_MAP_PUSHPINS_ATTR_ONCLICK = "onclick";
    public static final String OPT_MAP_PUSHPINS_ATTR_ONDBLCLICK = "ondblclick";
    public static final String OPT_MAP_PUSHPINS_ATTR_ONMOUSEDOWN = "onmousedown";
    public static final String OPT_MAP_PUSHPINS_ATTR_ONMOUSEUP = "onmouseup";
    public static final String OPT_MAP_PUSHPINS_ATTR_ONMOUSEMOVE = "onmousemove";
    public static final String OPT_MAP_PUSHPINS_ATTR_ONMOUSEOUT = "onmouseout";
    public static final String OPT_MAP_PUSHPINS_ATTR_ONKEYPRESS = "onkeypress";
    public static final String OPT_MAP_PUSHPINS_ATTR_ONKEYDOWN = "onkeydown";
    public static final String OPT_MAP_PUSHPINS_ATTR_ONKEYUP = "onkeyup";
    public static final String OPT_MAP_PUSHPINS_ATTR_DIR = "dir";
    public static final String OPT_MAP_PUSHPINS_ATTR_TARGET = "target";
    public static final String OPT_MAP_PUSHPINS_ATTR_NAME = "name";
    public static final String OPT_MAP_PUSHPINS_ATTR_STYLE = "style";
    public static final String OPT_MAP_PUSHPINS_ATTR_TITLE = "title";
    public static final String OPT_MAP_PUSHPINS_ATTR_LANG = "lang";
    public static final String OPT_MAP_PUSHPINS_ATTR_CLASS = "class";
    public static final String OPT_MAP_PUSHPINS_ATTR_ID = "id";

    /**
     * "show-feature" and "show-search" equal the map-display values, and "map-center" equals the
     * map-search-display value. "others-marker", "others-group-marker", "featured-in-group" and
     * "zoom-radius" occur only here.
     */
    public static final String OPT_MAP_DRILL_DISPLAY_RULE = "options-map-drill-display";
    public static final String OPT_MAP_DRILL_DISPLAY_ATTR_SHOW_FEATURE = "show-feature";
    public static final String OPT_MAP_DRILL_DISPLAY_ATTR_SHOW_SEARCH = "show-search";
    public static final String OPT_MAP_DRILL_DISPLAY_ATTR_SHOW_THERS = "show-others";
    public static final String OPT_MAP_DRILL_DISPLAY_ATTR_FEATURED_IN_GROUP = "featured-in-group";
    public static final String OPT_MAP_DRILL_DISPLAY_ATTR_OTHERS_MARKER = "others-marker";
    public static final String OPT_MAP_DRILL_DISPLAY_ATTR_OTHERS_GROUP_MARKER = "others-group-marker";
    public static final String OPT_MAP_DRILL_DISPLAY_ATTR_ZOOM_RADIUS = "zoom-radius";
    public static final String OPT_MAP_DRILL_DISPLAY_ATTR_MAP_CENTER = "map-center";

    /**
     * "result-index" is the same string as DESTINATION_ADDRESS_REQUEST_ATTR_RESULT_INDEX.
     * "location-id", "latitude" and "longitude" repeat the address attribute values.
     */
    public static final String MAP_FEATURE_REQUEST_RULE = "map-feature";
    public static final String MAP_FEATURE_REQUEST_ATTR_COUNTRY = "country";
    public static final String MAP_FEATURE_REQUEST_ATTR_RESULT_INDEX = "result-index";
    public static final String MAP_FEATURE_REQUEST_ATTR_LOCATION_ID = "location-id";
    public static final String MAP_FEATURE_REQUEST_ATTR_LATITUDE = "latitude";
    public static final String MAP_FEATURE_REQUEST_ATTR_LONGITUDE = "longitude";

    /**
     * The two radius bounds come as a min/max pair named only in this group.
     */
    public static final String OPT_ZOOM_LIMITS_RULE = "options-zoom-limits";
    public static final String OPT_ZOOM_LIMITS_ATTR_MIN_ZOOM_RADIUS = "min-zoom-radius";
    public static final String OPT_ZOOM_LIMITS_ATTR_MAX_ZOOM_RADIUS = "max-zoom-radius";
    
    /**
     * Its only attribute, "secure-map", equals OPT_MAP_DISPLAY_ATTR_SECURE_MAP.
     */
    public static final String OPT_ZOOM_PAN_CONFIG_RULE = "option-zoom-pan-config";
    public static final String OPT_ZOOM_PAN_CONFIG_ATTR_SECURE_MAP = "secure-map";
    
    /**
     * The request side of "map-data" uses "table-name", "id-column" and "country-column". These
     * are the same three strings as the first three route-data option attributes.
     */
    public static final String MAP_DATA_REQUEST_RULE = "map-data";
    public static final String MAP_DATA_REQUEST_ATTR_TABLE_NAME = "table-name";
    public static final String MAP_DATA_REQUEST_ATTR_ID_COLUMN = "id-column";
    public static final String MAP_DATA_REQUEST_ATTR_COUNTRY_COLUMN = "country-column";
    
    /**
     * The map-zoom request offers two attribute names, "percent" and "level". Alongside them sit
     * "zoom-levels", "use-zoom-levels" and "absolute"; the constant named with _USE_ZOOM_LEVEL
     * holds the plural value "use-zoom-levels".
     */
    public static final String MAP_ZOOM_REQUEST_RULE = "map-zoom";
    public static final String MAP_ZOOM_REQUEST_ATTR_PERCENT = "percent";
    public static final String MAP_ZOOM_REQUEST_ATTR_LEVEL = "level";
    public static final String MAP_ZOOM_REQUEST_ATTR_ZOOM_LEVELS = "zoom-levels";
    public static final String MAP_ZOOM_REQUEST_ATTR_USE_ZOOM_LEVEL = "use-zoom-levels";
    public static final String MAP_ZOOM_REQUEST_ATTR_ABSOLUTE = "absolute";
    
    /**
     * The pan request names three ways to move: percent offsets, absolute offsets, and a new
     * center. The center attributes equal MAP_DATA_RESULT_ATTR_CENTER_LATITUDE and
     * MAP_DATA_RESULT_ATTR_CENTER_LONGITUDE.
     */
    public static final String MAP_PAN_REQUEST_RULE = "map-pan";
    public static final String MAP_PAN_REQUEST_ATTR_PERCENT_NORTH = "percent-north";
    public static final String MAP_PAN_REQUEST_ATTR_PERCENT_EAST = "percent-east";
    public static final String MAP_PAN_REQUEST_ATTR_ABSOLUTE_NORTH = "absolute-north";
    public static final String MAP_PAN_REQUEST_ATTR_ABSOLUTE_EAST = "absolute-east";
    public static final String MAP_PAN_REQUEST_ATTR_CENTER_LATITUDE = "center-latitude";
    public static final String MAP_PAN_REQUEST_ATTR_CENTER_LONGITUDE = "center-longitude";
    
    /**
     * The route-data options repeat the map-data request's three column attributes. They add
     * "country-value", which appears only here.
     */
    public static final String OPT_ROUTE_DATA_RULE = "options-route-data";
    public static final String OPT_ROUTE_DATA_ATTR_TABLE_NAME = "table-name";
    public static final String OPT_ROUTE_DATA_ATTR_ID_COLUMN = "id-column";
    public static final String OPT_ROUTE_DATA_ATTR_COUNTRY_COLUMN = "country-column";
    public static final String OPT_ROUTE_DATA_ATTR_COUNTRY_VALUE = "country-value";

    /**
     * "type" equals ROUTE_RESULT_ATTR_TYPE. The language, unit and detail attributes occur only in
     * this group.
     */
    public static final String OPT_ROUTE_PREFERENCES_RULE = "options-route-preferences";
    public static final String OPT_ROUTE_PREFERENCES_ATTR_TYPE = "type";
    public static final String OPT_ROUTE_PREFERENCES_ATTR_LANGUAGE = "language";
    public static final String OPT_ROUTE_PREFERENCES_ATTR_TIME_UNITS = "time-units";
    public static final String OPT_ROUTE_PREFERENCES_ATTR_DISTANCE_UNITS = "distance-units";
    public static final String OPT_ROUTE_PREFERENCES_ATTR_BOX_DETAIL = "box-detail";
    public static final String OPT_ROUTE_PREFERENCES_ATTR_POINTS_DETAIL = "points-detail";

    /**
     * The five route-display attributes occur only in this group.
     */
    public static final String OPT_MAP_ROUTE_DISPLAY_RULE = "options-map-route-display";
    public static final String OPT_MAP_ROUTE_DISPLAY_ATTR_RETURN_SEGMENT_MAPS = "return-segment-maps";
    public static final String OPT_MAP_ROUTE_DISPLAY_ATTR_SEGMENT_WIDTH = "segment-width";
    public static final String OPT_MAP_ROUTE_DISPLAY_ATTR_SEGMENT_HEIGHT = "segment-height";
    public static final String OPT_MAP_ROUTE_DISPLAY_ATTR_LINE_COLOR = "line-color";
    public static final String OPT_MAP_ROUTE_DISPLAY_ATTR_LINE_TYPE = "line-type";

    /**
     * The source-address group has 14 attributes: the 13 address values plus "index".
     */
    public static final String SOURCE_ADDRESS_REQUEST_RULE = "source-address";
    public static final String SOURCE_ADDRESS_REQUEST_ATTR_COUNTRY = "country";
    public static final String SOURCE_ADDRESS_REQUEST_ATTR_STREET_1 = "street-1";
    public static final String SOURCE_ADDRESS_REQUEST_ATTR_street_2 = "street-2";
    public static final String SOURCE_ADDRESS_REQUEST_ATTR_INTERSECTION = "intersection";
    public static final String SOURCE_ADDRESS_REQUEST_ATTR_CITY = "city";
    public static final String SOURCE_ADDRESS_REQUEST_ATTR_COUNTY = "county";
    public static final String SOURCE_ADDRESS_REQUEST_ATTR_STATE_PROVINCE = "state-province";
    public static final String SOURCE_ADDRESS_REQUEST_ATTR_POSTAL_CODE = "postal-code";
    public static final String SOURCE_ADDRESS_REQUEST_ATTR_BUILDING = "building";
    public static final String SOURCE_ADDRESS_REQUEST_ATTR_PHONE_NUMBER = "phone-number";
    public static final String SOURCE_ADDRESS_REQUEST_ATTR_LOCATION_ID = "location-id";
    public static final String SOURCE_ADDRESS_REQUEST_ATTR_LATITUDE = "latitude";
    public static final String SOURCE_ADDRESS_REQUEST_ATTR_LONGITUDE = "longitude";
    public static final String SOURCE_ADDRESS_REQUEST_ATTR_INDEX = "index";

    /**
     * The destination-address group has 15 attributes: the same 14 as source-address plus
     * "result-index". The index constants share the value "index", so both groups use one
     * attribute string for it.
     */
    public static final String DESTINATION_ADDRESS_REQUEST_RULE = "destination-address";
    public static final String DESTINATION_ADDRESS_REQUEST_ATTR_RESULT_INDEX = "result-index";
    public static final String DESTINATION_ADDRESS_REQUEST_ATTR_COUNTRY = "country";
    public static final String DESTINATION_ADDRESS_REQUEST_ATTR_STREET_1 = "street-1";
    public static final String DESTINATION_ADDRESS_REQUEST_ATTR_STREET_2 = "street-2";
    public static final String DESTINATION_ADDRESS_REQUEST_ATTR_INTERSECTION = "intersection";
    public static final String DESTINATION_ADDRESS_REQUEST_ATTR_CITY = "city";
    public static final String DESTINATION_ADDRESS_REQUEST_ATTR_COUNTY = "county";
    public static final String DESTINATION_ADDRESS_REQUEST_ATTR_STATE_PROVINCE = "state-province";
    public static final String DESTINATION_ADDRESS_REQUEST_ATTR_POSTAL_CODE = "postal-code";
    public static final String DESTINATION_ADDRESS_REQUEST_ATTR_BUILDING = "building";
    public static final String DESTINATION_ADDRESS_REQUEST_ATTR_PHONE_NUMBER = "phone-number";
    public static final String DESTINATION_ADDRESS_REQUEST_ATTR_LOCATION_ID = "location-id";
    public static final String DESTINATION_ADDRESS_REQUEST_ATTR_LATITUDE = "latitude";
    public static final String DESTINATION_ADDRESS_REQUEST_ATTR_LONGITUDE = "longitude";
    public static final String DESTINATION_ADDRESS_REQUEST_ATTR_INDEX = "index";

    /**
     * The four bounds values are camelCase ("boundsSouth" and so on). They do not follow the
     * hyphenated form of "segment-count", "total-distance" and "total-time" in the same group.
     */
    public static final String ROUTE_DATA_RESULT_RULE = "route-data";
    public static final String ROUTE_DATA_RESULT_ATTR_SEGMENT_COUNT = "segment-count";
    public static final String ROUTE_DATA_RESULT_ATTR_TOTAL_DISTANCE = "total-distance";
    public static final String ROUTE_DATA_RESULT_ATTR_TOTAL_TIME = "total-time";
    public static final String ROUTE_DATA_RESULT_ATTR_BOUNDS_SOUTH = "boundsSouth";
    public static final String ROUTE_DATA_RESULT_ATTR_BOUNDS_WEST = "boundsWest";
    public static final String ROUTE_DATA_RESULT_ATTR_BOUNDS_EAST = "boundsEast";
    public static final String ROUTE_DATA_RESULT_ATTR_BOUNDS_NORTH = "boundsNorth";

    /**
     * The route-result attributes have no _RULE constant in this class. "distance" equals
     * RESULT_ITEM_ATTR_DISTANCE, and "type" equals OPT_ROUTE_PREFERENCES_ATTR_TYPE.
     */
    public static final String ROUTE_RESULT_ATTR_DISTANCE = "distance";
    public static final String ROUTE_RESULT_ATTR_TIME = "time";
    public static final String ROUTE_RESULT_ATTR_TEXT = "text";
    public static final String ROUTE_RESULT_ATTR_TYPE = "type";
    public static final String ROUTE_RESULT_ATTR_TYPE_STRING = "type-string";
    public static final String ROUTE_RESULT_ATTR_POINT_COUNT = "point-count";
    public static final String ROUTE_RESULT_ATTR_VENDOR = MAP_DATA_RESULT_ATTR_VENDOR;
    public static final String ROUTE_RESULT_ATTR_DISCLAIMER =  MAP_DATA_RESULT_ATTR_DISCLAIMER;
    public static final String ROUTE_RESULT_ATTR_TERMS_TEXT = "terms-text";
    public static final String ROUTE_RESULT_ATTR_TERMS_URL = "terms-url";
    public static final String ROUTE_RESULT_ATTR_PRIVACY_TEXT = "privacy-text";
    public static final String ROUTE_RESULT_ATTR_PRIVACY_URL = "privacy-url";

    /**
     * These two stand alone, with no _RULE or _ATTR_ partner constants. Their values end in
     * "-rule-name" and "-rule-attributes" and occur nowhere else here.
     */
    public static final String BUSINESS_DATA_RULE_NAME = "business-data-rule-name";
    public static final String BUSINESS_DATA_RULE_ATTRIBUTES = "business-data-rule-attributes";

    /**
     * The server-side route group has a single attribute, "enabled", which appears only here.
     */
    public static final String ROUTE_SERVER_SIDE_ROUTING_RULE = "server-side-route";
    public static final String ROUTE_SERVER_SIDE_ROUTING_ATTR_ENABLED = "enabled";
}
