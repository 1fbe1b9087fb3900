/*
 * Configures from a rule which table and columns a SearchTask reads. The table name, column mask
 * and id column are required, while the group and order masks are optional. Checks run in
 * handleRule's order, and each required one throws ConfigurationException when its attribute is
 * absent. Earlier settings may therefore already be on the task when a later check fails.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.ConfigurationException;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.SearchTask;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchDataOptioner extends BaseHandler
{
    public SearchDataOptioner()
    {
        
    }
    
    public void handleRule(Rule rule, Object target)
    throws EngineException
    {
        SearchTask task = (SearchTask) target;
        doTableName(rule, task);
        doColumnMask(rule, task);
        doIdColumn(rule, task);
        doGroupColumn(rule, task);
        doOrderColumn(rule, task);
    }//End handleRule
    
    private void doTableName(Rule rule, SearchTask task)
    throws EngineException
    {
        String tname = rule.getAttribute("table-name");
        if(tname == null)
            throw new ConfigurationException("attribute 'table-name' is not supplied");
        task.setTableName(tname);
    }
    
    /**
     * The array from getAllAttributes is copied into an ArrayList, so the task receives a
     * resizable list rather than the fixed-size view Arrays.asList gives.
     */
    private void doColumnMask(Rule rule, SearchTask task)
    throws EngineException
    {
        String[] mask = rule.getAllAttributes("column-mask");
        if(mask == null)
            throw new ConfigurationException("attribute 'column-mask' is not supplied");
        task.setColumnMask(new ArrayList(Arrays.asList(mask)));
    }
    
    private void doIdColumn(Rule rule, SearchTask task)
    throws EngineException
    {
        String idcol = rule.getAttribute("id-column");
        if(idcol == null)
            throw new ConfigurationException("attribute 'id-column' is not supplied");
        task.setIdColumn(idcol);
    }
    
    /**
     * A null array returns early and leaves any existing group mask on the task untouched, whereas
     * the required fields throw instead.
     */
    private void doGroupColumn(Rule rule, SearchTask task)
    {
        String[] mask = rule.getAllAttributes("group-mask");
        if(mask == null)
        	return;
        task.setSqlGroupMask(new ArrayList(Arrays.asList(mask)));
    }
    
    /**
     * The 'sql-order-mask' attribute is read the same way as the group mask; when it is absent,
     * the setter is skipped.
     */
    private void doOrderColumn(Rule rule, SearchTask task)
    {
        String[] mask = rule.getAllAttributes("sql-order-mask");
        if(mask == null)
        	return;
        task.setSqlOrderMask(new ArrayList(Arrays.asList(mask)));
    }
}
