package com.dravavik.util.auxil;

import java.io.Serializable;

/**
 * A length in given units. Unit codes: 2 = miles ("mi"), 5 = kilometres ("km").
 */
public class Distance implements Serializable {
    public static final int MILES = 2;
    public static final int KILOMETERS = 5;

    private static final double KM_PER_MILE = 1.609344;

    private final double value;
    private final int units;

    public Distance(double value, int units) {
        if (units != MILES && units != KILOMETERS) {
            throw new IllegalArgumentException("unknown distance units " + units);
        }
        this.value = value;
        this.units = units;
    }

    /**
     * Reads a number followed by its units, "12.5mi" or "20km"; a bare number is in miles. Other
     * text throws NumberFormatException, and null throws NullPointerException.
     */
    public static Distance valueOf(String text) {
        String t = text.trim().toLowerCase();
        int units = MILES;
        if (t.endsWith("mi")) {
            t = t.substring(0, t.length() - 2);
        } else if (t.endsWith("km")) {
            t = t.substring(0, t.length() - 2);
            units = KILOMETERS;
        }
        return new Distance(Double.parseDouble(t.trim()), units);
    }

    /** Kilometres everywhere but in the United States and the United Kingdom. */
    public static int getUnitsForCountry(String country) {
        if (country == null) {
            return MILES;
        }
        String c = country.trim().toUpperCase();
        if (c.equals("US") || c.equals("USA") || c.equals("GB") || c.equals("UK") || c.length() == 0) {
            return MILES;
        }
        return KILOMETERS;
    }

    /** The value in the units it was given in. */
    public double getValue() {
        return value;
    }

    /** The units it was given in. */
    public int getPreferredUnits() {
        return units;
    }

    public double convert(int toUnits) {
        if (toUnits == units) {
            return value;
        }
        double miles = units == MILES ? value : value / KM_PER_MILE;
        return new Distance(toUnits == MILES ? miles : miles * KM_PER_MILE, toUnits).value;
    }

    public boolean greaterThan(Distance other) {
        return convert(MILES) > other.convert(MILES);
    }

    public boolean lessThan(Distance other) {
        return convert(MILES) < other.convert(MILES);
    }

    public Distance scale(double factor) {
        return new Distance(value * factor, units);
    }

    public String toString() {
        return value + (units == MILES ? "mi" : "km");
    }
}
