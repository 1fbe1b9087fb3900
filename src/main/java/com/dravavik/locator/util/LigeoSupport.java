package com.dravavik.locator.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * Detects whether the client browser supports ligeo.
 * <p>
 * The check is done as follows:
 * <ol>
 *  <li>
 *      if the request passes "false" in the javascript parameter,
 *      ligeo is not supported
 *  </li>
 *  <li>
 *      otherwise, if support was already indicated in the session,
 *      that cached value is used
 *  </li>
 *  <li>
 *      otherwise, the user agent header is matched against the
 *      supported browsers
 *  </li>
 * </ol>
 */

public class LigeoSupport
{

    public static final String LIGEO_SUPPORTED = "ligeo";    
    public static final String JAVASCRIPT_SUPPORTED = "javascript";    
    
    //matched against the User-Agent header
    private static Pattern supportedUserAgentsRegExp =
        Pattern.compile(".*MSIE [6-9].*|.*Firefox/[2-9].*|.*Firefox/1.[5-9].*|.*Safari/[4-9].*");
    
    /**
     * Indicates in the session whether ligeo is supported,
     * as determined by isLigeoSupported
     * 
     * @param request
     */
    public static void indicateLigeoSupport(
        HttpServletRequest request)
    {
        // Always writes a session value, so later requests take the cached branch. Once "false" is
        // stored, requests without the javascript parameter also stay unsupported.
        if (isLigeoSupported(request))
            setIsLigeoSupported(request, true);
        else
            setIsLigeoSupported(request, false);
    }
    
    /**
     * Determines whether ligeo is supported;
     * uses caching strategy
     * discussed in class header
     * 
     * @param request
     * 
     * @return true if ligeo supported, otherwise false
     */
    public static boolean isLigeoSupported(
        HttpServletRequest request)
    {
        // The order matters. The javascript parameter overrides any cached session value, and a
        // cached value overrides the User-Agent check.
        boolean result = true;

        if (isClientJavaScriptDisabled(request))
            result = false;
        else
            if (_wasLigeoSupportAlreadyIndicated(request))
                result = "true".equals(request.getSession().getAttribute(LIGEO_SUPPORTED));
            else 
                if (! _isClientSupportedByLigeo(request))
                    result = false;
        	   
        return result;        
    }

	/**
     * Determines whether ligeo supported was already indicated in 
     * session
     * 
     * @param request
     * 
     * @return true if ligeo supported was already indicated, otherwise false
     */
    private static boolean _wasLigeoSupportAlreadyIndicated(
        HttpServletRequest request)
    {                                                                                   
        // An empty string attribute counts as not indicated, so the User-Agent check runs instead.
        return
            request.getSession().getAttribute(LIGEO_SUPPORTED) != null
                && ((String) request.getSession().getAttribute(LIGEO_SUPPORTED)).length() > 0;
    }

    /**
     * Determines whether the client had javascript disabled by
     * seeing if it passes "false" in a query string parameter
     *
     * @param request the servlet request
     * 
     * @return true if javascript is disabled, otherwise false
     */
    private static boolean isClientJavaScriptDisabled(
        HttpServletRequest request)
    {
        // Only the exact lowercase value "false" disables; a missing parameter or "FALSE" does
        // not.
        return "false".equals(request.getParameter("javascript"));
    }
    
    /**
     * Determines whether ligeo supported based on parsing 
     * user agent;
     * 
     * @param request
     * 
     * @return true if ligeo supported, otherwise false
     */
    private static boolean _isClientSupportedByLigeo(
        HttpServletRequest request)
    {
        boolean retc = false;
       
        String userAgent = request.getHeader("User-Agent");

        // Without a User-Agent header the client is treated as unsupported.
        if (userAgent != null) {
            
            Matcher supportedMatcher =
                supportedUserAgentsRegExp.matcher(userAgent);
            
            // matches() must cover the whole header. The leading and trailing .* let the version
            // token sit anywhere, e.g. "...MSIE 7.0; Windows...".
            retc = supportedMatcher.matches();
        }
        
        return retc;
    }
    

	/**
     * Give ability to fake out set value,
     * in which case just sets in session,
     * 
     * @param request
     * @param isSupported
     */
    public static void setIsLigeoSupported(
        HttpServletRequest request,
        boolean isSupported)
    {                                                                                   
        // Stored as the string "true" or "false", which is the form isLigeoSupported compares
        // against.
        request.getSession().setAttribute(LIGEO_SUPPORTED, "" + isSupported);
    }

}
