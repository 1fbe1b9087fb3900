/*
 * An Event subtype with the same two constructors, so it takes the same thread-context snapshot;
 * only its type sets it apart.
 */
package com.dravavik.locator.core;

import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

public class InternalEvent extends Event {
  private static Logger log = LogUtil.getLogger("business.logic.structure");

	public InternalEvent(String type) {
		super(type);
	}

	public InternalEvent(String type, Object data) {
		super(type, data);
	}
}
