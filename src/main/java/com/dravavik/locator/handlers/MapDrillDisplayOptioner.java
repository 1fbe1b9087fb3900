package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.MapTask;
import com.dravavik.util.auxil.Distance;

/**
 * Manages options related to display of rules within MapDrill
 *
 */
public class MapDrillDisplayOptioner extends BaseHandler {


    /**
     * Applies rule to MapTask object.
     * @param rule configuration rule
     * @param target MapTask object
     * @throws EngineException
     */
	@Override
	public void handleRule(Rule rule, Object target) throws EngineException {

    	// The target must be a MapTask, or a ClassCastException is thrown before any option is
    	// set.
    	MapTask task = (MapTask) target;

    	doShowFeature(rule, task);
    	doShowSearch(rule, task);
    	doShowOthers(rule, task);
        doOthersMarker(rule, task);
        doFeaturedInGroup(rule, task);
        doOthersGroupMarker(rule, task);
        doZoomRadius(rule, task);
        doCenter(rule, task);
	}

	/**
	 * Handles show-feature option
	 * @param rule configuration rule
	 * @param task MapTask
	 */
    public void doShowFeature(Rule rule, MapTask task) {

    	String show = rule.getAttribute("show-feature");
    	// Defaults here differ from MapDisplayOptioner. A missing value means false, but an
    	// unrecognised value means true.
    	if (show == null) {
    		log.info("MapDrillDisplayOptioner.doShowFeature: show-feature is null,  using 'false'");
    		show = "false";
    	}

    	if (show.equals("true")) {
    		task.setShowingFeature(true);
    	} else if (show.equals("false")) {
    		task.setShowingFeature(false);
    	} else {
    		log.warn("MapDrillDisplayOptioner.doShowFeature: illegal 'show-feature' value: '"+show+"'. Using 'true'.");
    		task.setShowingFeature(true);
    	}
    }

	/**
	 * Handles show-search option
	 * @param rule configuration rule
	 * @param task MapTask
	 */
     public void doShowSearch(Rule rule, MapTask task) {
    	String show = rule.getAttribute("show-search");
    	// Both a missing and an unrecognised 'show-search' mean false.
    	if ( show == null ) {
    		log.info("MapDrillDisplayOptioner.doShowSearch: show-search null, using  'false'");
    		show = "false";
    	}
    	if ( show.equals("true")) {
    		task.setShowingSearch( true );
    	} else if ( show.equals("false")) {
    		task.setShowingSearch( false );
    	} else {
    		log.warn("MapDrillDisplayOptioner.doShowSearch: illegal 'show-search' value: '" +show+ "'. Using 'false'.");
    		task.setShowingSearch( false );
    	}
	}

	/**
	 * Handles show-others option
	 * @param rule configuration rule
	 * @param task MapTask
	 */
    public void doShowOthers(Rule rule, MapTask task) {
    	String show = rule.getAttribute("show-others");
    	// Both a missing and an unrecognised 'show-others' mean false.
    	if ( show == null ) {
    		log.info("MapDrillDisplayOptioner.doShowOthers: show-others null, using  false" );
    		show = "false";
    	}
    	if ( show.equals( "true" ) ) {
    		task.setShowingOthers( true );
    	} else if ( show.equals( "false" ) ) {
    		task.setShowingOthers( false );
    	} else {
    		log.warn( "MapDrillDisplayOptioner.doShowOthers: illegal 'show-others' value: '"
    				+ show +"'. Using 'false'." );
    		task.setShowingOthers( false );
    	}
	}

	/**
	 * Handles featured-in-group option
	 * @param rule configuration rule
	 * @param task MapTask
	 */
	public void doFeaturedInGroup(Rule rule, MapTask task) {

		String fig = rule.getAttribute("featured-in-group");

		// Only null gets 'all'. An empty string is passed through.
		if ( fig == null ) {
    		log.info("MapDrillDisplayOptioner.doFeaturedInGroup: no featured-in-group given. Using 'all'");
			fig = "all";
		}

		task.setFeaturedInGroup( fig );
	}

	/**
	 * Handles others-marker option
	 * @param rule configuration rule
	 * @param task MapTask
	 */
	public void doOthersMarker(Rule rule, MapTask task) {
		task.setOthersMarkerImage(rule.getAttribute("others-marker"));
	}

	/**
	 * Handles others-group-marker option
	 * @param rule configuration rule
	 * @param task MapTask
	 */
	public void doOthersGroupMarker(Rule rule, MapTask task) {

		String groupMarker = rule.getAttribute("others-group-marker");

		// Only null gets 'average'. An empty string is passed through.
		if ( groupMarker == null ) {
    		log.info("MapDrillDisplayOptioner.doOthersGroupMarker: no others-group-marker given. Using 'average'");
			groupMarker = "average";
		}

		task.setOthersGroupMarker( groupMarker );
	}

    /**
     * Handles zoom-radius option
     * @param rule configuration rule
     * @param task MapTask object
     */
    public void doZoomRadius(Rule rule, MapTask task) {

        String zr = rule.getAttribute("zoom-radius");
        if (zr == null) {
	    	log.info("MapDrillDisplayOptioner.doZoomRadius: zoom-radius null, using '0.15mi'");
        	zr = "0.15mi";
        }
        // Any Exception from Distance.valueOf is caught, not just number format errors, so no
        // 'zoom-radius' value can stop rule handling.
        try {
            task.setZoomRadius(Distance.valueOf(zr));
        } catch (Exception e) {
            log.warn("illegal zoom-radius "+zr+" using '0.15mi'");
            task.setZoomRadius(new Distance(0.15, 2));
        }
    }
    
    /**
     * Handles map-center option
     * @param rule configuration rule
     * @param task MapTask object
     */
    private void doCenter(Rule rule, MapTask task) {
	
	// 'map-center' may be null and is passed on unchecked. Any exception from setMapCenter is only
	// logged.
	String center = rule.getAttribute("map-center");
	try {
	    task.setMapCenter(center);
	} catch (Exception e) {
	    log.warn("MapDrillDisplayOptioner.doCenter: illegal map center value="+center);
	}
    }
}
