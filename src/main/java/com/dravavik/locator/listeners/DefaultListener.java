/*
 * Logs each fired event's type at info level and does nothing else; configuration handling comes
 * from BaseListener.
 */
package com.dravavik.locator.listeners;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Event;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

public class DefaultListener extends BaseListener {
	/**
	 * One logger shared by all instances, under the business.logic.process category.
	 */
	private static Logger log = LogUtil.getLogger("business.logic.process");
	
	/* (non-Javadoc)
	 * @see com.dravavik.locator.core.Listener#eventFired(com.dravavik.locator.core.Event)
	 */
	public void eventFired(final Event event) throws EngineException {
		log.info("DefaultListener.eventFired: an event of type '" +
		                 event.getType() + "' was fired");
	}
}
