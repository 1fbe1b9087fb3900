package com.dravavik.locator.http.struts.util;

import com.dravavik.util.auxil.ID;

import java.io.Serializable;

/**
 * ParamUtil Provides a unique value to be appended as a request parameter.
 * View code (JSP) that constructs a URL can add this parameter to keep a GET
 * from being cached, e.g. for links or URLs in SRC or HREF attributes.
 */
public class ParamUtil implements Serializable {
    /** Default (no-arg) constructor. */
    public ParamUtil() {}

    /** Returns a unique parameter value. */
    public static String getUniqueParam() {
        // A new ID of type MISC is created on every call, and its string form becomes the
        // parameter value.
        return new ID(ID.Type.MISC).toString();
    }
}
