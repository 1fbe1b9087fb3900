package com.dravavik.util.sql;

import com.dravavik.util.auxil.Context;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Connections to the location database and helpers for the SQL text the tasks build.
 *
 * The context's settings name the database: <code>db.url</code>, <code>db.user</code>,
 * <code>db.password</code>, and <code>db.init</code>, a statement run once for each database
 * this JVM opens, before its first connection is handed out (it loads the schema and the seed
 * data into the in-memory database).
 */
public class InowDBUtil {
    /** The quote code for a character value. */
    public static final int VARCHAR = 8001;

    private static final Set initialized = new HashSet();

    private InowDBUtil() {
    }

    public static Connection getConnection(Context ctx) throws SQLException {
        Connection conn = DriverManager.getConnection(ctx.getProperty("db.url"),
            ctx.getProperty("db.user"), ctx.getProperty("db.password"));
        return initialize(conn, ctx);
    }

    /**
     * A connection from the data source bound in the container's naming context as
     * <code>java:comp/env/&lt;name&gt;</code>; where the naming context has no such data source, as
     * on the command line, one by the default context's settings.
     */
    public static Connection getConnection(String name) throws SQLException, NamingException {
        DataSource ds;
        try {
            ds = (DataSource) new InitialContext().lookup("java:comp/env/" + name);
        } catch (NamingException e) {
            return getConnection(Context.getDefaultContext());
        }
        return initialize(ds.getConnection(), Context.getDefaultContext());
    }

    private static Connection initialize(Connection conn, Context ctx) throws SQLException {
        try {
            String init = ctx.getProperty("db.init");
            String url = conn.getMetaData().getURL();
            synchronized (initialized) {
                if (init != null && !initialized.contains(url)) {
                    try (Statement stmt = conn.createStatement()) {
                        stmt.execute(init);
                    }
                    initialized.add(url);
                }
            }
        } catch (SQLException e) {
            try {
                conn.close();
            } catch (SQLException ce) {
                e.addSuppressed(ce);
            }
            throw e;
        }
        return conn;
    }

    /** Closes the given JDBC objects, skipping nulls and ignoring close errors. */
    public static void closeQuietly(ResultSet rs, Statement stmt, Connection conn) {
        try { if (rs != null) rs.close(); } catch (SQLException e) { }
        try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
        try { if (conn != null) conn.close(); } catch (SQLException e) { }
    }

    /** A table name as it is written into SQL text; it must be a plain, optionally qualified, name. */
    public static String encodeTable(String table) {
        if (table == null || !table.matches("[A-Za-z_][A-Za-z0-9_$#]*(\\.[A-Za-z_][A-Za-z0-9_$#]*)?")) {
            throw new IllegalArgumentException("not a table name: " + table);
        }
        return table;
    }

    /** A value as a SQL literal of the given type: a character value in quotes, quotes doubled. */
    public static String quote(String value, int type) {
        if (value == null) {
            return "NULL";
        }
        if (type != VARCHAR) {
            throw new IllegalArgumentException("unknown quote type " + type);
        }
        return "'" + value.replace("'", "''") + "'";
    }
}
