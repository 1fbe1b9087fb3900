package com.dravavik.gate.iLocator.vo;

/**
 * A coordinate named in a request, with its index.
 */
public interface LocatorCoordinate {
    public int getIndex();

    public double getLatitude();

    public double getLongitude();
}
