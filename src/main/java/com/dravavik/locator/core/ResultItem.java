/*
 * An AttributeSet that stores a feature marker under a fixed attribute name; with none set, the
 * getter gives an empty string instead of null.
 */
package com.dravavik.locator.core;

public class ResultItem extends AttributeSet {

	private static final String FEATURE_MARKER = "FEATURE_MARKER";
	
	public String getFeatureMarker() {
		return super.getAttribute(FEATURE_MARKER)==null ? new String() : super.getAttribute(FEATURE_MARKER);
	}
	public void setFeatureMarker(String featureMarker) {
		super.setAttribute(FEATURE_MARKER, featureMarker);
	}
}
