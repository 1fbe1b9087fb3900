/*
 * Binds a RouteTask to its data source. The table name and id column are required, while country
 * column and country value are optional. The steps run in order, so a missing 'id-column' throws
 * ConfigurationException after the table name has already been set on the task.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.ConfigurationException;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.RouteTask;

public class RouteDataOptioner extends BaseHandler
{
    public RouteDataOptioner()
    {
        
    }
    
    public void handleRule(Rule rule, Object target)
    throws EngineException
    {
        RouteTask task = (RouteTask) target;
        doTableName(rule, task);
        doIdColumn(rule, task);
        doCountryColumn (rule, task);
        doCountryValue (rule, task);
    }//End handleRule
    
    private void doTableName(Rule rule, RouteTask task)
    throws EngineException
    {
        String tname = rule.getAttribute("table-name");
        // Only null is rejected; an empty table-name is accepted as is.
        if(tname == null)
            throw new ConfigurationException("attribute 'table-name' is not supplied");
        task.setTableName(tname);
    }
    
    private void doIdColumn(Rule rule, RouteTask task)
    throws EngineException
    {
        String idcol = rule.getAttribute("id-column");
        if(idcol == null)
            throw new ConfigurationException("attribute 'id-column' is not supplied");
        task.setIdColumn(idcol);
    }

    /**
     * This setting is optional, as is the country value below: an absent attribute stores null
     * without raising an error.
     */
    private void doCountryColumn(Rule rule, RouteTask task)
    {
        String countryCol = rule.getAttribute("country-column");
        task.setCountryColumn(countryCol);
    }

    private void doCountryValue(Rule rule, RouteTask task)
    {
        String countryValue = rule.getAttribute("country-value");
        task.setCountryValue (countryValue);
    }
}
