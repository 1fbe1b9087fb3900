package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.ZoomPanTask;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Distance;

import java.util.ArrayList;
import java.util.List;

/**
 * The <code>ZoomPanHandler</code> retrieves the specified zoom and pan rule elements passed and
 * sets them for a ZoomPanTask passed.<p>
 * <p>Recognized attribute names:<br><p>
 * <ul>
 * <li><b><code>absolute (zoom action)</code></b> - A <code>Distance</code> value. The absolute
 * zoom distance.</li>
 * <li><b><code>percent (zoom action)</code></b> - A real number. The relative zoom.</li>
 * <li><b><code>level (zoom action)</code></b> - An integer, any one of the <code>zoom-levels</code>
 * to which the map shall zoom in (or out of).</li>
 * <li><b><code>zoom-levels (zoom action)</code></b> - The immediate neighbors of the current zoom
 * level that may be jumped to.</li>
 * <li><b><code>percent-north (pan action)</code></b> - A real number. The relative pan north.</li>
 * <li><b><code>percent-east (pan action)</code></b> - A real number. The relative pan east.</li>
 * <li><b><code>absolute-north (pan action)</code></b> - A <code>Distance</code> value. The absolute
 * pan north.</li>
 * <li><b><code>absolute-east (pan action)</code></b> - A <code>Distance</code> value. The absolute
 * pan east.</li>
 * <li><b><code>center-latitude (pan action)</code></b> - The center of subsequent maps shall be
 * derived from this latitude.</li>
 * <li><b><code>center-longitude (pan action)</code></b> - The center of subsequent maps shall be
 * derived from this longitude.</li>
 * </ul>
 */
public class ZoomPanHandler extends BaseHandler {
    /**
     * @param rule   the rule that was fired
     * @param target the associated target for the rule
     * @throws EngineException in case the handle operation
     *                         fails.
     */
    @Override
    public void handleRule(Rule rule, Object target) throws EngineException {
        ZoomPanTask task = (ZoomPanTask) target;
        if (rule.getName().equals("map-zoom")) {
            handleZoom(rule, task);
        } else if (rule.getName().equals("map-pan")) {
            handlePan(rule, task);
        }
    }

    public void handleZoom(Rule rule, ZoomPanTask task) {
        String absolute = rule.getAttribute("absolute");
        if (absolute != null) {
            try {
                Distance d = Distance.valueOf(absolute);
                task.setAbsoluteZoom(d);
            } catch (Exception e) {
                log.warn("ZoomPanHandler.handleZoom: illegal absolute zoom distance: " + absolute + ". Ignoring", e);
            }
        }

        String percent = rule.getAttribute("percent");
        if (percent != null) {
            try {
                Double d = Double.valueOf(percent);
                task.setZoomPercent(d);
            } catch (Exception e) {
                log.warn("ZoomPanHandler.handleZoom: illegal relative zoom distance: " + percent + ". Ignoring", e);
            }
        }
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

        String level = rule.getAttribute("level");
        if (level != null) {
            try {
                task.setZoomLevel(Integer.parseInt(level));
            } catch (Exception e) {
                log.warn("ZoomPanHandler.handleZoom: illegal zoom level: " + level + ". Ignoring", e);
            }
        }
    }

    public void handlePan(Rule rule, ZoomPanTask task) {
        if (setCenter(rule, task)) return;
        String percentn = rule.getAttribute("percent-north");
        if (percentn != null) {
            try {
                Double d = Double.valueOf(percentn);
                task.setPanNorthRelative(d);
            } catch (Exception e) {
                log.warn("ZoomPanHandler.handlePan: illegal relative pan north distance: " + percentn + ". Ignoring", e);
            }
        }
        String percente = rule.getAttribute("percent-east");
        if (percente != null) {
            try {
                Double d = Double.valueOf(percente);
                task.setPanEastRelative(d);
            } catch (Exception e) {
                log.warn("ZoomPanHandler.handlePan: illegal relative pan east distance: " + percente + ". Ignoring", e);
            }
        }
        String absoluten = rule.getAttribute("absolute-north");
        if (absoluten != null) {
            try {
                Distance d = Distance.valueOf(absoluten);
                task.setPanNorthAbsolute(d);
            } catch (Exception e) {
                log.warn("ZoomPanHandler.handlePan: illegal absolute pan north distance: " + absoluten + ". Ignoring", e);
            }
        }
        String absolutee = rule.getAttribute("absolute-east");
        if (absolutee != null) {
            try {
                Distance d = Distance.valueOf(absolutee);
                task.setPanEastAbsolute(d);
            } catch (Exception e) {
                log.warn("ZoomPanHandler.handlePan: illegal absolute pan east distance: " + absolutee + ". Ignoring", e);
            }
        }
    }

    private boolean setCenter(Rule rule, ZoomPanTask task) {
        String centerlat = rule.getAttribute("center-latitude");
        String centerlon = rule.getAttribute("center-longitude");
        if (centerlat == null || centerlon == null) return false;
        double clat;
        try {
            clat = Double.parseDouble(centerlat);
        } catch (Exception e) {
            log.warn("ZoomPanHandler.handlePan: unable to use 'center-latitude' value " + centerlat, e);
            return false;
        }
        double clon;
        try {
            clon = Double.parseDouble(centerlon);
        } catch (Exception e) {
            log.warn("ZoomPanHandler.handlePan: unable to use 'center-longitude' value " + centerlon, e);
            return false;
        }
        task.setCenter(new Coordinate(clat, clon));
        return true;
    }

}
