/*
 * Fills the feature-related fields of a MapTask from a configuration Rule: a single locator id, an
 * optional country, an optional coordinate and the list of result indexes. handleRule runs the
 * four setters in a fixed order, and both setLocationId and setIndexes parse the 'result-index'
 * attribute, so when 'location-id' is set a non-integer index raises ConfigurationException from
 * setLocationId before setIndexes runs.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.ConfigurationException;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.MapTask;
import com.dravavik.locator.vo.NLLocatorId;
import com.dravavik.locator.model.Coordinate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MapFeatureHandler extends BaseHandler {

	@Override
	public void handleRule(Rule rule, Object target) throws EngineException {

		MapTask task = (MapTask) target;

		setLocationId( rule, task );
		setCountry( rule, task );
		setCoordinate( rule, task );
		setIndexes( rule, task );
	}

	/**
	 * @param rule
	 * @param task
	 * @throws ConfigurationException
	 */
	protected void setIndexes(Rule rule, MapTask task) throws ConfigurationException {
		String resix = rule.getAttribute("result-index" );
		log.debug("MapFeatureHandler.handleRule: resultIndex=" + resix);		
		String[] resultIndexes = rule.getAllAttributes("result-index" );
		
		log.debug("MapFeatureHandler.handleRule: resultIndexes =" + resultIndexes);
		
		if ( resix != null ) {
		
			try {
				// A single 'result-index' first becomes a one-element array; the block below
				// replaces it whenever getAllAttributes returns any values.
				Integer ind = new Integer(resix);
				Integer[] intArray = new Integer[1];
				intArray[0] = ind;
				task.setResultIndexes(intArray);
			
			} catch (NumberFormatException nfe) {
				throw new ConfigurationException("bad result index: "+resix, nfe);
			}
		}
		
		if ( resultIndexes != null && resultIndexes.length > 0 ) {
			
			
			List indexList = Arrays.asList(resultIndexes);
			List resultIndexList = new ArrayList();
			Integer[] resultInts = null;
			
			String index = null;
			Integer ind = null;
			// Every value must parse as an integer, otherwise the whole rule fails; for values '2'
			// and '5' the task receives [2, 5].
			for ( Iterator itr = indexList.iterator(); itr.hasNext(); ) {
				index = (String) itr.next();
				try {
					ind = new Integer(index);
					log.debug("MapFeatureHandler.handleRule:" + ind.toString());
					resultIndexList.add(ind);
				
				} catch (NumberFormatException nfe) {
					throw new ConfigurationException("bad result index: "+resix, nfe);
				}
			}
			
			resultInts = (Integer[]) resultIndexList.toArray(new Integer[resultIndexList.size()]);
			
			task.setResultIndexes(resultInts);
		}
		
		if ( resultIndexes != null && resultIndexes.length > 0 ) {
			
			List indexList = Arrays.asList(resultIndexes);
			String index = null;
			String output = "indexes=";
			
			// This block only builds a debug message; values are joined with no separator, so '2'
			// and '5' log as 'indexes=25'.
			for ( Iterator itr = indexList.iterator(); itr.hasNext(); ) {
				index = (String) itr.next();
				output += index;
			}
			log.debug( "MapFeatureHandler: "+output );
		}
		
	}

	/**
	 * @param rule
	 * @param task
	 */
	protected void setCoordinate(Rule rule, MapTask task) throws ConfigurationException {
		String lat = rule.getAttribute("latitude");
		String lon = rule.getAttribute("longitude");
		// A coordinate is set only when both latitude and longitude are present; a lone value is
		// ignored, and non-numeric text raises ConfigurationException.
		if (lat != null && lon != null) {
		    try {
		        Coordinate coord = new Coordinate(Double.parseDouble(lat), Double.parseDouble(lon));
		        task.setCoordinate(coord);
		    } catch (NumberFormatException nfe) {
		        throw new ConfigurationException("bad lat/lon: "+lat+"/"+lon, nfe);
		    }
		}
	}

	/**
	 * @param rule
	 * @param task
	 */
	protected void setCountry(Rule rule, MapTask task) {
		String cty = rule.getAttribute("country");
		// A missing country leaves whatever country the task already had.
		if (cty != null) {
		    task.setCountry( cty );
		}
	}

	/**
	 * @param rule
	 * @param task
	 * @throws ConfigurationException
	 */
	protected void setLocationId(Rule rule, MapTask task) throws ConfigurationException {
		String locid = rule.getAttribute("location-id");

		String resix = rule.getAttribute("result-index" );
		log.debug("MapFeatureHandler.handleRule: resultIndex=" + resix);
		log.debug("MapFeatureHandler.handleRule: locid=" + locid);
		if (locid != null) {
			
		    NLLocatorId[] locatorIds = null;
		    NLLocatorId  locatorId = new NLLocatorId();
		    locatorId.setId(locid);
		    // The same parsed result index serves as both index and group of the locator id;
		    // without 'result-index' neither is set.
		    if ( resix != null ) {
				try {
					Integer ind = new Integer(resix);
					locatorId.setIndex(ind);
					locatorId.setGroup(ind);
				} catch (NumberFormatException nfe) {
					throw new ConfigurationException("bad result index: "+resix, nfe);
				}
		    } 
			List locatorIdList = new ArrayList();
			locatorIdList.add(locatorId);
			
			// The array always holds exactly this one locator id.
			locatorIds = (NLLocatorId[]) locatorIdList.toArray(new NLLocatorId[locatorIdList.size()]);
		    
		    task.setLocatorIds( locatorIds );
		}
	}
}
