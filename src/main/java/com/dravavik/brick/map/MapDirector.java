package com.dravavik.brick.map;

import com.dravavik.util.auxil.ConnectionException;
import com.dravavik.util.auxil.Context;

/**
 * Hands out connections to the map renderer, configured by the driver that the setting
 * <code>map.driver</code> names.
 */
public class MapDirector {
    private MapDirector() {
    }

    public static MapConnection getConnection(Context context) throws ConnectionException {
        StdMapDriver driver = (StdMapDriver) context.getDriver("map.driver");
        if (driver == null) {
            throw new ConnectionException("no map.driver setting");
        }
        return new StdMapConnection(driver);
    }
}
