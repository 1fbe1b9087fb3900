package com.dravavik.locator.config;

import com.dravavik.locator.core.Config;
import com.dravavik.locator.core.ConfigurationException;
import com.dravavik.locator.core.Event;
import com.dravavik.locator.core.InitException;
import com.dravavik.locator.core.InternalEvent;
import com.dravavik.locator.core.Listener;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

/**
 * ListenerCfg configures Listeners which will respond to Events fired in the
 * Processor object. This class is not thread safe, but is designed to
 * encapsulate the mutations neccesary in config.
 * 
 * This cfg class has exactly one Listener associated to it.
 */
public class ListenerCfg {

	// to config business.logic.structure (see config.xml)
	private static Logger log = LogUtil.getLogger("business.logic.structure");

	private boolean internal;
	private Config config;
	private String forEvent;
	private Listener listener;

	/**
	 * Returns boolean indicating whether listener also listens to internal
	 * events.
	 */
	public boolean isInternal() {
		return internal;
	}

	public void setInternal(boolean v) {
		internal = v;
	}

	public String getForEvent() {
		return forEvent;
	}

	public void setForEvent(String v) {
		forEvent = v;
	}

	public Listener getListener() {
		return listener;
	}

	public void setListener(Listener v) {
		listener = v;
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config v) {
		config = v;
	}

	public void initialize() throws InitException {

		// An empty Config is created on demand so the listener always receives one; reset does the
		// same.
		if (config == null) {
			config = new Config();
		}

		if (listener != null) {
			listener.initialize(config);
		}
	}

	public void reset() throws InitException {

		if (config == null) {
			config = new Config();
		}

		if (listener != null) {
			listener.reset(config);
		}
	}

	public boolean listensToEvent(Event e) throws ConfigurationException {

		// Tokens are not trimmed, so "search, map" registers " map", which never matches "map".
		String[] registered = (getForEvent()).split(",");

		for (int i = 0; i < registered.length; i++) {

			boolean internalEvent = InternalEvent.class.isAssignableFrom(e
					.getClass());

			if (registered[i].equals(e.getType()) || registered[i].equals("*")) {

				// The first matching token decides. Non-internal events match by exact type or
				// "*". An internal event is delivered only when internal is set, even under "*".
				if (internalEvent) {

					// let isInternal decide
					return isInternal();

				} else {

					// is event we are listening for, yes.
					return true;
				}
			}
		}

		// must not have been listening for that event

		return false;
	}

}
