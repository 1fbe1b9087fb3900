package com.dravavik.gate.iLocator.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a search: the address matched, and either the locations found, each in its
 * group, or the candidates of an ambiguous address.
 */
public class XMLLocatorSearchResponse extends XMLLocatorResponse {
    private XMLLocatorMatchedAddress matchedAddress;
    private List<XMLLocatorCandidate> candidates = new ArrayList<XMLLocatorCandidate>();
    private List<XMLLocationGroup> groups = new ArrayList<XMLLocationGroup>();

    public XMLLocatorSearchResponse(String dtdSpec) {
        super(dtdSpec);
    }

    public XMLLocatorMatchedAddress getMatchedAddress() {
        return matchedAddress;
    }

    public void setMatchedAddress(XMLLocatorMatchedAddress matchedAddress) {
        this.matchedAddress = matchedAddress;
    }

    public List<XMLLocatorCandidate> getCandidates() {
        return candidates;
    }

    public void addCandidate(XMLLocatorCandidate candidate) {
        candidates.add(candidate);
    }

    public List<XMLLocationGroup> getGroups() {
        return groups;
    }

    public void addGroups(XMLLocationGroup group) {
        groups.add(group);
    }
}
