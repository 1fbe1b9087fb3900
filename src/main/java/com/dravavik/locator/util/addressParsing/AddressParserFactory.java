package com.dravavik.locator.util.addressParsing;

import com.dravavik.util.log.Logger;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The AddressParserFactory class is used to instantiate an address parser
 * based on the country; the parser class for a country is looked up in the
 * resources.address_parsing resource bundle
 */
public class AddressParserFactory
{
    ResourceBundle resources = null;
    Logger log = new Logger("AddressParserFactory");
    
    public AddressParserFactory()
    {
        // The bundle is loaded once per factory. If it is absent, the constructor throws
        // MissingResourceException.
        resources =
            ResourceBundle.getBundle("resources.address_parsing");
    }
    
    public StringAddressParser getAddressParser(String country)
    {
        StringAddressParser parser = null;
        String parserClass = null;
        
        //first get the string address parser Class for this country
        try
        {
            // The key is the country plus "ParserClass"; country "US" reads "USParserClass".
            parserClass = resources.getString(country + "ParserClass");
        }
        catch (MissingResourceException mre)
        {
            log.warn("No Parse defined for " + country, mre);
        }

        
        // Returns null when no key exists or the class cannot be created, so callers must check
        // for null.
        if (parserClass != null)
        {
            try
            {
                // The named class needs a public no-argument constructor and must implement
                // StringAddressParser. Otherwise the caught exception leaves the result null.
                parser = (StringAddressParser) Class.forName(parserClass).newInstance();
            }
            catch (Exception e)
            {
                log.error("Unable to create the address parser: " + parserClass);
            }
            
        }
        return parser;
    }

}
