package com.dravavik.util.auxil;

import java.util.Vector;

/**
 * One of the provinces and territories of Canada.
 */
public class CANProvince {
    private static final String[] ABBREVIATIONS = {
        "AB", "BC", "MB", "NB", "NL", "NS", "NT", "NU", "ON", "PE", "QC", "SK", "YT"
    };

    private final String abbreviation;

    private CANProvince(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    /** Every one of them, in alphabetical order of abbreviation. */
    public static Vector getAvailable() {
        Vector all = new Vector();
        for (int i = 0; i < ABBREVIATIONS.length; i++) {
            all.add(new CANProvince(ABBREVIATIONS[i]));
        }
        return all;
    }
}
