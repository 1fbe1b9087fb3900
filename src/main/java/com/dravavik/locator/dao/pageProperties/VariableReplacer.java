/*
 * Rewrites a string by replacing each key of the variables map with its value; a value written as
 * %KEY% is first resolved through the separate replacement-values map. Both maps must be set
 * before replacevariables runs.
 */
package com.dravavik.locator.dao.pageProperties;

import com.dravavik.util.log.Logger;

import java.util.Iterator;
import java.util.Map;

public class VariableReplacer {
  private Logger log = new Logger(VariableReplacer.class);
	private Map variables;
	private Map replacemtnValues;

	public VariableReplacer() {
		super();
	}

	public Map getVariables() {
		return variables;
	}

	public void setVariables(Map newVariables) {
		variables = newVariables;
	}

	public final Map getReplacementValues() {
		return replacemtnValues;
	}

	public final void setReplacementValues(Map newReplacementValues) {
		replacemtnValues = newReplacementValues;
	}

	/**
	 * Keys are applied in the map's iteration order, so a substituted value containing another key
	 * is replaced again only if that key comes later.
	 */
	public String replacevariables(String string){
    String replacedVal = null;
		Iterator variableIter = getVariables().keySet().iterator();

		while(variableIter.hasNext()){

    	String variable = (String)variableIter.next();
    	String value = (String)getVariables().get(variable);

    	// Values starting with % are looked up in the replacement values
    	if(value.startsWith("%")){
      	// Every % is stripped, so with ${city} mapped to %CITY% and CITY mapped to Oslo, "Visit
      	// ${city}" becomes "Visit Oslo".
      	String repVal = value.replaceAll("%","").trim();
      	value = (String)getReplacementValues().get(repVal);
        log.debug("Using Replacement value lookued up inder key " + repVal + " value = " + value + " for string " + string);
      	// A missing lookup deletes the variable from the text instead of leaving it in place.
      	if(value == null) value = "";
    	}
      log.debug("Replacer is replacing " + variable + " with " + value + " in String " + string);
    	// The variable and the value are both used literally, so $ and \ have no special meaning.
    	string = string.replace(variable,value);
		}
    log.debug("After replacement string = " + replacedVal);
		return string;
	}

}
