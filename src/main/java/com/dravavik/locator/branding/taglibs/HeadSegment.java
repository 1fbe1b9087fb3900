package com.dravavik.locator.branding.taglibs;

/**
 * Puts its body into the head of the brand's template.
 */
public class HeadSegment extends TemplateSegment {
    public String getHtmlSegmentName() {
        return "HEAD";
    }
}
