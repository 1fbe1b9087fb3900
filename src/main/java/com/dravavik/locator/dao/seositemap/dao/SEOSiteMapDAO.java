/*
 * Contract for building an SEO Tree from one table: initialize supplies the table, column list and
 * extra filter that getSEOData then queries.
 */
package com.dravavik.locator.dao.seositemap.dao;

import com.dravavik.util.collections.Tree;

import java.sql.SQLException;
import java.util.List;

import javax.naming.NamingException;

/**
 * Defines the interface to the SEOSiteMap DAO.
 *
 *
 */
public interface SEOSiteMapDAO {

	public void initialize(String tableName, List columnMask, String customWhereClause)throws SQLException, NamingException;
	/**
	 * Being public void finalize, an implementation overrides Object.finalize, so the garbage
	 * collector may also call it.
	 */
	public void finalize();
	public Tree getSEOData(boolean caseInsensitive);
}
