package com.dravavik.locator.http.struts.actions;

import com.dravavik.locator.core.Engine;
import com.dravavik.locator.http.struts.agents.Agent;
import com.dravavik.locator.http.struts.agents.AgentException;
import com.dravavik.locator.http.struts.agents.Constants;
import com.dravavik.locator.http.struts.agents.ItemNotFoundException;
import com.dravavik.locator.http.struts.util.EngineUtil;
import com.dravavik.locator.http.struts.util.LocatorPropertiesUtil;
import com.dravavik.util.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.util.MessageResources;

/**
 * Provides common ancestry for LocatorParams carrying actions.  Sub-classes must provide
 * implementation for the doExecute() method.
 */
public abstract class LocatorAction extends Action
{
    /* Logical name for the main message resources. */
    protected static final String MESSAGE_RESOURCES = "resources";

    /* Logical name for the namespaces*/
    protected static final String DEFAULT_NAMESPACE = "main";

    /**
     * Engine instance used by the action.  Fetched from the servlet
     * context in initEngine().
     *
     * @see getEngine()
     */
    protected Engine engine;

    /**
     * Configuration properties.  Fetched from the servlet context in
     * initConfigProperties().
     */
    protected Properties configProperties;

    /**
     * Used to create a logger local to this class.
     */
    private static Logger log = new Logger("http.logic.struts.action.locator");

    /**
     * Struts keeps one instance per action and calls this when binding it to the servlet. The
     * engine and config properties are loaded once here and shared by all requests.
     */
    public void setServlet(ActionServlet servlet) {
        super.setServlet(servlet);
        // The null check skips loading when the servlet is cleared.
        if (servlet != null) try {
            initializeResources();
        } catch (LocatorActionException lae) {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("LocatorAction.execute: ");
            msgBuffer.append(" Error on trying to initializeResources ");
            log.error(msgBuffer.toString());
            // setServlet cannot throw checked exceptions, so a setup failure is rethrown unchecked
            // with the original as cause.
            throw new RuntimeException (msgBuffer.toString(), lae);
        }
    } 


    /**
     * Runs doExecute() and forwards to the mapping for the returned code.
     * If the agent fails, the return code of its exception is used.
     *
     * @param actionMapping     The ActionMapping used to select this instance.
     * @param actionForm        The ActionForm bean for this request if any.
     * @param request           The request we are processing.
     * @param response          The response we are creating.
     * @return                  ActionForward instance describing where and how
     *                          control should be forwarded.
     * @throws Exception        if the return code is null or has no mapping.
     */
    public ActionForward execute(
            ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
            throws Exception
    { 
        //bootstrap the default namespace, if nothing exists, use "main" by default
        setDefualtNameSpace(request);       

        // Flow: run the subclass, recover the return code from an AgentException, publish errors
        // for the JSP, then resolve the forward.
        String returnCode = null;
        ActionForward actionForward = null;

        try {
            returnCode = doExecute(actionForm, request, response, actionMapping);
        }
        catch (AgentException ex) {
            log.error("LocatorAction.execute: There was an error while performing the doExecute method", ex);
            // An agent failure still yields a forward, chosen by the code carried in the
            // exception.
            returnCode = ex.getReturnCode();
        }

        // A null code cannot name a forward, so it fails here as a ServletException.
        if ( returnCode == null ) {
            throw new ServletException("return code is null!");
        }

        // This runs on both the success and failure paths, so the JSP gets locatorErrors whenever
        // the agent left messages.
        parseErrors(request);
        // This throws ItemNotFoundException when no forward matches, so actionForward is never
        // null below.
        actionForward = findMapping(returnCode, actionMapping);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append("LocatorAction.execute: ");
        msgBuffer.append("Returning to ActionForward ");
        msgBuffer.append("Name=");
        msgBuffer.append(actionForward.getName());
        msgBuffer.append(" ");
        msgBuffer.append("Path=");
        msgBuffer.append(actionForward.getPath());

        log.debug(msgBuffer.toString());

        return actionForward;
    }

    /**
     * The same map is stored under "main" and "namespace", so changes made through either name are
     * seen by the other. It is created only when "main" is absent.
     */
    private void setDefualtNameSpace(HttpServletRequest request) {
        if (request.getSession().getAttribute(DEFAULT_NAMESPACE) == null) {
            final Map defaultNameSpace = new HashMap();
            request.getSession().setAttribute(DEFAULT_NAMESPACE, defaultNameSpace);
            request.getSession().setAttribute("namespace", defaultNameSpace);
        }
    }

    /**
     * The engine and config properties are used by almost all LocatorActions so it makes sense
     * to have them fetched right away.  Subclasses can override this method however.
     *
     */
    protected void initializeResources() throws LocatorActionException {
        // The engine is loaded first. If it fails, config properties are never loaded.
        try {
            initEngine();

            // The properties used here for configuration
            initConfigProperties();
        } catch (LocatorActionException lae) {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("LocatorAction.initializeResources: ");
            msgBuffer.append(" Error on trying to initializeResources ");
            log.error(msgBuffer.toString());
            // The cause is wrapped again with this method's message. setServlet then rethrows it
            // unchecked.
            throw new LocatorActionException(msgBuffer.toString(), lae);
        }

    }

    /**
     * Start the neutral layer of the LocatorAction model. The goal here is
     * to create an agent, and have it do the work. Any specific execute
     * functions should be built there.
     *
     * @return  code for action flow control.
     */
    public String doNeutralLayer(Agent myAgent, ActionForm locatorForm, HttpServletRequest request, HttpServletResponse response)
            throws AgentException
    {
        String returnCode = null;

        // The agent does the work and returns the forward name. An AgentException passes through
        // to execute.
        returnCode = myAgent.operate(request, response, locatorForm);
        return (returnCode);
    }

    /**
     * Abstract method for sub-classes to implement.  The doExecute() method
     * is called from execute() to perform the requested action.
     *
     * @param actionForm    Action form
     * @param request       HTTP request object
     * @param response      HTTP response object
     * @param actionConfig  Action configuration
     * @return              The return code.
     */
    protected abstract String doExecute(
            ActionForm actionForm, HttpServletRequest request, HttpServletResponse response, ActionConfig actionConfig)
            throws AgentException;

    /**
     * Takes an identifying String sent from client and returns the identified
     * action forward via findForward on the mapping.
     *
     * @param identifier identifying returnCode for actionMapping
     * @param theMapping MUST BE actionMapping given to execute
     * @return ActionForward instance describing where and how control
     * should be forwarded.
     * @throws ItemNotFoundException if identifier does not refer to any forward
     */
    public ActionForward findMapping(String identifier, ActionMapping theMapping)
            throws ItemNotFoundException
    {
        ActionForward temp;

        // Struts looks up the forward on this mapping, falling back to global forwards.
        temp = theMapping.findForward(identifier);

        if (temp == null)
            throw new ItemNotFoundException("LocatorAction.findMapping: could not find mapping for return code " + identifier);
        else
            return temp;
    }

    /**
     * This takes the errors found in the error map (if there are any) and
     * copies them to the request.
     */

    public static void parseErrors(HttpServletRequest request) {
        ActionMessages errors = null;
        // The map is keyed by message key with the value TRUE, so a JSP can test whether a given
        // key occurred. Repeated keys collapse into one entry.
        final Map errorMap = new HashMap();

        if (request.getAttribute(Constants.R_AGENT_ACTION_MESSAGES) != null) {
            errors = (ActionMessages)request.getAttribute(Constants.R_AGENT_ACTION_MESSAGES);
            log.debug("LocatorAction.parseErrors: Errors found on request attribute Constants.R_AGENT_ACTION_MESSAGES.");
        } else {
            log.debug("LocatorAction.parseErrors: No errors found on request attribute" +
                    "Constants.R_AGENT_ACTION_MESSAGES.");
        }

        // locatorErrors is set only when the agent stored messages. Otherwise any existing
        // attribute is left as it is.
        if (errors != null) {

            final Iterator errorIter = errors.get();
            while (errorIter.hasNext()) {
                final ActionMessage message = (ActionMessage) errorIter.next();
                final String keyName = message.getKey();

                log.debug("LocatorAction.parseErrors: KeyName=" + keyName);
                errorMap.put(keyName, Boolean.TRUE);
            }

            log.debug("LocatorAction.parseErrors: Setting error map on request attribute locatorErrors");
            request.setAttribute("locatorErrors", errorMap);
        }
    }


    /**
     * This removes all errors
     */
    protected void clearErrors(HttpServletRequest request) {
        // Only locatorErrors is removed. The agent's ActionMessages attribute stays on the
        // request.
        request.removeAttribute("locatorErrors");
    }

    /**
     * Init this instance's Engine instance from the servlet context.
     *
     * @see getEngine()
     */
    protected void initEngine() throws LocatorActionException {
        try {
            // The engine is fetched from the servlet context, so every action bound to this
            // servlet uses the engine stored there.
            setEngine(EngineUtil.getInstance(getServlet().getServletContext()));
        } catch (ServletException se) {
            final String msg = "LocatorAction.initEngine: Problem while getting the Engine instance: ";

            throw new LocatorActionException(msg, se);
        }
    }

    /**
     * Setter injection for the engine instance.
     *
     * @param engine Setter injection for the engine instance.
     */
    protected void setEngine(Engine engine) {
        this.engine = engine;
    }

    /**
     * Getter for the engine instance that should be used throughout the action.
     *
     * @return Engine Getter for the engine instance that should be used throughout the action
     */
    protected Engine getEngine() {
        return engine;
    }

    /**
     * Getter for the configuration properties.
     *
     * @return configProperties a Properties instance.
     */
    protected Properties getConfigProperties() {
        return configProperties;
    }

    /**
     * Setter for the configuration properties.
     *
     * @param configProperties Setter for the initial configuration properties.
     */
    protected void setConfigProperties(Properties configProperties) {
        this.configProperties = configProperties;
    }

    /**
     * Default behavior is to get the config properties from the Context.
     */
    protected void initConfigProperties() {
        // Properties are read from the servlet context once, when the servlet is set, and then
        // reused for every request.
        setConfigProperties(LocatorPropertiesUtil.getProperties(getServlet().getServletContext()));
    }

    /**
     * Gets the main message resources property file through the getResources method.
     * 
     * @param request request for resources
     * @return main resources for the struts actions
     */
    protected MessageResources getMessageResources(HttpServletRequest request) {
        return getResources(request, MESSAGE_RESOURCES);
    }

}
