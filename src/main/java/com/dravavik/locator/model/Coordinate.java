package com.dravavik.locator.model;

import com.dravavik.util.auxil.Distance;

import java.io.Serializable;

/**
 *
 * geographical coordinate
 */
public class Coordinate implements Serializable {
	//Approximate radius of Earth in miles
	public static final double R = 3956.5;

	private double latitude;
	private double longitude;
	private double altitude;
	
	public Coordinate(final double lat, final double lon) {
		latitude = lat;
		longitude = lon;
		altitude = 0;
	}

	public Coordinate(final double lat, final double lon, final double alt) {
		latitude = lat;
		longitude = lon;
		altitude = alt;
	}

	public double getLat() {
		return latitude;
	}

	public double getLon() {
		return longitude;
	}
	
	public double getAlt() {
		return altitude;
	}	
	
	public void setLatitude(final double latitude) {
		this.latitude = latitude;
	}
	
	public void setLongitude(final double longitude) {
		this.longitude = longitude;
	}
	
	public void setAltitude(final double altitude) {
		this.altitude = altitude;
	}

	/**
	 * Plain arithmetic mean of each component with no wrapping of longitude, so 179 and -179
	 * average to 0.
	 */
	public static Coordinate average(final Coordinate c1, final Coordinate c2) {
		return new Coordinate(0.5 * (c1.latitude + c2.latitude),
			                    0.5 * (c1.longitude + c2.longitude),
			                    0.5 * (c1.altitude + c2.altitude));
	}

	
	/**
	 * Computes distance between this point and the other point passed in. Distance
	 * is the result of using the great circle equation.
	 * @param c2 the other point
	 * @return the distance separating the two points
	 */
	public Distance distance(final Coordinate c2) {
		return distance(this, c2);
	}
	
	/**
	 * Computes distance between c1 and c2. Distance is the 
	 * result of using the great circle equation.
	 */
	public static Distance distance(final Coordinate c1, final Coordinate c2) {
		double lat1 = Math.toRadians(c1.getLat());
		double lat2 = Math.toRadians(c2.getLat());
		double lon1 = Math.toRadians(c1.getLon());
		double lon2 = Math.toRadians(c2.getLon());
		return distance(lat1, lon1, lat2, lon2);
	}
	
	/**
	 * Spherical law of cosines with angles in radians. Rounding can push the sum slightly above 1,
	 * where acos returns NaN. The clamp makes identical points give exactly 0.
	 */
	private static Distance distance(final double lat1,
	                                 final double lon1,
	                                 final double lat2,
	                                 final double lon2) {
		// min statement is to ensure a is 1.0 or less (avoids cases where 
		// acos is undefined).
		final double a = Math.min(1.0, Math.sin(lat1) * Math.sin(lat2) +
		                Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon1 - lon2));
		return new Distance(R * Math.acos(a), 2);
	}

	/**
	 * Arc length for a latitude span in degrees. For example, 1 degree gives 3956.5 * pi / 180,
	 * about 69.05.
	 */
	public static Distance latitudeDistance(final double lat) {
		return new Distance(R * Math.toRadians(lat), 2);
	}
	
	/**
	 * A longitude span shrinks with cos(lat). For example, 1 degree at latitude 60 is about 34.5.
	 */
	public static Distance longitudeDistance(final double lon, 
	                                         final double lat) {
		return new Distance(R * Math.cos(Math.toRadians(lat)) * Math.toRadians(lon),
		                    2);
	}
	
	public static double distanceLatitude(final Distance dist) {
		return Math.toDegrees(dist.convert(2) / R);
	}
	
	/**
	 * Inverse of longitudeDistance. Near the poles cos(lat) approaches 0, so the result grows
	 * without bound.
	 */
	public static double distanceLongitude(final Distance dist, final double lat) {
		return Math.toDegrees(dist.convert(2) /
		                  (R * Math.cos(Math.toRadians(lat))));
	}
	
	/**
	 * Exact double comparison. A NaN component makes a coordinate unequal even to itself.
	 */
	public boolean equals(final Object ob) {
		if (!(ob instanceof Coordinate)) {
			return false;
		}
		Coordinate c = (Coordinate) ob;
		return 	latitude == c.latitude &&
		        longitude == c.longitude &&
		        altitude == c.altitude;
	}
	
	/**
	 * Each scaled component is truncated to int, so coordinates that differ only slightly can
	 * share a hash. Equal coordinates always do.
	 */
	public int hashCode() {
		return (int) (latitude * 19875.091875) +
		       (int) (longitude * 37985.108751) -
		       (int) (altitude * 676134.520108912);
	}
	
	public String toString() {
		// Altitude is left out only when it is exactly 0.
		if (altitude == 0) {
			return latitude + "/" + longitude;
		}
		return latitude + "/" + longitude + "/" + altitude;
	}
}
