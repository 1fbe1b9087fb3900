/*
 * Writes the state of a request to the server log at warn level: each request parameter, the class
 * of each session attribute, each header and each cookie, with every line prefixed by the session
 * and request IDs from the thread context. doExecute wraps doClientErrLogging and maps its outcome
 * to "success" or "error", which LocatorAction.execute resolves into forwards. The session, header
 * and cookie sections each catch their own exceptions and log one line, so a failure in one still
 * lets the later sections run.
 */
package com.dravavik.locator.http.struts.actions;

import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.env.thread.ThreadContext;
import com.dravavik.util.log.Logger;

import java.net.URLDecoder;
import java.util.Enumeration;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.config.ActionConfig;

/**
 * Copies Client only errors to server log
 *
 */
public class ClientErrorToServerLogAction extends LocatorAction {

    private static Logger log = LogUtil.getLogger("http.err.ClientErrorToServerLog");

    /**
     * Perform actual business logic.
     *
     * @param form          Action form
     * @param request       HTTP request object
     * @param response      HTTP response object
     * @param actionConfig  Action configuration
     * @return              The return code.
     */
    public String doExecute(
            ActionForm form, HttpServletRequest request, HttpServletResponse response,
            ActionConfig actionConfig)
    {
        // Only a null request or an exception escaping the parameter loop reaches the catch below,
        // and only its message is logged, without a stack trace.
        try {
            doClientErrLogging(request);
            return "success";
        } catch (Exception e) {
            log.error(e.getMessage());
            return "error";
        }
    }

    public void doClientErrLogging(final HttpServletRequest request)
            throws Exception 
    {
        final ThreadContext tctx = ThreadContext.getContext();
        // These reads never throw; a missing key or context comes back as NOT FOUND.
        final String sessionID = getFromContext(tctx, "sessionID");
        final String requestID = getFromContext(tctx, "requestID");
        StringBuffer sb = new StringBuffer("");

        if (request == null) {
            throw new Exception("doClientErrLogging Request is null");
        }

        // Log all request parameters
        Enumeration paramIt = request.getParameterNames();
        while (paramIt.hasMoreElements()) {
            sb = new StringBuffer("");
            final String param = (String) paramIt.nextElement();
            final String value = request.getParameter(param);
            try {
                // CR and LF in names and decoded values become underscores, so each parameter
                // stays on one log line; a value that still reads a%0Ab after the container's own
                // decoding is decoded to a, newline, b and logged as a_b.
                sb.append(sessionID).append(" ").append(requestID).append(" ").append(param.replaceAll("[\\r\\n]", "_"))
                        .append("=").append(URLDecoder.decode(value, "UTF-8").replaceAll("[\\r\\n]", "_"));
            } catch (Exception e) {
                // A value URLDecoder rejects, such as one holding %zz, is logged as the exception
                // message instead of its text.
                sb.append(sessionID).append(" ").append(requestID).append(" ").append(" ")
                        .append(param.replaceAll("[\\r\\n]", "_")).append("=")
                        .append("Exception: ").append(e.getMessage());
            }

            log.warn(sb.toString());
        }

        // Log all session attributes
        try {
            // getSession() creates a session if none exists. Only each attribute's class name is
            // written, never its value, and a null value makes getClass throw, which ends the
            // whole section.
            Enumeration sessionAttrNames = request.getSession().getAttributeNames();
            while (sessionAttrNames.hasMoreElements()) {
                final String attr = (String) sessionAttrNames.nextElement();
                final Object obj = request.getSession().getAttribute(attr);
                sb = new StringBuffer("");
                sb.append(sessionID).append(" ").append(requestID).append(" ").append("SESSION_ATTRIBUTE ")
                        .append(attr).append("=").append(obj.getClass().getName());
                log.warn(sb.toString());
            }
        } catch (Exception e) {
            sb = new StringBuffer("");
            sb.append(sessionID).append(" ").append(requestID).append(" ").append(
                    "LOG SESSION_ATTRIBUTE Exception: ").append(e.getMessage());
            log.warn(sb.toString());
        }
        
        // Log all request headers
        try {
            Enumeration headerNames = request.getHeaderNames();
            while (headerNames.hasMoreElements()) {
                final String attr = (String) headerNames.nextElement();
                final Enumeration obj = request.getHeaders(attr);
                sb = new StringBuffer("");
                // The three credential-bearing headers are matched case-insensitively and written
                // as ****; any other header lists all its values, so Accept sent as a and then b
                // logs as HEADER Accept= a b.
                sb.append(sessionID).append(" ").append(requestID).append(" ").append("HEADER ")
                        .append(attr).append("=").append(("authorization".equalsIgnoreCase(attr)
                                || "proxy-authorization".equalsIgnoreCase(attr) || "cookie".equalsIgnoreCase(attr))
                                ? "****" : logHeader(obj));
                log.warn(sb.toString());
            }
        } catch (Exception e) {
            sb = new StringBuffer("");
            sb.append(sessionID).append(" ").append(requestID).append(" ").append("LOG HEADER Exception: ").append(e
                    .getMessage());
            log.warn(sb.toString());
        }
        
        // Log all cookies
        try {
            // getCookies returns null when the request carries no cookies, so such a request logs
            // one LOG COOKIE Exception line from the failed length read.
            Cookie[] cookies = request.getCookies();
            for (int i = 0; i < cookies.length; i++) {
                sb = new StringBuffer("");
                sb.append(sessionID).append(" ").append(requestID).append(" ").append("COOKIE ").append(
                        logCookie(cookies[i]));
                log.warn(sb.toString());
            }
        } catch (Exception e) {
            sb = new StringBuffer("");
            sb.append(sessionID).append(" ").append(requestID).append(" ").append(
                    "LOG COOKIE Exception: ").append(e.getMessage());
            log.warn(sb.toString());
        }

    }

    /**
     * Each value gets a leading space; an empty enumeration yields an empty string.
     */
    private String logHeader(Enumeration header)
    {
        try {
            StringBuffer sb = new StringBuffer("");
            while (header.hasMoreElements()) {
                final String attr = (String) header.nextElement();
                sb.append(" ").append(attr);
            }
            return sb.toString();
        } catch (Exception e) {
            return "NOT FOUND";
        }
    }


    /**
     * A domain, path or comment that was never set prints as null.
     */
    private String logCookie(Cookie cookie)
    {
        try {
            StringBuffer sb = new StringBuffer("");
            // The cookie value is masked in the log.
            sb.append(" Name=").append(cookie.getName()).append(" Value=").append("****").append(
                    " Domain=").append(cookie.getDomain()).append(" MaxAge=").append(cookie.getMaxAge()).append(
                    " Path=").append(cookie.getPath()).append(" Comment=").append(cookie.getComment());
            return sb.toString();
        } catch (Exception e) {
            return "NOT FOUND";
        }
    }

    /**
     * Any exception, such as toString on a null value or a null context, maps to NOT FOUND.
     */
    private String getFromContext(ThreadContext tctx, String key)
    {
        try {
            return tctx.get(key).toString();
        } catch (Exception e) {
            return "NOT FOUND";
        }
    }
}
