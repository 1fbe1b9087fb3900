package com.dravavik.locator.util;

import com.dravavik.util.log.Logger;

import java.io.Serializable;

public class StringUtil implements Serializable
{
    private static Logger log = LogUtil.getLogger("business.logic.util");

        /**
     * String utility function. Takes a string with words delimited by
     * dashes and returns a string with the words capitalized and joined.
     *
     * @param xmlName String with words delimited by dashes
     * @param firstCap Capitalize first word
     *
     * @return String with proper java naming convention
     */
    public static String javaName(
        String xmlName,
        boolean firstCap)
    {
        // Split into the dash-delimited words
        String[] parts = xmlName.split("-");
        StringBuffer buf = new StringBuffer();

        // Capitalize every word after the dash
        for (int i = 0; i < parts.length; i++) {
            // Example: "store-locator-id" gives "storeLocatorId" with firstCap false and
            // "StoreLocatorId" with true.
            if (i == 0 && !firstCap) {
                // Every word needs at least one character. An empty word, as from "a--b" or an
                // empty input, makes substring(0, 1) throw.
                buf.append(parts[i].substring(0, 1));
            }
            else {
                buf.append(parts[i].substring(0, 1).toUpperCase());
            }
            buf.append(parts[i].substring(1));
        }

        return buf.toString();
    }
    
 

    /**
     * String utility function. This is the inverse of javaName.
     *
     * @param javaName Java naming convention
     * @return Xml naming convention
     */
    public static String xmlName(String javaName)
    {
        char jArray[] = javaName.toCharArray();
        StringBuffer xmlName = new StringBuffer();

        int j = 0;
        char jc;
        int i;

        //go through each character of the java name
        for (i = 0; i < jArray.length; i++) {

            jc = jArray[i];

            // An uppercase letter at index 0 does not start a new word. Each later capital does,
            // so "storeLocator" gives "store-locator" and "getURL" gives "get-u-r-l".
            if (Character.isUpperCase(jc) && (i > 0)) {
                //we have found an uppercase letter, add an
                //xml element for all the characters leading up to this character.
                xmlName.append(javaName.substring(j, i).toLowerCase()).append('-');
                j = i;
            }
        }

        // Get last node
        xmlName.append(javaName.substring(j, i).toLowerCase());

        return xmlName.toString();
    }

}
