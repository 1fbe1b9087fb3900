/*
 * Contract for parsing one free-text location string into a NormalizedAddress, signalling failure
 * with ParseException.
 */
package com.dravavik.locator.util.addressParsing;

/**
 * AddressParserFactory instantiates implementations reflectively by class name, so each needs a
 * public no-argument constructor.
 */
public interface StringAddressParser
{
    public NormalizedAddress parseLocation(String entireLocation)
       throws ParseException;
}
