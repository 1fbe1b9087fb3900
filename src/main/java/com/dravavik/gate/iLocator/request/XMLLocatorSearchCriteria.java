/*
 * Search options: the target to search around, an optional fax destination, which outputs to
 * produce, a sort key, and three limits that use -1 to mean not given. Values are stored as given,
 * with no checks.
 */
package com.dravavik.gate.iLocator.request;

/**
 * What a search looks for and what it returns. A negative maximum or radius means not given.
 */
public class XMLLocatorSearchCriteria {
    private XMLLocatorTarget targetLocation;
    /**
     * Null unless the result is also to be sent by fax.
     */
    private XMLFax fax;
    /**
     * The three display flags default to false, so no output is requested until each is set.
     */
    private boolean displayList;
    private boolean displayMap;
    private boolean displayPushpins;
    /**
     * Null until set; any string is stored, so values outside the documented three are not
     * rejected.
     */
    private String sort;
    /**
     * -1 is the not-given default; 0 or a positive number counts as a real limit, so callers must
     * test for negative rather than for zero.
     */
    private int maximumNumberOfLocations = -1;
    /**
     * A double, so -1 is stored as -1.0; any negative value set later reads as not given too.
     */
    private double searchRadius = -1;
    /**
     * Same -1 default as the other limits.
     */
    private int maximumCandidates = -1;

    public XMLLocatorTarget getTargetLocation() {
        return targetLocation;
    }

    public void setTargetLocation(XMLLocatorTarget targetLocation) {
        this.targetLocation = targetLocation;
    }

    public XMLFax getFax() {
        return fax;
    }

    public void setFax(XMLFax fax) {
        this.fax = fax;
    }

    public boolean getDisplayList() {
        return displayList;
    }

    public void setDisplayList(boolean displayList) {
        this.displayList = displayList;
    }

    public boolean getDisplayMap() {
        return displayMap;
    }

    public void setDisplayMap(boolean displayMap) {
        this.displayMap = displayMap;
    }

    public boolean getDisplayPushpins() {
        return displayPushpins;
    }

    public void setDisplayPushpins(boolean displayPushpins) {
        this.displayPushpins = displayPushpins;
    }

    /**
     * "BySpecification", "ByDistance" or "ByName".
     */
    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getMaximumNumberOfLocations() {
        return maximumNumberOfLocations;
    }

    public void setMaximumNumberOfLocations(int maximumNumberOfLocations) {
        this.maximumNumberOfLocations = maximumNumberOfLocations;
    }

    public double getSearchRadius() {
        return searchRadius;
    }

    public void setSearchRadius(double searchRadius) {
        this.searchRadius = searchRadius;
    }

    public int getMaximumCandidates() {
        return maximumCandidates;
    }

    public void setMaximumCandidates(int maximumCandidates) {
        this.maximumCandidates = maximumCandidates;
    }
}
