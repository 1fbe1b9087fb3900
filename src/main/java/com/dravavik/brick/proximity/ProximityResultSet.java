package com.dravavik.brick.proximity;

import com.dravavik.locator.core.Session;

import java.io.Serializable;
import java.sql.Array;
import java.sql.SQLException;

/**
 * The rows a proximity search found, held in memory so that the set can be kept in the session
 * and a later request can page on through it. The cursor scrolls both ways; rows are numbered from
 * 1, and columns are read by their 1-based index or by their label in upper case (the alias where
 * the select list gives one). A coordinate search adds the column DISTANCE, the row's distance from
 * the coordinate; a grouped search adds GROUP_ARRAY, whose result set holds the rows of the group.
 * Reading a column the set does not have throws SQLException.
 */
public interface ProximityResultSet extends Serializable {
    public boolean next() throws SQLException;

    public boolean previous() throws SQLException;

    public boolean first() throws SQLException;

    public boolean last() throws SQLException;

    public boolean isLast() throws SQLException;

    public void beforeFirst() throws SQLException;

    public void afterLast() throws SQLException;

    /** The current row's number, or 0 when the cursor is on no row. */
    public int getRow() throws SQLException;

    /** Moves to the row of that number; a negative number counts back from the last row. */
    public boolean absolute(int row) throws SQLException;

    public boolean relative(int rows) throws SQLException;

    /** Whether the last value read was SQL NULL. */
    public boolean wasNull() throws SQLException;

    public String getString(int column) throws SQLException;

    public String getString(String label) throws SQLException;

    public boolean getBoolean(int column) throws SQLException;

    public boolean getBoolean(String label) throws SQLException;

    public byte getByte(int column) throws SQLException;

    public byte getByte(String label) throws SQLException;

    public short getShort(int column) throws SQLException;

    public short getShort(String label) throws SQLException;

    public int getInt(int column) throws SQLException;

    public int getInt(String label) throws SQLException;

    public long getLong(int column) throws SQLException;

    public long getLong(String label) throws SQLException;

    public float getFloat(int column) throws SQLException;

    public float getFloat(String label) throws SQLException;

    public double getDouble(int column) throws SQLException;

    public double getDouble(String label) throws SQLException;

    public Array getArray(int column) throws SQLException;

    public Array getArray(String label) throws SQLException;

    /** The 1-based number, within its batch, of the query that gave the rows. */
    public int getQueryCount() throws SQLException;

    /**
     * Appends the rows of another search to this set, and leaves in the session, under
     * SQL_STDRS_COL_MAP and PROX_STDRS_COL_MAP, the column map for reading the rows of a plain SQL
     * search and of a coordinate search among them.
     */
    public void combineStdProxResultSet(ProximityResultSet other, Session session)
        throws SQLException;
}
