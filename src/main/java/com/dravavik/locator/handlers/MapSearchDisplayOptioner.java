/*
 * Reads the 'map-center' attribute of a rule and stores it unchanged on the SearchTask target,
 * null included when the attribute is absent; any other target type fails the cast.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.SearchTask;

public class MapSearchDisplayOptioner extends BaseHandler
{

    public MapSearchDisplayOptioner()
    {
        super();
    }
    
    public void handleRule(Rule rule, Object target) throws EngineException
    {
        SearchTask task = (SearchTask)target;
        doMapCenter(rule, task);
    }


    public void doMapCenter(Rule rule, SearchTask task) 
    {
        task.setMapCenter(rule.getAttribute("map-center"));
    }
}
