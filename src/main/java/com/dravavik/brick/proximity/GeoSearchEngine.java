package com.dravavik.brick.proximity;

import com.dravavik.locator.model.Coordinate;
import com.dravavik.locator.model.MapGrid;

import java.sql.SQLException;

/**
 * A search for the locations inside a map grid, each with its distance from a coordinate.
 */
public interface GeoSearchEngine {
    /**
     * Runs the batch's queries for the rows whose LATITUDE and LONGITUDE lie inside the grid,
     * nearest the coordinate first, each with its DISTANCE in miles from the coordinate; with a
     * null coordinate the rows have no DISTANCE and keep the order the database gives.
     */
    public ProximityResultSet search(Coordinate coordinate, MapGrid grid, ProximityBatch batch)
        throws SQLException, ProxException;
}
