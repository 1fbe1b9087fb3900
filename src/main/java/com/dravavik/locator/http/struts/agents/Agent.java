package com.dravavik.locator.http.struts.agents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;

/**
 * Interface for classes that perform a task in the locator application
 * (e.g. adding an item to a map). <code>Agent</code>s are called by
 * <code>LocatorAction</code>s.  Each <code>Agent</code> service carries out
 * a specific task for the action, such as making calls into the
 * <code>Engine</code>.
 *
 */
public interface Agent {
    /**
     * Handles an HTTP request by interpreting the data it contains, sending it
     * to an engine to obtain data corresponding to it, interpreting the data
     * returned from the engine, and returning an HTTP response.
     *
     * @param request The HTTP request to handle.
     *
     * @param response The HTTP response to handle.
     *
     * @param form The struts form to handle.
     *
     * @return The name of <code>ActionMapping</code> declared for the next
     * module to run.
     *
     * @throws AgentException Should be thrown when all other exceptions
     * are handled.
     */
    String operate(HttpServletRequest request, HttpServletResponse response,
            ActionForm form) throws AgentException;
}
