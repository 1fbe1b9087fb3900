/*
 * Holds string constants that name HTTP request parameters and paging values shared by the locator
 * agents; of the agents here, LocatorAgent reads FORWARD and PagingAgent reads START_INDEX from
 * the request, and PagingAgent also uses several paging names as labels in its debug log.
 */
package com.dravavik.locator.http.struts.agents;

/**
 * Request parameters for Locator related agents.
 */
public class LocatorRequestParams {

	//paging stuff
	public static final String PARAM_NEXT_LINK  = "nextLink";  
	public static final String PARAM_UNIQUE_ID = "id"; 
	public static final String PARAM_REQUEST_PAGE_MAP="requestPageMap"; 
	public static final String PARAM_MAP_AND_LIST = "mapAndList";
	public static final String PARAM_LIST_ONLY = "listOnly";
	
	public static final String PARAM_STREET1 = "street1";
	public static final String PARAM_STREET2 = "street2";
	public static final String PARAM_CITY = "city";
	public static final String PARAM_BUILDING = "building";
	public static final String PARAM_INTERSECTION = "intersection";
	public static final String PARAM_COUNTY = "county";
	public static final String PARAM_STATE_PROVINCE = "stateProvince";
	public static final String PARAM_COUNTRY = "country";
	public static final String PARAM_USER_INPUT_ADDRESS = "userInputAddress";
	public static final String PARAM_PHONE_NUMBER = "phoneNumber";
	public static final String PARAM_POSTAL_CODE = "postalCode";
	public static final String PARAM_FEATURE_NUMBER = "featureNumber";
	public static final String PARAM_GROUP = "group";
	
	public static final String PARAM_IMAGE_MAPPING="imageMapping";
	/**
	 * Unlike most names here, these values are upper case, and servlet parameter lookup is
	 * case-sensitive, so a form must send them exactly as written.
	 */
	public static final String PARAM_ZOOM_LEVEL = "ZOOM_LEVEL";
	public static final String PARAM_ZOOM_PERCENTAGE = "ZOOM_PERCENTAGE";
	public static final String PARAM_RECENTER_RESULT_MAP = "recenterResultMap";
	public static final String PARAM_DIRECTION = "DIRECTION";
	public static final String PARAM_RETURN_TO_RESULT = "returnToResult";
	/**
	 * LocatorAgent.setBrokenMapImage copies this parameter into the MapBean it builds for the
	 * broken-map image; it is null when the request lacks it.
	 */
	public static final String FORWARD="forward";
	
	public static final String NEW_SEARCH = "newSearch";
	public static final String MORE_RESULT_SETS = "moreResultSets";
	public static final String FIRST_SET = "firstSet";
	/**
	 * PagingAgent.createPage parses this as the first list index: a missing or non-numeric value
	 * becomes 0, a negative one becomes 0, and one past the list end becomes the last index, e.g.
	 * 12 on a 5-item list gives 4.
	 */
	public static final String START_INDEX = "startIndex";
	/**
	 * PagingAgent labels its computed next, previous, master, page and next-list values with these
	 * names in its debug message.
	 */
	public static final String NEXT_INDEX = "nextIndex";
	public static final String PREV_INDEX = "prevIndex";
	public static final String MASTER_LIST_SIZE = "masterListSize";
	public static final String PAGE_SIZE = "pageSize";
	public static final String SUB_LIST_SIZE = "subListSize";
	public static final String NEXT_LIST_SIZE = "nextListSize";
	public static final String NEXT_LIST_SIZE_IS_SET = "nextListSizeIsSet";
	public static final String START_FEATURE = "startFeature";
	public static final String END_FEATURE = "endFeature";
	
}
