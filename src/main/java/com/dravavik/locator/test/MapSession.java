package com.dravavik.locator.test;

import com.dravavik.locator.core.Session;

import java.util.HashMap;
import java.util.Map;

/**
 * The command line's Session: attributes held in a map for the life of the run.
 */
public class MapSession implements Session {
    private final String id;
    private final Map attributes = new HashMap();

    public MapSession(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public void removeAttribute(String key) {
        attributes.remove(key);
    }

    public void clearAttributes() {
        attributes.clear();
    }
}
