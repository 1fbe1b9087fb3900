package com.dravavik.locator.http.struts.actions;

import com.dravavik.locator.http.struts.agents.AgentException;
import com.dravavik.locator.http.struts.agents.DrillAgent;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.config.ActionConfig;

/**
 * Drill to a location of selected record
 */
public class DrillAction extends LocatorAction
{
    /**
     * Perform actual business logic.
     *
     * @param locatorForm   Form containing selected record data
     * @param request       HTTP request object
     * @param response      HTTP response object
     * @param actionConfig  Action configuration
     * @return              The return code.
     */
    public String doExecute(
            ActionForm locatorForm, HttpServletRequest request, HttpServletResponse response, final ActionConfig actionConfig)
            throws AgentException
    {
        // The drill agent uses the engine, properties, messages, mapping and locale. The mapping
        // comes from execute as the ActionConfig.
        final DrillAgent drillAgent = new DrillAgent(
                getEngine(), getConfigProperties(), getMessageResources(request), actionConfig, getLocale(request));

        // The agent's return code picks the forward. An AgentException is converted to its own
        // return code by LocatorAction.execute.
        return doNeutralLayer(drillAgent, locatorForm, request, response);
    }
}
