/*
 * A plain holder whose fields stay null, and whose index stays -1, until set.
 * XMLLocatorParser.readTarget fills it from the attributes of an address element and leaves absent
 * ones null. XMLLocatorParser.writeLocation writes each non-null field back as an attribute of the
 * same name.
 */
package com.dravavik.gate.iLocator;

/**
 * A postal address of an XML request or response: the target of a search, map or route, or the
 * address of a location found. An index of -1 means none.
 */
public class XMLLocatorAddress {
    private String street;
    private String building;
    private String intersection;
    private String city;
    private String stateProv;
    private String postal;
    private String country;
    private String phone;
    /**
     * readTarget also stores -1 when the index attribute is absent, and writeLocation leaves the
     * attribute out for -1, so a read address with no index is written back without one.
     */
    private int index = -1;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getIntersection() {
        return intersection;
    }

    public void setIntersection(String intersection) {
        this.intersection = intersection;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStateProv() {
        return stateProv;
    }

    public void setStateProv(String stateProv) {
        this.stateProv = stateProv;
    }

    public String getPostal() {
        return postal;
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
