package com.dravavik.gate.iLocator.response;

import java.util.Map;

/**
 * The business data of a result: by rule name, the rule's attribute values (String[]) by
 * attribute name.
 */
public class XMLLocatorBusinessData {
    private Map businessDataMap;

    public Map getBusinessDataMap() {
        return businessDataMap;
    }

    public void setBusinessDataMap(Map businessDataMap) {
        this.businessDataMap = businessDataMap;
    }
}
