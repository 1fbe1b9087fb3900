package com.dravavik.brick.proximity;

import com.dravavik.locator.core.Session;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The proximity result set of this engine: the rows as arrays of values in a list, with a map from
 * each column label to its 1-based index. A set appended to another one (loop 2 of a search)
 * shares the columns of both; a row lacking one of them holds null there.
 */
public class StdProximityResultSet implements ProximityResultSet {
    private static final long serialVersionUID = 1L;

    /** The column of a grouped row holding the rows of its group. */
    static final String GROUP_ARRAY = "GROUP_ARRAY";

    private static final String SQL_COLUMN_MAP = "SQL_STDRS_COL_MAP";
    private static final String PROX_COLUMN_MAP = "PROX_STDRS_COL_MAP";

    private final List columns;
    private Map columnMap;
    private final List rows;
    private int queryCount;
    private final boolean proximity;
    private int cursor;
    private boolean lastNull;

    /**
     * @param columns the column labels, upper case
     * @param rows an Object[] a row, its values in column order
     * @param queryCount the number of the batch query that gave the rows
     * @param proximity whether the rows come from a coordinate search
     */
    StdProximityResultSet(List columns, List rows, int queryCount, boolean proximity) {
        this.columns = new ArrayList(columns);
        this.columnMap = indexColumns(this.columns);
        this.rows = rows;
        this.queryCount = queryCount;
        this.proximity = proximity;
    }

    /**
     * Sets the column map, label to Integer 1-based index, that reading by label goes by: one of
     * the maps combineStdProxResultSet leaves in the session.
     */
    public void setColumns(Map columns) {
        columnMap = new HashMap(columns);
    }

    public boolean next() throws SQLException {
        return moveTo(cursor + 1);
    }

    public boolean previous() throws SQLException {
        return moveTo(cursor - 1);
    }

    public boolean first() throws SQLException {
        return moveTo(1);
    }

    public boolean last() throws SQLException {
        return moveTo(rows.size());
    }

    public boolean isLast() throws SQLException {
        return rows.size() > 0 && cursor == rows.size();
    }

    public void beforeFirst() throws SQLException {
        cursor = 0;
    }

    public void afterLast() throws SQLException {
        cursor = rows.size() + 1;
    }

    public int getRow() throws SQLException {
        return onRow() ? cursor : 0;
    }

    public boolean absolute(int row) throws SQLException {
        if (row < 0) {
            return moveTo(Math.max(0, rows.size() + 1 + row));
        }
        return moveTo(row);
    }

    public boolean relative(int rows) throws SQLException {
        return moveTo(cursor + rows);
    }

    public boolean wasNull() throws SQLException {
        return lastNull;
    }

    public String getString(int column) throws SQLException {
        return text(value(column));
    }

    public String getString(String label) throws SQLException {
        return text(value(label));
    }

    public boolean getBoolean(int column) throws SQLException {
        return bool(value(column));
    }

    public boolean getBoolean(String label) throws SQLException {
        return bool(value(label));
    }

    public byte getByte(int column) throws SQLException {
        return number(value(column)).byteValue();
    }

    public byte getByte(String label) throws SQLException {
        return number(value(label)).byteValue();
    }

    public short getShort(int column) throws SQLException {
        return number(value(column)).shortValue();
    }

    public short getShort(String label) throws SQLException {
        return number(value(label)).shortValue();
    }

    public int getInt(int column) throws SQLException {
        return number(value(column)).intValue();
    }

    public int getInt(String label) throws SQLException {
        return number(value(label)).intValue();
    }

    public long getLong(int column) throws SQLException {
        return number(value(column)).longValue();
    }

    public long getLong(String label) throws SQLException {
        return number(value(label)).longValue();
    }

    public float getFloat(int column) throws SQLException {
        return number(value(column)).floatValue();
    }

    public float getFloat(String label) throws SQLException {
        return number(value(label)).floatValue();
    }

    public double getDouble(int column) throws SQLException {
        return number(value(column)).doubleValue();
    }

    public double getDouble(String label) throws SQLException {
        return number(value(label)).doubleValue();
    }

    public Array getArray(int column) throws SQLException {
        return array(value(column));
    }

    public Array getArray(String label) throws SQLException {
        return array(value(label));
    }

    public int getQueryCount() throws SQLException {
        return queryCount;
    }

    /**
     * Appends the other set's rows after this set's. Both parts are laid out in the columns of the
     * two together, so one column map reads every row; it is left in the session under the key of
     * each part's kind (SQL_STDRS_COL_MAP for a plain SQL search, PROX_STDRS_COL_MAP for a
     * coordinate search).
     *
     * @throws SQLException when the other set is not a StdProximityResultSet
     */
    public void combineStdProxResultSet(ProximityResultSet other, Session session)
        throws SQLException {
        if (!(other instanceof StdProximityResultSet)) {
            throw new SQLException("cannot combine with a result set other than a StdProximityResultSet");
        }
        StdProximityResultSet more = (StdProximityResultSet) other;
        append(more, false, 0);
        session.setAttribute(proximity ? PROX_COLUMN_MAP : SQL_COLUMN_MAP, new HashMap(columnMap));
        session.setAttribute(more.proximity ? PROX_COLUMN_MAP : SQL_COLUMN_MAP, new HashMap(columnMap));
    }

    /**
     * Appends the other set's rows, adding the columns this set lacks after its own.
     *
     * @param skipHeld whether to leave out a row equal to one this set holds (GROUP_ARRAY aside)
     * @param limit the number of rows to stop at, or 0 for no limit
     */
    void append(StdProximityResultSet other, boolean skipHeld, int limit) {
        for (Iterator i = other.columns.iterator(); i.hasNext();) {
            String label = (String) i.next();
            if (!columns.contains(label)) {
                columns.add(label);
            }
        }
        for (int r = 0; r < rows.size(); r++) {
            Object[] row = (Object[]) rows.get(r);
            if (row.length < columns.size()) {
                rows.set(r, Arrays.copyOf(row, columns.size()));
            }
        }
        columnMap = indexColumns(columns);

        int[] place = new int[other.columns.size()];
        for (int c = 0; c < place.length; c++) {
            place[c] = columns.indexOf(other.columns.get(c));
        }
        int group = columns.indexOf(GROUP_ARRAY);
        for (Iterator i = other.rows.iterator(); i.hasNext();) {
            if (limit > 0 && rows.size() >= limit) {
                break;
            }
            Object[] from = (Object[]) i.next();
            Object[] row = new Object[columns.size()];
            for (int c = 0; c < place.length; c++) {
                row[place[c]] = from[c];
            }
            if (!skipHeld || !holds(row, group)) {
                rows.add(row);
            }
        }
    }

    /** A set over the same rows with its own cursor. */
    StdProximityResultSet reopen() {
        return new StdProximityResultSet(columns, rows, queryCount, proximity);
    }

    int size() {
        return rows.size();
    }

    void setQueryCount(int queryCount) {
        this.queryCount = queryCount;
    }

    private boolean holds(Object[] row, int skip) {
        for (Iterator i = rows.iterator(); i.hasNext();) {
            Object[] held = (Object[]) i.next();
            boolean same = true;
            for (int c = 0; c < row.length && same; c++) {
                same = c == skip || (held[c] == null ? row[c] == null : held[c].equals(row[c]));
            }
            if (same) {
                return true;
            }
        }
        return false;
    }

    private boolean onRow() {
        return cursor >= 1 && cursor <= rows.size();
    }

    private boolean moveTo(int row) {
        cursor = Math.max(0, Math.min(row, rows.size() + 1));
        return onRow();
    }

    private Object value(int column) throws SQLException {
        if (!onRow()) {
            throw new SQLException("the cursor is on no row");
        }
        Object[] row = (Object[]) rows.get(cursor - 1);
        if (column < 1 || column > row.length) {
            throw new SQLException("no column " + column);
        }
        Object value = row[column - 1];
        lastNull = value == null;
        return value;
    }

    private Object value(String label) throws SQLException {
        Integer column = (Integer) columnMap.get(label.toUpperCase());
        if (column == null) {
            throw new SQLException("no column " + label);
        }
        return value(column.intValue());
    }

    private static Map indexColumns(List columns) {
        Map map = new HashMap();
        for (int c = 0; c < columns.size(); c++) {
            map.put(columns.get(c), Integer.valueOf(c + 1));
        }
        return map;
    }

    private static String text(Object value) {
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return value == null ? null : value.toString();
    }

    private static boolean bool(Object value) throws SQLException {
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof Number) {
            return number(value).signum() != 0;
        }
        String s = value.toString().trim();
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    /** The value as a number; SQL NULL reads as 0. */
    private static BigDecimal number(Object value) throws SQLException {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        try {
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new SQLException("not a number: " + value);
        }
    }

    private static Array array(Object value) throws SQLException {
        if (value == null || value instanceof Array) {
            return (Array) value;
        }
        throw new SQLException("not an array: " + value);
    }
}
