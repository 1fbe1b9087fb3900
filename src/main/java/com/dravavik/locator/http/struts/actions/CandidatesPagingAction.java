/*
 * Handles a paging request through the candidates list by passing the form to a
 * CandidatesPagingAgent, whose return code LocatorAction.execute turns into a forward.
 */
package com.dravavik.locator.http.struts.actions;

import com.dravavik.locator.http.struts.agents.AgentException;
import com.dravavik.locator.http.struts.agents.CandidatesPagingAgent;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.config.ActionConfig;

/**
 * Action for paging through the candidates list
 */
public class CandidatesPagingAction extends LocatorAction
{

    public String doExecute(
            ActionForm form, HttpServletRequest request, HttpServletResponse response, ActionConfig actionConfig)
            throws AgentException
    {
        // The agent gets the config properties, message resources, action config and locale, but
        // no engine.
        final CandidatesPagingAgent candidatesPagingAgent =
                new CandidatesPagingAgent(getConfigProperties(), getMessageResources(request), actionConfig, getLocale(
                        request));

        // An AgentException thrown here reaches execute, which forwards on its return code.
        return doNeutralLayer(candidatesPagingAgent, form, request, response);
    }
}
