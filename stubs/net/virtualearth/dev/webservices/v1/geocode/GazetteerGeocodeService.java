package net.virtualearth.dev.webservices.v1.geocode;

import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Distance;

import java.rmi.RemoteException;

import net.virtualearth.dev.webservices.v1.common.Address;
import net.virtualearth.dev.webservices.v1.common.Credentials;
import net.virtualearth.dev.webservices.v1.common.GeocodeResult;
import net.virtualearth.dev.webservices.v1.common.Location;
import net.virtualearth.dev.webservices.v1.geocode.contracts.IGeocodeService;

/**
 * Stands in for the outside geocode web service itself, which can no longer be reached: a local
 * implementation of the service contract over a small gazetteer shipped here. No network call is
 * made.
 * <p>
 * A request with no credentials or a blank application id is refused with a RemoteException, as
 * the service refuses unauthenticated calls; any other application id is accepted. A reverse
 * geocode answers with the single nearest place within {@link #MAX_MILES} great-circle miles,
 * and with no results when every place is farther away (open sea, say).
 * <p>
 * Places are in the United States, Canada and the United Kingdom. United Kingdom entries give the
 * district as the locality and the post town separately, as the service did there.
 */
class GazetteerGeocodeService implements IGeocodeService {
    /** Farthest a place may be from the requested point and still be its answer. */
    static final double MAX_MILES = 50.0;

    private static final Place[] GAZETTEER = {
        new Place(39.7393, -104.9900, new Address("1437 Bannock St", "Denver", null, "CO", "80202",
                "United States", "1437 Bannock St, Denver, CO 80202")),
        new Place(40.0150, -105.2797, new Address("1777 Broadway", "Boulder", null, "CO", "80302",
                "United States", "1777 Broadway, Boulder, CO 80302")),
        new Place(43.6535, -79.3841, new Address("100 Queen St W", "Toronto", null, "ON", "M5H 2N2",
                "Canada", "100 Queen St W, Toronto, ON M5H 2N2")),
        new Place(51.4769, -0.0005, new Address("Blackheath Ave", "Greenwich", "London", "England",
                "SE10 8XJ", "United Kingdom", "Blackheath Ave, Greenwich, London SE10 8XJ")),
        new Place(53.8176, -1.5822, new Address("St Michael's Ln", "Headingley", "Leeds", "England",
                "LS6 3BR", "United Kingdom", "St Michael's Ln, Headingley, Leeds LS6 3BR")),
    };

    @Override
    public GeocodeResponse reverseGeocode(ReverseGeocodeRequest request) throws RemoteException {
        Credentials creds = request.getCredentials();
        if(creds == null || creds.getApplicationId() == null
                || creds.getApplicationId().trim().length() == 0) {
            throw new RemoteException("Refused: the request carries no application id");
        }
        Location loc = request.getLocation();
        if(loc == null) {
            throw new RemoteException("Refused: the request carries no location");
        }
        Coordinate point = new Coordinate(loc.getLatitude(), loc.getLongitude());
        Place nearest = null;
        double nearestMiles = Double.MAX_VALUE;
        for(Place place : GAZETTEER) {
            double miles = place.coord.distance(point).convert(Distance.MILES);
            if(miles < nearestMiles) {
                nearest = place;
                nearestMiles = miles;
            }
        }
        if(nearest == null || nearestMiles > MAX_MILES) {
            return new GeocodeResponse(new GeocodeResult[0]);
        }
        return new GeocodeResponse(new GeocodeResult[] {new GeocodeResult(nearest.address)});
    }

    /**
     * One gazetteer entry: where it is and the address the service gives for it.
     */
    private static final class Place {
        private final Coordinate coord;
        private final Address address;

        Place(double lat, double lon, Address address) {
            this.coord = new Coordinate(lat, lon);
            this.address = address;
        }
    }
}
