/*
 * Sets server-side routing on a RouteTask from the rule's 'enabled' attribute;
 * Boolean.parseBoolean makes only "true", in any case, enable it, and a missing value disables it.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.RouteTask;

public class ServerSideRoutingHandler extends BaseHandler
{

   public void handleRule(Rule rule, Object target) throws EngineException
   {
      RouteTask task = (RouteTask)target;

      String val = rule.getAttribute("enabled");
      boolean enabled = Boolean.parseBoolean(val);
      task.setServerSideRoutingEnabled(enabled);
   }
}
