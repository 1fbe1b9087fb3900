package com.dravavik.profile.component.shared.dto;

/**
 * Stand-in for the profile platform's page content record: a piece of html, the XPath of the
 * page element it is aimed at and whether it replaces that element's content.
 */
public class ComponentDataDTO {

    private String html;
    private String xpath;
    /** Kept for the host's placement of the html; nothing here reads it. */
    private boolean replaceElement;

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getXpath() {
        return xpath;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    public void setReplaceElement(boolean replaceElement) {
        this.replaceElement = replaceElement;
    }
}
