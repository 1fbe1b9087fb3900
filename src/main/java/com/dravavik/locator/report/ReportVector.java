package com.dravavik.locator.report;

import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * ReportVector is a collection of name/value pairs to be reported. Adding an item
 * with an existing key replaces the earlier item.
 */
public class ReportVector implements Serializable {

	private static Logger log = LogUtil.getLogger("report.vector");
	/**
	 * Keyed by item key, so adding a repeated key replaces the earlier item; iteration order over
	 * the values is not defined.
	 */
	private Map items = new HashMap();
	
	// -- Constructors --
	
	public ReportVector() {
	}
	
	public Collection getItems() {
		return items.values();
	}
	
	public void addItem(String key, String value) {
		items.put(key, new ReportVectorItem(key, value));
	}
}
