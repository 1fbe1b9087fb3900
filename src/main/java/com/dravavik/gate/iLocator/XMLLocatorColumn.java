package com.dravavik.gate.iLocator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * One column of a business specification: a key with either one value or several items.
 */
public class XMLLocatorColumn {
    private String key;
    private String value;
    private Collection<String> items = new ArrayList<String>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * True when the column has items; its value is then not used.
     */
    public boolean isMultiValued() {
        return !items.isEmpty();
    }

    public Collection getItems() {
        return items;
    }

    public void addItems(String item) {
        items.add(item);
    }
}
