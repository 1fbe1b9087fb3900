package com.dravavik.locator.util.addressParsing;

/**
 * Too little of an address was identified to search with.
 */
public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
