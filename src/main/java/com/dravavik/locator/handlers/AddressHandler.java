/*
 * Copies a rule's location attributes onto a SearchTask, then attaches a MapGrid and may replace
 * the search coordinate with a map circle or grid center. isLocationSpecified reads the address,
 * phone and location id that handleRule has just set, so those setters must run before
 * maybeHandleMapGrid; only when none of them holds text does the center take over.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.ConfigurationException;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.model.MapGrid;
import com.dravavik.locator.tasks.SearchTask;
import com.dravavik.locator.util.AddressUtil;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Distance;
import com.dravavik.util.user.Phone;
import com.dravavik.util.user.PostalAddress;

public class AddressHandler extends BaseHandler {

	@Override
	public void handleRule(Rule rule, Object target) throws EngineException {
		// Any target other than a SearchTask fails here with ClassCastException.
		SearchTask task = (SearchTask) target;

		PostalAddress addr = AddressUtil.attributesToAddress(rule);
		task.setAddress(addr);

		Phone phone = AddressUtil.attributesToPhone(rule);
		task.setPhoneNumber(phone);

		String locid = rule.getAttribute("location-id");
		if (locid != null) {
			task.setLocationId(locid);
		}

		String lat = rule.getAttribute("latitude");
		String lon = rule.getAttribute("longitude");
		// Assigned unconditionally, so an absent country overwrites any earlier value on the task.
		task.setCountry(rule.getAttribute("country"));

		// With only one of the two present the coordinate is left alone; text such as "abc" in
		// either aborts the rule with ConfigurationException.
		if (lat != null && lon != null) {
			try {
				Coordinate coord = new Coordinate(Double.parseDouble(lat),
						Double.parseDouble(lon));
				task.setCoordinate(coord);
			} catch (NumberFormatException nfe) {
				throw new ConfigurationException("bad lat/lon: " + lat + "/" + lon);
			}
		}

		// Map Grid section
		maybeHandleMapGrid(rule, target);
	}

	/* Build a map grid from the rule and set it on the search task. If no
	 *  location is specified, the map circle or map grid center becomes the
	 *  search coordinate.
	 */
	protected void maybeHandleMapGrid(Rule rule, Object target) {
		SearchTask task = (SearchTask) target;

		String topLatitude = rule.getAttribute("mapGrid.topLatitude");
		String bottomLatitude = rule.getAttribute("mapGrid.bottomLatitude");
		String leftLongitude = rule.getAttribute("mapGrid.leftLongitude");
		String rightLongitude = rule.getAttribute("mapGrid.rightLongitude");
		
		// Built and set even when all four edge attributes are absent.
		MapGrid mapGrid = new MapGrid(topLatitude, bottomLatitude, leftLongitude, rightLongitude);
		task.setMapGrid(mapGrid);

		try {
			
			// A coordinate from the latitude and longitude attributes does not count as a location
			// here, so a center read below replaces it.
			if ( !isLocationSpecified(task) ) {
								
				if ("true".equals(rule.getAttribute("mapcircle.isMapCircleSearch"))) {
					// Double.parseDouble throws NullPointerException for a missing attribute; all
					// three values are parsed before any setter runs, so a partial circle changes
					// nothing and is swallowed by the catch below.
					double centerLat = Double.parseDouble(rule.getAttribute("mapcircle.centerLatitude"));
					double centerLong = Double.parseDouble(rule.getAttribute("mapcircle.centerLongitude"));
					double radius = Double.parseDouble(rule.getAttribute("mapcircle.radius"));
					
					task.setCoordinate(new Coordinate(centerLat, centerLong));
					// Only the magnitude comes from the rule; the units are those of the task's
					// current maximum search radius.
					task.setMaxSearchRadius(new Distance(radius,
							task.getMaxSearchRadius().getPreferredUnits()));
					
				} else {
					double centerLat = Double.parseDouble(rule
							.getAttribute("mapGrid.centerLatitude"));
					double centerLong = Double.parseDouble(rule
							.getAttribute("mapGrid.centerLongitude"));

					mapGrid.setCenterLatitude(centerLat);
					mapGrid.setCenterLongitude(centerLong);
									
					task.setCoordinate(new Coordinate(centerLat, centerLong));
				}
			}


		} catch (NullPointerException e) {
	        // missing map values: leave the search location unchanged
	    } catch (NumberFormatException e) {
			log.warn("Unable to parse map grid values for lat/long: "
							+ rule.getAttribute("mapGrid.centerLatitude")
							+ "/"
							+ rule.getAttribute("mapGrid.centerLongitude"));
		}

	} // ends maybeHandleMapGrid

	/**
	 * True when any of the ten address fields, the phone number or the location id has at least
	 * one character; a null address or phone simply contributes nothing.
	 */
	protected boolean isLocationSpecified(SearchTask task) {
		
    	boolean result = false;
		if ( task.getAddress() != null ) {
			result |= isNotEmpty( task.getAddress().getBuilding() );
			result |= isNotEmpty( task.getAddress().getCity() );
			result |= isNotEmpty( task.getAddress().getCounty() );
			result |= isNotEmpty( task.getAddress().getFullAddress() );
			result |= isNotEmpty( task.getAddress().getUserInputAddress() );
			result |= isNotEmpty( task.getAddress().getIntersection() );
			result |= isNotEmpty( task.getAddress().getPostalCode() );
			result |= isNotEmpty( task.getAddress().getStateProv() );
			result |= isNotEmpty( task.getAddress().getStreet() );
			result |= isNotEmpty( task.getAddress().getStreet2() );
		}
		if ( task.getPhoneNumber() != null ) {
    		result |= isNotEmpty( task.getPhoneNumber().getNumber() );
        }
		result |= isNotEmpty( task.getLocationId() );

		return result;
	}
	
	/**
	 * Whitespace counts as content, so " " is not empty.
	 */
	protected boolean isNotEmpty(String s) {
		return ((s != null) && (s.length() > 0));
	}
	
	
	
	
}
