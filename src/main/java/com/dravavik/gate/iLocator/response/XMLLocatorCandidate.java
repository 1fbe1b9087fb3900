package com.dravavik.gate.iLocator.response;

/**
 * One candidate for an ambiguous search address.
 */
public class XMLLocatorCandidate {
    private XMLLocation location;

    public XMLLocation getLocation() {
        return location;
    }

    public void setLocation(XMLLocation location) {
        this.location = location;
    }
}
