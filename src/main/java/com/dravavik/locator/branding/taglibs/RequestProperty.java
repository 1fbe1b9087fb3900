/*
 * Nested tag that, when it runs, records a name and value in the request-property map of its
 * directly enclosing TemplateRequest tag.
 */
package com.dravavik.locator.branding.taglibs;

import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class RequestProperty extends SimpleTagSupport {
    private String name;
    
    private String value;
    
    public void doTag() throws JspException {
        TemplateRequest templateRequest = getParentTemplateRequest();
        Map requestProperties = templateRequest.getRequestProperties();
        // A repeated name overwrites the earlier value, and the map is passed back through the
        // setter after the put.
        requestProperties.put(name, value);
        templateRequest.setRequestProperties(requestProperties);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
    
    private TemplateRequest getParentTemplateRequest() throws JspException {
        JspTag parentTag = getParent();
        // Only the immediate parent counts: a TemplateRequest further up the tag tree still leads
        // to this exception.
        if(!((Object) parentTag instanceof TemplateRequest)) {
            throw new JspException("Parent of requestPropert tag must be of type template");
        }
        
        return (TemplateRequest) (Object) parentTag;
    }
}
