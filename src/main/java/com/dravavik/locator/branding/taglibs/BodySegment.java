package com.dravavik.locator.branding.taglibs;

/**
 * Puts its body into the body of the brand's template.
 */
public class BodySegment extends TemplateSegment {
    public String getHtmlSegmentName() {
        return "BODY";
    }
}
