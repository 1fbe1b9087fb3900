package com.dravavik.locator.model;

import java.io.Serializable;

/**
 *  The Sphere is used to represent a map sphere or circle.
 *
 */

public class MapSphere implements Serializable {

}
