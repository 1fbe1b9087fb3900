/*
 * Sets the namespace and source namespace of any BaseTask from a rule's 'name' and 'from-name'
 * attributes. Null or empty values leave the task's current settings untouched.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.BaseTask;

public class NamespaceHandler extends BaseHandler
{

    @Override
    public void handleRule(Rule rule, Object target)
    throws EngineException
    {
        BaseTask task = (BaseTask)target;
        //the name also serves as the from name unless 'from-name' is given
        String toName = rule.getAttribute("name");
        String fromName = rule.getAttribute("from-name");
        if(toName != null && toName.length() > 0)
        {
            task.setNamespace(toName);
            task.setFromNamespace(toName);
        }
        // This runs after the name block so an explicit from-name wins: name="a" with
        // from-name="b" gives namespace a and from-namespace b.
        if(fromName != null && fromName.length() > 0)
        {
            task.setFromNamespace(fromName);
        }
        
        
        
    }//End handleRule
}
