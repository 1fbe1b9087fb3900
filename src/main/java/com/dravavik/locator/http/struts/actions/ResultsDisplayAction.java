/*
 * Displays stored search results by building a ResultsDisplayAgent on each request and running it
 * through the inherited doNeutralLayer. The code that call returns is passed back unchanged as the
 * name of the next resource.
 */
package com.dravavik.locator.http.struts.actions;

import com.dravavik.locator.http.struts.agents.AgentException;
import com.dravavik.locator.http.struts.agents.ResultsDisplayAgent;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.config.ActionConfig;

/**
 * Action that displays stored search results.
 *
 */
public class ResultsDisplayAction extends LocatorAction {

    /* (non-Javadoc)
     * @see com.dravavik.locator.http.struts.actions.LocatorAction#doExecute(org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, org.apache.struts.config.ActionConfig)
     */
    public String doExecute(ActionForm form, HttpServletRequest request, HttpServletResponse response,
            ActionConfig actionConfig) throws AgentException {
        String returnCode = null;

        // The agent is built fresh on each call, so it carries this request's message resources
        // and locale along with the shared engine and configuration.
        ResultsDisplayAgent resultsDisplayAgent = new ResultsDisplayAgent(getEngine(), getConfigProperties(),
                getMessageResources(request), actionConfig, getLocale(request));
        returnCode = doNeutralLayer(resultsDisplayAgent, form, request, response);

        return returnCode;
    }

}
