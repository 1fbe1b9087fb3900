/*
 * Callbacks for rule handlers: initialize or reset from a HandlerConfig, then handle a rule, or
 * its branding, with state.
 */
package com.dravavik.locator.core;

public interface Handler {
	public void initialize(HandlerConfig config)
	throws InitException;
	
	public void reset(HandlerConfig config)
	throws InitException;

	public void handleRule(Rule r, Object state)
	throws EngineException;
	
	public void handleBranding(Rule r, Object state)
	throws EngineException;
}
