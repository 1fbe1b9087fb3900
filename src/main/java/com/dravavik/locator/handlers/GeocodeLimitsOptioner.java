package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.SearchTask;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Handles geocoding options
 *
 */
public class GeocodeLimitsOptioner extends BaseHandler {

    /**
     * Handles rules 'geocodable-countries' and 'geocode-address'
     * @param rule
     * @param target
     */
    @Override
    public void handleRule(Rule rule, Object target) throws EngineException {

        // The set drops duplicates, so a country listed twice under 'geocodable-countries' is
        // stored once.
        Set countries = new HashSet();

        String[] vals = rule.getAllAttributes("geocodable-countries");
        countries.addAll(Arrays.asList(vals));
        SearchTask task = (SearchTask) target;

        task.setGeoCountries(countries);

        // check if possible to geocode searches
        if (!"true".equals(rule.getAttribute("geocode-address"))) {
        	// This only ever turns geocoding off. A missing or non-'true' 'geocode-address'
        	// disables it, and 'true' leaves the task's current setting as it is.
        	task.setGeocoding(false);
        }
    }

}
