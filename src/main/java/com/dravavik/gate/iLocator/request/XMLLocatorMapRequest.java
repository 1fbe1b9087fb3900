/*
 * Map request whose only payload is its map criteria.
 */
package com.dravavik.gate.iLocator.request;

/**
 * A map of locations (type 1).
 */
public class XMLLocatorMapRequest extends XMLLocatorRequest {
    private XMLLocatorMapCriteria mapCriteria;

    /**
     * Fixed type code, matching 1 in the base class's list of codes.
     */
    public int getType() {
        return 1;
    }

    public XMLLocatorMapCriteria getMapCriteria() {
        return mapCriteria;
    }

    public void setMapCriteria(XMLLocatorMapCriteria mapCriteria) {
        this.mapCriteria = mapCriteria;
    }
}
