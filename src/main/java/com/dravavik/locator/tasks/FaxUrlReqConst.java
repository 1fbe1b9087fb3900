/*
 * Holds the request parameter names used for fax requests, so tasks and pages share one spelling
 * of each name instead of repeating string literals.
 */
package com.dravavik.locator.tasks;

/**
 *  This class defines constants used for common Fax related request names.
 */

public final class FaxUrlReqConst  {

    /**
     * Each map index from 0 to 3 has three names, following the pattern mapNWidth, mapNHeight and
     * mapNUrl.
     */
    public static String R_M0_WIDTH = "map0Width"; 
    public static final String R_M0_HEIGHT = "map0Height"; 	
    public static final String R_M0_URL = "map0Url";	
    public static String R_M1_WIDTH = "map1Width"; 
    public static final String R_M1_HEIGHT = "map1Height"; 
    public static final String R_M1_URL = "map1Url";
    public static String R_M2_WIDTH = "map2Width"; 
    public static final String R_M2_HEIGHT = "map2Height"; 	
    public static final String R_M2_URL = "map2Url";
    public static String R_M3_WIDTH = "map3Width"; 	
    public static final String R_M3_HEIGHT = "map3Height"; 	
    public static final String R_M3_URL = "map3Url";		
    /**
     * These names are not tied to a map index and apply to the request as a whole.
     */
    public static final String R_IDS = "ids";
    public static final String R_COLUMNS = "columns";
    public static final String R_TABLE = "table";

}
