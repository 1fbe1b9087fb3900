/*
 * Base class giving subclasses one protected way to open a JDBC Connection, under the name
 * jdbc/Default.
 */
package com.dravavik.locator.dao.pageProperties.dao.oracle;

import com.dravavik.util.sql.InowDBUtil;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;

public class OracleDAOImpl {

  protected Connection getConnection()
    throws SQLException ,  NamingException
  {
    return InowDBUtil.getConnection("jdbc/Default");
  }

}
