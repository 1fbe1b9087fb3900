package com.dravavik.util.auxil;

import java.util.Vector;

/**
 * One of the states of the United States, or the District of Columbia.
 */
public class USState {
    private static final String[] ABBREVIATIONS = {
        "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA", "HI", "ID", "IL",
        "IN", "IA", "KS", "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE",
        "NV", "NH", "NJ", "NM", "NY", "NC", "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD",
        "TN", "TX", "UT", "VT", "VA", "WA", "WV", "WI", "WY"
    };

    private final String abbreviation;

    private USState(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    /** Every one of them, in alphabetical order of abbreviation. */
    public static Vector getAvailable() {
        Vector all = new Vector();
        for (int i = 0; i < ABBREVIATIONS.length; i++) {
            all.add(new USState(ABBREVIATIONS[i]));
        }
        return all;
    }
}
