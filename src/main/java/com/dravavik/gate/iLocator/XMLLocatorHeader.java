package com.dravavik.gate.iLocator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The header of an XML request or response: the name of its DTD, and attributes by name, such
 * as "distanceUnit" ("KM" or "MILE").
 */
public class XMLLocatorHeader {
    private String dtdname;
    private Map<String, String> attributes = new LinkedHashMap<String, String>();

    public String getDtdname() {
        return dtdname;
    }

    public void setDtdname(String dtdname) {
        this.dtdname = dtdname;
    }

    /**
     * The attributes in the order they were put.
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }

    public String getAttributesElement(String name) {
        return attributes.get(name);
    }

    public void putAttributes(String name, String value) {
        attributes.put(name, value);
    }
}
