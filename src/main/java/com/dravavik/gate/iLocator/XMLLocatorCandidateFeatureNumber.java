package com.dravavik.gate.iLocator;

/**
 * The candidate a search target picks from the candidates of the previous search: its number in
 * that list, counted from 1.
 */
public class XMLLocatorCandidateFeatureNumber {
    private String featureNumber;

    public String getFeatureNumber() {
        return featureNumber;
    }

    public void setFeatureNumber(String featureNumber) {
        this.featureNumber = featureNumber;
    }
}
