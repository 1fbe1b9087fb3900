/*
 * Holds the output of processing: a page of result items, rules keyed by name, a type, business
 * data, a free attribute map and a flag for using the result report. copyFrom takes another
 * Result's page, type, rules and business data by reference. clone deep-copies only the rules and
 * the page.
 */
package com.dravavik.locator.core;

import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Result implements Cloneable, Serializable {
    private static Logger log = LogUtil.getLogger("business.logic.structure");
    private Map rules = new HashMap(); // key=String ruleName, value=Rule
    private ResultPage resultPage = new ResultPage();
    private String type;
    /**
     * clear does not reset it, copyFrom does not take it over, and a Result and its clone share
     * it.
     */
    private Map attributeMap = new HashMap();
    private BusinessData businessData = new BusinessData();
    private boolean useResultReport = true;

    public Map getRules() {
        return rules;
    }

    public void setRules(Map rules) {
        this.rules = rules;
    }


    public Map getAttributeMap() {
        return attributeMap;
    }


    public void setAttributeMap(Map map) {
        attributeMap = map;
    }


    public BusinessData getBusinessData() {
        return businessData;
    }


    public void setBusinessData(BusinessData businessDataIn)
    {
	businessData = businessDataIn;
    }


    public Rule getRule(String ruleName, boolean create) {
        Rule r = (Rule)rules.get(ruleName);
        if (r == null && create) {
            r = new Rule(ruleName);
            rules.put(ruleName, r);
        }
        return r;
    }

    /**
     * Replaces page, rules, type and business data, but leaves attributeMap and useResultReport as
     * they are.
     */
    public void clear() {
        resultPage = new ResultPage();
        rules = new HashMap();
        type = null;
        businessData = new BusinessData();
    }

    public ResultPage getResultPage() {
        return resultPage;
    }

    public void setResultPage(ResultPage resultPage) {
        this.resultPage = resultPage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Afterwards both Results share the same page, rules map and business data objects, so a
     * change made through one shows in the other; attributeMap and useResultReport keep their own
     * values.
     */
    public void copyFrom(Result r) {
        clear();
        setResultPage(r.getResultPage());
        setType(r.getType());
        setRules(r.getRules());
        setBusinessData(r.getBusinessData());
    }



    /**
     * Each rule and the result page are cloned; businessData and attributeMap stay shared with the
     * original, and the type and flag are copied by super.clone.
     */
    public Object clone() {
        Result r = null;
        try{
            r = (Result)super.clone();
        }catch(CloneNotSupportedException e){
            log.warn("Result.clone: not supported", e);
            throw new RuntimeException("Result must be cloneable");
        }
        r.rules = new HashMap();
        for (Iterator i = this.rules.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry)i.next();
            String name = (String)entry.getKey();
            Rule rule = (Rule)entry.getValue();

            r.rules.put(name, (Rule)rule.clone());
        }
        r.resultPage = (ResultPage)this.resultPage.clone();
        return r;
    }


    public void setUseResultReport(boolean newUseResultReport)
    {
	    this.useResultReport = newUseResultReport;
    }
    public boolean getUseResultReport()
    {
	    return this.useResultReport;
    }


    /**
     * Lists the result items, then the rules, one per line, then the report flag.
     */
    public String toString()
    {
	    StringBuffer out = new StringBuffer();

	    out.append("Result Page:\n");
	    for (Iterator j = getResultPage().getResultItems().iterator(); j.hasNext(); ) {
		    out.append(j.next() + "\n");
	    }
	    out.append("\n\nRules:");
	    for (Iterator i = getRules().values().iterator(); i.hasNext(); ) {
		out.append(i.next() + "\n");
	    }
	    out.append("\nuseResultReport=" + getUseResultReport());
	    return out.toString();
    }

}
