package com.dravavik.gate.iLocator.response;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the locations a search found.
 */
public class XMLLocationGroup {
    private List<XMLLocation> locations = new ArrayList<XMLLocation>();

    public List<XMLLocation> getLocations() {
        return locations;
    }

    public void addLocations(XMLLocation location) {
        locations.add(location);
    }
}
