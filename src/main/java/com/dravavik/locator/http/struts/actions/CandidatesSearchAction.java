package com.dravavik.locator.http.struts.actions;

import com.dravavik.locator.http.struts.agents.AgentException;
import com.dravavik.locator.http.struts.agents.CandidatesSearchAgent;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.config.ActionConfig;

/**
 * Controller for the locator search request and returning candidate set.
 */
public class CandidatesSearchAction extends LocatorAction
{

    /**
     * Perform actual business logic.
     *
     * @param locatorForm     Action form
     * @param request         HTTP request object
     * @param response        HTTP response object
     * @param actionConfig    Action configuration
     * @return                The return code.
     */
    public String doExecute(
            ActionForm locatorForm, HttpServletRequest request, HttpServletResponse response,
            final ActionConfig actionConfig) throws AgentException
    {
        // The agent receives the engine and properties cached on this action instance when the
        // servlet was set. The message resources and locale are looked up per request.
        final CandidatesSearchAgent candidateSearchAgent =
                new CandidatesSearchAgent(
                        getEngine(), getConfigProperties(), getMessageResources(request),
                        actionConfig, getLocale(request));

        // The agent's return code names the forward. If it throws AgentException,
        // LocatorAction.execute uses that exception's return code instead.
        return doNeutralLayer(candidateSearchAgent, locatorForm, request, response);
    }
}
