/*
 * Picks the locations for a map in three ways (string indexes, ids or coordinates), plus an
 * optional target, a flag for showing it and its image, all held as plain properties. The setters
 * store the array references they are given and the getters return those same arrays, so later
 * changes a caller makes to an array show through here.
 */
package com.dravavik.gate.iLocator.request;

import com.dravavik.gate.iLocator.XMLLocatorCoordinate;
import com.dravavik.gate.iLocator.XMLLocatorId;

/**
 * The locations a map shows, by their indexes in the results of the previous search, their ids
 * or their coordinates, and the target it may also show.
 */
public class XMLLocatorMapCriteria {
    /**
     * Kept as strings; nothing here parses them or checks them against a result list.
     */
    private String[] locationIndexes;
    private XMLLocatorId[] locationIDs;
    private XMLLocatorCoordinate[] locationCoords;
    private XMLLocatorTarget locatorTarget;
    /**
     * Independent of locatorTarget: it can be true while no target is set, and the reverse.
     */
    private boolean showTarget;
    private String targetImage;

    public String[] getLocationIndexes() {
        return locationIndexes;
    }

    public void setLocationIndexes(String[] locationIndexes) {
        this.locationIndexes = locationIndexes;
    }

    public XMLLocatorId[] getLocationIDs() {
        return locationIDs;
    }

    public void setLocationIDs(XMLLocatorId[] locationIDs) {
        this.locationIDs = locationIDs;
    }

    public XMLLocatorCoordinate[] getLocationCoords() {
        return locationCoords;
    }

    public void setLocationCoords(XMLLocatorCoordinate[] locationCoords) {
        this.locationCoords = locationCoords;
    }

    public XMLLocatorTarget getLocatorTarget() {
        return locatorTarget;
    }

    public void setLocatorTarget(XMLLocatorTarget locatorTarget) {
        this.locatorTarget = locatorTarget;
    }

    public boolean getShowTarget() {
        return showTarget;
    }

    public void setShowTarget(boolean showTarget) {
        this.showTarget = showTarget;
    }

    public String getTargetImage() {
        return targetImage;
    }

    public void setTargetImage(String targetImage) {
        this.targetImage = targetImage;
    }
}
