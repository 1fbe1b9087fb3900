/*
 * Maps route preference strings from one rule onto numeric or Locale settings of a RouteTask:
 * route type, language, time and distance units, box detail and points detail. Each handler
 * recognises a fixed set of exact lowercase values and translates it to a code. Anything missing
 * or unrecognised is replaced by a default and logged.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.RouteTask;

import java.util.Locale;

public class RoutePreferencesOptioner extends BaseHandler {
    public RoutePreferencesOptioner() {
        super();
    }

    public void handleRule(Rule rule, Object target)
            throws EngineException {
        RouteTask task = (RouteTask) target;
        handleType(rule, task);
        handleLanguage(rule, task);
        handleTimeUnits(rule, task);
        handleDistanceUnits(rule, task);
        handleBoxDetail(rule, task);
        handlePointsDetail(rule, task);
    }

    /**
     * A missing type means shortest-time. "shortest-distance" gives code 2 and "shortest-time"
     * gives code 1. Anything else, such as "fastest", falls back to 1 with a warning.
     */
    public void handleType(Rule rule, RouteTask task) {
        String val = rule.getAttribute("type");
        if (val == null) {
            log.info("RoutePreferencesOptioner.handleType: type null, using shortest-time");
            val = "shortest-time";
        }
        if ("shortest-distance".equals(val))
            task.setRouteType(2);
        else if ("shortest-time".equals(val))
            task.setRouteType(1);
        else {
            log.warn("RoutePreferencesOptioner.handleType: illegal route type: " + val + ". Using shortest-time");
            task.setRouteType(1);
        }
    }

    /**
     * The raw value becomes the Locale's language with no check, so "fr" yields a French locale
     * and an unlisted tag like "xx" is still accepted. Only a missing value defaults to "en".
     */
    public void handleLanguage(Rule rule, RouteTask task) {
        String val = rule.getAttribute("language");
        if (val == null) {
            log.info("RoutePreferencesOptioner.handleLanguage: no language value provided. Using 'en'");
            task.setLanguage(new Locale("en"));
        } else {
            task.setLanguage(new Locale(val));
        }
    }

    /**
     * There is no separate null branch: a missing attribute reaches the else, logs a warning and
     * uses minutes (code 1). "seconds" gives code 0.
     */
    public void handleTimeUnits(Rule rule, RouteTask task) {
        String val = rule.getAttribute("time-units");
        if ("minutes".equals(val))
            task.setTimeUnits(1);
        else if ("seconds".equals(val))
            task.setTimeUnits(0);
        else {
            log.warn("RoutePreferencesOptioner.handleTimeUnits: illegal route time-units: " + val + ". Using 'minutes'");
            task.setTimeUnits(1);
        }
    }

    /**
     * Unlike handleType, null is not replaced here. A missing attribute therefore logs twice, once
     * here and once in the else branch, before defaulting to mi (code 2). "km" gives code 5.
     */
    public void handleDistanceUnits(Rule rule, RouteTask task) {
        String val = rule.getAttribute("distance-units");
        if (val == null) {
            log.warn("RoutePreferencesOptioner.handleDistanceUnits: distance-units null, using mi");
        }
        if ("mi".equals(val))
            task.setDistanceUnits(2);
        else if ("km".equals(val))
            task.setDistanceUnits(5);
        else {
            log.warn("RoutePreferencesOptioner.handleDistanceUnits: illegal route distance-units: " + val + ". Using 'mi'");
            task.setDistanceUnits(2);
        }
    }

    /**
     * Three values are recognised: entire-route gives 1, segments-route gives 2 and no-boxes gives
     * 0. Missing and unknown values both end at 1.
     */
    public void handleBoxDetail(Rule rule, RouteTask task) {
        String val = rule.getAttribute("box-detail");
        if (val == null) {
            log.warn("RoutePreferencesOptioner.handleBoxDetail: box-detail null, using entire-route");
            val = "entire-route";
        }
        if ("entire-route".equals(val))
            task.setBoxDetail(1);
        else if ("segments-route".equals(val)) {
            task.setBoxDetail(2);
        } else if ("no-boxes".equals(val)) {
            task.setBoxDetail(0);
        } else {
            log.warn("RoutePreferencesOptioner.handleBoxDetail: illegal route box-detail: " + val + ". Using 'entire-route'");
            task.setBoxDetail(1);
        }
    }

    /**
     * no-points gives 0, turn-points gives 1 and all-points gives 2. A missing value is rewritten
     * to turn-points, and an unknown one such as "some" also gives 1 after a warning.
     */
    public void handlePointsDetail(Rule rule, RouteTask task) {
                String val = rule.getAttribute("points-detail");
                if (val == null) {
                    log.warn("RoutePreferences.handlePointsDetail: points-detail null, using turn-points");
                    val = "turn-points";
                }
                if ("no-points".equals(val)) {
                    task.setPointsDetail(0);
                } else if ("turn-points".equals(val)) {
                    task.setPointsDetail(1);
                } else if ("all-points".equals(val)) {
                    task.setPointsDetail(2);
                } else {
                    log.warn("RoutePreferences.handlePointsDetail: illegal route points-detail: " + val + ". Using 'turn-points'");
                    task.setPointsDetail(1);
                }
            }
}
