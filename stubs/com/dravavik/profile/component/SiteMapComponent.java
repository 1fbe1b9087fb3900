package com.dravavik.profile.component;

import com.dravavik.profile.componentInterface.ComponentContent;
import com.dravavik.profile.componentInterface.ComponentException;
import com.dravavik.profile.componentInterface.Context;
import com.dravavik.url.construction.UrlConstructor;

/**
 * Stand-in for the profile platform's site-map component: given a context it returns the site
 * map content, and it holds the URL constructor the host wires into it for the site map's links.
 */
public abstract class SiteMapComponent {

    private UrlConstructor urlConstructor;

    /**
     * @param key the key (ID) of the content
     * @param context the context of the page
     * @return the content
     * @throws ComponentException if the content cannot be had
     */
    public abstract ComponentContent getContentByKey(long key, Context context)
            throws ComponentException;

    public UrlConstructor getUrlConstructor() {
        return urlConstructor;
    }

    public void setUrlConstructor(UrlConstructor urlConstructor) {
        this.urlConstructor = urlConstructor;
    }
}
