/*
 * String key constants with distinct values, kept in one place so callers can share them instead
 * of repeating the literals.
 */
package com.dravavik.locator.core;

public class SessionConstants {
	
	public static final String STREET_MAP = "streetMap";
	public static final String SEARCH_RESULT = "searchResult";
	public static final String SEARCH_COORDINATE = "searchCoordinate";
	
	public static final String SEARCH_RESULT_SET = "searchResultSet";
	public static final String QUERY_RUN = "queryRun";	
		
}
