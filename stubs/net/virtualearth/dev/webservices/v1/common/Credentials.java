package net.virtualearth.dev.webservices.v1.common;

/**
 * Stand-in for the generated {@code Credentials} bean of the outside geocode web service client:
 * the application id (the service key) sent with each request.
 */
public class Credentials {
    private String applicationId;

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }
}
