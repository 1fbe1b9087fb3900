/*
 * Checks that SEOSiteMapService builds, from the LOCATIONS table, a tree whose levels follow the
 * column mask in order. The expected set is every distinct country/state/city triple read with
 * SQL. paths() turns each loaded tree into the same "a/b/c" form for comparison. Loading twice
 * checks that a second call gives the same tree as the first.
 */
package com.dravavik.locator.dao.seositemap;

import static org.junit.Assert.assertEquals;

import com.dravavik.util.auxil.Context;
import com.dravavik.util.collections.Tree;
import com.dravavik.util.collections.TreeNode;
import com.dravavik.util.sql.InowDBUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The location tree of the coverage pages, from the location table.
 */
public class SEOSiteMapServiceTest {

    /** Every root-to-leaf path of the tree, its node names joined by "/". */
    private static void paths(TreeNode node, String prefix, Set paths) {
        // A childless node ends a path. A root with no children would add the empty prefix.
        if (node.getChildren().isEmpty()) {
            paths.add(prefix);
        }
        for (Iterator i = node.getChildren().iterator(); i.hasNext();) {
            TreeNode child = (TreeNode) i.next();
            // The root's own data is never included. The first level gets no leading slash, so
            // paths grow as "USA", "USA/CO", "USA/CO/Denver".
            paths(child, prefix.length() == 0 ? (String) child.getData() : prefix + "/" + child.getData(), paths);
        }
    }

    @Test
    public void eachColumnOfTheMaskIsALevelAndEveryLoadGivesTheSameTree() throws Exception {
        Set expected = new TreeSet();
        try (Connection conn = InowDBUtil.getConnection(Context.getDefaultContext());
             ResultSet rs = conn.createStatement().executeQuery(
                 "select distinct COUNTRY, STATE_PROV, CITY from LOCATIONS")) {
            while (rs.next()) {
                expected.add(rs.getString(1) + "/" + rs.getString(2) + "/" + rs.getString(3));
            }
        }
        SEOSiteMapService service = new SEOSiteMapService();
        service.setTableName("LOCATIONS");
        service.setColumnMask("COUNTRY,STATE_PROV,CITY");
        // Case-sensitive, so names must match the database exactly as stored.
        service.setCaseInsensitive("false");

        for (int load = 1; load <= 2; load++) {
            Tree tree = service.getSeoCoverageData();
            Set found = new TreeSet();
            paths(tree.getRootElement(), "", found);
            assertEquals("load " + load, expected, found);
        }
    }
}
