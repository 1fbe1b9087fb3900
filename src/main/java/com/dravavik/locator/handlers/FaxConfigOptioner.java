/*
 * Transfers fax options from one rule onto a FaxTask. Every method reads the rule independently,
 * and most rerun getIsSendFax so that a value is copied only when send-fax parses as true; map
 * sizes, columns and table are copied regardless. Because the gated methods call their setters
 * only on a positive value, a false or missing option leaves whatever the task already held rather
 * than clearing it. The per-option methods are public and carry no ordering dependency on each
 * other.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.FaxTask;

public class FaxConfigOptioner extends BaseHandler {
    
  public void handleRule(Rule rule, Object target) throws EngineException {
    
    FaxTask task = (FaxTask)target; 
    
    doSendFax(rule, task);
    doFaxNumber(rule, task);
    
    // Each map flag is applied before its size, but the size methods never read the flag, so sizes
    // are set even for maps that stay off.
    doFaxMap0(rule, task);
    doMaxMap0Size(rule, task);
    
    doFaxMap1(rule, task);
    doMaxMap1Size(rule, task);
    
    doFaxMap2(rule, task);
    doMaxMap2Size(rule, task);
    
    doFaxMap3(rule, task);
    doMaxMap3Size(rule, task);
    
    doFaxResults(rule, task);
    doFaxColumns(rule, task);
    doFaxTable(rule, task);
    doFaxLandscape(rule, task);
    
    doFaxPage(rule, task);
    doFaxPath(rule, task);
    
  } // end handleRule()

  public void doSendFax(Rule rule, FaxTask task) {
    // Unlike the other options, the flag is written whether it is true or false.
    boolean isSendFax = getIsSendFax(rule);
	if (isSendFax ) {
		task.setSendFax(isSendFax);	
	} else {
		task.setSendFax(isSendFax);
	}
  }
    
  public void doFaxNumber(Rule rule, FaxTask task){
    String faxNumber = rule.getAttribute("fax-number");
	boolean isSendFax = getIsSendFax(rule);
	
  	log.debug("FaxConfigOptioner.doFaxNumber: fax-number=" + faxNumber);
  	// Requires a non-empty number and send-fax true; otherwise the task's fax number is untouched.
  	if ( (faxNumber != null) && (faxNumber.length() > 0) && (isSendFax) ) {
		task.setFaxNumber(faxNumber);
    }
  }
    
  public void doFaxMap0(Rule rule, FaxTask task){
  	String faxMap0 = rule.getAttribute("fax-map0");	  	
  	boolean isFaxMap0 = false;
  	boolean isSendFax = getIsSendFax(rule);
	  	
	if ( (faxMap0 != null) && (faxMap0.length() > 0 ) ) {			
		// Boolean(String) is true only for "true" ignoring case, and this value is not trimmed, so
		// " true" counts as false here although send-fax itself is trimmed.
		Boolean bFaxMap0 = new Boolean(faxMap0);
		isFaxMap0 = bFaxMap0.booleanValue();
    }
	if (isFaxMap0 && isSendFax) {
		task.setFaxMap0(isFaxMap0);
	} else {
		log.debug("FaxConfigOptioner.doFaxMap0: no faxMap0 or sendFax not true. fax-map0=" + faxMap0);
	}
  }

  public void doMaxMap0Size(Rule rule, FaxTask task){
  	String mapWidth = rule.getAttribute("fax-map0-width");
	String mapHeight = rule.getAttribute("fax-map0-height");
	// Each missing or non-numeric dimension becomes 590 through translateToInt.
	task.setFaxMap0Width(translateToInt(mapWidth));
	task.setFaxMap0Height(translateToInt(mapHeight));
  }
  
  public void doMaxMap1Size(Rule rule, FaxTask task){
  	String mapWidth = rule.getAttribute("fax-map1-width");
	String mapHeight = rule.getAttribute("fax-map1-height");
	task.setFaxMap1Width(translateToInt(mapWidth));
	task.setFaxMap1Height(translateToInt(mapHeight));
  }
  
  public void doMaxMap2Size(Rule rule, FaxTask task){
  	String mapWidth = rule.getAttribute("fax-map2-width");
	String mapHeight = rule.getAttribute("fax-map2-height");
	task.setFaxMap2Width(translateToInt(mapWidth));
	task.setFaxMap2Height(translateToInt(mapHeight));
  }
  
  public void doMaxMap3Size(Rule rule, FaxTask task){
  	String mapWidth = rule.getAttribute("fax-map3-width");
	String mapHeight = rule.getAttribute("fax-map3-height");
	task.setFaxMap3Width(translateToInt(mapWidth));
	task.setFaxMap3Height(translateToInt(mapHeight));
  }
  
  /**
   * Integer.parseInt throws NumberFormatException for null as well as for text like "wide", so
   * both cases return the fallback 590.
   */
  protected int translateToInt(String intAsString) {  
  	int myInt = 590;
  	try {
  		myInt = Integer.parseInt(intAsString);
  	} catch (NumberFormatException nfe) {
  		log.debug("FaxConfigOptioner.translateToInt: unable to parseInt intAsString=" + intAsString);
  		myInt = 590;
  	}
  	return myInt;
  }
  
  public void doFaxColumns(Rule rule, FaxTask task){
  	String faxColumns = rule.getAttribute("fax-columns");
  	// Copied as-is, null included, with no send-fax check.
  	task.setFaxColumns(faxColumns);
  }
  
  public void doFaxTable(Rule rule, FaxTask task){
  	String faxTable = rule.getAttribute("fax-table");
  	task.setFaxTable(faxTable);
  }
  
  public void doFaxMap1(Rule rule, FaxTask task){
  	String faxMap1 = rule.getAttribute("fax-map1");
  	boolean isFaxMap1 = false;
  	boolean isSendFax = getIsSendFax(rule);
  	
	if ( (faxMap1 != null) && (faxMap1.length() > 0 ) ) {			
		// Same parsing as fax-map0: untrimmed, true only for case-insensitive "true", and applied
		// only with send-fax.
		Boolean bFaxMap1 = new Boolean(faxMap1);
		isFaxMap1 = bFaxMap1.booleanValue();
    }
	
	if (isFaxMap1 && isSendFax) {
		task.setFaxMap1(isFaxMap1);
	} else {
		log.debug("FaxConfigOptioner.doFaxMap1: no faxMap1 or sendFax not true. fax-map1=" + faxMap1);
	}
  }
  
  public void doFaxMap2(Rule rule, FaxTask task){
  	String faxMap2 = rule.getAttribute("fax-map2"); 
  	boolean isFaxMap2 = false;
  	boolean isSendFax = getIsSendFax(rule);
  	
	if ( (faxMap2 != null) && (faxMap2.length() > 0 ) ) {			
		Boolean bFaxMap2 = new Boolean(faxMap2);
		isFaxMap2 = bFaxMap2.booleanValue();
    }
	if (isFaxMap2 && isSendFax) {
		task.setFaxMap2(isFaxMap2);
	} else {
		log.debug("FaxConfigOptioner.doFaxMap2: no faxMap2 or sendFax not true. fax-map2=" + faxMap2);
	}
  }
  
  public void doFaxMap3(Rule rule, FaxTask task){
  	String faxMap3 = rule.getAttribute("fax-map3");
  	boolean isFaxMap3 = false;
  	boolean isSendFax = getIsSendFax(rule);
  	
	if ( (faxMap3 != null) && (faxMap3.length() > 0 ) ) {			
		Boolean bFaxMap3 = new Boolean(faxMap3);
		isFaxMap3 = bFaxMap3.booleanValue();
    }
	if (isFaxMap3 && isSendFax) {
		task.setFaxMap3(isFaxMap3);
	} else {
		log.debug("FaxConfigOptioner.doFaxMap3: no faxMap3 or sendFax not true. fax-map3=" + faxMap3);
	}
  }
  
  public void doFaxResults(Rule rule, FaxTask task){
  	String faxResults = rule.getAttribute("fax-results");  	
  	// Starts at 0 so that a missing or unparsable value fails the positive check below.
  	int faxIntRes = 0;
  	boolean isSendFax = getIsSendFax(rule);
  	
	if ( (faxResults != null) && (faxResults.length() > 0) ) {
		try {
			faxIntRes = Integer.parseInt(faxResults);
		} catch (NumberFormatException nfe) {
  		log.debug("FaxConfigOptioner.doFaxResults: unable to parseNumber faxResults=" + faxResults);
  		}
    }
    
	// Only a positive count is stored: "0", "-2" and "abc" all leave the task's result count
	// unchanged.
	if ( (isSendFax) && (faxIntRes > 0 ) ) {
		task.setFaxResults(faxIntRes);
	} else {
		log.debug("FaxConfigOptioner.doFaxResults: faxResults or sendFax not true. fax-results=" + faxResults);
	}
  }
  
  
  public void doFaxLandscape(Rule rule, FaxTask task){
  	String faxLandscape = rule.getAttribute("fax-landscape");
  	boolean isFaxLandscape = false;
  	boolean isSendFax = getIsSendFax(rule);
  	
	if ( (faxLandscape != null) && (faxLandscape.length() > 0) ) {
		Boolean bFaxLands = new Boolean(faxLandscape);
		isFaxLandscape = bFaxLands.booleanValue();
    }
	// Landscape can only be switched on here, never off.
	if ( (isSendFax) && (isFaxLandscape) ) {
		task.setFaxLandscape(isFaxLandscape);	
	} else {
		log.debug("FaxConfigOptioner.doFaxLandscape: faxLandscape or sendFax not true. fax-landscape=" + isFaxLandscape);
	}
  }
      
  public void doFaxPage(Rule rule, FaxTask task){
    String faxPage = rule.getAttribute("fax-page");
    boolean isSendFax = getIsSendFax(rule);
    
  	// Needs a non-empty page and send-fax true; anything else leaves the task's page as it was.
  	if ( (faxPage != null) && (faxPage.length() > 0) && (isSendFax)) {
	    task.setFaxPage(faxPage);
	    log.debug("FaxConfigOptioner.doFaxPage: setting faxPage=" + faxPage);
  	} else {
  		log.debug("FaxConfigOptioner.doFaxPage: faxPage or sendFax not true. fax-page=" + faxPage);
  	}
  }
    
  public void doFaxPath(Rule rule, FaxTask task){
    String faxPath = rule.getAttribute("fax-path");
    boolean isSendFax = getIsSendFax(rule);
    
    // Same gate as the fax page.
    if ( (faxPath != null) && (faxPath.length() > 0) && (isSendFax) ) {
      task.setFaxPath(faxPath);
  	} else {
  		log.debug("FaxConfigOptioner.doFaxPath: faxPath or sendFax not true. fax-path=" + faxPath);
  	}
  }
  
  /**
   * Trims before parsing, so " TRUE " gives true, while a missing, empty or other value such as
   * "yes" gives false; each gated method calls this afresh rather than caching it.
   */
  private boolean getIsSendFax(Rule rule) {
  	boolean isSendFax = false;
  	String sendFax = rule.getAttribute("send-fax");
	if ( (sendFax != null) && (sendFax.length() > 0) ) {
		sendFax = sendFax.trim();
		Boolean bSendFax = new Boolean(sendFax);
		isSendFax = bSendFax.booleanValue();		
    }
    return isSendFax;
  }
  
} // end class
