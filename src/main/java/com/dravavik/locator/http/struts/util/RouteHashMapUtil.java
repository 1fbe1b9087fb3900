/*
 * Turns a route result page into a list of Maps by handing it to HashMapUtil with the "route" type
 * and "1", then drops each entry whose "Text" value is missing or empty. The list is pruned in
 * place and the same list object is returned.
 */
package com.dravavik.locator.http.struts.util;

import com.dravavik.locator.core.ResultPage;
import com.dravavik.locator.http.struts.agents.ItemNotFoundException;
import com.dravavik.util.log.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A route hash map utility.
 *
 * Description:  Provides internal Map support functions for route results.
 */
public class RouteHashMapUtil {

    private static Logger log = new Logger("http.logic.hashmap.route");

    private static String TEXT_KEY = "Text";

    public List process( ResultPage resultPage )
            throws ItemNotFoundException {
        List resultsList =
                (new HashMapUtil()).process("route", resultPage, "1");
        Iterator iterator = resultsList.iterator();
        Map result;
        // drop route entries without text
        while (iterator.hasNext()) {
            result = (Map)iterator.next();
            if (!result.containsKey(TEXT_KEY) || ((String)result.get(TEXT_KEY)).length() == 0) {
                // Removing through the iterator keeps the ongoing loop valid; removing from the
                // list directly while iterating would break it.
                iterator.remove();
            }
        }
        return resultsList;
    }
}
