package com.dravavik.gate.iLocator.response;

import com.dravavik.gate.iLocator.XMLLocatorAddress;

import java.util.Map;
import java.util.TreeMap;

/**
 * A location of a response: its order in the answer, address, name, display name, distance
 * (-1 for none) and its other columns by name.
 */
public class XMLLocation {
    private XMLLocatorAddress address;
    private long order;
    private String name;
    private String displayName;
    private double distance = -1;
    private Map<String, String> columns = new TreeMap<String, String>();

    public XMLLocatorAddress getAddress() {
        return address;
    }

    public void setAddress(XMLLocatorAddress address) {
        this.address = address;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * The columns sorted by name.
     */
    public Map<String, String> getColumns() {
        return columns;
    }

    public void putColumns(String name, String value) {
        columns.put(name, value);
    }
}
