package com.dravavik.locator.handlers;

import com.dravavik.locator.core.ConfigurationException;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.ZoomPanTask;
import com.dravavik.util.auxil.Distance;

/**
 * The <code>ZoomLimitsOptioner</code> retrieves the specified zoom limits rule elements
 * passed and sets them for a ZoomPanTask passed.<p>
 * <p>Recognized attribute names:<br><p>
 * <ul>
 * <li><b><code>min-zoom-radius</code></b> - The smallest zoom radius the map image shall be drawn
 * at.</li>
 * <li><b><code>max-zoom-radius</code></b> - The largest zoom radius the map image shall be drawn
 * at.</li>
 * </ul>
 */
public class ZoomLimitsOptioner extends BaseHandler {
    /**
     * @param rule   the rule that was fired
     * @param target the associated target for the rule
     * @throws EngineException in case the handle operation
     *                         fails.
     */
    @Override
    public void handleRule(Rule rule, Object target) throws EngineException {
        ZoomPanTask task = (ZoomPanTask) target;
        doMinZoomRadius(rule, task);
        doMaxZoomRadius(rule, task);
    }

    public void doMinZoomRadius(Rule rule, ZoomPanTask task) {
        String min = rule.getAttribute("min-zoom-radius");
        if (min == null) {
            log.info("ZoomLimitsOptioner.doMinZoomRadius: no supplied 'min-zoom-radius'; using '0mi'");
            min = "0mi";
        }
        try {
            task.setMinZoomRadius(Distance.valueOf(min));
        } catch (NumberFormatException nfe) {
            log.warn("ZoomLimitsOptioner.doMinZoomRadius: illegal min-zoom-radius '" + min + "'; using 0 miles");
            // unit 2 is miles
            task.setMinZoomRadius(new Distance(0.0, 2));
        }
    }

    /**
     * Handle the mandatory max zoom radius rule element.
     *
     * @throws com.dravavik.locator.core.ConfigurationException if the radius is missing or illegal
     */
    public void doMaxZoomRadius(Rule rule, ZoomPanTask task) throws ConfigurationException {
        String max = rule.getAttribute("max-zoom-radius");
        if (max == null) {
            throw new ConfigurationException("no 'max-zoom-radius' supplied.");
        }
        try {
            task.setMaxZoomRadius(Distance.valueOf(max));
        } catch (NumberFormatException nfe) {
            throw new ConfigurationException("illegal 'max-zoom-radius' supplied: " + max);
        }
    }

}
