package com.dravavik.locator.listeners;

import com.dravavik.locator.core.Config;
import com.dravavik.locator.core.Listener;

/**
 * Base for listeners that only need to hold a Config. initialize and reset both just replace it,
 * so a reset acts like a fresh initialize.
 */
public abstract class BaseListener implements Listener {
	private Config config;
	
	/* (non-Javadoc)
	 * @see com.dravavik.locator.core.Listener#initialize(com.dravavik.locator.core.Config)
	 */
	public void initialize(final Config config) {
		setConfig(config);		
	}

	/* (non-Javadoc)
	 * @see com.dravavik.locator.core.Listener#reset(com.dravavik.locator.core.Config)
	 */
	public void reset(final Config config) {
		setConfig(config);
	}

	/**
	 * @return the config
	 */
	public Config getConfig() {
		return config;
	}
	/**
	 * @param config the config to set
	 */
	public void setConfig(final Config config) {
		this.config = config;
	}
}
