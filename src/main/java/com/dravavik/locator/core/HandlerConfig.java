/*
 * Pairs a Processor with a Config and forwards parameter reads and writes to that Config. The
 * Config passed in is shared, not copied, and with a null Config both getParam and setParam throw
 * NullPointerException.
 */
package com.dravavik.locator.core;

import com.dravavik.locator.config.Processor;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

import java.io.Serializable;

public class HandlerConfig implements Serializable {
        private static Logger log = LogUtil.getLogger("business.logic.structure");

	private Config config;
	private Processor processor;
	
	public HandlerConfig(Config config, Processor processor) {
		this.config = config;
		this.processor = processor;
	}
	
	public Processor getProcessor() {
		return processor;
	}
	
	public void setProcessor(Processor p) {
		this.processor = p;
	}
	
	public String getParam(String key) {
		return config.getParam(key);
	}
	
	public void setParam(String key, String value) {
		config.setParam(key, value);
	}
}
