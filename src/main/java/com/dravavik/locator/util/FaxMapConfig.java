/*
 * Mutable settings bean for drawing a fax map, filled field by field through setters with no
 * validation.
 */
package com.dravavik.locator.util;

import com.dravavik.locator.model.Coordinate;

/**
 * What a fax map is drawn from: centre, country, distance units, size in pixels and the pushpin
 * image URL pattern.
 */
public class FaxMapConfig {
    /**
     * The coordinate object is stored by reference, so later changes to it show through this
     * config.
     */
    private Coordinate coordinate;
    private String country;
    /**
     * Stored as a plain int code; nothing here restricts its range.
     */
    private int distanceUnit;
    /**
     * Width and height default to 0 until set, and negative values are accepted as given.
     */
    private int width;
    private int height;
    private String url;

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(int distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
