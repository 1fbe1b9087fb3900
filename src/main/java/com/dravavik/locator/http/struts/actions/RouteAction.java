package com.dravavik.locator.http.struts.actions;

import com.dravavik.locator.http.struts.agents.AgentException;
import com.dravavik.locator.http.struts.agents.RouteAgent;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.config.ActionConfig;

/**
 *
 * Handles route requests for locator results.
 *
*/
public class RouteAction extends LocatorAction {

    /**
     * Handles the route request for the locator.
     *
     * @return The name of the next resource to access.
     */
    public String doExecute(ActionForm form, HttpServletRequest request, HttpServletResponse response,
            ActionConfig actionConfig) throws AgentException {

        RouteAgent routeAgent = new RouteAgent(getEngine(), getConfigProperties(),
                getMessageResources(request), actionConfig, getLocale(request));
        // The route agent's return code is returned unchanged and names the next resource. Any
        // AgentException it raises goes to the caller.
        return doNeutralLayer(routeAgent, form, request, response);
    }
}
