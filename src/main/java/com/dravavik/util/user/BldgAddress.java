/*
 * Adds a building to an otherwise ordinary PostalAddress; it is set after the parent constructor
 * runs, since no parent constructor takes a building.
 */
package com.dravavik.util.user;

/**
 * An address of a named building.
 */
public class BldgAddress extends PostalAddress {
    public BldgAddress(String building, String street, String street2, String city, String county,
            String stateProv, String country, String postalCode, String region, String fullAddress,
            String userInputAddress) {
        super(street, street2, city, county, stateProv, country, postalCode, region, fullAddress, userInputAddress);
        setBuilding(building);
    }
}
