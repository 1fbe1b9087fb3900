package com.dravavik.util.user;

/**
 * An address at the crossing of two streets: street and intersection.
 */
public class Intersection extends PostalAddress {
    public Intersection(String street, String intersection, String street2, String city, String county,
            String stateProv, String country, String postalCode, String region, String fullAddress,
            String userInputAddress) {
        super(street, street2, city, county, stateProv, country, postalCode, region, fullAddress, userInputAddress);
        setIntersection(intersection);
    }
}
