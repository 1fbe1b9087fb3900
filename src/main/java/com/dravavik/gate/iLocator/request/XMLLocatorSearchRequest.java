/*
 * Search request whose only payload is its search criteria.
 */
package com.dravavik.gate.iLocator.request;

/**
 * A search for the locations nearest a target (type 0).
 */
public class XMLLocatorSearchRequest extends XMLLocatorRequest {
    private XMLLocatorSearchCriteria searchCriteria;

    /**
     * Fixed type code, matching 0 in the base class's list of codes.
     */
    public int getType() {
        return 0;
    }

    public XMLLocatorSearchCriteria getSearchCriteria() {
        return searchCriteria;
    }

    public void setSearchCriteria(XMLLocatorSearchCriteria searchCriteria) {
        this.searchCriteria = searchCriteria;
    }
}
