/*
 * Renders the SEO coverage page by handing an SEOCoverageAgent to the inherited doNeutralLayer and
 * returning that call's code as the next resource.
 */
package com.dravavik.locator.http.struts.actions;

import com.dravavik.locator.http.struts.agents.AgentException;
import com.dravavik.locator.http.struts.agents.SEOCoverageAgent;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.config.ActionConfig;

/**
 * Action that renders the SEOCoverage page.
 */
public class SEOCoverageAction extends LocatorAction {

    /* (non-Javadoc)
     * @see com.dravavik.locator.http.struts.actions.LocatorAction#doExecute(org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, org.apache.struts.config.ActionConfig)
     */
    public String doExecute(ActionForm form, HttpServletRequest request, HttpServletResponse response,
            ActionConfig actionConfig) throws AgentException {

    	// Unlike the other locator actions, this agent gets no getEngine() argument. It receives
    	// only the configuration properties, message resources, action configuration and locale.
    	SEOCoverageAgent agent = 
    		new SEOCoverageAgent(getConfigProperties(), 
                    getMessageResources(request), actionConfig, 
                    getLocale(request));
                    
        return doNeutralLayer(agent, form, request, response);
    }
}
