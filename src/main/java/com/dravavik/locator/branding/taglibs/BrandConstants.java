package com.dravavik.locator.branding.taglibs;

/**
 * Key names for brand beans and brand properties. Lookups match keys exactly, so the stored
 * spelling and the spelling used to read must agree.
 */
public class BrandConstants {
    
    // The key used to store/access the instance of BrandManager 
    // (as a session, application, or request attribute.)
    public static String BRAND_MANAGER_BEAN = "brandManager";
    
    public static String BRAND_ID = "brand-id";
    
    public static String SEARCH_DATA_TABLE_NAME = "searchDataTableName";
    
    public static String SEARCH_CUSTOM_HANDLER_CLASS = "searchCustomHandlerClass";
    
    public static String RESULT_DISPLAY_AGENT_CLASS = "resultDisplayAgentClass";
    
    public static String DRILL_AGENT_CLASS = "drillAgentClass";
    
    public static String LOOP_REGULATOR_CLASS = "loopRegulatorClass";
    
    public static String SEARCH_DATA_COLUMN_MASK_ADDITIONS = "searchDataColumnMaskAdditions";
}
