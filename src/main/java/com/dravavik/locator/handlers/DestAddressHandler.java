/*
 * Fills the destination side of a RouteTask from a rule: address, phone, result index, location
 * id, feature index, country and an optional coordinate, with the same attribute names the
 * search-side address handler uses.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.ConfigurationException;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.RouteTask;
import com.dravavik.locator.util.AddressUtil;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.user.Phone;
import com.dravavik.util.user.PostalAddress;

public class DestAddressHandler extends BaseHandler {

	public void handleRule(Rule rule, Object target) throws EngineException {

		RouteTask task = (RouteTask) target;

		PostalAddress addr = AddressUtil.attributesToAddress(rule);
		task.setDestAddress(addr);

		Phone phone = AddressUtil.attributesToPhone(rule);
		task.setDestPhoneNumber(phone);

        String resind = rule.getAttribute("result-index");
        if(resind != null) {
          try {
            // An unparsable result index is only logged and leaves the task's previous value in
            // place.
            task.setDestResultIndex(Integer.parseInt(resind));
          }catch(NumberFormatException nfe) {
            log.warn("DestAddressHandler.handleRule: illegal destination result index: " + resind + " Ignoring.");
          }
        }

		String locid = rule.getAttribute("location-id");
		if (locid != null) {
			task.setDestLocationId(locid);
		}

		String index = rule.getAttribute("index");
		if ( index != null ) {
			// Unlike the result index, an unparsable feature index is still stored, as -1.
			int ind = -1;
			try {
				ind = Integer.parseInt(index);
			} catch ( NumberFormatException nfe ) {
				ind = -1;
			}
			
			task.setDestinationFeatureIndex(ind);
		}
		
		String lat = rule.getAttribute("latitude");
		String lon = rule.getAttribute("longitude");
		// Assigned even when the attribute is absent.
		task.setDestCountry(rule.getAttribute("country"));

		// Both coordinates must be present; a non-numeric value such as "north" aborts the rule
		// with ConfigurationException.
		if (lat != null && lon != null) {
			try {
				Coordinate coord = new Coordinate(Double.parseDouble(lat),
						Double.parseDouble(lon));
				task.setDestCoordinate(coord);
			} catch (NumberFormatException nfe) {
				throw new ConfigurationException("bad lat/lon: " + lat + "/"
						+ lon);
			} catch (NullPointerException nfe) {
				throw new ConfigurationException("bad lat/lon: " + lat + "/"
						+ lon);
			}
		}
	}
}
