package com.dravavik.locator.model;

import com.dravavik.util.log.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 *  The Grid is used to represent a map grid or box.  It has the top, 
 *  bottom latitudes and the left, right longitudes.
 *
 */

public class MapGrid implements Serializable {

	/**
	 * Fixed so that serialized grids stay readable after the class is recompiled.
	 */
	private static final long serialVersionUID = 8125352886207015382L;

	/**
	 * Lies outside both the latitude range (-90..90) and the longitude range (-180..180), so any
	 * field still holding it fails isValidGeo.
	 */
	private static final double INVALID_COORDINATE = -1000;

	/**
	 * Not serialized with the grid.
	 */
	private transient Logger log = new Logger(this);

	private double topLatitude = INVALID_COORDINATE;
	private double bottomLatitude = INVALID_COORDINATE;
	private double leftLongitude = INVALID_COORDINATE;
	private double rightLongitude = INVALID_COORDINATE;
	private double centerLatitude = INVALID_COORDINATE;
	private double centerLongitude = INVALID_COORDINATE;

	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		log = new Logger(this);
	}

	/**
	 * Default constructor that sets all the coordinates to the invalid coordinate. 
	 */
	public MapGrid() { }

	/**
	 * Constructor that sets the top, bottom, left & right latitudes 
	 * of the Grid.
	 * 
	 * @param A double top latitude.
	 * @param A double bottom latitude.
	 * @param A double left longitude.
	 * @param A double right longitude.
	 */
	public MapGrid(final double topLatitude, final double bottomLatitude, 
			final double leftLongitude, final double rightLongitude) {
		// No range check is done here; call isValidGeo to test the result.
		setTopLatitude(topLatitude);
		setBottomLatitude(bottomLatitude);
		setLeftLongitude(leftLongitude);
		setRightLongitude(rightLongitude);
	}

	/**
	 * Constructor that sets the top, bottom, left & right latitudes 
	 * of the Grid.  If the latitudes cannot be converted to double,
	 * the latitude/longitude is set to the invalid coordinate.
	 * 
	 * @param A String top latitude.
	 * @param A String bottom latitude.
	 * @param A String left longitude.
	 * @param A String right longitude.
	 */
	public MapGrid(final String topLatitude, final String bottomLatitude, 
			final String leftLongitude, final String rightLongitude) {
		// A null argument leaves that side at the invalid coordinate. An unparsable one also ends
		// there, after a warning.
		setTopLatitude(topLatitude);
		setBottomLatitude(bottomLatitude);
		setLeftLongitude(leftLongitude);
		setRightLongitude(rightLongitude);
	}

	/**
	 * Sets all the coordinates to the invalid coordinate. 
	 */
	public void clear() {
		// Resets the centers too, although neither constructor sets them.
		topLatitude = INVALID_COORDINATE;
		bottomLatitude = INVALID_COORDINATE;
		leftLongitude = INVALID_COORDINATE;
		rightLongitude = INVALID_COORDINATE;
		centerLatitude = INVALID_COORDINATE;
		centerLongitude = INVALID_COORDINATE;
	}

	public boolean isNotValidGeo() {
		return !isValidGeo();
	}

	/**
	 * Returns whether or not the grid has valid latitudes and longitudes.
	 *  
	 * @return boolean Indicating whether or not the grid has valid latitudes.
	 */
	public boolean isValidGeo() {
		// Only the four edges are checked. The center fields, top above bottom, and left before
		// right are not. NaN fails every comparison, so a parsed "NaN" makes the grid invalid.
		return getTopLatitude() >= -90 && getTopLatitude() <= 90
		&& getBottomLatitude() >= -90 && getBottomLatitude() <= 90
		&& getLeftLongitude() >= -180 && getLeftLongitude() <= 180
		&& getRightLongitude() >= -180 && getRightLongitude() <= 180;
	}

	/**
	 * Returns the top latitude for the grid.
	 * 
	 * @return double The top latitude.
	 */
	public double getTopLatitude() {
		return topLatitude;
	}

	/**
	 * Sets the top latitude of the grid.
	 * 
	 * @param A double top latitude.
	 */
	public void setTopLatitude(final double topLatitude) {
		this.topLatitude = topLatitude;
	}

	/**
	 * Sets the top latitude of the grid.
	 * 
	 * @param A String top latitude.
	 */
	public void setTopLatitude(final String topLatitude) {
		// null keeps the current value instead of resetting it. parseDouble trims surrounding
		// whitespace and accepts forms like "1e2" or "NaN". Unparsable text sets the field invalid
		// rather than keeping the old value.
		try {
			if (topLatitude != null ) {
				this.topLatitude = Double.parseDouble(topLatitude);
			}
		} catch (NumberFormatException e) {
			log.warn("Unable to parse the top latitude " + topLatitude);
			this.topLatitude = INVALID_COORDINATE;
		}
	}

	/**
	 * Returns the bottom latitude for the grid.
	 * 
	 * @return double The bottom latitude.
	 */
	public double getBottomLatitude() {
		return bottomLatitude;
	}

	/**
	 * Sets the bottom latitude of the grid.
	 * 
	 * @param A double bottom latitude.
	 */
	public void setBottomLatitude(final double bottomLatitude) {
		this.bottomLatitude = bottomLatitude;
	}

	/**
	 * Sets the bottom latitude of the grid.
	 * 
	 * @param A String bottom latitude.
	 */
	public void setBottomLatitude(final String bottomLatitude) {
		// Same rules as setTopLatitude(String): null keeps the current value, and unparsable text
		// sets it invalid.
		try {
			if (bottomLatitude != null ) {
				this.bottomLatitude = Double.parseDouble(bottomLatitude);
			}
		} catch (NumberFormatException e) {
			log.warn("Unable to parse the bottom latitude " + bottomLatitude);
			this.bottomLatitude = INVALID_COORDINATE;
		}
	}

	/**
	 * Returns the left longitude for the grid.
	 * 
	 * @return double The left longitude.
	 */
	public double getLeftLongitude() {
		return leftLongitude;
	}

	/**
	 * Sets the left longitude of the grid given a double.
	 * 
	 * @param A double left longitude.
	 */
	public void setLeftLongitude(final double leftLongitude) {
		this.leftLongitude = leftLongitude;
	}

	/**
	 * Sets the left longitude of the grid given a string.
	 * 
	 * @param A String left longitude.
	 */
	public void setLeftLongitude(final String leftLongitude) {
		// Same rules as setTopLatitude(String): null keeps the current value, and unparsable text
		// sets it invalid.
		try {
			if (leftLongitude != null ) {
				this.leftLongitude = Double.parseDouble(leftLongitude);
			}
		} catch (NumberFormatException e) {
			log.warn("Unable to parse the left longitude " + leftLongitude);
			this.leftLongitude = INVALID_COORDINATE;
		}
	}

	/**
	 * Returns the right longitude for the grid.
	 * 
	 * @return double The right longitude.
	 */
	public double getRightLongitude() {
		return rightLongitude;
	}

	/**
	 * Sets the right longitude of the grid given a double.
	 * 
	 * @param A double right longitude.
	 */
	public void setRightLongitude(final double rightLongitude) {
		this.rightLongitude = rightLongitude;
	}

	/**
	 * Sets the right longitude of the grid given a string.
	 * 
	 * @param A String right longitude.
	 */
	public void setRightLongitude(final String rightLongitude) {
		// Same rules as setTopLatitude(String): null keeps the current value, and unparsable text
		// sets it invalid.
		try {
			if (rightLongitude != null ) {
				this.rightLongitude = Double.parseDouble(rightLongitude);
			}
		} catch (NumberFormatException e) {
			log.warn("Unable to parse the right longitude " + rightLongitude);
			this.rightLongitude = INVALID_COORDINATE;
		}
	}

	/**
	 * Returns the center latitude for the grid.
	 * 
	 * @return double The center latitude.
	 */
	public double getCenterLatitude() {
		return centerLatitude;
	}

	/**
	 * Sets the center latitude of the grid.
	 * 
	 * @param centerLatitude A double center latitude.
	 */
	public void setCenterLatitude(final double centerLatitude) {
		this.centerLatitude = centerLatitude;
	}

	/**
	 * Sets the center latitude of the grid.
	 * 
	 * @param centerLatitude A String center latitude.
	 */
	public void setCenterLatitude(final String centerLatitude) {
		// Same rules as setTopLatitude(String): null keeps the current value, and unparsable text
		// sets it invalid.
		try {
			if (centerLatitude != null ) {
				this.centerLatitude = Double.parseDouble(centerLatitude);
			}
		} catch (NumberFormatException e) {
			log.warn("Unable to parse the right longitude " + centerLatitude);
			this.centerLatitude = INVALID_COORDINATE;
		}
	}

	/**
	 * Returns the center longitude for the grid.
	 * 
	 * @return double The center longitude.
	 */
	public double getCenterLongitude() {
		return centerLongitude;
	}

	/**
	 * Sets the center longitude of the grid given a double.
	 * 
	 * @param centerLongitude A double center longitude.
	 */
	public void setCenterLongitude(final double centerLongitude) {
		this.centerLongitude = centerLongitude;
	}

	/**
	 * Sets the center longitude of the grid given a string.
	 * 
	 * @param A String center longitude.
	 */
	public void setCenterLongitude(final String centerLongitude) {
		// Same rules as setTopLatitude(String): null keeps the current value, and unparsable text
		// sets it invalid.
		try {
			if (centerLongitude != null ) {
				this.centerLongitude = Double.parseDouble(centerLongitude);
			}
		} catch (NumberFormatException e) {
			log.warn("Unable to parse the right longitude " + centerLongitude);
			this.centerLongitude = INVALID_COORDINATE;
		}
	}

}
