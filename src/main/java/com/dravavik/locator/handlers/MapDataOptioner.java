package com.dravavik.locator.handlers;

import com.dravavik.locator.core.ConfigurationException;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.MapTask;

/**
 * Handles configuration of MapTask.
 */
public class MapDataOptioner extends BaseHandler {

    /**
     * Inits table name, id column and country column
     */
    @Override
    public void handleRule(Rule rule, Object target) throws EngineException {

        MapTask task = (MapTask) target;
        // Table name and id column are required and are checked in this order, so a missing table
        // name is reported first. The country column is optional.
        doTableName(rule, task);
        doIdColumn(rule, task);
        doCountryColumn(rule, task);
    }

    /**
     * Extracts and sets table name
     * @param rule
     * @param task
     * @throws EngineException
     */
    private void doTableName(Rule rule, MapTask task) throws EngineException {

        String tname = rule.getAttribute("table-name");
        if (tname != null) {
            task.setTableName(tname);
        } else {
            throw new ConfigurationException("attribute 'table-name' is not supplied");
        }
    }

    /**
     * Extracts and sets id column
     * @param rule
     * @param task
     */
    private void doIdColumn(Rule rule, MapTask task) throws EngineException {

        String idcol = rule.getAttribute("id-column");
        if (idcol != null) {
            task.setIdColumn(idcol);
        } else {
            throw new ConfigurationException("attribute 'id-column' is not supplied");
        }
    }

    /**
     * Extracts and sets country column
     * @param rule
     * @param task
     */
    private void doCountryColumn(Rule rule, MapTask task) {

        String countryCol = rule.getAttribute("country-column");
        // There is no null check, so a missing 'country-column' sets null on the task.
        task.setCountryColumn(countryCol);
    }
}
