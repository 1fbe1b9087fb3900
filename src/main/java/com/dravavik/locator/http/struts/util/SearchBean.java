/*
 * Holds the fields of a location search form as strings, each starting out null and set only
 * through its setter. isEmpty reads every field through its getter and treats null and "" the
 * same, while toString reads the fields directly and skips only nulls. getSeoLocationString joins
 * postal code, city and state or province through formatSeoLocationField, which adds a comma only
 * between non-empty values. clone gives a shallow copy in which every field shares its String
 * reference with the original.
 */
package com.dravavik.locator.http.struts.util;

import com.dravavik.util.log.Logger;

import java.io.Serializable;

/**
 * Container for the search form fields.
 */
public class SearchBean implements Cloneable, Serializable {

    /**
     * Transient, so a deserialized bean has log set to null, because field initializers do not run
     * when an object is restored; the only use is inside clone's catch block.
     */
    transient Logger log = new Logger(SearchBean.class);
    /**
     * The value of each constant equals the name of its matching field and bean property, so these
     * strings can name a property without typing it out.
     */
    public static final String STREET1           = "street1";
    public static final String STREET2           = "street2";
    public static final String CITY              = "city";
    public static final String BUILDING          = "building";
    public static final String INTERSECTION      = "intersection";
    public static final String COUNTY            = "county";
    public static final String STATE_PROVINCE    = "stateProvince";
    public static final String COUNTRY           = "country";
    public static final String PHONE_NUMBER      = "phoneNumber";
    public static final String POSTAL_CODE       = "postalCode";
    public static final String LATITUDE          = "latitude";
    public static final String LONGITUDE         = "longitude";
    public static final String LOCATION_ID       = "locationId";
    public static final String GEOCODE_QUALITY   = "geocodeQuality";
    public static final String FULL_ADDRESS      = "fullAddress";
    public static final String USER_INPUT_ADDRESS  = "userInputAddress";
    public static final String REGION            = "region";

    /*
    *   Member data
    */
    private String street1 = null;
    /**
     * No setter validates or trims its input, so whitespace-only or unparsed coordinate text is
     * stored as given.
     */
    private String street2 = null;
    private String building = null;
    private String city = null;
    private String county = null;
    private String stateProvince = null;
    private String postalCode = null;
    private String country = null;
    private String locationId = null;
    private String intersection = null;
    private String latitude = null;
    private String longitude = null;
    private String phoneNumber = null;
    private String geocodeQuality = null;
    private String fullAddress = null;
    private String userInputAddress = null;
    private String region = null;


    public void setStreet1(String street1) {
        
        this.street1 = street1;
        
    }

    public String getStreet1() {
        
        return street1;
        
    }

    public void setStreet2(String street2) {
        
        this.street2 = street2;
        
    }
    
    public String getStreet2() {
        
        return street2;
        
    }
    
    public void setCounty(String county) {
        
        this.county = county;
    
    }
    
    public String getCounty() {
        
        return county;
        
    }
    
    public void setCity(String city) {

        this.city = city;

    }

    public String getCity() {

        return city;

    }
    
    public void setStateProvince(String stateProvince) {
        
        this.stateProvince = stateProvince;
        
    }
    
    public String getStateProvince() {
        
        return stateProvince;
        
    }
    
    public void setPostalCode(String postalCode) {
        
        this.postalCode = postalCode;
        
    }
    
    public String getPostalCode() {
        
        return postalCode;
        
    }
    
    public void setCountry(String country) {
        
        this.country = country;
        
    }
    
    public String getCountry() {
        
        return country;
        
    }
    
    public void setBuilding(String building) {
        
        this.building = building;
        
    }
    
    public String getBuilding() {
        
        return building;
        
    }
    
    public void setIntersection(String intersection) {
        
        this.intersection = intersection;
        
    }
    
    public String getIntersection() {
        
        return intersection;
        
    }    

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setLocationId(String locationId) {
        
        this.locationId = locationId;
        
    }
    
    public String getLocationId() {
        
        return locationId;
        
    }
    
    public void setLatitude(String latitude) {
        
        this.latitude = latitude;
        
    }
    
    public String getLatitude() {
        
        return latitude;
        
    }

    public void setLongitude(String longitude) {
        
        this.longitude = longitude;
        
    }
    
    public String getLongitude() {
        
        return longitude;
        
    }
    
    public String getGeocodeQuality() {
        return geocodeQuality;
    }
    
    public void setGeocodeQuality(String geocodeQuality) {
        this.geocodeQuality = geocodeQuality;
    }

    /**
     * Final, so a subclass cannot change what isEmpty sees for this field, though it can override
     * the other getters that isEmpty calls.
     */
    public final String getFullAddress() {
        return fullAddress;
    }

    public final void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public String getUserInputAddress() {
        return userInputAddress;
    }

    public void setUserInputAddress(String userInputAddress) {
        this.userInputAddress = userInputAddress;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Is this bean empty? I.e. all associated fields are null or "" (empty).
     */
    public boolean isEmpty(){
        // The else-if chain stops at the first field that has text, so the order of the checks
        // does not change the result, only how many checks run.
        boolean isNullBean = true;
        String street1 = getStreet1();
        String street2 = getStreet2();
        String building = getBuilding();
        String city = getCity();
        String county = getCounty();
        String stateProvince = getStateProvince();
        String postalCode = getPostalCode();
        String country = getCountry();
        String locationId = getLocationId();
        String intersection = getIntersection();
        String latitude = getLatitude();
        String longitude = getLongitude();
        String phoneNumber = getPhoneNumber();
        String geocodeQuality = getGeocodeQuality();
        String fullAddress = getFullAddress();
        String userInputAddress = getUserInputAddress();
        String region = getRegion();

        // A value counts as present when it is non-null with a length above zero, so a single
        // space " " makes the bean non-empty while "" does not; for example, street2 = "" with
        // every other field null gives true.
        if(building != null && building.length() > 0) {
            isNullBean = false;
        } else if(city != null && city.length() > 0) {
            isNullBean = false;
        } else if(country != null && country.length() > 0) {
            isNullBean = false;
       } else if(county != null && county.length() > 0) {
            isNullBean = false;
        } else if(intersection != null && intersection.length() > 0) {
            isNullBean = false;
        } else if(latitude != null && latitude.length() > 0) {
            isNullBean = false;
        } else if(locationId != null && locationId.length() > 0) {
            isNullBean = false;
        } else if(longitude != null && longitude.length() > 0) {
            isNullBean = false;
        } else if(phoneNumber != null && phoneNumber.length() > 0) {
            isNullBean = false;
        } else if(postalCode != null && postalCode.length() > 0) {
            isNullBean = false;
        } else if(stateProvince != null && stateProvince.length() > 0) {
            isNullBean = false;
        } else if(street1 != null && street1.length() > 0) {
            isNullBean = false;
        } else if(street2 != null && street2.length() > 0) {
            isNullBean = false;
        } else if(geocodeQuality != null && geocodeQuality.length() > 0) {
            isNullBean = false;
        } else if(fullAddress != null && fullAddress.length() > 0) {
            isNullBean = false;
        } else if(userInputAddress != null && userInputAddress.length() > 0) {
            isNullBean = false;
        } else if(region != null && region.length() > 0) {
            isNullBean = false;
        } else {
            // Reached only when all 17 fields are null or "", and it restates the starting value.
            isNullBean = true;
        }

        return isNullBean;
    }

    public String toString(){
        // Unlike isEmpty, an empty string is still printed, so city = "" adds " city=" to the
        // output.
        StringBuffer outBuff = new StringBuffer();
        // Each entry starts with a space, so a non-empty result begins with one and a bean with
        // every field null gives "".
        if (street1 != null) outBuff.append(" street1=" + street1);
        if (street2 != null) outBuff.append(" street2=" + street2);
        if (building != null) outBuff.append(" building=" + building);
        if (city != null) outBuff.append(" city=" + city);
        if (county != null) outBuff.append(" county=" + county);
        if (stateProvince != null) outBuff.append(" stateProvince=" + stateProvince);
        if (postalCode != null) outBuff.append(" postalCode=" + postalCode);
        if (country != null) outBuff.append(" country=" + country);
        if (locationId != null) outBuff.append(" locationId=" + locationId);
        if (intersection != null) outBuff.append(" intersection=" + intersection);
        if (latitude != null) outBuff.append(" latitude=" + latitude);
        if (longitude != null) outBuff.append(" longitude=" + longitude);
        if (phoneNumber != null) outBuff.append(" phoneNumber=" + phoneNumber);
        if (geocodeQuality != null) outBuff.append(" geocodeQuality=" + geocodeQuality);
        if (fullAddress != null) outBuff.append(" fullAddress=" + fullAddress);
        if (userInputAddress != null) outBuff.append(" userInputAddress=" + userInputAddress);
        if (region != null) outBuff.append(" region=" + region);
        return outBuff.toString();
    }


    /**
     * For SEO, get three location fields formatted for search engine optimization
     */

    public String getSeoLocationString() {
        // The order is fixed as postal code, city, then state or province; for example, postalCode
        // null, city "Springfield" and stateProvince "OR" give "Springfield, OR".
        StringBuffer result = new StringBuffer();

        formatSeoLocationField(result, postalCode);
        formatSeoLocationField(result, city);
        formatSeoLocationField(result, stateProvince);

        return(result.toString());
    }

    /**
     * Helper function to append non-empty strings with commas in between
     * @param result            The growing string of location fields for SEO fields
     * @param field             The new field
     */
    
    protected void formatSeoLocationField(StringBuffer result, String field) {
        // Null and empty fields are skipped without touching the buffer, so a missing value never
        // leaves a doubled or leading comma.
        if (field != null && field.length() > 0) {
            // The separator goes in only when something is already in the buffer, which keeps the
            // first value written free of a leading comma.
            if (result.length() > 0) {
                result.append(", ");
            }
            result.append(field);
        }
    }

    /**
     * Shallow copy of this bean; null if cloning fails.
     */
    public Object clone() {
        SearchBean newBean = null;
        try {
            // The class implements Cloneable, so Object.clone does not throw here; if it ever did,
            // the null from the start would be returned.
            newBean = (SearchBean) super.clone();
        } 
        catch (CloneNotSupportedException e) {
            // Can't happen
            log.error("Unable to clone search bean. ", e);
        }
        return newBean;
    }
}
