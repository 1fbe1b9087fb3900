package com.dravavik.locator.http.struts.agents;

import com.dravavik.locator.core.Engine;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.Rule;
import com.dravavik.util.log.Logger;

import java.util.Locale;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.util.MessageResources;

/**
 * Delegate that produces result lists with no maps.
 */
public class ResultDisplayNonMapAgent extends ResultsDisplayAgent {
    
    private static Logger log =
        new Logger("http.logic.action.results.display");
    
    /**
     * Constructor
     * 
     * @param engine
     *            initialized core engine to utilize
     * @param configProperties
     *            properties of the locator-ui and configured map-service
     * @param messageResources
     *            application resources
     * @param actionConfig
     *            representation of this struts action
     * @param locale
     *            current requested locale.
     */
    public ResultDisplayNonMapAgent(Engine engine,
                                    Properties configProperties, 
                                    MessageResources messageResources, 
                                    ActionConfig actionConfig,
                                    Locale locale) {

        // All setup is left to ResultsDisplayAgent; this class only changes
        // configureMapAndListRule.
        super(engine, configProperties, messageResources, actionConfig,
              locale);
    }

    /**
     * turns off the return of a map, thereby producing a result
     * list only.
     */
    protected void configureMapAndListRule(HttpServletRequest request, 
                                           HttpServletResponse response,
                                           ActionForm form, 
                                           Request neutralRequest, 
                                           Result neutralResult)
                                               throws LocatorAgentException {

        // The superclass runs first, so the return-map flag set below is the last write to
        // options-map-display and is not replaced by it.
        super.configureMapAndListRule(request, response, form, neutralRequest,
                                      neutralResult);

        // flag the core api in the neutralRequest for no map.
        Rule mapDisp =
            neutralRequest.getRule("options-map-display", true);
        // Boolean.FALSE.toString() yields "false"; the attribute holds that string, not a Boolean.
        mapDisp.setAttribute("return-map", Boolean.FALSE.toString());

        log.debug("ResultDisplayNonMapAgent.createMapAndListRule:"
                  + "Setting the options-map-display return-map=false");

    }
}
