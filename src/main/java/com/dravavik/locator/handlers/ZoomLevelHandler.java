package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.BaseTask;
import com.dravavik.util.auxil.Distance;

import java.util.ArrayList;
import java.util.List;

/**
 * The <code>ZoomLevelHandler</code> retrieves the specified zoom level rule elements passed and
 * sets them for a BaseTask passed.<p>
 * <p>Recognized attribute names:<br><p>
 * <ul>
 * <li><b><code>zoom-levels</code></b> - The immediate neighbors of the current zoom level that may
 * be jumped to.</li>
 * <li><b><code>use-zoom-levels</code></b> - Whether zoom levels are used (map-zoom rule only).</li>
 * </ul>
 */
public class ZoomLevelHandler extends BaseHandler {

    /**
     * @param rule   the rule that was fired
     * @param target the associated target for the rule
     * @throws EngineException in case the handle operation
     *                         fails.
     */
    @Override
    public void handleRule(Rule rule, Object target) throws EngineException {
        BaseTask task = (BaseTask) target;
        if (rule.getName().equals("map-zoom")) {
            handleSetZoomLevels(rule, task);
        }
        handleZoomLevel(rule, task);
    }

    public void handleZoomLevel(Rule rule, BaseTask task) {
        String[] levels = rule.getAllAttributes("zoom-levels");
        if (levels != null && levels.length > 0) {
            try {
                List levs = new ArrayList();
                for (int i = 0; i < levels.length; i++) {
                    levs.add(Distance.valueOf(levels[i]));
                }
                task.setZoomLevels((Distance[]) levs.toArray(new Distance[0]));
            } catch (Exception e) {
                log.warn("ZoomPanHandler.handleZoom: illegal zoom levels: " + levels + ". Ignoring", e);
            }
        }
    }

    public void handleSetZoomLevels(Rule rule, BaseTask task) {
        String setZoomLevels = rule.getAttribute("use-zoom-levels");
        if (setZoomLevels != null && setZoomLevels.length() > 0 && setZoomLevels.equals("true")) {
            task.setUseZoomLevel(true);
        } else {
            task.setUseZoomLevel(false);
        }
    }
}
