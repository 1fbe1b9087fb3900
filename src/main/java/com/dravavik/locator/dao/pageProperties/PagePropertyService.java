/*
 * Fetches page properties for one client, tool, action, forward and locale by passing those keys
 * unchanged to a single static OraclePagePropertyDAOImpl and returning its Map untouched.
 */
package com.dravavik.locator.dao.pageProperties;

import com.dravavik.locator.dao.pageProperties.dao.PagePropertyDAO;
import com.dravavik.locator.dao.pageProperties.dao.oracle.OraclePagePropertyDAOImpl;

import java.util.Map;

public class PagePropertyService {
  private final static PagePropertyDAO DAO = new OraclePagePropertyDAOImpl();

  public PagePropertyService() {
    super();
  }


  public Map getPageProperties(String client, String tool, String action, String forward, String locale){

    return DAO.getPageProperties(client, tool, action, forward, locale);
  }
}
