/*
 * A settable holder exposed through LocatorCoordinate; latitude and longitude start at 0 until
 * set.
 */
package com.dravavik.gate.iLocator;

import com.dravavik.gate.iLocator.vo.LocatorCoordinate;

/**
 * A latitude and longitude named in an XML request, with its index (-1 for none).
 */
public class XMLLocatorCoordinate implements LocatorCoordinate {
    private double latitude;
    private double longitude;
    /**
     * readCoordinate stores 0 for a missing latitude or longitude and -1 for a missing index, so a
     * coordinate at 0,0 reads the same as one given without either value.
     */
    private int index = -1;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
