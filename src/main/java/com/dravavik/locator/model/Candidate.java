/*
 * Holds one result for an address: its coordinate, the address as given, an optional normalized
 * form, a score, an integer quality and a display name; equality and hashing use only coordinate,
 * address, score and quality.
 */
package com.dravavik.locator.model;

import com.dravavik.util.user.PostalAddress;

import java.io.Serializable;

/**
 * 
 * address validation result. Contains coordinate assigned to the result plus
 * other qualifying information.
 *
 */
public class Candidate implements Serializable {
	private Coordinate coordinate;
	private PostalAddress address;
	private PostalAddress normAddress;
	private double score;
	private int quality;
	//Display name of candidate
	private String displayName = ""; 
	
	private static final double INVALID_COORDINATE = -1000;

	/**
	 * Places the candidate at -1000/-1000, outside any valid latitude or longitude, with score and
	 * quality 0.
	 */
	public Candidate() {
		this(new Coordinate(INVALID_COORDINATE, INVALID_COORDINATE), new PostalAddress(""), 0, 0);
	}

	/**
	 * Leaves normAddress null.
	 */
	public Candidate(Coordinate c, PostalAddress a, double s, int q) {
		coordinate = c;
		address = a;
		score = s;
		quality = q;
	}
	public Candidate(Coordinate c, PostalAddress a, PostalAddress n, double s, int q) {
		coordinate = c;
		address = a;
		normAddress = n;
		score = s;
		quality = q;
	}

	public Coordinate getCoordinate() {
		return coordinate;
	}
	public PostalAddress getAddress() {
		return address;
	}
	public PostalAddress getNormAddress() {
		return normAddress;
	}
	public double getScore() {
		return score;
	}
	public int getQuality() {
		return quality;
	}
	
	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}
	
	/**
	 * @param displayName the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * normAddress and displayName are ignored, so candidates differing only in those are equal.
	 */
	public boolean equals(Object ob) {
		if (!(ob instanceof Candidate)) {
			return false;
		}
		Candidate c = (Candidate) ob;
		return 	coordinate.equals(c.coordinate) &&
						address.equals(c.address) &&
						score == c.score &&
						quality == c.quality;
	}

	/**
	 * Adds the coordinate and address hashes, the score scaled by a fixed factor and truncated,
	 * and quality minus 12; score 0 with quality 12 adds nothing.
	 */
	public int hashCode() {
		return coordinate.hashCode() +
		       address.hashCode() +
		       (int) (score * 19823.1029385) +
		       (quality - 12);
	}
	
	public String toString() {
		return "candidate at " + coordinate;
	}
}
