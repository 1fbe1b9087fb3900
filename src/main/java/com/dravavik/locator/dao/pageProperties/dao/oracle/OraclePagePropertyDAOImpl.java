/*
 * Runs one parameterised query against PAGE_PROPERTY and copies every matching row into a fresh
 * map of NAME to PROPERTY_VALUE; try-with-resources closes the connection, statement and result
 * set on every path.
 */
package com.dravavik.locator.dao.pageProperties.dao.oracle;

import com.dravavik.locator.dao.pageProperties.dao.PagePropertyDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Page properties from the PAGE_PROPERTY table: name to value, for one client, tool, agent
 * (ACTION), forward and locale.
 */
public class OraclePagePropertyDAOImpl extends OracleDAOImpl implements PagePropertyDAO {

  public Map getPageProperties(String client, String tool, String action, String forward, String locale) {
    Map properties = new HashMap();
    try (Connection conn = getConnection();
         PreparedStatement stmt = conn.prepareStatement(
           "select NAME, PROPERTY_VALUE from PAGE_PROPERTY where CLIENT = ? and TOOL = ? and ACTION = ?"
           + " and FORWARD = ? and LOCALE = ?")) {
      stmt.setString(1, client);
      stmt.setString(2, tool);
      stmt.setString(3, action);
      stmt.setString(4, forward);
      stmt.setString(5, locale);
      try (ResultSet rs = stmt.executeQuery()) {
        while (rs.next()) {
          // If two rows share a NAME, the row read later overwrites the earlier one; no matching
          // rows gives an empty map.
          properties.put(rs.getString(1), rs.getString(2));
        }
      }
    } catch (Exception e) {
      // Any failure, including SQL errors, surfaces as an unchecked exception, so callers never
      // receive a partial map.
      throw new RuntimeException("unable to read page properties", e);
    }
    return properties;
  }
}
