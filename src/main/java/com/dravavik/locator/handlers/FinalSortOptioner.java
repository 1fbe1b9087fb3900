/*
 * A handler whose handleRule has an empty body, so applying it leaves the rule target unchanged.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;

public class FinalSortOptioner extends BaseHandler {
    
 public void handleRule(Rule rule, Object target) throws EngineException {
 } // end handleRule()


} // end FinalSortOptioner.java
