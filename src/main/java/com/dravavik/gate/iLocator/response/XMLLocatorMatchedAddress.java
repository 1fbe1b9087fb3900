/*
 * The matched address, kept as separate street, city, region, postal and country strings plus a
 * display name, each a plain property stored as given with no parsing or validation.
 */
package com.dravavik.gate.iLocator.response;

/**
 * The address a search matched its target address to.
 */
public class XMLLocatorMatchedAddress {
    /**
     * Every field is null until set; street2 is a second street line and may stay null.
     */
    private String street1;
    private String street2;
    private String city;
    private String stateProv;
    private String postal;
    private String country;
    /**
     * Kept apart from the other fields, so it is not rebuilt from them when they change.
     */
    private String displayName;

    public String getStreet1() {
        return street1;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public String getStreet2() {
        return street2;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
