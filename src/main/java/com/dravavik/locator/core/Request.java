/*
 * Carries one request: its session, a type string, rules keyed by name and value objects keyed by
 * name, each created on demand through the getters when create is true. The request ID is not
 * stored here; it is read from the calling thread's context each time it is asked for.
 */
package com.dravavik.locator.core;

import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.auxil.ID;
import com.dravavik.util.env.thread.ThreadContext;
import com.dravavik.util.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Request {
    private static Logger log = LogUtil.getLogger("business.logic.structure");

    private Session session;
    private Map rules;
    private Map valueObjectsMap;
    private String type;

    public Request(Session session) {
        this.session           = session;
        this.rules             = new HashMap();
        this.valueObjectsMap   = new HashMap();
    }

    public Map getRules() {
        return rules;
    }

    public void setRules(Map rules) {
        this.rules = rules;
    }

    public Map getValueObjects() {
        return valueObjectsMap;
    }

    public void setValueObjects(Map voMap) {
        this.valueObjectsMap = voMap;
    }

    /**
     * With create false a missing key gives null; with create true a new ValueObject named by the
     * key is stored and returned, so a second call gets the same object.
     */
    public ValueObject getValueObject(String key, boolean create) {
        ValueObject vo = (ValueObject)getValueObjects().get(key);
        if (vo == null && create) {
            vo = new ValueObject(key);
            valueObjectsMap.put(key, vo);
        }
        return vo;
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
     * Resets only the rules; value objects, type and session are kept, and clearValueObjects
     * resets the value objects separately.
     */
    public void clear() {
        this.rules = new HashMap();
    }

    public void clearValueObjects() {
        this.valueObjectsMap = new HashMap();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Session getSession() {
        return session;
    }

    /**
     * Reads requestID from the thread context at call time, so a call on another thread can give a
     * different ID or null.
     */
    public ID getId() {
        ThreadContext tctx = ThreadContext.getContext();
        return (ID)tctx.get("requestID");
    }

    public String toString() {
        StringBuffer out = new StringBuffer();

        out.append(getClass().getName() + ":\n");
        out.append("ID = " + getId() + "\n");
        out.append("Session = " + getSession() + "\n");
        out.append("Request type = " + getType() + "\n");

        out.append("\nALL RULES\n");
        out.append("--------------------\n");
        Map rules = getRules();
        for (Iterator i = rules.keySet().iterator(); i.hasNext(); ) {
            Object key = i.next();
            out.append(key + ":\n");
            out.append(rules.get(key));
            out.append("\n");
        }
        return out.toString();
    }

}
