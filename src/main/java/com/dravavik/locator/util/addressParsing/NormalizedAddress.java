package com.dravavik.locator.util.addressParsing;

public class NormalizedAddress
{
    /**
     * Every string field starts as "" rather than null, and clear() restores that state, so ""
     * means not found.
     */
    private String stateProvince = "";
    private String postalCode = "";
    private String city = "";
    private String street1 = "";
    private int numGeoHits = 0;

    
    public NormalizedAddress()
    {
    }
    
    /**
     * Getter for property street1.
     * @return Value of property street1.
     */
    public String getStreet1() {
        return street1;
    }
    
    /**
     * Setter for property street1.
     * @param street1 New value of property street1.
     */
    public void setStreet1(String street1) {
        this.street1 = street1;
    }
    
    /**
     * Getter for property stateProvince.
     * @return Value of property stateProvince.
     */
    public String getStateProvince() {
        return stateProvince;
    }
    
    /**
     * Setter for property stateProvince.
     * @param stateProvince New value of property stateProvince.
     */
    public void setStateProvince(String stateProvince) {
        this.stateProvince = stateProvince;
    }
    
    /**
     * Getter for property postalCode.
     * @return Value of property postalCode.
     */
    public String getPostalCode() {
        return postalCode;
    }
    
    /**
     * Setter for property postalCode.
     * @param postalCode New value of property postalCode.
     */
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
    
    /**
     * Getter for property city.
     * @return Value of property city.
     */
    public String getCity() {
        return city;
    }
    
    /**
     * Setter for property city.
     * @param city New value of property city.
     */
    public void setCity(String city) {
        this.city = city;
    }
    
    /**
     * Getter for property numGeoHits.
     * @return Value of property numGeoHits.
     */
    public int getNumGeoHits() {
        return numGeoHits;
    }
    
    /**
     * Setter for property numGeoHits.
     * @param numGeoHits New value of property numGeoHits.
     */
    public void setNumGeoHits(int numGeoHits) {
        // StringAddressParserUS increments this once per geocode attempt, including retries after
        // the city is shortened.
        this.numGeoHits = numGeoHits;
    }
    
    /**
     * Resets every field to its initial value so a parser can reuse one instance across calls.
     */
    public void clear()
    {
        setStreet1("");
        setCity("");
        setStateProvince("");
        setPostalCode("");
        setNumGeoHits(0);
    }
    /**
     * Each field starts on a new line; numGeoHits is left out.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("\nStreet = ").append(getStreet1());
        sb.append("\nCity  = ").append(getCity());
        sb.append("\nState = ").append(getStateProvince());
        sb.append("\nPostal Code = ").append(getPostalCode());
        return sb.toString();
        
    }

}
