package com.dravavik.locator.http.struts.actions;

import com.dravavik.locator.http.struts.agents.AgentException;
import com.dravavik.locator.http.struts.agents.ResultDisplayNonMapAgent;
import com.dravavik.locator.http.struts.agents.ResultPanZoomAgent;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.config.ActionConfig;

/**
 * Handles pan and zoom functionality for locator results.
 *
 */
public class ResultPanZoomAction extends LocatorAction {
    
    /**
     * Handles the pan and zoom functionality for the locator.
     * @return The name of the next resource to access.
     */
    public String doExecute(ActionForm form, HttpServletRequest request, HttpServletResponse response,
            ActionConfig actionConfig) throws AgentException {
        String returnCode = null;
        
        // Check that it's a result display request or return error. 
        ResultDisplayNonMapAgent resultDisplayNonMapAgent = new ResultDisplayNonMapAgent(getEngine(),
                getConfigProperties(), getMessageResources(request), actionConfig, getLocale(request));
        
        // The non-map result display agent runs first as a guard. Its return code decides whether
        // this request holds results that pan and zoom can act on.
        returnCode = doNeutralLayer(resultDisplayNonMapAgent, form, request, response);
        // Only "successResults" lets the pan and zoom agent run. Any other code from the first
        // agent is returned unchanged, so that agent picks the error forward.
        if (returnCode.equals("successResults")) {
            ResultPanZoomAgent resultPanZoomAgent = new ResultPanZoomAgent(getEngine(), getConfigProperties(),
                    getMessageResources(request), actionConfig, getLocale(request));
            returnCode = doNeutralLayer(resultPanZoomAgent,form, request, response);
        }
        
        return returnCode;
    }
}
