package com.dravavik.locator.handlers;

import com.dravavik.locator.core.Attribute;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.SearchTask;

import java.util.Iterator;
import java.util.Map;

/**
 * The <code>SqlFilterHandler</code> retrieves the rule
 * elements passed and creates WHERE
 * clauses for SearchTasks passed.<br>
 * <p>
 * Recognized attribute names:<br>
 * <p>
 * <ul>
 * <li>Any attribute name could be created by a client
 * to create a custom <code>WHERE</code> clause.
 * </ul>
 */
public class SqlFilterHandler extends BaseHandler {
    @Override
    public void handleRule(Rule rule, Object target) throws EngineException {
        SearchTask task = (SearchTask) target;
        Iterator i = rule.getAttributeMap().entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            String attrName = (String) entry.getKey();
            if (attrName == null || !attrName.matches("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)*")) {
                throw new EngineException("Invalid column name in rule attribute: " + attrName);
            }
            Attribute attr = (Attribute) entry.getValue();
            String[] attrVals = attr.getValues();
            StringBuffer sb = new StringBuffer();
            int vlen = attrVals.length;
            for (int j = 0; j < vlen; j++) {
                if (j != 0) sb.append(" OR ");
                sb.append(attrName).append("='").append(escapeLiteral(attrVals[j])).append('\'');
            }
            // one clause per attribute, its values OR'd together
            task.addWhereClause(sb.toString(), 0);
        }
    }

    /**
     * Doubles single quotes so the value stays inside its SQL string literal.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
