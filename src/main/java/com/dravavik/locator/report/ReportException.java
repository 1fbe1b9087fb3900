package com.dravavik.locator.report;

/**
 * A report could not be written.
 */
public class ReportException extends Exception {
	public ReportException(String message, Throwable cause) {
		super(message, cause);
	}
}
