package com.dravavik.brick.map;

import java.io.Serializable;

/**
 * A marker for a feature that is in the results but not placed on the map, such as one too far
 * away to show. It has an image but no coordinate, so it takes no part in centring, fitting or
 * the image map.
 */
public class InvisibleMarker implements Serializable {
    private final String image;
    private final PushPin pushPin;

    public InvisibleMarker(String image, PushPin pushPin) {
        this.image = image;
        this.pushPin = pushPin;
    }
}
