package net.virtualearth.dev.webservices.v1.geocode.contracts;

import java.rmi.RemoteException;

import net.virtualearth.dev.webservices.v1.geocode.GeocodeResponse;
import net.virtualearth.dev.webservices.v1.geocode.ReverseGeocodeRequest;

/**
 * Stand-in for the generated {@code IGeocodeService} contract of the outside geocode web service
 * client: the reverse-geocode operation, which fails with a RemoteException as a remote call
 * does.
 */
public interface IGeocodeService {
    /**
     * The addresses at or near the request's location, nearest first.
     */
    public GeocodeResponse reverseGeocode(ReverseGeocodeRequest request) throws RemoteException;
}
