/*
 * Holds string parameters by key; an unknown key gives null, and setting an existing key replaces
 * its value.
 */
package com.dravavik.locator.core;

import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Config implements Serializable {
    private static Logger log = LogUtil.getLogger("business.logic.structure");
	private Map params = new HashMap();

	public String getParam(String key) {
		return (String)params.get(key);
	}

	public void setParam(String key, String value) {
		params.put(key, value);
	}
}
