/*
 * Reads candidate display settings from a rule into a SearchTask: whether candidates are returned
 * and how many at most, falling back to false and 25 for missing or unusable values.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.SearchTask;

public class CandidatesDisplayOptioner extends BaseHandler {

  public void handleRule(Rule rule, Object target) throws EngineException {
    
    SearchTask task = (SearchTask)target; 

    String retcand = rule.getAttribute("return-candidates");
    if(retcand == null) {
      log.info("CandidatesDisplayOptioner.handleRule: return-candidates is null, using false");
      retcand = "false";   
    }
    
    // The comparison is case-sensitive, so "TRUE" is treated as illegal, logged, and replaced by
    // false.
    if(retcand.equals("true")) {
      task.setUsingCandidates(true);
    } 
    else if(retcand.equals("false")) {
      task.setUsingCandidates(false);  
    } 
    else { // not true or false
      log.warn("CandidatesDisplayOptioner.handleRule: illegal 'return-candidates' value: '" + retcand + 
          "'. Using 'false'.");
      task.setUsingCandidates(false);  
    }
        
    String maxc = rule.getAttribute("max-candidates");
    if(maxc == null) {
      log.info("CandidatesDisplayOptioner.handleRule: max-candidates is null, using 25");
      maxc = "25";
    }

    // A non-numeric value such as "ten" is replaced by 25 with a warning; numeric values pass
    // through unchanged.
    try {
      task.setMaxCandidates(Integer.parseInt(maxc));
    } catch(NumberFormatException nfe) {
      log.warn("CandidatesDisplayOptioner.handleRule: illegal 'max-candidates' value: '" + maxc + 
          "'. Using system default: 25");
      task.setMaxCandidates(25);
    }
  }
}
