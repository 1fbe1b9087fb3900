package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.ZoomPanTask;

/**
 * The <code>ZoomPanConfigOptioner</code> retrieves the specified configuration rule elements
 * passed and sets them for a ZoomPanTask passed.<p>
 * <p>Recognized attribute names:<br><p>
 * <ul>
 * <li><b><code>secure-map</code></b> - Whether the (map) image request is secure
 * or not.</li>
 * </ul>
 */
public class ZoomPanConfigOptioner extends BaseHandler {
    /**
     * @param rule   the rule that was fired
     * @param target the associated target for the rule
     * @throws EngineException in case the handle operation
     *                         fails.
     */
    @Override
    public void handleRule(Rule rule, Object target) throws EngineException {
        ZoomPanTask task = (ZoomPanTask) target;
        doSecureMap(rule, task);
    }

    public void doSecureMap(Rule rule, ZoomPanTask task) {
        String secureMap = rule.getAttribute("secure-map");
        if (secureMap == null) secureMap = "false";
        Boolean isSecureMap = new Boolean(secureMap);
        task.setSecureMap(isSecureMap);
    }
}
