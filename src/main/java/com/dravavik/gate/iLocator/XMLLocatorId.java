package com.dravavik.gate.iLocator;

import com.dravavik.gate.iLocator.vo.LocatorId;

/**
 * A location id named in an XML request, with its index in the results it came from (-1 for
 * none).
 */
public class XMLLocatorId implements LocatorId {
    private String id;
    private int index = -1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
