/*
 * Holds the property names used to look up values in config.properties, while the values
 * themselves live in that file. DrillAgent passes the two drill-map keys to getConfigPropertyByKey
 * when it builds its map bean.
 */
package com.dravavik.locator.http.struts.agents;

// constants for config.properties
// ONLY place the constants here.  The value should be set in config.properties
public class ConfigPropertiesConstants {
    
    public static final String NEXT_SEARCHING_CONTINUATION_COLUMN = "next.searching.continuation.column";    
    public static final String SHOW_BROKEN_MAP_IMAGE = "show.broken.map.image";    
    public static final String BROKEN_MAP_HEIGHT = "broken.map.height";    
    public static final String BROKEN_MAP_WIDTH = "broken.map.width";
    public static final String BROKEN_MAP_IMAGE_SUFFIX = "broken.map.image.suffix";

    /**
     * DrillAgent parses this value as a Long. A missing value becomes 0, and a value that cannot
     * be parsed is logged as a warning and also becomes 0.
     */
    public static final String DRILL_MAP_IMAGE_MAPPING = "drill.map.image.mapping";
    /**
     * DrillAgent passes this value, together with the parsed image mapping, to getZoomImage and
     * stores the result as the map bean's zoom bar image.
     */
    public static final String DRILL_MAP_ZOOM_BAR_IMAGE = "drill.map.zoom.bar.image";

    public static final String RESULT_MAP_ZOOM_BAR_IMAGE = "result.map.zoom.bar.image";
    public static final String RESULT_MAP_IMAGE_MAPPING = "result.map.image.mapping";

    public static final String ROUTE_MAP_IMAGE_MAPPING = "route.map.image.mapping";
    public static final String ROUTE_MAP_ZOOM_BAR_IMAGE = "route.map.zoom.bar.image";

    public static final String CANDIDATES_PAGING_SIZE = "candidates.paging.size";
    public static final String CANDIDATES_PAGING_MAX = "candidates.paging.max";

    public static final String ZOOM_PERCENTAGE_DEFAULT = "zoom.percentage.default";
    public static final String PAN_PERCENTAGE_NORTH_DEFAULT = "pan.percentage.north.default";
    public static final String PAN_PERCENTAGE_EAST_DEFAULT = "pan.percentage.east.default";
    public static final String MAX_ZOOM_LEVEL = "max.zoom.level";
    
}
