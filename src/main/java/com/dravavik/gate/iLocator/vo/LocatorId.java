package com.dravavik.gate.iLocator.vo;

/**
 * A location named in a request: its id, and its index in the results it came from.
 */
public interface LocatorId {
    public String getId();

    public int getIndex();
}
