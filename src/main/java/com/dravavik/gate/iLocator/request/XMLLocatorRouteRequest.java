/*
 * Route request holding a source and a destination, both held as XMLLocatorTarget values so each
 * end can be named in any way a target allows.
 */
package com.dravavik.gate.iLocator.request;

/**
 * Directions from a source to a destination (type 3).
 */
public class XMLLocatorRouteRequest extends XMLLocatorRequest {
    private XMLLocatorTarget sourceTargetLocation;
    private XMLLocatorTarget destinationTargetLocation;

    /**
     * Fixed type code, matching 3 in the base class's list of codes.
     */
    public int getType() {
        return 3;
    }

    public XMLLocatorTarget getSourceTargetLocation() {
        return sourceTargetLocation;
    }

    public void setSourceTargetLocation(XMLLocatorTarget sourceTargetLocation) {
        this.sourceTargetLocation = sourceTargetLocation;
    }

    public XMLLocatorTarget getDestinationTargetLocation() {
        return destinationTargetLocation;
    }

    public void setDestinationTargetLocation(XMLLocatorTarget destinationTargetLocation) {
        this.destinationTargetLocation = destinationTargetLocation;
    }
}
