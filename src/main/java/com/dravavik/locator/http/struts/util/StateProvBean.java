/*
 * Pairs a display label (text) with a code (value) for a drop-down option. The static builders
 * turn a Vector of US, Canadian or Australian region objects into these beans, looking up each
 * label in Struts MessageResources under a country prefix plus the region's abbreviation. They
 * keep input order, skip entries whose lookup gives null, and differ in how they handle duplicates
 * and empty results.
 */
package com.dravavik.locator.http.struts.util;

import com.dravavik.util.auxil.AUSProvince2and3Letter;
import com.dravavik.util.auxil.CANProvince;
import com.dravavik.util.auxil.USState;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.apache.struts.util.MessageResources;

/**
 * Helper class to provide abbreviation and full state/prov name to drop-downs,
 * etc
 */
public class StateProvBean implements Serializable {

    String value = null; // State abbreviation
    String text = null; // Complete state name

    /**
     * The label comes first and the code second, so swapping the arguments fills the drop-down
     * with codes as labels.
     */
    public StateProvBean(String text, String value) {
        setText(text);
        setValue(value);
    }

    public String getValue() {

        return value;
    }

    public void setValue(String value) {

        this.value = value;

    }

    public String getText() {

        return text;
    }

    public void setText(String text) {

        this.text = text;
    }

    /**
     * Every element must be a USState, or the cast raises ClassCastException; the label key is
     * "US_" plus the abbreviation, for example "US_TX".
     */
    public static Vector getAvailableUSAStates(Vector stateProvs, MessageResources resources, Locale locale) throws UtilException {
        Vector v = new Vector();
        USState state = null;
        Map myStates = new HashMap();

        Enumeration e = stateProvs.elements();
        while (e.hasMoreElements()) {  //Only pick up string name and code we have a display label for
            state = (USState) e.nextElement();
            // The message is looked up twice, once to test for null and once to read it, so the
            // resources must return the same value both times.
            if (resources.getMessage(locale, Locale.US.getCountry() + "_" + state.getAbbreviation()) != null) {
                String stateName = resources.getMessage(locale, Locale.US.getCountry() + "_" + state.getAbbreviation());
                String stateAbbr = state.getAbbreviation();
                StateProvBean stateProvBean = new StateProvBean(stateName, stateAbbr);
                // Only the first entry for an abbreviation is kept, so a repeated code in the
                // input appears once in the result; this method is the only one of the three that
                // removes duplicates.
                if (!myStates.containsKey(stateAbbr)) {
                    v.add(stateProvBean); 
                    myStates.put(stateAbbr,stateName);
                }
            }
        }

        // A list with no labelled states is treated as an error rather than returned empty.
        if (v.isEmpty()) {
            throw new UtilException("Problem building USA State list");
        }

        return v;
    }

    public static Vector getAvailableCANProvs(Vector stateProvs, MessageResources resources, Locale locale) throws UtilException {
        Vector v = new Vector();
        CANProvince prov = null;

        Enumeration e = stateProvs.elements();
        while (e.hasMoreElements()) {  //Only pick up string name and code we have a display label for
            prov = (CANProvince) e.nextElement();
            // The key prefix comes from Locale.CANADA, giving keys like "CA_" plus the
            // abbreviation; repeated abbreviations are not removed here.
            if (resources.getMessage(locale, Locale.CANADA.getCountry() + "_" + prov.getAbbreviation()) != null) {
                StateProvBean stateProvBean = new StateProvBean(resources.getMessage(locale, Locale.CANADA.getCountry() + "_" + prov.getAbbreviation()), prov.getAbbreviation());
                v.add(stateProvBean);
            }
        }

        if (v.isEmpty()) {
            throw new UtilException("Problem building CAN Province list");
        }

        return v;
    }

    /**
     * The prefix "AUS_" is written out rather than taken from a Locale, and unlike the other two
     * builders this one returns an empty Vector instead of throwing when no label is found.
     */
    public static Vector getAvailableAUSProvs(Vector stateProvs, MessageResources resources, Locale locale) throws UtilException {
        Vector v = new Vector();
        AUSProvince2and3Letter prov = null;

        Enumeration e = stateProvs.elements();
        while (e.hasMoreElements()) {
            prov = (AUSProvince2and3Letter) e.nextElement();
            if (resources.getMessage(locale, "AUS_" + prov.getAbbreviation()) != null) {
                StateProvBean stateProvBean = new StateProvBean(resources.getMessage(locale, "AUS_" + prov.getAbbreviation()), prov.getAbbreviation());
                v.add(stateProvBean);
            }
        }
        return v;
    }

}
