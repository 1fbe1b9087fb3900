package com.dravavik.locator.http.struts.actions;

import com.dravavik.util.log.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ExceptionConfig;

/**
 * Exception handler for all unhandled Struts exceptions. Sends user to the error page. (@see ERROR_PAGE)
 */
public class ExceptionHandler extends org.apache.struts.action.ExceptionHandler
{

    /**
     * Logs the exception and forwards to the error page.
     */
    public ActionForward execute(Exception ex, ExceptionConfig ae, ActionMapping mapping,
                                 ActionForm formInstance, HttpServletRequest request, HttpServletResponse response)
            throws ServletException
    {
        // The log line records the mapping name, type and input, and the resolved error forward,
        // before control leaves the failed action.
        final StringBuffer msgBuffer = new StringBuffer();

        msgBuffer.append("ExceptionHandler.execute: ");
        msgBuffer.append(" There was an exception ");
        msgBuffer.append("while calling ");
        msgBuffer.append("name=");
        msgBuffer.append(mapping.getName());
        msgBuffer.append(" ");
        msgBuffer.append("path=");
        // The value printed after "path=" is the mapping's type, not its path.
        msgBuffer.append(mapping.getType());
        msgBuffer.append(" ");
        msgBuffer.append("input=");
        msgBuffer.append(mapping.getInput());
        msgBuffer.append("Forwarding to ");
        msgBuffer.append(mapping.findForward(ERROR_PAGE));

        // The exception is logged with its stack trace and not rethrown. The user only sees the
        // error page.
        log.error(msgBuffer.toString(), ex);

        // This returns null if the mapping has no forward named by ERROR_PAGE.
        return (mapping.findForward(ERROR_PAGE));

    }

    /* Create the logger. */
    private static Logger log = new Logger("http.logic.action.exception");

    /* logical name of the forward to the error page. */
    public static String ERROR_PAGE = "errorPage";
}
