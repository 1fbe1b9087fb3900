/*
 * Finds the BrandManager of the handler serving the rule named "search-custom" in the processor
 * configuration reachable from the given handler. It walks the rule configs in list order to the
 * first rule with that name, then walks that rule's handler configs to the first handler that is a
 * BaseHandler, and returns that handler's manager. Null comes back when no such rule exists, when
 * the rule has no BaseHandler, or when that handler holds no manager.
 */
package com.dravavik.locator.branding.taglibs;

import com.dravavik.locator.config.HandlerCfg;
import com.dravavik.locator.config.RuleCfg;
import com.dravavik.locator.core.Handler;
import com.dravavik.locator.handlers.BaseHandler;

import java.util.List;
import java.util.ListIterator;

public class BrandManagerUtil {
    
    public static BrandManager findBrandManager(BaseHandler baseHandler) {
        BrandManager bm = null;
         
        //find the search-custom rule.
        RuleCfg searchCustomRule = findSearchCustomRule(baseHandler);
        
        //find the search custom handler
        BaseHandler handler = null;
        if (searchCustomRule != null) {
            handler = findSearchCustomHandler(searchCustomRule);
        }
        
        if(handler != null) {
            bm = handler.getBrandManager();
        }

        return bm;
    }
    
    private static RuleCfg findSearchCustomRule(BaseHandler baseHandler) {
        RuleCfg ruleCfg = null;

        List ruleConfigs = baseHandler.getConfig().getProcessor().getRuleConfigs();
        ListIterator iter = ruleConfigs.listIterator();
        while (iter.hasNext()) {
            ruleCfg = (RuleCfg) iter.next();
            String ruleName = ruleCfg.getName();

            if (ruleName != null && "search-custom".equals(ruleName)) {
                return ruleCfg;
            }
        }

        // With no rule named "search-custom", this returns null, and no handler search runs.
        return null;
    }
    
    private static BaseHandler findSearchCustomHandler(RuleCfg ruleCfg) {
        BaseHandler handler = null;
        
        List handlers = ruleCfg.getHandlers();
        ListIterator iter = handlers.listIterator();
        while(iter.hasNext()) {
            // Handlers of other Handler types are passed over; the first BaseHandler in list order
            // wins even if its manager is null.
            Handler currHandler = ((HandlerCfg)iter.next()).getHandler();
            if(currHandler instanceof BaseHandler) {
                handler = (BaseHandler) currHandler;
                return handler;
            }
        }
        
        return handler;
    }
    
}
