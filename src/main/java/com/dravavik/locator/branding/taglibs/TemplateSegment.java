package com.dravavik.locator.branding.taglibs;

import com.dravavik.locator.branding.taglibs.parser.ParsedTemplate;

import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Subclasses name the segment to edit through getHtmlSegmentName. document must be set before any
 * edit call, or the call throws NullPointerException.
 */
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
        // append, prepend and replaceInnerHtml trim their content, and a null content throws
        // NullPointerException. replaceRegex passes content through untrimmed.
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
}
