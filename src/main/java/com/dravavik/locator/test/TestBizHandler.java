/*
 * Rule handler for a SearchTask: it turns the DEPOSIT_SHARING and SURCHARGE_FREE rule attributes
 * into where clauses, unless the ignore-filters config parameter is "true".
 */
package com.dravavik.locator.test;

import com.dravavik.locator.core.Rule;
import com.dravavik.locator.handlers.BaseHandler;
import com.dravavik.locator.tasks.SearchTask;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

/**
 * A handler for business logic.
 *
 */
public class TestBizHandler extends BaseHandler {

  private static Logger log = LogUtil.getLogger("business.test");

  public TestBizHandler() {
    super();
  }

  public void handleRule(Rule rule, Object target) {

    // The target must be a SearchTask, or this cast throws ClassCastException.
    SearchTask searchTask = (SearchTask)target;

    String depSharing = rule.getAttribute("DEPOSIT_SHARING");
    String surFree = rule.getAttribute("SURCHARGE_FREE");

    //now just handle the rules
    String ignf = getConfig().getParam("ignore-filters");
    // Only the exact string "true" switches the filters off, so an absent parameter leaves them
    // on.
    boolean ignore = "true".equals(ignf);
    log.debug("ignoring filters: " + ignf + " is " + ignore);

    if(!ignore) {
      if ("true".equals(depSharing)) {
        searchTask.addWhereClause("STAR_DEPOSIT = '1'", 0);
      }

      if ("true".equals(surFree)) {
        searchTask.addWhereClause("AVAIL_PART = '1'", 1);
      }
    }
    // The query limit is set even when the filters are ignored.
    searchTask.setMaxQueries(2);
  }
}
