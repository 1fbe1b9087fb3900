/*
 * Starts a new locator search: each call builds a SearchAgent from the engine, configuration,
 * message resources, action configuration and locale, then runs it through doNeutralLayer.
 */
package com.dravavik.locator.http.struts.actions;

import com.dravavik.locator.http.struts.agents.AgentException;
import com.dravavik.locator.http.struts.agents.SearchAgent;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.config.ActionConfig;

/**
 * Handles new requests for locator search. 
 *
 */
public class SearchAction extends LocatorAction {

    public String doExecute(ActionForm form, HttpServletRequest request, HttpServletResponse response,
            ActionConfig actionConfig) throws AgentException {

        SearchAgent searchAgent = new SearchAgent(getEngine(), getConfigProperties(), getMessageResources(request),
                actionConfig, getLocale(request));
        // With no try block here, an AgentException escaping doNeutralLayer passes straight to
        // doExecute's caller.
        return doNeutralLayer(searchAgent, form, request, response);
    }

}
