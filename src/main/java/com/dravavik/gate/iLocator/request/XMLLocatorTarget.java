/*
 * Names one place in any of five ways, each a separate property. Nothing forces exactly one of
 * them to be set, so several can be set at once and readers choose which to honor.
 */
package com.dravavik.gate.iLocator.request;

import com.dravavik.gate.iLocator.XMLLocatorAddress;
import com.dravavik.gate.iLocator.XMLLocatorCandidateFeatureNumber;
import com.dravavik.gate.iLocator.XMLLocatorCoordinate;
import com.dravavik.gate.iLocator.XMLLocatorId;

/**
 * A place a request names: by address, coordinate, location id, candidate feature number, or
 * index in the results of the previous search (-1 for none).
 */
public class XMLLocatorTarget {
    /**
     * The four object-valued ways default to null, meaning not given.
     */
    private XMLLocatorAddress address;
    private XMLLocatorCoordinate coordinate;
    private XMLLocatorId locationId;
    private XMLLocatorCandidateFeatureNumber featureNumber;
    /**
     * -1 means no index, so 0 is a valid index, the first result, and readers must test for
     * negative rather than for zero.
     */
    private int index = -1;

    public XMLLocatorAddress getAddress() {
        return address;
    }

    public void setAddress(XMLLocatorAddress address) {
        this.address = address;
    }

    public XMLLocatorCoordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(XMLLocatorCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    public XMLLocatorId getLocationId() {
        return locationId;
    }

    public void setLocationId(XMLLocatorId locationId) {
        this.locationId = locationId;
    }

    public XMLLocatorCandidateFeatureNumber getFeatureNumber() {
        return featureNumber;
    }

    public void setFeatureNumber(XMLLocatorCandidateFeatureNumber featureNumber) {
        this.featureNumber = featureNumber;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
