/*
 * Immutable pair: both strings are fixed at construction with no setters, and the class is
 * Serializable.
 */
package com.dravavik.locator.report;

import java.io.Serializable;

/**
 * One name/value pair of a ReportVector.
 */
public class ReportVectorItem implements Serializable {
	private String key;
	private String value;

	public ReportVectorItem(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
