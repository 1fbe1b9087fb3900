package com.dravavik.brick.proximity;

import com.dravavik.locator.model.Coordinate;
import com.dravavik.locator.model.MapGrid;
import com.dravavik.locator.util.LatitudeLongitudeUtil;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.Distance;
import com.dravavik.util.log.Logger;
import com.dravavik.util.sql.InowDBUtil;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A proximity search over the location database of a context. Each query of a batch selects its
 * columns from its tables under its where clause, with the row's LATITUDE and LONGITUDE added, and
 * keeps the rows within the search area around the coordinate, each with its great-circle DISTANCE
 * from it in the connection's units. The rows are then sorted, deduplicated, grouped and capped as
 * the options say; when fewer than the minimum rows remain, the next query of the batch is run.
 * A null coordinate makes the search plain SQL: no area, no DISTANCE.
 * <p>
 * A where clause may end in " GROUP BY ..." and " ORDER BY ..." fragments, in either order; they
 * are put after the whole condition, GROUP BY first, and a GROUP BY also takes LATITUDE and
 * LONGITUDE when the search adds them.
 */
public class ProxConnection {
    private static Logger log = LogUtil.getLogger("brick.proximity");

    private static final String GROUP_BY = " GROUP BY ";
    private static final String ORDER_BY = " ORDER BY ";
    private static final String LATITUDE = "LATITUDE";
    private static final String LONGITUDE = "LONGITUDE";
    private static final String DISTANCE = "DISTANCE";

    private final Context context;
    private int units = Distance.MILES;
    private boolean limitedNextSearching;
    private String sortColumns;
    private String dedupColumns;
    private Distance minDistance;
    private Distance maxDistance;
    private Geometry geometry = Geometry.BOX;
    private int fetchSize;
    private int minRows;
    private int maxRows;
    private boolean combineResults;
    private String continueColumn;
    private boolean grouping;
    private int maxPerGroup;
    private String groupSortColumns;
    private Distance tolerance;
    private String groupByColumns;

    ProxConnection(Context context) {
        this.context = context;
    }

    /**
     * Sets the units of the DISTANCE column: 2 miles (the default), 5 kilometres.
     *
     * @throws ProxException for any other units
     */
    public void setUnits(int units) throws ProxException {
        if (units != Distance.MILES && units != Distance.KILOMETERS) {
            throw new ProxException("unknown distance units " + units);
        }
        this.units = units;
    }

    /**
     * Sets whether a query run because the ones before it found too few rows only adds to their
     * rows, up to the maximum rows, leaving out rows they already hold; by default (false) its rows
     * replace theirs.
     */
    public void setLimitedNextSearching(boolean limitedNextSearching) {
        this.limitedNextSearching = limitedNextSearching;
    }

    /**
     * Sets the columns the rows are sorted on, comma separated, each optionally followed by ASC or
     * DESC; a column the rows lack is passed over. Rows equal on them are sorted nearest first, so
     * by default the rows are sorted on DISTANCE.
     */
    public void setSortColumns(String sortColumns) {
        this.sortColumns = sortColumns;
    }

    /**
     * Sets the columns, comma separated, on which rows count as duplicates: of rows with equal
     * values in all of them only the first in sort order is kept. A column the rows lack is passed
     * over.
     */
    public void setDedupColumns(String dedupColumns) {
        this.dedupColumns = dedupColumns;
    }

    /** Sets the distance a row must at least lie from the coordinate; null for none. */
    public void setMinDistance(Distance minDistance) {
        this.minDistance = minDistance;
    }

    /**
     * Sets the radius of the search area, used by the queries with no backoff radius of their own;
     * null for no limit.
     */
    public void setMaxDistance(Distance maxDistance) {
        this.maxDistance = maxDistance;
    }

    /** Sets the shape of the search area; null for the default, BOX. */
    public void setGeometry(Geometry geometry) {
        this.geometry = geometry == null ? Geometry.BOX : geometry;
    }

    /** Sets the JDBC fetch size of the queries; 0 leaves the driver's. */
    public void setFetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
    }

    /** Sets the number of rows (groups when grouping) under which the next query is run. */
    public void setMinRows(int minRows) {
        this.minRows = minRows;
    }

    /** Sets the number of rows (groups when grouping) a search keeps at most; 0 for no limit. */
    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    /**
     * Sets whether, when not grouping, rows at the very same LATITUDE and LONGITUDE are combined
     * into one row, the first of them, with a GROUP_ARRAY of them all.
     */
    public void setCombineResults(boolean combineResults) {
        this.combineResults = combineResults;
    }

    /**
     * Sets the column later pages of the search continue along, such as DISTANCE or UNIQUE_ID.
     * Later pages are read from the rows the search keeps, so the column only settles the order of
     * rows equal on the sort columns and DISTANCE, keeping that order the same on every page.
     */
    public void setContinueColumn(String continueColumn) {
        this.continueColumn = continueColumn;
    }

    /**
     * Sets whether the rows are grouped. A row joins the first group whose first member, in sort
     * order, has equal group-by column values and, where no group-by columns are set or the
     * tolerance is above 0, lies within the tolerance of it; otherwise it starts a group. Each
     * group becomes one row, in the place of its first member: the first row of its GROUP_ARRAY,
     * which holds the group's rows in group sort order.
     */
    public void setGrouping(boolean grouping) {
        this.grouping = grouping;
    }

    /** Sets the number of rows a GROUP_ARRAY holds at most; 0 for no limit. */
    public void setMaxPerGroup(int maxPerGroup) {
        this.maxPerGroup = maxPerGroup;
    }

    /**
     * Sets the columns the rows of a group are sorted on, as the sort columns are; null keeps the
     * search's order.
     */
    public void setGroupSortColumns(String groupSortColumns) {
        this.groupSortColumns = groupSortColumns;
    }

    /** Sets the distance within which rows group together; null or 0 for the same point. */
    public void setTolerance(Distance tolerance) {
        this.tolerance = tolerance;
    }

    /** Sets the columns, comma separated, whose values rows of a group share; null for none. */
    public void setGroupByColumns(String groupByColumns) {
        this.groupByColumns = groupByColumns;
    }

    /**
     * Runs the batch around the coordinate, or as plain SQL when the coordinate is null.
     *
     * @throws ProxException when the batch holds no query
     */
    public ProximityResultSet searchProximity(ProximityBatch batch, Coordinate coordinate)
        throws SQLException, ProxException {
        return search(batch, coordinate, null);
    }

    /**
     * Runs the batch; a grid, when given, is the search area in place of the maximum distance and
     * the minimum distance around the coordinate.
     */
    StdProximityResultSet search(ProximityBatch batch, Coordinate coordinate, MapGrid grid)
        throws SQLException, ProxException {
        StdProximityResultSet result = null;
        try (Connection conn = InowDBUtil.getConnection(context)) {
            int count = 0;
            for (ListIterator i = batch.queryIterator(); i.hasNext();) {
                ProximityBatch.Query query = (ProximityBatch.Query) i.next();
                count++;
                StdProximityResultSet found = runQuery(conn, query, count, coordinate, grid);
                if (result == null || !limitedNextSearching) {
                    result = found;
                } else {
                    result.append(found, true, maxRows);
                    result.setQueryCount(count);
                }
                if (result.size() >= minRows) {
                    break;
                }
            }
        }
        if (result == null) {
            throw new ProxException("the batch holds no query");
        }
        return result;
    }

    private StdProximityResultSet runQuery(Connection conn, ProximityBatch.Query query, int count,
                                           Coordinate coordinate, MapGrid grid)
        throws SQLException {
        String[] where = splitWhere(query.getWhereClause());
        boolean located = coordinate != null || grid != null;
        Distance radius = query.getBackoffRadius() != null ? query.getBackoffRadius() : maxDistance;
        double[] bounds = null;
        if (grid != null) {
            bounds = new double[] {
                Math.min(grid.getBottomLatitude(), grid.getTopLatitude()),
                Math.max(grid.getBottomLatitude(), grid.getTopLatitude()),
                Math.min(grid.getLeftLongitude(), grid.getRightLongitude()),
                Math.max(grid.getLeftLongitude(), grid.getRightLongitude())};
        } else if (coordinate != null && radius != null) {
            Rectangle2D box = LatitudeLongitudeUtil.getRadiusBoundsMi(coordinate.getLon(),
                coordinate.getLat(), radius.convert(Distance.MILES));
            bounds = new double[] {box.getMinY(), box.getMaxY(), box.getMinX(), box.getMaxX()};
        }

        StringBuilder sql = new StringBuilder("SELECT ");
        String columns = query.getColumns() == null ? "" : query.getColumns().trim();
        if (columns.length() == 0) {
            sql.append(located ? LATITUDE + ", " + LONGITUDE : "*");
        } else {
            sql.append(columns);
            if (located) {
                sql.append(", ").append(LATITUDE).append(", ").append(LONGITUDE);
            }
        }
        sql.append(" FROM ").append(query.getTables());
        if (where[0] != null || bounds != null) {
            sql.append(" WHERE ");
            if (where[0] != null) {
                sql.append('(').append(where[0]).append(')');
            }
            if (where[0] != null && bounds != null) {
                sql.append(" AND ");
            }
            if (bounds != null) {
                sql.append(LATITUDE).append(" BETWEEN ? AND ? AND ")
                   .append(LONGITUDE).append(" BETWEEN ? AND ?");
            }
        }
        if (where[1] != null) {
            sql.append(GROUP_BY).append(located ? withPosition(where[1]) : where[1]);
        }
        if (where[2] != null) {
            sql.append(ORDER_BY).append(where[2]);
        }
        log.debug("ProxConnection.runQuery: query " + count + ": " + sql);

        List labels = new ArrayList();
        List rows = new ArrayList();
        try (PreparedStatement stmt = conn.prepareStatement(sql.toString())) {
            if (fetchSize > 0) {
                stmt.setFetchSize(fetchSize);
            }
            if (bounds != null) {
                for (int b = 0; b < bounds.length; b++) {
                    stmt.setDouble(b + 1, bounds[b]);
                }
            }
            try (ResultSet rs = stmt.executeQuery()) {
                ResultSetMetaData meta = rs.getMetaData();
                List read = new ArrayList();
                for (int c = 1; c <= meta.getColumnCount(); c++) {
                    String label = meta.getColumnLabel(c).toUpperCase();
                    if (!labels.contains(label)) {
                        labels.add(label);
                        read.add(Integer.valueOf(c));
                    }
                }
                int lat = labels.indexOf(LATITUDE);
                int lon = labels.indexOf(LONGITUDE);
                int distance = -1;
                if (coordinate != null) {
                    distance = labels.size();
                    labels.add(DISTANCE);
                }
                while (rs.next()) {
                    Object[] row = new Object[labels.size()];
                    for (int c = 0; c < read.size(); c++) {
                        row[c] = value(rs, ((Integer) read.get(c)).intValue());
                    }
                    if (coordinate != null) {
                        Coordinate at = position(row, lat, lon);
                        if (at == null) {
                            continue;
                        }
                        double miles = coordinate.distance(at).getValue();
                        if (grid == null && !inArea(miles, radius)) {
                            continue;
                        }
                        row[distance] = BigDecimal.valueOf(units == Distance.MILES ? miles
                            : new Distance(miles, Distance.MILES).convert(units));
                    }
                    rows.add(row);
                }
            }
        }
        log.debug("ProxConnection.runQuery: query " + count + " found " + rows.size() + " rows");

        sort(rows, labels, sortColumns, coordinate != null, continueColumn);
        rows = dedup(rows, labels);
        if (grouping || combineResults) {
            rows = group(rows, labels, count, coordinate != null);
            labels.add(StdProximityResultSet.GROUP_ARRAY);
        }
        if (maxRows > 0 && rows.size() > maxRows) {
            rows = new ArrayList(rows.subList(0, maxRows));
        }
        return new StdProximityResultSet(labels, rows, count, coordinate != null);
    }

    /** Whether a row the given miles from the coordinate lies in the search area. */
    private boolean inArea(double miles, Distance radius) {
        if (minDistance != null && miles < minDistance.convert(Distance.MILES)) {
            return false;
        }
        return geometry != Geometry.RADIAL || radius == null || miles <= radius.convert(Distance.MILES);
    }

    private List dedup(List rows, List labels) {
        int[] columns = columns(dedupColumns, labels);
        if (columns.length == 0) {
            return rows;
        }
        List kept = new ArrayList();
        List keys = new ArrayList();
        for (Iterator i = rows.iterator(); i.hasNext();) {
            Object[] row = (Object[]) i.next();
            List key = new ArrayList();
            for (int c = 0; c < columns.length; c++) {
                key.add(row[columns[c]]);
            }
            if (!keys.contains(key)) {
                keys.add(key);
                kept.add(row);
            }
        }
        return kept;
    }

    /**
     * The group rows, in the order of each group's first member: the first row of the group's
     * GROUP_ARRAY with the GROUP_ARRAY added at the end.
     */
    private List group(List rows, List labels, int count, boolean proximity) {
        int lat = labels.indexOf(LATITUDE);
        int lon = labels.indexOf(LONGITUDE);
        int[] by = grouping ? columns(groupByColumns, labels) : new int[0];
        double within = grouping && tolerance != null ? tolerance.convert(Distance.MILES) : 0;
        boolean byPosition = by.length == 0 || within > 0;

        List firsts = new ArrayList();
        List members = new ArrayList();
        for (Iterator i = rows.iterator(); i.hasNext();) {
            Object[] row = (Object[]) i.next();
            int g = 0;
            while (g < firsts.size()
                && !sameGroup((Object[]) firsts.get(g), row, by, byPosition, within, lat, lon)) {
                g++;
            }
            if (g == firsts.size()) {
                firsts.add(row);
                members.add(new ArrayList());
            }
            ((List) members.get(g)).add(row);
        }

        List grouped = new ArrayList();
        for (int g = 0; g < firsts.size(); g++) {
            List group = (List) members.get(g);
            if (grouping) {
                sort(group, labels, groupSortColumns, false, null);
            }
            if (maxPerGroup > 0 && group.size() > maxPerGroup) {
                group = new ArrayList(group.subList(0, maxPerGroup));
            }
            Object[] first = (Object[]) group.get(0);
            Object[] row = Arrays.copyOf(first, first.length + 1);
            row[first.length] = new GroupArray(new StdProximityResultSet(labels, group, count, proximity));
            grouped.add(row);
        }
        return grouped;
    }

    private static boolean sameGroup(Object[] first, Object[] row, int[] by, boolean byPosition,
                                     double within, int lat, int lon) {
        for (int c = 0; c < by.length; c++) {
            Object a = first[by[c]];
            if (a == null ? row[by[c]] != null : !a.equals(row[by[c]])) {
                return false;
            }
        }
        if (!byPosition) {
            return true;
        }
        Coordinate a = position(first, lat, lon);
        Coordinate b = position(row, lat, lon);
        if (a == null || b == null) {
            return false;
        }
        return (a.getLat() == b.getLat() && a.getLon() == b.getLon())
            || a.distance(b).getValue() <= within;
    }

    /**
     * Sorts the rows, stably, on the columns of the spec; then, with byDistance, nearest first;
     * then on the last column, when given.
     */
    private static void sort(List rows, List labels, String spec, boolean byDistance, String last) {
        final List keys = new ArrayList();
        if (spec != null) {
            String[] parts = spec.split(",");
            for (int p = 0; p < parts.length; p++) {
                String[] words = parts[p].trim().toUpperCase().split("\\s+");
                int column = labels.indexOf(words[0]);
                if (column >= 0) {
                    boolean descending = words.length > 1 && words[1].equals("DESC");
                    keys.add(new int[] {column, descending ? -1 : 1});
                }
            }
        }
        if (byDistance && labels.contains(DISTANCE)) {
            keys.add(new int[] {labels.indexOf(DISTANCE), 1});
        }
        if (last != null && labels.contains(last.trim().toUpperCase())) {
            keys.add(new int[] {labels.indexOf(last.trim().toUpperCase()), 1});
        }
        if (keys.isEmpty()) {
            return;
        }
        Collections.sort(rows, new Comparator() {
            public int compare(Object o1, Object o2) {
                Object[] r1 = (Object[]) o1;
                Object[] r2 = (Object[]) o2;
                for (Iterator i = keys.iterator(); i.hasNext();) {
                    int[] key = (int[]) i.next();
                    int c = compareValues(r1[key[0]], r2[key[0]]) * key[1];
                    if (c != 0) {
                        return c;
                    }
                }
                return 0;
            }
        });
    }

    /** Numbers by value, other values by their text ignoring case; null last. */
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        }
        return a.toString().compareToIgnoreCase(b.toString());
    }

    /** The 0-based indexes of the comma-separated columns the labels hold. */
    private static int[] columns(String list, List labels) {
        List found = new ArrayList();
        if (list != null) {
            String[] names = list.split(",");
            for (int n = 0; n < names.length; n++) {
                int column = labels.indexOf(names[n].trim().toUpperCase());
                if (column >= 0) {
                    found.add(Integer.valueOf(column));
                }
            }
        }
        int[] columns = new int[found.size()];
        for (int c = 0; c < columns.length; c++) {
            columns[c] = ((Integer) found.get(c)).intValue();
        }
        return columns;
    }

    private static Coordinate position(Object[] row, int lat, int lon) {
        if (lat < 0 || lon < 0 || row[lat] == null || row[lon] == null) {
            return null;
        }
        return new Coordinate(degrees(row[lat]), degrees(row[lon]));
    }

    private static double degrees(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue()
            : Double.parseDouble(value.toString().trim());
    }

    /** A column value to keep in the session: one that cannot be serialized is kept as text. */
    private static Object value(ResultSet rs, int column) throws SQLException {
        Object value = rs.getObject(column);
        if (value != null && !(value instanceof Serializable)) {
            value = rs.getString(column);
        }
        return value;
    }

    /** The GROUP BY list with LATITUDE and LONGITUDE added where it lacks them. */
    private static String withPosition(String groupBy) {
        String list = groupBy;
        String names = "," + groupBy.toUpperCase().replaceAll("\\s", "") + ",";
        if (names.indexOf("," + LATITUDE + ",") < 0) {
            list = list + ", " + LATITUDE;
        }
        if (names.indexOf("," + LONGITUDE + ",") < 0) {
            list = list + ", " + LONGITUDE;
        }
        return list;
    }

    /**
     * Splits a where clause into its condition, its GROUP BY list and its ORDER BY list (each null
     * when absent): the fragments start at " GROUP BY " or " ORDER BY " outside quotes and
     * parentheses.
     */
    private static String[] splitWhere(String whereClause) {
        String[] parts = new String[3];
        if (whereClause == null) {
            return parts;
        }
        List marks = new ArrayList();
        boolean quoted = false;
        int depth = 0;
        for (int i = 0; i < whereClause.length(); i++) {
            char c = whereClause.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            } else if (!quoted && depth == 0
                && (whereClause.regionMatches(true, i, GROUP_BY, 0, GROUP_BY.length())
                    || whereClause.regionMatches(true, i, ORDER_BY, 0, ORDER_BY.length()))) {
                marks.add(Integer.valueOf(i));
            }
        }
        int end = whereClause.length();
        for (int m = marks.size() - 1; m >= 0; m--) {
            int at = ((Integer) marks.get(m)).intValue();
            String list = whereClause.substring(at + GROUP_BY.length(), end).trim();
            boolean groupBy = whereClause.regionMatches(true, at, GROUP_BY, 0, GROUP_BY.length());
            if (list.length() > 0) {
                parts[groupBy ? 1 : 2] = list;
            }
            end = at;
        }
        String condition = whereClause.substring(0, end).trim();
        parts[0] = condition.length() > 0 ? condition : null;
        return parts;
    }
}
