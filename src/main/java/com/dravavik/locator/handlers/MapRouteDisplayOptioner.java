/*
 * Copies route display settings from one rule onto a RouteTask: whether per-segment maps are
 * produced, their size, and the style of the drawn route line. handleRule casts the target to
 * RouteTask and runs six steps in a fixed order, each reading one attribute and calling one
 * setter. Width, height and thickness fall back to defaults of 200, 150 and 5 when the attribute
 * is missing or not an integer. Line colour and line type are passed through unchecked.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.ConfigurationException;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.RouteTask;

public class MapRouteDisplayOptioner extends BaseHandler
{

    public MapRouteDisplayOptioner()
    {
        super();
    }


    public void handleRule(Rule rule, Object target)
        throws EngineException
    {
        
        RouteTask task = (RouteTask)target;
        doReturnSegmentMaps(rule, task);
        doSegmentWidth(rule, task);
        doSegmentHeight(rule, task);
        doLineColor(rule, task);
        doLineType(rule, task);
        doLineThickness(rule, task);
    }


    /**
     * A missing attribute disables segment maps, but an unrecognised value such as "yes" enables
     * them with a warning. Only exact lowercase "true" or "false" match their own branch.
     */
    public void doReturnSegmentMaps(Rule rule, RouteTask task) 
    {
        String show = rule.getAttribute("return-segment-maps");
        if(show == null)
        {
            log.info("MapRouteDisplayOptioner.doReturnSegmentMaps: return-segment-maps null, using false");
            show = "false";
        }
        if(show.equals("true"))
            task.setMappingSegments(true);
        else if(show.equals("false"))
            task.setMappingSegments(false);
        else
        {
            log.warn("MapRouteDisplayOptioner.doReturnSegmentMaps: illegal 'show-feature' value: '" + 
                            show + "'. Using 'true'.");
            task.setMappingSegments(true);
        }
    }



    /**
     * The default of 200 survives any value Integer.parseInt rejects. For example, "640" sets 640,
     * while "640px" keeps 200 and logs a warning.
     */
    public void doSegmentWidth(Rule rule, RouteTask task)
        throws ConfigurationException
    {
        
        
        String wstr = rule.getAttribute("segment-width");
        int w = 200;
        try
        {
            w = Integer.parseInt(wstr);
        }	
        catch(NumberFormatException nfe)
        {
            log.warn("MapRouteDisplayOptioner.doSegmentWidth: illegal map width '" + 
                        wstr + "'. Using " + w);
        }
        catch(NullPointerException npe)
        {
            log.info("MapRouteDisplayOptioner.doSegmentWidth: no map width given. Using " + w);
        }
        task.setSegmentMapWidth(w);
    }


    /**
     * Uses the same scheme with a default of 150: "480" sets 480, while an empty string keeps 150.
     */
    public void doSegmentHeight(Rule rule, RouteTask task)
        throws ConfigurationException
    {
        
        String hstr = rule.getAttribute("segment-height");
        int h = 150;
        try
        {
            h = Integer.parseInt(hstr);
        }	
        catch(NumberFormatException nfe)
        {
            log.warn("MapRouteDisplayOptioner.doSegmentHeight: illegal segment map height '" + 
                        hstr + "'. Using " + h);
        }
        catch(NullPointerException npe)
        {
            log.info("MapRouteDisplayOptioner.doSegmentHeight: no map height given. Using " + h);
        }
        task.setSegmentMapHeight(h);
    }


    /**
     * Colour and type are stored as read, null included, with no validation here.
     */
    public void doLineColor(Rule rule, RouteTask task) 
    {
        task.setLineColor(rule.getAttribute("line-color"));
    }
    
    public void doLineType(Rule rule, RouteTask task) 
    {
        task.setLineType(rule.getAttribute("line-type"));
    }
    
    /**
     * The default thickness is 5: "3" sets 3, while "thick" keeps 5. Values of zero or below are
     * not rejected.
     */
    public void doLineThickness(Rule rule, RouteTask task) 
    throws ConfigurationException
    {

        String thstr = rule.getAttribute("line-thickness");
        int t = 5;
        try
        {
            t = Integer.parseInt(thstr);
        }	
        catch(NumberFormatException nfe)
        {
            log.warn("MapRouteDisplayOptioner.doLineThickness: illegal line thickness '" + 
                        thstr + "'. Using " + t);
        }
        catch(NullPointerException npe)
        {
            log.info("MapRouteDisplayOptioner.doLineThickness: no line thickness given. Using " + t);
        }
        task.setLineThickness(t);
    }
}
