/*
 * Holds two public string constants shared by reference across the program.
 */
package com.dravavik.locator.handlers.vo;

final public class ValueObjectNames {
    public static final String VO_LOCATOR_COORDINATE = "vo-locator-coordinate";
    public static final String VO_LOCATOR_ID = "vo-locator-id";
}
