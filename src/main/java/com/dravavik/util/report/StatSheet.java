package com.dravavik.util.report;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A batch of rows of one statistics sheet, written together by output().
 */
public class StatSheet {
    private final String name;
    private final List entries = new ArrayList();

    public StatSheet(String name) {
        this.name = name;
    }

    public StatEntry nextEntry() {
        StatEntry entry = new StatEntry(name);
        entries.add(entry);
        return entry;
    }

    public void output() {
        for (Iterator i = entries.iterator(); i.hasNext();) {
            ((StatEntry) i.next()).output();
        }
    }
}
