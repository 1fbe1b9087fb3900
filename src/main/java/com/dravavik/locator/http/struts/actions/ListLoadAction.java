package com.dravavik.locator.http.struts.actions;

import com.dravavik.locator.http.struts.agents.Constants;
import com.dravavik.locator.http.struts.util.LocatorUtil;
import com.dravavik.locator.http.struts.util.UtilException;
import com.dravavik.util.log.Logger;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * load and cache state/province lists
 */
public class ListLoadAction extends Action
{
    /* This is the default country for the current Locale. */
    private static String DEFAULT_COUNTRY = "USA";

    /* Create a local logger. */
    private static Logger log = new Logger("http.logic.action.welcome");

    /**
     * This is the main action for forwarding to different pages
     */
    public ActionForward execute(
            ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {

        // With no country parameter, the default country list is built. Either way,
        // loadStateProvList below publishes the result.
        String country = request.getParameter("country");

        log.debug("ListLoadAction.execute: country=" + country);

        if (country != null) {
            //if there is a country passed in as a parameter, preload a list for the new country
            country = processCountry(mapping, form, request, response, country);
        } else {
            //there was no country passed on the request, load a default value
            createDefaultStateProvList(mapping, form, request, response);
        }

        //this should load the state province list in to the request under a static value
        // which the .jsp will use as backward compatibility
        loadStateProvList(mapping, form, request, response, country);
        // The mapping's parameter attribute is used directly as the forward path. No named forward
        // is looked up.
        return new ActionForward(mapping.getParameter());
    }

    /**
     * Processes a country to load a list of state provs in to the servlet context (under a combination key of locale and country)
     *
     * @return the country whose list was loaded; null when the default country's list stands in
     */
    protected String processCountry(
            ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            String country)
    {
        // The cache key is locale + S_STATE_PROV_LIST + country. For example, locale en_US and
        // country CAN give "en_US" followed by the constant followed by "CAN".
        final String listName = getLocale(request).toString() + Constants.S_STATE_PROV_LIST + country;

        // Lists are cached in the servlet context, not the session. They are shared by every user,
        // and later requests for the same locale and country reuse the cached list.
        if (request.getSession().getServletContext().getAttribute(listName) == null) {
            try {
                final List stateProvs = LocatorUtil.getStateProvs
                        (country, getResources(request,"resources"), getLocale(request));

                request.getSession().getServletContext().setAttribute(listName, stateProvs);
                final StringBuffer msgBuffer = new StringBuffer();

                msgBuffer.append("ListLoadAction.processCountry: ");
                msgBuffer.append("Created list of stateProvs of size ");
                msgBuffer.append(stateProvs.size());
                msgBuffer.append(" For country=");
                msgBuffer.append(country);
                msgBuffer.append(" For locale=");
                msgBuffer.append(getLocale(request).getDisplayName());
                msgBuffer.append(" Putting list into session under key=");
                msgBuffer.append(listName);

                log.debug(msgBuffer.toString());
            } catch (UtilException ue) {
                StringBuffer msgBuffer = new StringBuffer();
                msgBuffer.append("ListLoadAction.execute: problem ");
                msgBuffer.append(" while trying to create stateProv list for ");
                msgBuffer.append(country);
                msgBuffer.append(" Now calling createDefaultStateProvList");
                msgBuffer.append(" Creating a list for current locale and the default country=");
                msgBuffer.append(getDefaultCountry(mapping, form, request, response));

                log.warn(msgBuffer.toString(), ue);
                // On failure the default country's list is built instead, so the JSP still has a
                // list for this locale.
                createDefaultStateProvList(mapping, form, request, response);
                country = null;
            }
        } else {
            log.debug("ListLoadAction.processCountry: " + listName + " was in already in session. No need to regenerate " +
                    "it for country=" + country);
            // The default country's list is ensured even when the requested country was already
            // cached.
            createDefaultStateProvList(mapping, form, request, response);
        }
        return country;
    }

    /**
     * create a default list of state prov based on the locale
     */
    protected void createDefaultStateProvList(
            ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
    {

        // Subclasses can override getDefaultCountry to change the default country. The key format
        // matches processCountry.
        final String defaultCountry = getDefaultCountry(mapping, form, request, response);
        final String listName = getLocale(request).toString() + Constants.S_STATE_PROV_LIST + defaultCountry;

        if (request.getSession().getServletContext().getAttribute(listName) == null) {
            try {
                final List stateProvs = LocatorUtil.getStateProvs
                        (defaultCountry, getResources(request,"resources"), getLocale(request));
                request.getSession().getServletContext().setAttribute(listName, stateProvs);
                final StringBuffer msgBuffer = new StringBuffer();
                msgBuffer.append("ListLoadAction.createDefaultStateProvList: ");
                msgBuffer.append("Created list of stateProvs of size=");
                msgBuffer.append(stateProvs.size());
                msgBuffer.append(" For country=");
                msgBuffer.append(defaultCountry);
                msgBuffer.append(" For locale=");
                msgBuffer.append(getLocale(request).getDisplayName());
                msgBuffer.append(" Putting list into session under key=");
                msgBuffer.append(listName);

                log.debug(msgBuffer.toString());
            } catch (UtilException ue) {
                // The error is logged and not rethrown. The list stays absent and the request goes
                // on.
                log.error("ListLoadAction.createDefaultStateProvList: Unable to create default list for: " + defaultCountry, ue);
            }
        } else {
            log.debug("ListLoadAction.createDefaultStateProvList: " + listName + " was in already in session. No need to regenerate " +
                    "it for country=" + defaultCountry);
        }
    }

    /**
     * get the default country
     */
    protected String getDefaultCountry(
            ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
    {
        // This is always USA here, whatever the locale.
        return DEFAULT_COUNTRY;
    }

    /**
     * Publishes the cached locale-specific list under two more keys: the plain S_STATE_PROV_LIST
     * key the JSP reads, and S_STATE_PROV_LIST + country.
     */
    protected void loadStateProvList(
            ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response, String country)
    {

        // A null country means the default country.
        if (country == null) {
            country = getDefaultCountry(mapping, form, request, response);
        }

        final String localeListName = getLocale(request).toString() +
                Constants.S_STATE_PROV_LIST + country;
        final String countryListName = Constants.S_STATE_PROV_LIST + country;
        final StringBuffer msgBuffer = new StringBuffer();

        msgBuffer.append("ListLoadAction.loadStateProvList: ");
        msgBuffer.append("Setting key=");
        msgBuffer.append(Constants.S_STATE_PROV_LIST);
        msgBuffer.append(" in session ");
        msgBuffer.append(" from list=");
        msgBuffer.append(localeListName);
        msgBuffer.append(" Also setting country list under key=");
        msgBuffer.append(countryListName);

        log.debug(msgBuffer.toString());

        final ServletContext sc = request.getSession().getServletContext();
        // If the locale list was never built, the value is null. setAttribute
        // treats null as removal, so both keys are cleared.
        request.setAttribute(Constants.S_STATE_PROV_LIST, sc.getAttribute(localeListName));
        request.setAttribute(countryListName, sc.getAttribute(localeListName));
    }

}
