package com.dravavik.profile.component.shared.dto;

/**
 * Stand-in for the profile platform's geography levels, from the widest to the narrowest.
 */
public enum GeoType {
    COUNTRY, STATE, CITY, POSTAL
}
