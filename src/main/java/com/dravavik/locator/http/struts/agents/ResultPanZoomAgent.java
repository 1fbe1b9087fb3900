package com.dravavik.locator.http.struts.agents;

import com.dravavik.locator.core.Engine;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.util.log.Logger;

import java.util.Locale;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.util.MessageResources;

/**
 * This class when given a pan or zoom request on the results page
 * configures the zoom level or the image mapping used for
 * navigation via pan or zoom at the web client.
 *
 */
public class ResultPanZoomAgent extends PanZoomAgent {

    private static Logger log = new Logger("http.logic.action.search.result.pan.zoom");

    /**
     * The constructor for this class forces
     * developer to supply all of these objects.
     *
     * @param engine
     * @param propertyConfig
     * @param messages
     * @param actionConfig
     * @param locale
     */
    public ResultPanZoomAgent(Engine engine, 
    						  Properties propertyConfig,
    						  MessageResources messages,
    						  ActionConfig actionConfig,
    						  Locale locale) {
        super(engine, propertyConfig, messages, actionConfig, locale);
    }
    
    /**
     * Adds nothing of its own; all pan and zoom request handling comes from the parent.
     */
    public void processRequest(HttpServletRequest request,
    		                   HttpServletResponse response,
                               ActionForm      form,
    		                   Request         neutralRequest, 
                               Result          neutralResult)
    throws LocatorAgentException {
        // process using the parent functionality for pan/zoom
    	super.processRequest(request, response, form, neutralRequest, neutralResult);
    }

    /**
     * If a zoom level (actual zoom level number) was
     * specified we honour it, if no zoom level was 
     * specified then we configure it from the image
     * mapping parameter (defaulting to "0").
     */
	protected void configZoomLevel(String zoomLevel,
			                       String percentageZoom,
			                       HttpServletRequest request,
			                       HttpServletResponse response,
			                       ActionForm form,
			                       Request neutralRequest,
        		                   Result neutralResult)
	throws LocatorAgentException {
		
		log.debug("ResultPanZoomAgent.configZoomLevel: Starting method");
        // did they pass a zoom level we can use
		// like we have been?
		if (zoomLevel != null) {
    		// same behaviour as normal pan and zoom
			super.configZoomLevel(zoomLevel, percentageZoom, request,
					              response, form, neutralRequest, neutralResult);
			// An explicit zoom level takes precedence, so the image mapping parameter is ignored
			// whenever "zoomLevel" is non-null.
			return; // we are finished
		}
		
		// we will not have a zoom level but may have recieved an 
		// image mapping number we can use to retrieve the new mapping
		String imageNum = request.getParameter("imageMapping");
		if (imageNum == null) {
			// A missing "imageMapping" parameter is looked up as mapping "0" rather than skipping
			// the lookup.
			imageNum = "0"; // default
		}
        String zoomMapping = this.getZoomImageMapping( // lookup in property file the mapping 
        		                                       // that we should be using 
    			imageNum, 
    			request, response, form, neutralRequest, neutralResult);
        
        // Stores the mapping resolved from the property lookup, not the raw request parameter, so
        // later readers of "imageMapping" see the configured value.
        this.setRequestAttribute(request, "imageMapping", zoomMapping);
        
        // get image location
        String image = this.getZoomImage( // given the mapping id configure the image
        		zoomMapping,  
        		this.getConfigPropertyByKey("route.map.zoom.bar.image"), 
        		request, response, form, neutralRequest, neutralResult);

        // The zoom bar image is derived from the resolved mapping together with the
        // "route.map.zoom.bar.image" property, so it has to follow the mapping lookup.
        this.setRequestAttribute(request, "zoomImage", image);
	}

}
