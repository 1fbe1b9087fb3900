package com.dravavik.locator.handlers;

import com.dravavik.locator.core.ConfigurationException;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.MapTask;
import com.dravavik.locator.util.AddressUtil;
import com.dravavik.locator.vo.NLLocatorId;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.user.Phone;
import com.dravavik.util.user.PostalAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * A task-level handler for 'location' tags in CIL. The different kinds
 * of location handled are a PostalAddress, which is just a list of address
 * fields and a Coordinate, which represents latitude and longitude.
 * The classes are shown in the imports below. Examples of the syntax for the
 * rules in the'location' tags are
 *
 * <pre>
 *   <location number="..." 
 *             street="..."
 *             city="..."
 *             state="..."
 *             zip="..."/>
 * </pre>
 *
 * or
 *
 * <pre>
 *   <location latitude="40" 
 *   	           longitude="-80" />
 * </pre>
 *
 */
 
public class MapTargetLocationHandler extends BaseHandler
{

    @Override
    public void handleRule(Rule rule, Object target)
    throws EngineException
    {
        MapTask task = (MapTask)target;
        String showString = null;
        boolean show = false;
        
        // Address and phone are always set, built from the rule's attributes by AddressUtil.
        PostalAddress addr = AddressUtil.attributesToAddress(rule);
        task.setPostalAddress(addr);
        
        Phone phone = AddressUtil.attributesToPhone(rule);
        task.setPhoneNumber(phone);
	
        log.debug("MapTargetLocationHandler.handleRule: phoneNumber=" + phone);
        
        showString = rule.getAttribute("show");
        // The show flag changes only when the attribute is present. Boolean.valueOf treats
        // anything but "true", in any case, as false.
        if(showString != null) {
           show = Boolean.valueOf(showString).booleanValue();
           task.setShowTarget(show);
        }

        String image = rule.getAttribute("image");
        // Without an image attribute the task keeps its current target image.
        if(image != null) 
            task.setTargetImage(image);
	
        String locid = rule.getAttribute("location-id");
        // A single location-id becomes a one-element locator id array that replaces the task's
        // ids.
        if (locid != null) {
            NLLocatorId[] locatorIds = null;
            NLLocatorId locatorId = new NLLocatorId();
            locatorId.setId(locid);
            List locatorIdList = new ArrayList();
            locatorIdList.add(locatorId);
            locatorIds = (NLLocatorId[]) locatorIdList.toArray(new NLLocatorId[locatorIdList.size()]);
            task.setLocatorIds(locatorIds);
        }

        String lat = rule.getAttribute("latitude");
        String lon = rule.getAttribute("longitude");
        // Country is always set, so a rule without it stores null.
        task.setCountry(rule.getAttribute("country"));
        // A coordinate is set only when both latitude and longitude are given, and one alone is
        // ignored. Non-numeric text, such as latitude="40" longitude="abc", raises
        // ConfigurationException.
        if(lat != null && lon != null)
        {
            try
            {
                Coordinate coord = new Coordinate(Double.parseDouble(lat), Double.parseDouble(lon));
                task.setCoordinate(coord);
            }
            catch(NumberFormatException nfe)
            {
                throw new ConfigurationException("bad lat/lon: " + lat + "/" + lon);
            }
            catch(NullPointerException nfe)
            {
                throw new ConfigurationException("bad lat/lon: " + lat + "/" + lon);
            }
        }
    }// end method handleRule

}
