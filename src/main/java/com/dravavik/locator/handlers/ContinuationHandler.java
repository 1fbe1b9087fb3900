/*
 * Copies paging and continuation attributes from a rule onto a SearchTask, changing only the
 * settings whose attributes are present.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.SearchTask;

public class ContinuationHandler extends BaseHandler {

  public void handleRule(Rule rule, Object target) throws EngineException {
    
      SearchTask task = (SearchTask)target; 
            
      String continueField = rule.getAttribute("continue-field");
      String startIndex = rule.getAttribute("start-index");
      String newSearch = rule.getAttribute("new-search");

      if(newSearch != null){
        // Any present value other than exact "true", including "TRUE", sets newSearch to false.
        if("true".equals(newSearch)){
          task.setNewSearch(true);
        } else {
          task.setNewSearch(false);
        }
      }
      if(continueField != null) {
        task.setContinueField(continueField);
      }
    
      if(startIndex != null) {
        // An unparsable start index such as "x" falls back to 1 with a warning.
        try {
          task.setStartIndex(Integer.parseInt(startIndex));
        } catch(NumberFormatException e) {
          log.warn("ContinuationHandler.handleRule: illegal start index: " + startIndex + ". Using '1'");
          task.setStartIndex(1);
        }
      }
      
  } // end handleRule()

} // end class
