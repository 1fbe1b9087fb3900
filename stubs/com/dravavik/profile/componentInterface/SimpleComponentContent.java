package com.dravavik.profile.componentInterface;

/**
 * Stand-in for the profile platform's content that is one piece of html for the host to place in
 * a page.
 */
public abstract class SimpleComponentContent implements ComponentContent {

    /**
     * @return the html of this content
     */
    public abstract String getHtml();

    /**
     * @return true: the html goes in place of the content of the page element it is aimed at
     */
    public boolean insertSubElement() {
        return true;
    }
}
