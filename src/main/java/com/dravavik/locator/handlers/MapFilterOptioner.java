/*
 * Applies optional map filters from a Rule to a MappingTask: a maximum distance, a maximum quality
 * and whether empty maps are produced. Missing or unparsable limits are logged and leave the task
 * unchanged instead of failing the rule.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.MappingTask;
import com.dravavik.util.auxil.Distance;

public class MapFilterOptioner extends BaseHandler {


    @Override
	public void handleRule(Rule rule, Object target) throws EngineException {

    	MappingTask task = (MappingTask) target;

    	doMaxDistance(rule, task);
    	doMaxQuality(rule, task);
    	doEmptyMap(rule, task);
    }

    public void doMaxDistance(Rule rule, MappingTask task) {

    	String maxd = rule.getAttribute("max-distance");

		// Returning early leaves the task's distance limit untouched; only NumberFormatException
		// from parsing is handled below.
		if (maxd == null) {
    		log.info("MapFilterOptioner.doMaxDistance: no max map distance given; maps not filtered by distance.");
			return;
		}
		try {
		    task.setMaxMapDistance( Distance.valueOf( maxd ) );
		} catch (NumberFormatException nfe) {
    		log.warn("MapFilterOptioner.doMaxDistance: illegal max map distance '" + maxd + "; maps not filtered by distance.");
		}
    }

    public void doMaxQuality(Rule rule, MappingTask task) {

    	String maxq = rule.getAttribute("max-quality");

		if (maxq == null) {
    		log.info("MapFilterOptioner.doMaxQuality: no max map quality given; maps not filtered by quality.");
			return;
		}
		try {
			// '3' sets quality limit 3; '3.5' fails integer parsing and leaves the limit
			// untouched.
			task.setMaxMapQuality(Integer.parseInt(maxq));
		} catch (NumberFormatException nfe) {
    		log.warn("MapFilterOptioner.doMaxQuality: illegal max map quality '" + maxq + "; maps not filtered by quality.");
		}
    }

    public void doEmptyMap(Rule rule, MappingTask task) {
    	String em = rule.getAttribute("empty-map");
    	if (em == null) {
    		log.info("MapFilterOptioner.doEmptyMap: empty-map null, using false");
    		em = "false";
    	}
    	// Both a missing value and any text other than exact 'true' or 'false' turn empty mapping
    	// off.
    	if (em.equals("true")) {
    		task.setEmptyMapping(true);
    	} else
    	if (em.equals("false")) {
    		task.setEmptyMapping(false);
    	} else {
    		log.warn("MapFilterOptioner.doEmptyMap: illegal 'empty-map' value: '"+em+"'. Using 'false'.");
    		task.setEmptyMapping(false);
    	}

    }
}
