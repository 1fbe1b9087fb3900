/*
 * Holds the parts of an address as nullable fields behind getters that turn null into "", so
 * equality, hashing and printing all treat a missing part as empty. The five- and seven-part
 * constructors pass null for the parts they lack down to the ten-part one. The one-part
 * constructor sets only the full address. Building and intersection have no constructor argument
 * and are set through their setters, as the subclasses do. equals and hashCode compare one joined
 * key of the class name and every part, and changeStreet changes a clone rather than this object.
 */
package com.dravavik.util.user;

import java.io.Serializable;

/**
 * A postal address. Every getter gives "" for a part that was never given, never null.
 */
public class PostalAddress implements Serializable, Cloneable {
    private String building;
    private String street;
    private String intersection;
    private String street2;
    private String city;
    private String county;
    private String stateProv;
    private String country;
    private String postalCode;
    private String region;
    private String fullAddress;
    private String userInputAddress;

    /** An address known only by its full text, such as a one-line address. */
    public PostalAddress(String fullAddress) {
        setFullAddress(fullAddress);
    }

    public PostalAddress(String street, String city, String stateProv, String country, String postalCode) {
        this(street, null, city, null, stateProv, country, postalCode);
    }

    public PostalAddress(String street, String street2, String city, String county, String stateProv,
            String country, String postalCode) {
        this(street, street2, city, county, stateProv, country, postalCode, null, null, null);
    }

    public PostalAddress(String street, String street2, String city, String county, String stateProv,
            String country, String postalCode, String region, String fullAddress, String userInputAddress) {
        setStreet(street);
        setStreet2(street2);
        setCity(city);
        setCounty(county);
        setStateProv(stateProv);
        setCountry(country);
        setPostalCode(postalCode);
        setRegion(region);
        setFullAddress(fullAddress);
        // userInputAddress has no setter, so only this constructor sets it; every other path
        // leaves it null, which its getter turns into "".
        this.userInputAddress = userInputAddress;
    }

    /**
     * Maps null to "", so a part set to "" and a part never set look the same to callers, to
     * equals and to hashCode.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** A copy of this address on another street. */
    public PostalAddress changeStreet(String newStreet) {
        try {
            // Object.clone copies the fields one by one, which is enough because every field is a
            // String; the copy keeps the runtime class, so a BldgAddress stays a BldgAddress.
            PostalAddress copy = (PostalAddress) clone();
            copy.setStreet(newStreet);
            return copy;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here; the catch only
            // meets the checked exception.
            throw new IllegalStateException(e);
        }
    }

    public String getBuilding() { return text(building); }
    public void setBuilding(String building) { this.building = building; }

    public String getStreet() { return text(street); }
    public void setStreet(String street) { this.street = street; }

    public String getIntersection() { return text(intersection); }
    public void setIntersection(String intersection) { this.intersection = intersection; }

    public String getStreet2() { return text(street2); }
    public void setStreet2(String street2) { this.street2 = street2; }

    public String getCity() { return text(city); }
    public void setCity(String city) { this.city = city; }

    public String getCounty() { return text(county); }
    public void setCounty(String county) { this.county = county; }

    public String getStateProv() { return text(stateProv); }
    public void setStateProv(String stateProv) { this.stateProv = stateProv; }

    public String getCountry() { return text(country); }
    public void setCountry(String country) { this.country = country; }

    public String getPostalCode() { return text(postalCode); }
    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }

    public String getRegion() { return text(region); }
    public void setRegion(String region) { this.region = region; }

    public String getFullAddress() { return text(fullAddress); }
    public void setFullAddress(String fullAddress) { this.fullAddress = fullAddress; }

    public String getUserInputAddress() { return text(userInputAddress); }

    private String key() {
        // The class name is part of the key, so a PostalAddress and an Intersection with the same
        // parts are not equal, even though equals accepts any PostalAddress.
        return getClass().getName() + "|" + getBuilding() + "|" + getStreet() + "|" + getIntersection() + "|"
            + getStreet2() + "|" + getCity() + "|" + getCounty() + "|" + getStateProv() + "|" + getCountry()
            + "|" + getPostalCode() + "|" + getRegion() + "|" + getFullAddress() + "|" + getUserInputAddress();
    }

    /** Equal when every part is equal, a missing part counting as "". */
    public boolean equals(Object o) {
        return o instanceof PostalAddress && ((PostalAddress) o).key().equals(key());
    }

    public int hashCode() {
        // Hashes the same key that equals compares, so equal addresses always hash alike.
        return key().hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // County, region, full address and user input are left out of the joined text, and empty
        // parts are skipped: new PostalAddress("1 Main St", "Springfield", "IL", "US", "62701")
        // prints "1 Main St, Springfield, IL, 62701, US".
        String[] parts = {getBuilding(), getStreet(), getIntersection(), getStreet2(), getCity(),
            getStateProv(), getPostalCode(), getCountry()};
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].length() > 0) {
                sb.append(sb.length() > 0 ? ", " : "").append(parts[i]);
            }
        }
        // The full address is used only when every listed part is empty, as for an address built
        // from its full text alone; when that is empty too, the result is "".
        return sb.length() > 0 ? sb.toString() : getFullAddress();
    }
}
