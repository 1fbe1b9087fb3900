/*
 * Struts form bean for a postal address that a user fills in field by field. Every address
 * property is passed through to one PostalAddress object, which is created on first access and
 * dropped again by reset. Latitude and longitude are kept as plain strings on the form itself.
 * Subclasses read the postalAddress field directly, so its null state is meaningful to them.
 */
package com.dravavik.locator.http.struts.forms;

import com.dravavik.util.user.PostalAddress;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class AddressForm extends ValidatorForm {

    /**
     * Null until the first getter or setter runs, and again after reset. Go through
     * getPostalAddress rather than the field unless null itself is being tested.
     */
    protected PostalAddress postalAddress;

    protected String latitude;

    protected String longitude;

    public AddressForm() {
        super();
        this.postalAddress = null;
        this.latitude = null;
        this.longitude = null;
    }

    /**
     * Each setter goes through getPostalAddress, so setting any one field creates the
     * PostalAddress if it is missing. The same holds for the getters, so even a read makes the
     * field non-null.
     */
    public void setStreet1(String street) {
        PostalAddress pa = getPostalAddress();
        pa.setStreet(street);
    }

    public String getStreet1() {
        PostalAddress pa = getPostalAddress();
        return pa.getStreet();
    }

    public void setStreet2(String street2) {
        PostalAddress pa = getPostalAddress();
        pa.setStreet2(street2);
    }

    public String getStreet2() {
        PostalAddress pa = getPostalAddress();
        return pa.getStreet2();
    }

    public void setCity(String city) {
        PostalAddress pa = getPostalAddress();
        pa.setCity(city);
    }

    public String getCity() {
        PostalAddress pa = getPostalAddress();
        return pa.getCity();
    }

    public void setCountry(String country) {
        PostalAddress pa = getPostalAddress();
        pa.setCountry(country);
    }

    public String getCountry() {
        PostalAddress pa = getPostalAddress();
        return pa.getCountry();
    }

    /**
     * The bean property is stateProvince, but the value is stored in the PostalAddress stateProv
     * field.
     */
    public void setStateProvince(String stateProvince) {
        PostalAddress pa = getPostalAddress();
        pa.setStateProv(stateProvince);
    }

    public String getStateProvince() {
        PostalAddress pa = getPostalAddress();
        return pa.getStateProv();
    }

    public void setPostalCode(String postalCode) {
        PostalAddress pa = getPostalAddress();
        pa.setPostalCode(postalCode);
    }

    public String getPostalCode() {
        PostalAddress pa = getPostalAddress();
        return pa.getPostalCode();
    }

    public void setCounty(String county) {
        PostalAddress pa = getPostalAddress();
        pa.setCounty(county);
    }

    public String getCounty() {
        PostalAddress pa = getPostalAddress();
        return pa.getCounty();
    }

    public void setIntersection(String intersection) {
        PostalAddress pa = getPostalAddress();
        pa.setIntersection(intersection);
    }

    public String getIntersection() {
        PostalAddress pa = getPostalAddress();
        return pa.getIntersection();
    }

    public void setBuilding(String building) {
        PostalAddress pa = getPostalAddress();
        pa.setBuilding(building);
    }

    public String getBuilding() {
        PostalAddress pa = getPostalAddress();
        return pa.getBuilding();
    }

    public final String getFullAddress() {
        PostalAddress pa = getPostalAddress();
        return pa.getFullAddress();
    }

    public final void setFullAddress(String newFullAddress) {
        PostalAddress pa = getPostalAddress();
        pa.setFullAddress(newFullAddress);
    }

    /**
     * Uses the same storage as fullAddress. Setting the corrected address overwrites the full
     * address, and setting the full address overwrites the corrected one.
     */
    public String getCorrectedFullAddress() {
        PostalAddress pa = getPostalAddress();
        return pa.getFullAddress();
    }

    public void setCorrectedFullAddress(String correctedFullAddress) {
        PostalAddress pa = getPostalAddress();
        pa.setFullAddress(correctedFullAddress);
    }

    public String getRegion() {
        PostalAddress pa = getPostalAddress();
        return pa.getRegion();
    }

    public void setRegion(String region) {
        PostalAddress pa = getPostalAddress();
        pa.setRegion(region);
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Does not call the superclass reset. It nulls the address instead of clearing its fields, so
     * the next access builds a fresh PostalAddress and no values carry over from an earlier
     * request.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        setPostalAddress(null);
        setLatitude(null);
        setLongitude(null);
    }

    protected void setPostalAddress(PostalAddress newPostalAddress) {
        this.postalAddress = newPostalAddress;
    }

    /**
     * Creates the address lazily on first call. After that it always returns the same instance
     * until setPostalAddress or reset replaces it.
     */
    public PostalAddress getPostalAddress() {
        if (this.postalAddress == null) {
            this.postalAddress = new PostalAddress("");
        }

        return this.postalAddress;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Only the address is included, so latitude and longitude do not appear in this output.
        return new ToStringBuilder(this).appendSuper(super.toString()).append(
                "postalAddress", this.postalAddress).toString();
    }

}
