package com.dravavik.gate.iLocator.request;

import com.dravavik.gate.iLocator.XMLLocatorBusinessElement;
import com.dravavik.gate.iLocator.XMLLocatorColumn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Business data of a request for the engine rule of the same name: its columns become the
 * rule's attributes.
 */
public class XMLLocatorBusinessSpecification implements XMLLocatorBusinessElement {
    private String name;
    private List<XMLLocatorColumn> columns = new ArrayList<XMLLocatorColumn>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Iterator getColumns() {
        return columns.iterator();
    }

    public void addColumns(XMLLocatorColumn column) {
        columns.add(column);
    }
}
