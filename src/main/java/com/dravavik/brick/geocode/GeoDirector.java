package com.dravavik.brick.geocode;

import com.dravavik.util.auxil.Context;

/**
 * Hands out connections to the geocoder.
 */
public class GeoDirector {
    private GeoDirector() {
    }

    public static GeoConnection getConnection(Context context) {
        return new GeoConnection(context);
    }
}
