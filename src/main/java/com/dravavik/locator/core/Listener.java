package com.dravavik.locator.core;

public interface Listener {
	/**
	 * NOTE: this call must not throw exception to ensure that 
	 * the engine can complete initialization.  Instead, if the
	 * listener fails to some reason, it should enter a state in 
	 * which it can immediate respond with an EngineException.
	 */
	public void initialize(Config config);
	public void reset(Config config);
	/**
	 * Called for each fired event; failures are reported with EngineException.
	 */
	public void eventFired(Event e)
	throws EngineException;
}
