package net.virtualearth.dev.webservices.v1.common;

/**
 * Stand-in for the generated {@code Address} bean of the outside geocode web service client: the
 * address of one result. A part the service does not know is null; the postal town is given only
 * where it differs from the locality in use (the United Kingdom).
 */
public class Address {
    private final String addressLine;
    private final String locality;
    private final String postalTown;
    private final String adminDistrict;
    private final String postalCode;
    private final String countryRegion;
    private final String formattedAddress;

    public Address(String addressLine, String locality, String postalTown, String adminDistrict,
            String postalCode, String countryRegion, String formattedAddress) {
        this.addressLine = addressLine;
        this.locality = locality;
        this.postalTown = postalTown;
        this.adminDistrict = adminDistrict;
        this.postalCode = postalCode;
        this.countryRegion = countryRegion;
        this.formattedAddress = formattedAddress;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public String getLocality() {
        return locality;
    }

    public String getPostalTown() {
        return postalTown;
    }

    public String getAdminDistrict() {
        return adminDistrict;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountryRegion() {
        return countryRegion;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }
}
