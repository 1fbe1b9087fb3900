package com.dravavik.util.sql;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL text with ? placeholders whose values are set by position; build() gives the text with each
 * value written in as a quoted literal.
 */
public class OraPrep {
    private final String sql;
    private final List values = new ArrayList();

    public OraPrep(String sql) {
        this.sql = sql;
    }

    public void setString(int index, String value) {
        while (values.size() < index) {
            values.add(null);
        }
        values.set(index - 1, value);
    }

    /** Placeholders inside quoted literals of the text are left alone. */
    public String build() {
        StringBuilder sb = new StringBuilder();
        boolean inLiteral = false;
        int next = 0;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                inLiteral = !inLiteral;
            }
            if (c == '?' && !inLiteral) {
                if (next >= values.size()) {
                    throw new IllegalStateException("no value for placeholder " + (next + 1) + " of " + sql);
                }
                sb.append(InowDBUtil.quote((String) values.get(next++), InowDBUtil.VARCHAR));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
