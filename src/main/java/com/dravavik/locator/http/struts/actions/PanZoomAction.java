package com.dravavik.locator.http.struts.actions;

import com.dravavik.locator.http.struts.agents.AgentException;
import com.dravavik.locator.http.struts.agents.PanZoomAgent;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.config.ActionConfig;

/**
 * Pans or zooms the map.
 */
public class PanZoomAction extends LocatorAction
{
    /**
     * Perform actual pan or zoom
     *
     * @param locatorForm   Form containing current map data
     * @param request       HTTP request object
     * @param response      HTTP response object
     * @param actionConfig  Action configuration
     * @return              The return code.
     */
    public String doExecute(
            ActionForm locatorForm, HttpServletRequest request, HttpServletResponse response, final ActionConfig actionConfig)
            throws AgentException
    {
        // The pan-zoom agent takes the same engine, properties, messages, mapping and locale as
        // the drill and search agents.
        final PanZoomAgent panZoomAgent = new PanZoomAgent(
                getEngine(), getConfigProperties(), getMessageResources(request), actionConfig, getLocale(request));

        // The agent's return code picks the forward. An AgentException becomes its own return code
        // in LocatorAction.execute.
        return doNeutralLayer(panZoomAgent, locatorForm, request, response);
    }

}
