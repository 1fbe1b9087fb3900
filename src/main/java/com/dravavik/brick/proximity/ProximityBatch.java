package com.dravavik.brick.proximity;

import com.dravavik.util.auxil.Distance;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * The queries of one proximity search, in the order they are tried: a query runs only when the
 * ones before it found too few rows.
 */
public class ProximityBatch {
    private final List queries = new ArrayList();

    /**
     * Adds a query searching the connection's maximum distance.
     *
     * @param columns the select list
     * @param tables the from list
     * @param whereClause the condition, or null; it may end in " GROUP BY ..." and " ORDER BY ..."
     */
    public void addQuery(String columns, String tables, String whereClause) {
        addQuery(columns, tables, whereClause, null);
    }

    /**
     * Adds a query searching its own radius instead of the connection's maximum distance.
     */
    public void addQuery(String columns, String tables, String whereClause, Distance backoffRadius) {
        queries.add(new Query(columns, tables, whereClause, backoffRadius));
    }

    public ListIterator queryIterator() {
        return queries.listIterator();
    }

    /**
     * One query of a batch.
     */
    public static class Query {
        private final String columns;
        private final String tables;
        private final String whereClause;
        private final Distance backoffRadius;

        Query(String columns, String tables, String whereClause, Distance backoffRadius) {
            this.columns = columns;
            this.tables = tables;
            this.whereClause = whereClause;
            this.backoffRadius = backoffRadius;
        }

        public String getColumns() {
            return columns;
        }

        public String getTables() {
            return tables;
        }

        public String getWhereClause() {
            return whereClause;
        }

        /** The radius this query searches, or null for the connection's maximum distance. */
        Distance getBackoffRadius() {
            return backoffRadius;
        }
    }
}
