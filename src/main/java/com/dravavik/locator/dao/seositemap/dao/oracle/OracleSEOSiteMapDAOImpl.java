/*
 * Turns the distinct, non-null values of a list of columns in one table into a Tree with one level
 * per column. initialize opens a connection and stores the table, columns and filter; getSEOData
 * builds SQL from those fields, runs it, and passes each row to processRow, which descends from
 * the root through findOrCreateNode once per column. The connection stays in conn until finalize
 * closes it.
 */
package com.dravavik.locator.dao.seositemap.dao.oracle;

import com.dravavik.locator.dao.seositemap.dao.SEOSiteMapDAO;
import com.dravavik.util.collections.Tree;
import com.dravavik.util.collections.TreeNode;
import com.dravavik.util.log.Logger;
import com.dravavik.util.sql.InowDBUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.NamingException;

/**
 * An implementation of the SEOSiteMapDAO interface for Oracle.
 *
 *
 */
public class OracleSEOSiteMapDAOImpl implements SEOSiteMapDAO {
	Logger log = new Logger(OracleSEOSiteMapDAOImpl.class);
	/**
	 * Null until initialize runs; calling getSEOData earlier fails at createStatement and surfaces
	 * as a RuntimeException.
	 */
	Connection conn = null;
	private static final int TIMEOUT = 300000;
	private static final String COMMA = ",";
	private static final String NOT_NULL = " is not null ";
	private static final String AND = " and ";
	private String tableName = null;
	private List columnsToProcess = new ArrayList();
	private String customWhereClause = null;

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dravavik.locator.dao.seositemap.dao.SEOSiteMapDAO#initialize(java.lang.String,
	 *      java.util.List, java.lang.String)
	 */
	public void initialize(String tableName, List columnMask,
			String customWhereClause) throws SQLException, NamingException {
		conn = getConnection();
		this.tableName = tableName;
		// Clearing first makes a second initialize replace the column list instead of appending to
		// it.
		this.columnsToProcess.clear();
		this.columnsToProcess.addAll(columnMask);
		this.customWhereClause = customWhereClause;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dravavik.locator.dao.seositemap.dao.SEOSiteMapDAO#finalize()
	 */
	public void finalize() {
		try {
			// Any failure, including a null conn when initialize never ran, is swallowed.
			conn.close();
		} catch (Exception e) {
			/* ignore this error */
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dravavik.locator.dao.seositemap.dao.SEOSiteMapDAO#getSEOData(boolean)
	 */
	public Tree getSEOData(boolean caseInsenstive) {
		Tree retc = null;
		String sql = buildSqlQuery(caseInsenstive);
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement();
			stmt.setQueryTimeout(TIMEOUT);
			rs = stmt.executeQuery(sql);
			retc = processSEOResults(rs);
		} catch (Exception e) {
			String msg = "Unable to generate SEO Data ";
			log.error(msg, e);
			throw new RuntimeException(msg, e);
		} finally {
			// rs or stmt is still null if an earlier step threw; those close errors are swallowed
			// so the original exception is the one rethrown.
			try {
				rs.close();
			} catch (Exception e) { /* ignore error */
			}
			try {
				stmt.close();
			} catch (Exception e) { /* ignore error */
			}
		}
		return retc;
	}

	/**
	 * This method builds an SQL query based on the table name, colums to
	 * process and a customwhereclause.
	 *
	 * @return String - Contains the query.
	 */
	protected String buildSqlQuery(boolean caseInsensitive) {
		// For columns STATE,CITY, caseInsensitive true and filter x=1 this yields SELECT DISTINCT
		// trim(upper(STATE)) as STATE,trim(upper(CITY)) as CITY FROM t WHERE STATE is not null
		// and CITY is not null and x=1  ORDER BY upper(STATE),upper(CITY).
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT DISTINCT ");
		Iterator colIter = columnsToProcess.iterator();
		while (colIter.hasNext()) {
			String col = (String) colIter.next();
			sb.append("trim(");
			if (caseInsensitive) {
				sb.append("upper(" + col + ")) as ");
			} else {
				sb.append(col + ") as ");
			}
			// Aliasing each expression back to its column name lets findOrCreateNode read values
			// with rs.getString(column).
			sb.append(col);
			if (colIter.hasNext())
				sb.append(COMMA);
		}

		sb.append(" FROM ");
		sb.append(tableName);
		sb.append(" WHERE ");

		// Qualify the columns to process
		colIter = columnsToProcess.iterator();
		// These not-null conditions keep findOrCreateNode from calling trim on a null value.
		while (colIter.hasNext()) {
			String col = (String) colIter.next();
			sb.append(col);
			sb.append(NOT_NULL);
			if (colIter.hasNext())
				sb.append(AND);
		}

		// Add the customwhere clause.
		if (customWhereClause != null && !customWhereClause.equals("")) {
			sb.append("and ");
			sb.append(customWhereClause);
			sb.append(" ");
		}

		// Add the order by clause.
		sb.append(" ORDER BY ");
		// Children are appended in the order values first appear, so this sort fixes the order of
		// each node's children.
		colIter = columnsToProcess.iterator();
		while (colIter.hasNext()) {
			String col = (String) colIter.next();
			if (caseInsensitive) {
				sb.append("upper(" + col + ")");
			} else {
				sb.append(col);
			}
			if (colIter.hasNext())
				sb.append(COMMA);
		}

		log.info("Running SQL " + sb);
		return sb.toString();
	}

	private Tree processSEOResults(ResultSet rs) throws SQLException {
		Tree seoData = new Tree();
		// Values of the first column become children of this fixed node; rows (CA,LA), (CA,SF),
		// (NY,NYC) give Root→CA→{LA,SF} and Root→NY→NYC.
		TreeNode root = new TreeNode("Root");
		seoData.setRootElement(root);
		while (rs.next()) {
			processRow(rs, root);
		}
		log.info("SEO Results generated = " + seoData);

		return seoData;
	}

	private void processRow(ResultSet rs, TreeNode root) throws SQLException {

		Iterator colIter = columnsToProcess.iterator();
		TreeNode node = root;
		while (colIter.hasNext()) {
			String column = (String) colIter.next();
			// Each found or created node becomes the parent for the next column, so tree depth
			// equals the column count.
			node = findOrCreateNode(rs, column, node);
		}
	}

	private TreeNode findOrCreateNode(ResultSet rs, String column,
			TreeNode parent) throws SQLException {
		boolean foundNode = false;
		Iterator childIter = parent.getChildren().iterator();
		String dataValue = rs.getString(column).trim();
		TreeNode newNode = new TreeNode(dataValue);
		while (childIter.hasNext()) {
			TreeNode child = (TreeNode) childIter.next();
			String value = (String) child.getData();
			// Matching ignores case, so Oslo and OSLO share one node holding whichever spelling
			// came first; this matters when caseInsensitive is false.
			if (value.equalsIgnoreCase(dataValue)) {
				// found a node for this value.
				newNode = child;
				foundNode = true;
				break;
			}
		}
		if (!foundNode) {
			parent.addChild(newNode);
		}
		return newNode;
	}

	private Connection getConnection() throws SQLException, NamingException {
		return InowDBUtil.getConnection("jdbc/Default");
	}
}
