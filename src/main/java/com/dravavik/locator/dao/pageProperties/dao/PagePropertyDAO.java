/*
 * Contract for loading a page-property Map from five lookup keys.
 */
package com.dravavik.locator.dao.pageProperties.dao;

import java.util.Map;

public interface PagePropertyDAO {

  public Map getPageProperties(String client, String tool, String action, String forward, String locale);
}
