/*
 * Fetches the replacement-variable Map for a client, tool and locale by handing the three keys
 * unchanged to one static OracleReplacementValueDAOImpl that all instances share.
 */
package com.dravavik.locator.dao.pageProperties;

import com.dravavik.locator.dao.pageProperties.dao.ReplacemntValueDAO;
import com.dravavik.locator.dao.pageProperties.dao.oracle.OracleReplacementValueDAOImpl;

import java.util.Map;

public class ReplacementVariableService {
  private final static ReplacemntValueDAO DAO = new OracleReplacementValueDAOImpl();

  public ReplacementVariableService() {
    super();
  }


  public Map getReplacementVariables(String client, String tool, String locale){

    return DAO.getReplacementVariables(client, tool, locale);
  }
}
