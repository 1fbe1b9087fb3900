package com.dravavik.util.auxil;

import java.util.Vector;

/**
 * One of the states and territories of Australia, by their two- or three-letter abbreviations.
 */
public class AUSProvince2and3Letter {
    private static final String[] ABBREVIATIONS = {
        "ACT", "NSW", "NT", "QLD", "SA", "TAS", "VIC", "WA"
    };

    private final String abbreviation;

    private AUSProvince2and3Letter(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    /** Every one of them, in alphabetical order of abbreviation. */
    public static Vector getAvailable() {
        Vector all = new Vector();
        for (int i = 0; i < ABBREVIATIONS.length; i++) {
            all.add(new AUSProvince2and3Letter(ABBREVIATIONS[i]));
        }
        return all;
    }
}
