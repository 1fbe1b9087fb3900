/*
 * Copies marker, label and map display settings from a configuration Rule onto a MappingTask.
 * handleRule casts the target, then calls one do* method per option; each reads its attribute with
 * rule.getAttribute, substitutes a fixed default when the value is missing (and, for most text
 * options, empty) and passes the result to a setter on the task. Boolean-like options accept only
 * the exact text 'true' or 'false' and log a warning for anything else, so a malformed
 * configuration falls back to defaults instead of failing the rule.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.MappingTask;

/**
 * Manages options related to display of markers
 *
 */
public class MapDisplayOptioner extends BaseHandler {


	/**
	 * The cast throws ClassCastException unless target is a MappingTask. Each do* call reads its
	 * own attributes and calls its own task setters, and none of them reads a value that another
	 * one has set.
	 */
	@Override
	public void handleRule(Rule rule, Object target) throws EngineException {

    	MappingTask task = (MappingTask) target;

    	doReturnMap(rule, task);
    	doWidth(rule, task);
    	doHeight(rule, task);
        doSearchMarker(rule, task);
        doShowSearch(rule, task);
    	doFeatureMarker(rule, task);
    	doShowFeature(rule, task);
        doGroupMarker(rule, task);
        doBackgroundColor(rule, task);
        doProductFile(rule,task);
        doProductFilePrefix(rule,task);

        doSearchMarkerLabel(rule, task);
        doSearchMarkerShowLabel(rule, task);
        doLabelFont(rule, task);
        doLabelFontSize(rule, task);
        doLabelForegroundColor(rule, task);
        doLabelBackgroundColor(rule, task);
        doLabelFontStyle(rule, task);
        doLabelVertPos(rule, task);
        doLabelHorPos(rule, task);
        
        doSecureMap(rule, task);
	}

    /**
     * Initializes 'return-map' option
     * @param rule
     * @param task
     */
    public void doReturnMap(Rule rule, MappingTask task) {
    	String maps = rule.getAttribute("return-map");
    	if (maps == null) {
    		log.info("MapDisplayOptioner.doReturnMap: null return-map, using false.");
    		maps = "false";
    	}
    	// A missing 'return-map' has already become 'false'; the comparison is case sensitive, so
    	// 'TRUE' takes the warning branch and also turns mapping off.
    	if (maps.equals("true")) {
    		task.setMapping(true);
    	} else
    	if (maps.equals("false")) {
    		task.setMapping(false);
    	} else {
    		log.warn("MapDisplayOptioner.doReturnMap: illegal 'return-map': '" + maps + "'. Using 'false'.");
    		task.setMapping(false);
    	}
    }

    /**
     * Initializes 'width' option
     * @param rule
     * @param task
     */
    public void doWidth(Rule rule, MappingTask task) {
    	String wstr = rule.getAttribute("width");
        // 400 is kept whenever parsing fails, so a missing, blank or non-numeric width such as
        // '40px' gives width 400, while a parsable value such as '-5' is passed through unchanged.
        int w = 400;
        try {
            w = Integer.parseInt(wstr);
        } catch (NumberFormatException nfe) {
            log.warn("MapDisplayOptioner.doWidth: illegal map width '" + wstr + "'. Using " + w);
        } catch (NullPointerException npe) {
            log.info("MapDisplayOptioner.doWidth: no map width given. Using " + w);
        }
        task.setMapWidth(w);
    }

    /**
     * Initializes 'height' option
     * @param rule
     * @param task
     */
    public void doHeight(Rule rule, MappingTask task) {
    	String hstr = rule.getAttribute("height");
        // Same fallback as doWidth: '250' gives height 250, while '' or 'tall' leaves 400.
        int h = 400;
        try {
            h = Integer.parseInt(hstr);
        } catch (NumberFormatException nfe) {
            log.warn("MapDisplayOptioner.doHeight: illegal map height '" + hstr + "'. Using " + h);
        } catch (NullPointerException npe) {
            log.info("MapDisplayOptioner.doHeight: no map height given. Using " + h);
        }
        task.setMapHeight(h);
    }

    /**
     * Initialize 'search-marker' option
     * @param rule
     * @param task
     */
    public void doSearchMarker(Rule rule, MappingTask task) {
        // The attribute is passed straight through, so a missing 'search-marker' sets null on the
        // task.
        task.setSearchMarkerImage(rule.getAttribute("search-marker"));
    }

    /**
     * Initialize 'search-marker-label' option
     * @param rule
     * @param task
     */
    public void doSearchMarkerLabel(Rule rule, MappingTask task) {
        task.setSearchMarkerLabel(rule.getAttribute("search-marker-label"));
    }

    /**
     * Initialize 'search-marker-show-label' option
     * @param rule
     * @param task
     */
    public void doSearchMarkerShowLabel(Rule rule, MappingTask task) {
        String lblShow = rule.getAttribute("search-marker-show-label");
        if (lblShow != null) {
            // Trimming first means ' true ' counts as true and a value made only of spaces is
            // treated like a missing one.
            lblShow = lblShow.trim();
        }
        if (lblShow == null) {
            lblShow = "false";
        } else if (lblShow.length() < 1) {
            lblShow = "false";
        }

        // Any other non-empty text, including 'TRUE' or 'yes', turns the label off without logging
        // a warning.
        if (lblShow.equals("true")) {
            task.setSearchMarkerShowLabel(true);
        } else {
            task.setSearchMarkerShowLabel(false);
        }
    }

    /**
     * Initialize label font from the 'label-font' option
     * @param rule
     * @param task
     */
    public void doLabelFont(Rule rule, MappingTask task) {
        String lblFont = rule.getAttribute("label-font");
        // Null and the empty string both map to 'helvetica'; whitespace-only text is not trimmed
        // here and is set as given.
        if (lblFont == null) {
            lblFont = "helvetica";
        } else if (lblFont.length() < 1) {
            lblFont = "helvetica";
        }
        task.setLabelFont(lblFont);
    }

    /**
     * Initialize 'label-font-size' option
     * @param rule
     * @param task
     */
    public void doLabelFontSize(Rule rule, MappingTask task) {
        String sStr = rule.getAttribute("label-font-size");
        // 10 stays as the size when 'label-font-size' is missing or not a plain integer, e.g.
        // '12pt'.
        int lblFontSize = 10;
        try {
            lblFontSize = Integer.parseInt(sStr);
        } catch (NumberFormatException nfe) {
            log.info("MapDisplayOptioner.doLabelFontSize: illegal (or missing) font size '" + sStr + "'. Using " + lblFontSize);
        } catch (NullPointerException npe) {
            log.info("MapDisplayOptioner.doLabelFontSize: no font size given. Using " + lblFontSize);
        }
        task.setLabelFontSize(lblFontSize);
    }

    /**
     * Initialize 'label-foreground-color' option
     * @param rule
     * @param task
     */
    public void doLabelForegroundColor(Rule rule, MappingTask task) {
        String lblFgColor = rule.getAttribute("label-foreground-color");
        if (lblFgColor == null) {
            lblFgColor = "red";
        } else if (lblFgColor.length() < 1) {
            lblFgColor = "red";
        }
        task.setLabelForegroundColor(lblFgColor);
    }

    /**
     * Initialize 'label-background-color' option
     * @param rule
     * @param task
     */
    public void doLabelBackgroundColor(Rule rule, MappingTask task) {
        String lblBgColor = rule.getAttribute("label-background-color");
        if (lblBgColor == null) {
            lblBgColor = "AntiqueWhite1";
        } else if (lblBgColor.length() < 1) {
            lblBgColor = "AntiqueWhite1";
        }
        task.setLabelBackgroundColor(lblBgColor);
    }

    /**
     * Initialize 'label-font-style' option
     * @param rule
     * @param task
     */
    public void doLabelFontStyle(Rule rule, MappingTask task) {
        // 'italic' is used when the style is missing or empty; any other text is set without being
        // checked against known styles.
        String lblFontStyle = rule.getAttribute("label-font-style");
        if (lblFontStyle == null) {
            lblFontStyle = "italic";
        } else if (lblFontStyle.length() < 1) {
            lblFontStyle = "italic";
        }
        task.setLabelFontStyle(lblFontStyle);
    }

    /**
     * Initialize 'label-vert-pos' option
     * @param rule
     * @param task
     */
    public void doLabelVertPos(Rule rule, MappingTask task) {
        String lblVertPos = rule.getAttribute("label-vert-pos");
        if (lblVertPos == null) {
            lblVertPos = "L";
        } else if (lblVertPos.length() < 1) {
            lblVertPos = "L";
        }
        task.setLabelVertPos(lblVertPos);
    }

    /**
     * Initialize 'lable-hor-pos' option
     * @param rule
     * @param task
     */
    public void doLabelHorPos(Rule rule, MappingTask task) {
        // When 'lable-hor-pos' is absent or empty the horizontal position defaults to 'L', the
        // same default as the vertical position.
        String lblHorPos = rule.getAttribute("lable-hor-pos");
        if (lblHorPos == null) {
            lblHorPos = "L";
        } else if (lblHorPos.length() < 1) {
            lblHorPos = "L";
        }
        task.setLabelHorPos(lblHorPos);
    }

    /**
     * Initialize 'feature-marker' option
     * @param rule
     * @param task
     */
    public void doFeatureMarker(Rule rule, MappingTask task) {
    	// Sets both the feature marker and the fallback 'default-feature-marker' image; either may
    	// be null when its attribute is absent.
    	task.setFeatureMarkerImage(rule.getAttribute("feature-marker"));
    	task.setDefaultFeatureMarkerImage(rule.getAttribute("default-feature-marker"));
    }

    /**
     * Initialize 'show-feature' option
     * @param rule
     * @param task
     */
    public void doShowFeature(Rule rule, MappingTask task) {
    	String show = rule.getAttribute("show-feature");
    	if (show == null) {
    		log.info("MapDisplayOptioner.doShowFeature: show-feature is null,  using 'true'");
    		show = "true";
    	}

    	// A missing value and an unrecognised value both end up showing the feature, so only the
    	// exact text 'false' hides it.
    	if (show.equals("true")) {
    		task.setShowingFeature(true);
    	} else if (show.equals("false")) {
    		task.setShowingFeature(false);
    	} else {
    		log.warn("MapDisplayOptioner.doShowFeature: illegal 'show-feature' value: '"+show+"'. Using 'true'.");
    		task.setShowingFeature(true);
    	}
    }

	/**
	 * Handles show-search option
	 * @param rule configuration rule
	 * @param task MappingTask
	 */
    public void doShowSearch(Rule rule, MappingTask task) {
    	String show = rule.getAttribute("show-search");
    	if (show == null) {
    		log.info("MapDisplayOptioner.doShowSearch: show-search null, using  'true'");
    		show = "true";
    	}

    	// Unlike doShowFeature, a missing 'show-search' shows the search marker but an
    	// unrecognised value such as 'yes' hides it.
    	if (show.equals("true")) {
    		task.setShowingSearch(true);
    	} else if (show.equals("false")) {
    		task.setShowingSearch(false);
    	} else {
    		log.warn("MapDisplayOptioner.doShowSearch: illegal 'show-search' value: '"+show+"'. Using 'false'.");
    		task.setShowingSearch(false);
    	}
	}

	/**
	 * Handles group-marker option
	 * @param rule configuration rule
	 * @param task MappingTask
	 */
	public void doGroupMarker(Rule rule, MappingTask task) {
		
		String groupMarker = rule.getAttribute("group-marker");
		
		// Only null gets the 'average' default; an empty string is passed on to the task
		// unchanged.
		if ( groupMarker == null ) {
    		log.info("MapDisplayOptioner.doGroupMarker: no group-marker given. Using 'average'");
			groupMarker = "average";
		}
		
		task.setGroupMarker( groupMarker );
	}

	/**
	 * Handles background-color option
	 * @param rule configuration rule
	 * @param task MappingTask
	 */
	public void doBackgroundColor(Rule rule, MappingTask task) {

		String bg = rule.getAttribute("background-color");
		
		// As with the group marker, only a null value gets the default; an empty color string is
		// set as given.
		if ( bg == null ) {
    		log.info("MapDisplayOptioner.doBackgroundColor: no available background color. Using \"AntiqueWhite1\"");
			task.setMapBackground("AntiqueWhite1");
		} else {
			task.setMapBackground(bg);	
		}
	}
	
	/**
	 * @param rule
	 * @param task
	 */
	public void doProductFile(Rule rule, MappingTask task) {
		task.setProductFile(rule.getAttribute("product-file"));	
	}

	/**
	 * @param rule
	 * @param task
	 */
	public void doProductFilePrefix(Rule rule, MappingTask task) {
		task.setProductFilePrefix(rule.getAttribute("product-file-prefix"));	
	}
	
	/**
	 * @param rule
	 * @param task
	 */
	public void doSecureMap(Rule rule, MappingTask task) {
		String secureMap = rule.getAttribute("secure-map");
		if ( secureMap == null ) secureMap = "false";
		// The Boolean(String) constructor gives true only for 'true' ignoring case, so 'TRUE'
		// enables the secure map here, whereas doReturnMap treats 'TRUE' as illegal; any other
		// text, including the substituted 'false', gives false.
		Boolean isSecureMap = new Boolean( secureMap );
		task.setSecureMap( isSecureMap );
	}
}
