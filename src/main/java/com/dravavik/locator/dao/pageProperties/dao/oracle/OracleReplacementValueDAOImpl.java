/*
 * Reads REPLACEMENT_VARIABLE with one parameterised query keyed by client, tool and locale, and
 * returns a new map of VARIABLE to VARIABLE_VALUE; try-with-resources closes every JDBC object.
 */
package com.dravavik.locator.dao.pageProperties.dao.oracle;

import com.dravavik.locator.dao.pageProperties.dao.ReplacemntValueDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement variables from the REPLACEMENT_VARIABLE table: variable to value, for one client,
 * tool and locale.
 */
public class OracleReplacementValueDAOImpl extends OracleDAOImpl implements ReplacemntValueDAO {

  public Map getReplacementVariables(String client, String tool, String locale) {
    Map variables = new HashMap();
    try (Connection conn = getConnection();
         PreparedStatement stmt = conn.prepareStatement(
           "select VARIABLE, VARIABLE_VALUE from REPLACEMENT_VARIABLE where CLIENT = ? and TOOL = ? and LOCALE = ?")) {
      stmt.setString(1, client);
      stmt.setString(2, tool);
      stmt.setString(3, locale);
      try (ResultSet rs = stmt.executeQuery()) {
        while (rs.next()) {
          // A repeated VARIABLE keeps the value of the last row read; no match returns an empty
          // map, not null.
          variables.put(rs.getString(1), rs.getString(2));
        }
      }
    } catch (Exception e) {
      // Checked SQL errors are wrapped unchecked, so the method needs no throws clause.
      throw new RuntimeException("unable to read replacement variables", e);
    }
    return variables;
  }
}
