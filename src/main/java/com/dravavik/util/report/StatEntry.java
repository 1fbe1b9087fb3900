package com.dravavik.util.report;

import com.dravavik.util.log.Logger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of a statistics sheet: column values in the order they were set. output() writes the
 * row as one line to the log channel "statistics.&lt;sheet&gt;".
 */
public class StatEntry {
    private final String sheetName;
    private final Map values = new LinkedHashMap();

    public StatEntry(String sheetName) {
        this.sheetName = sheetName;
    }

    public void setValue(String column, String value) {
        values.put(column, value);
    }

    public void output() {
        StringBuilder line = new StringBuilder(sheetName);
        for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            line.append(' ').append(e.getKey()).append('=').append(e.getValue());
        }
        new Logger("statistics." + sheetName).info(line.toString());
    }
}
