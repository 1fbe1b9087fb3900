package com.dravavik.brick.map;

import com.dravavik.util.auxil.ConnectionException;

/**
 * A connection to a map renderer: turns a street map into an image URL and its image map.
 */
public interface MapConnection {
    MapResult connect(StreetMap map) throws ConnectionException;
}
