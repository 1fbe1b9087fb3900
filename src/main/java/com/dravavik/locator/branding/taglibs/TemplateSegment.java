/*
 * Base for body tags that write their body into the template held by an enclosing TemplateRequest.
 * Subclasses name the target segment through getHtmlSegmentName. append and prepend pass that name
 * along with the trimmed content to the ParsedTemplate, while replaceInnerHtml targets an element
 * id instead. The document field stays null until doEndTag fetches it, so the editing methods work
 * only from that point on.
 */
package com.dravavik.locator.branding.taglibs;

import com.dravavik.locator.branding.taglibs.parser.ParsedTemplate;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public abstract class TemplateSegment extends BodyTagSupport {
    protected String templateSegment;
    
    protected ParsedTemplate document;

    public String getTemplateSegment() {
        return templateSegment;
    }

    public void setTemplateSegment(String templageSegment) {
        this.templateSegment = templageSegment;
    }
    
    public void append(String appendThis) {
        document.append(appendThis.trim(), getHtmlSegmentName());
    }

    public void prepend(String prependThis) {
        document.prepend(prependThis.trim(), getHtmlSegmentName());
    }

    public void replaceInnerHtml(String elementId, String replaceWithThis) {
        document.replaceInnerHtml(elementId, replaceWithThis.trim());
    }
    
    public void replaceRegex(String regex, String content) {
        document.replaceRegex(regex, content);
    }

    public ParsedTemplate getDocument() {
        return document;
    }

    public void setDocument(ParsedTemplate document) {
        this.document = document;
    }
    
    public abstract String getHtmlSegmentName();

    /**
     * Puts the tag's body into the template of the enclosing TemplateRequest: in place of the
     * content of the element whose id is templateSegment, or, with none given, at the end of the
     * segment.
     */
    public int doEndTag() throws JspException {
        // Unlike RequestProperty, this searches every enclosing level, so other tags may sit
        // between the segment and its TemplateRequest.
        TemplateRequest request = (TemplateRequest) SimpleTagSupport.findAncestorWithClass(this, TemplateRequest.class);
        if (request == null) {
            throw new JspException("a template segment must be inside a template request");
        }
        setDocument(request.getDocument());
        // An empty tag has no body content; it then empties the named element, or appends nothing.
        String content = bodyContent == null ? "" : bodyContent.getString();
        if (templateSegment != null) {
            replaceInnerHtml(templateSegment, content);
        } else {
            append(content);
        }
        return EVAL_PAGE;
    }
}
