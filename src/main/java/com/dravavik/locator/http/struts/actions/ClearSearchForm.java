/*
 * Drops the search form from the session and forwards to the search page, so the page starts from
 * a fresh form. It extends Action directly rather than LocatorAction, so no namespace map is set
 * up here.
 */
package com.dravavik.locator.http.struts.actions;

import com.dravavik.util.log.Logger;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Clears locator form from the session and forwards to the search page.
 */
public class ClearSearchForm extends Action
{
    private static Logger log = new Logger("http.logic.action.struts.clear.search.form");

    /**
     * Logical forward name looked up on the mapping; if this action has no such forward,
     * findForward returns null.
     */
    public static final String SEARCH_PAGE = "searchPage";

    public ActionForward execute(
            ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException
    {
        final StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append("ClearSearchForm.execute: ");

        msgBuffer.append(" Removing the searchForm bean from session under name ");
        msgBuffer.append(mapping.getName());
        // The mapping's form-bean name is also the session key the form is stored under.
        request.getSession().removeAttribute(mapping.getName());

        msgBuffer.append(" Removing the session attribute ");

        log.debug(msgBuffer.toString());

        return mapping.findForward(SEARCH_PAGE);

    }

}
