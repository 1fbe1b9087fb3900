package com.dravavik.brick.proximity;

/**
 * The shape of the area a proximity search covers around its coordinate: BOX, the square whose
 * sides lie the search radius north, south, east and west of the coordinate; RADIAL, the circle of
 * the search radius.
 */
public enum Geometry {
    BOX,
    RADIAL
}
