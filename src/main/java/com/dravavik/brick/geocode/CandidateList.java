package com.dravavik.brick.geocode;

import com.dravavik.locator.model.Candidate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The candidates a geocode found, best first.
 */
public class CandidateList {
    /** The quality of a list with no candidates. */
    public static final int NO_MATCH = 100;

    private final List candidates = new ArrayList();

    void add(Candidate candidate) {
        candidates.add(candidate);
    }

    public int size() {
        return candidates.size();
    }

    public Candidate get(int index) {
        return (Candidate) candidates.get(index);
    }

    public Iterator iterator() {
        return candidates.iterator();
    }

    /** The quality of the best candidate; lower is better. */
    public int getQuality() {
        return candidates.isEmpty() ? NO_MATCH : get(0).getQuality();
    }
}
