package com.dravavik.util.auxil;

import com.dravavik.locator.model.Coordinate;

/**
 * A line drawn on a map through the given points, such as a route.
 */
public class Line {
    private final Coordinate[] coordinates;
    private final String color;
    private final int thickness;
    private final String type;

    public Line(Coordinate[] coordinates, String color, int thickness, String type) {
        this.coordinates = coordinates;
        this.color = color;
        this.thickness = thickness;
        this.type = type;
    }

    public Coordinate[] getCoordinates() {
        return coordinates;
    }
}
