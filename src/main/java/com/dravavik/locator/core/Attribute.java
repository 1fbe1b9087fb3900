/*
 * Holds one named attribute with an ordered list of string values, added one at a time or replaced
 * wholesale from an array. Cloning gives the copy its own value list, so values added to the clone
 * do not reach the original.
 */
package com.dravavik.locator.core;

import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Attribute implements Serializable, Cloneable {
    private static Logger log = LogUtil.getLogger("business.logic.structure");
	private String name = null;
	private List values = new ArrayList();	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String[] getValues() {
		// Each call builds a new array, so changing it does not touch the stored values; an
		// attribute with no values gives an empty array, not null.
		return (String[]) values.toArray(new String[0]);
	}
	public void addValue(String value) {
		values.add(value);
	}
	public void setValues(String[] values) {
		this.values = new ArrayList();
		this.values.addAll(Arrays.asList(values));
	}
	public Object clone() {
		Attribute a = null;
		try { 
			a = (Attribute)super.clone();
		} catch (CloneNotSupportedException e) {
			log.warn("Attribute.clone: not supported", e);
			throw new RuntimeException("Attribute must be cloneable");
		}
		// After super.clone the copy would share this list, so a new one is filled here; the
		// strings themselves stay shared.
		a.values = new ArrayList();
		a.values.addAll(values);
		return a;
	}
	
    public String toString() {
        String result = getName() + " = ";
        String[] values = getValues();
        for (int i=0; i < values.length; i++) {
            if (i > 0)
                result += ", ";
            result += values[i];
        }
        return result;
    }	
}
