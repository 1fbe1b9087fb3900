package com.dravavik.locator.http.struts.util;

import com.dravavik.util.auxil.AUSProvince2and3Letter;
import com.dravavik.util.auxil.CANProvince;
import com.dravavik.util.auxil.USState;
import com.dravavik.util.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.struts.util.MessageResources;

/**
 * A locator utility.
 *
 * Description:  Provides various
 *               Locator-related functions.
 */
public class LocatorUtil {

    private static Logger log = new Logger("http.struts.util.locator");

    /** Default constructor, just a place holder. */
    public LocatorUtil() {}

    /** Return the state/prov beans corresponding to the given country.
     *
     * @param country the country to get the provinces for
     * @param msgResources Message resources used for i18n
     * @param locale Locale used for i18n
     * @throws UtilException on error getting supported province list
     * @return The list of available country subdivisions (e.g., USA states
     * or Canadian provinces) or an empty list.
     */
    public static List getStateProvs(String country, MessageResources msgResources, Locale locale)
            throws UtilException {
        // Country codes are matched exactly and case-sensitively, and a null country throws
        // NullPointerException here. Any code other than USA, CAN or AUS gets a new, empty,
        // modifiable list.
        if (country.equals("USA")) {
                log.debug("LocatorUtil.getStateProvs: Calling StateProvBean.getAvailableUSAStates");
                return StateProvBean.getAvailableUSAStates(USState.getAvailable(), msgResources, locale);

        } else if (country.equals("CAN")) {
                log.debug("LocatorUtil.getStateProvs: Calling StateProvBean.getAvailableCANProvs");
                return StateProvBean.getAvailableCANProvs(CANProvince.getAvailable(), msgResources, locale);
        } else if (country.equals("AUS")) {
                log.debug("LocatorUtil.getStateProvs: Calling StateProvBean.getAvailableAUSProvs");
                return StateProvBean.getAvailableAUSProvs(AUSProvince2and3Letter.getAvailable(), msgResources, locale);
        } else {
            // unsupported country
            return new ArrayList();
        }
    }

    /**
     * return ordered version of StateProvBean list.
     *
     * @param list     List of StateProvBean objects.
     * @return List    ordered list of StateProvBean objects by value.
     *                 alphabetically.
     */
    public static List orderStateProvByValue(List list) {

        // toArray gives a new array, so the sort below leaves the caller's list unchanged.
        Object[] stateProvArray = list.toArray();
        Comparator comparator = new CompareStateProvsByValue();
        ArraySorterViaComparator sorter =
                new ArraySorterViaComparator(comparator);
        // The order comes entirely from CompareStateProvsByValue.
        sorter.insertionSort(stateProvArray);

        // convert back to List
        return Arrays.asList(stateProvArray);
    }
}
