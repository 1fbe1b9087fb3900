/*
 * Contract for loading replacement values keyed by client, tool and locale.
 */
package com.dravavik.locator.dao.pageProperties.dao;

import java.util.Map;

public interface ReplacemntValueDAO {

  public Map getReplacementVariables(String client, String tool, String locale);
}
