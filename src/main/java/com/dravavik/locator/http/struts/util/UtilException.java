package com.dravavik.locator.http.struts.util;

/**
 * A list or bean for a view could not be built.
 */
public class UtilException extends Exception {
    public UtilException(String message) {
        super(message);
    }
}
