package com.dravavik.util.env.bc;

import com.dravavik.util.auxil.Context;

import java.util.Properties;

/**
 * A Context that also carries the current request's directory and URL, which the tasks set on it
 * before they use it.
 */
public class ContextAdapter extends Context {
    private String dir;
    private String url;

    public ContextAdapter(Properties properties) {
        super(properties);
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setURL(String url) {
        this.url = url;
    }
}
