/*
 * Fills the source end of a RouteTask from a rule in a fixed order: address, phone, optional
 * location id and feature index, country, then coordinate. Because the coordinate is parsed last,
 * a ConfigurationException from it leaves the earlier settings already applied to the task.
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

/**
 * Sets the source of a routing task from the rule's attributes: the address
 * and phone (read through AddressUtil), 'location-id', 'index', 'country',
 * and 'latitude'/'longitude'. A bad latitude/longitude pair raises a
 * ConfigurationException; a bad index becomes -1.
 */
public class SourceAddressHandler extends BaseHandler
{
     public void handleRule(Rule rule, Object target) throws EngineException
     {
          RouteTask task = (RouteTask)target;
          PostalAddress addr = AddressUtil.attributesToAddress(rule);
          task.setAddress(addr);
          
          Phone phone = AddressUtil.attributesToPhone(rule);
          task.setPhoneNumber(phone);
          
          String locid = rule.getAttribute("location-id");
          // An absent 'location-id' skips the setter instead of setting null.
          if (locid!=null)
          {
               task.setLocationId(locid);
          }
	     
	    String index = rule.getAttribute("index");
	    // The index is set only when the attribute exists; an unparseable value such as "2a" is
	    // stored as -1.
	    if(index!= null)
	    {
		int ind = -1;
		try
		{
		    ind = Integer.parseInt(index);
		}
		catch(NumberFormatException nfe)
		{
		    ind = -1;
		}
		task.setSourceFeatureIndex(ind);
	    }
          
          String lat = rule.getAttribute("latitude");
          String lon = rule.getAttribute("longitude");
	     // Country is set even when the attribute is absent, passing null to the task.
	     task.setCountry(rule.getAttribute("country"));
	     
          // Both values are needed: a latitude without a longitude, or the reverse, sets no
          // coordinate. For "40.7" and "abc", parseDouble throws and the exception message names
          // both strings.
          if (lat!=null && lon!=null)
          {
               try
               {
                    Coordinate coord = new Coordinate(Double.parseDouble(lat),Double.parseDouble(lon));
                    task.setCoordinate(coord);
               }
               catch (NumberFormatException nfe)
               {
                    throw new ConfigurationException("bad lat/lon: "+lat+"/"+lon);
               }
               catch (NullPointerException nfe)
               {
                    throw new ConfigurationException("bad lat/lon: "+lat+"/"+lon);
               }
          }
     }
}
