/*
 * Keeps a map of rule attribute maps keyed by rule name, plus an emptiness flag that callers set
 * themselves. Rule maps can be created on demand through getRuleAttributeMap.
 */
package com.dravavik.locator.core;

import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BusinessData implements Serializable {
    private static Logger log = LogUtil.getLogger("business.logic.structure");
	private Map ruleAttributeMap;
    /**
     * Starts true and is never derived from allRules; only setIsEmpty changes it, and
     * clearAllRules leaves it as is.
     */
    private boolean isEmpty;
    private Map allRules; //key=ruleName, value=Map of rule attributes

    public BusinessData() {
    	ruleAttributeMap = new HashMap();
        isEmpty = true;
        allRules = new HashMap();
    }

    /**
     * With create false a missing rule gives null; with create true an empty map is stored and
     * returned, so later puts into it show up in allRules.
     */
    public Map getRuleAttributeMap(String aRuleName, boolean create) {
	    Map ruleAttributeMap = (Map)allRules.get(aRuleName);
	    if (ruleAttributeMap == null && create) {
		    ruleAttributeMap = new HashMap();
		    allRules.put(aRuleName, ruleAttributeMap);
	    }
	    return ruleAttributeMap;
    }

    public void setRuleAttributeMap(String aRuleName, Map aruleAttributeMap) {
        allRules.put(aRuleName, aruleAttributeMap);
    }

    public Map getAllRules() {
        return allRules;
    }

    public boolean getIsEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public void clearAllRules() {
        allRules = new HashMap();
    }
    
    public String toString() {
        StringBuffer out = new StringBuffer();

        out.append("Rules:");
        for (Iterator i = getAllRules().values().iterator(); i.hasNext(); ) {
            out.append(i.next() + "\n");
        }
        return out.toString();
    }
}
