/*
 * Maps attribute names to Attribute objects and offers single-value and multi-value getters and
 * setters over that map. A null value removes the name, and any other value replaces the old
 * Attribute outright instead of adding to it. Cloning builds a new map and clones each Attribute,
 * so values can change in the copy without touching the original.
 */
package com.dravavik.locator.core;

import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AttributeSet implements Cloneable, Serializable {
    private static Logger log = LogUtil.getLogger("business.logic.structure");
	private Map attributes = new HashMap(); // key=String attributeName, value=Attribute
	
	/**
	 * Gives the first value only; a missing name and an Attribute with no values both give null.
	 */
	public String getAttribute(String name) {
		Attribute a = (Attribute)attributes.get(name);
		if (a == null) {
			return null;
		}
		String[] vals = a.getValues();
		if (vals == null || vals.length == 0) {
			return null;
		}
		return vals[0];
	}
	/**
	 * An Attribute stored from a zero-length array comes back here as null, the same as a missing
	 * name.
	 */
	public String[] getAllAttributes(String name)
	{
		Attribute a = (Attribute)attributes.get(name);
		if (a == null)
		{
			return null;
		}
		String[] vals = a.getValues();
		if (vals == null || vals.length == 0)
		{
			return null;			
		}
		return vals;
	}
	public void setAttribute(String name, String value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			Attribute a = new Attribute();
			a.setName(name);
			a.addValue(value);
			attributes.put(name, a);
		}
		
	}
	public void setAllAttributes(String name, String[] value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			Attribute a = new Attribute();
			a.setName(name);
			a.setValues(value);		
			attributes.put(name, a);
		}
	}
	/**
	 * Returns the live map, not a copy, so changes made through it change this set.
	 */
	public Map getAttributeMap() {
		return attributes;
	}
	public void setAttributeMap(Map attributes) {
		this.attributes = attributes;
	}
	
	public Object clone() {
		AttributeSet a = null;
		try { 
			a = (AttributeSet)super.clone();
		} catch (CloneNotSupportedException e) {
			log.warn("AttributeSet.clone: not supported", e);
			throw new RuntimeException("AttributeSet must be cloneable");
		}
		a.attributes = new HashMap();
		for (Iterator i = this.attributes.entrySet().iterator(); i.hasNext();) {
			Map.Entry aentry = (Map.Entry)i.next();
			String aname = (String)aentry.getKey();
			Attribute aval = (Attribute)aentry.getValue();
			a.attributes.put(aname, (Attribute)aval.clone());
		}
		return a;
	}
	
    public String toString() {
        String result = new String();

    	for (Iterator attributeIter = getAttributeMap().values().iterator(); attributeIter.hasNext();) {
            Object attribute = attributeIter.next();

            result += attribute + "\n";
        }
        return result;
    }	
}
