package com.dravavik.brick.proximity;

import com.dravavik.locator.model.Coordinate;
import com.dravavik.locator.model.MapGrid;
import com.dravavik.util.auxil.Context;

import java.sql.SQLException;

/**
 * The map grid search over the location database of the default context, run by a proximity
 * connection with its default options: every row in the grid, nearest first.
 */
public class GeoSearchEngineOracleImpl implements GeoSearchEngine {
    public ProximityResultSet search(Coordinate coordinate, MapGrid grid, ProximityBatch batch)
        throws SQLException, ProxException {
        return ProxDirector.getConnection(Context.getDefaultContext()).search(batch, coordinate, grid);
    }
}
