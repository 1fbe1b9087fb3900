/*
 * Loop regulator that always accepts the most recent result: the target must be a ResultControl,
 * and handleRule passes its last result straight back to accept without inspecting it.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.LoopRegulator;
import com.dravavik.locator.core.ResultControl;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

public class DefaultRegulator extends BaseHandler implements LoopRegulator {

	private static Logger backoffLog = LogUtil.getLogger(
			"business.logic.backoff" );

	public void handleRule(Rule rule, Object target)
			throws EngineException {

		ResultControl control = (ResultControl)target;
		control.accept(control.getLastResult());
		
	} // end handleRule()

} // end class DefaultRegulator
