package com.dravavik.locator.branding.taglibs;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Wraps a page in its brand's template; the RequestProperty tags inside it add the request
 * properties sent when the template is fetched.
 */
public class TemplateRequest extends SimpleTagSupport {
    private Map requestProperties = new HashMap();

    public Map getRequestProperties() {
        return requestProperties;
    }

    public void setRequestProperties(Map requestProperties) {
        this.requestProperties = requestProperties;
    }
}
