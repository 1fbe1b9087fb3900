package com.dravavik.locator.report;

import com.dravavik.locator.core.Event;
import com.dravavik.locator.listeners.BaseListener;

/**
 * Use this instead of BaseListener to allow reporting. This class provides
 * a useful getReporter() method which listeners can use to start with a
 * reporter.
 */
public abstract class BaseReportListener extends BaseListener {
	
	/**
	 * Returns a Reporter initialized with the given event.
	 */
	public Reporter getReporter(Event event) {
		// Each call builds a new Reporter; a null event throws NullPointerException from the
		// Reporter constructor.
		return new Reporter(event);
	}
}
