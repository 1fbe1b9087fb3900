/*
 * String values for request and result types; the two route constants hold the same string, so
 * they compare equal.
 */
package com.dravavik.locator.core;

public final class NeutralConstants {
	
	public static final String REQUEST_TYPE_SEARCH = "search";
	public static final String REQUEST_TYPE_ROUTE = "route";
	public static final String REQUEST_TYPE_ZOOM_PAN = "zoom-pan";
	
	public static final String RESULT_TYPE_FOUND_LOCATIONS = "found-locations";
	public static final String RESULT_TYPE_MAP = "map";
	public static final String RESULT_TYPE_CANDIDATES = "candidates";
	public static final String RESULT_TYPE_ERROR = "error";
	public static final String RESULT_TYPE_ROUTE = "route";
}
