package com.dravavik.locator.http.struts.util;

import com.dravavik.util.auxil.Distance;
import com.dravavik.util.log.Logger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.struts.util.MessageResources;

/**
 *
 *  Handles PostProcessing logic for Distance
 */
public class DistancePostProcessor implements PostProcessor
{
  private SearchBean searchBean = null;
  private Locale locale = null;
  private Properties configProperties = null;
  private MessageResources messageResources = null;
  private static Logger log = new Logger("http.struts.util.locator");

  /**
   * getter method for MessageResources
   */
  public  MessageResources getMessageResources()
  {
    return this.messageResources;
  }

  /**
   * getter method for locale
   */
  public Locale getLocale()
  {
    return this.locale;
  }

  /**
   * get String value for key from MessageResources, if it exists
   */
   protected String getMessageProperty(String key)
  {
    // Returns null when there are no message resources or the key is absent. Callers supply their
    // own defaults. Once resources exist, the locale must be non-null because the debug text calls
    // toString on it.
    String text = null;
    StringBuilder msgBuffer = null;
    if (getMessageResources() == null)
    {
      // dump contents of data for debugging
      msgBuffer = new StringBuilder();
      msgBuffer.append("DistancePostProcessor.getMessageProperty");
      msgBuffer.append(" MessageResources is null");
      log.debug(msgBuffer.toString());
      return null;
    }

    msgBuffer = new StringBuilder();
    msgBuffer.append("DistancePostProcessor.getMessageProperty");
    msgBuffer.append(" looking for key=");
    msgBuffer.append(key);
    log.debug(msgBuffer.toString());

    // get the text for the key from the message resources

    if(getMessageResources().getMessage(getLocale(),  key) != null)
    {
      // dump contents of data for debugging
      msgBuffer = new StringBuilder();
      msgBuffer.append("DistancePostProcessor.getMessageProperty");
      msgBuffer.append(" text=");
      msgBuffer.append(getMessageResources().getMessage(getLocale(),  key));
      msgBuffer.append(" locale=");
      msgBuffer.append(getLocale().toString());
      log.debug(msgBuffer.toString());
      text = getMessageResources().getMessage(getLocale(),  key);
    }
    else
    {
    // dump contents of data for debugging
      msgBuffer = new StringBuilder();
      msgBuffer.append("DistancePostProcessor.getMessageProperty");
      msgBuffer.append(" text is null,");
      msgBuffer.append(" locale=");
      msgBuffer.append(getLocale().toString());
      log.debug(msgBuffer.toString());
    }

    return text;
  }


  /**
   *  constructor
   *  @param searchBean - SearchBean with user's search data.
   */
  public DistancePostProcessor(SearchBean searchBean,
                                 Locale locale,
                                 Properties configProperties,
                                 MessageResources messageResources
                                )
  {
    this.searchBean = searchBean;
    this.locale = locale;
    this.configProperties = configProperties;
    this.messageResources = messageResources;
  }

 /**
   * Get unit of measure (2 = miles, 5 = kilometers)
   */
  protected int getUnits(SearchBean searchBean, Locale locale)
  {
      int unit = Distance.MILES;
    // this is the value from the country dropdown (3-letter code)
    String country = null;
    // get values we need to check
    if (searchBean != null)
      country = searchBean.getCountry();
    if (country != null)
    {
			StringBuilder msgBuffer = new StringBuilder();
    	msgBuffer.append("DistancePostProcessor.getUnits");
			msgBuffer.append(" country=");
      msgBuffer.append(country);
      log.debug(msgBuffer.toString());
    	if (country.equals("USA")
					|| country.equals("AUS") || country.equals("GBR"))
    	{
       unit = Distance.MILES;
    	}
      else
      {
        unit = Distance.KILOMETERS;
      }
    }
    else
    {
      // The locale country is two letters, so it is compared against two-letter codes rather than
      // the three-letter dropdown values.
      country = locale.getCountry();
      if (country.equals("US")
        || country.equals("AU") || country.equals("GB"))
        unit = Distance.MILES;
      else
        unit = Distance.KILOMETERS;
    }
    return unit;

  }


   /**
     *  PostProcess the given name and value strings if this is
     *  a type that needs PostProcessing.
     *
     *  @param name - fieldName to process
     *  @param value - it's unprocessed value
     *  @return String - processed value
     */
    @Override
    public String postProcess(String name, String value)
    {
  
      // Names other than "distance" are returned unchanged.
      int units = Distance.MILES;

      if ("distance".equals(name))
      {
        // determine if we should be using miles or kilometers
        // check the cur country, then the km countries, then the
        // mile countries
        units = getUnits(searchBean, locale);
        log.debug("DistancePostProcessor.postProcess getUnits produced Distance type="+units);
        units = getKmByCountry(getMessageProperty("result.list.distance.km.countries"), searchBean, locale, units );
        log.debug("DistancePostProcessor.postProcess getKmByCountry produced Distance type="+units);
        units = getMilesByCountry(getMessageProperty("result.list.distance.miles.countries"), searchBean, locale, units );
        log.debug("DistancePostProcessor.postProcess getMilesByCountry produced Distance type="+units);
        String format;
        if (units == Distance.MILES)
        {
          format = getMessageProperty("result.list.distance.miles.format");
          if (format == null)
          {
            // With the default pattern, for example, 12.5 is formatted as "12.5" and 7 as "7".
            format = "###.##";
          }
        }
        else if (units == Distance.KILOMETERS)
        {
          format = getMessageProperty("result.list.distance.km.format");
          if (format == null)
          {
            format = "###.##";
          }
        }
        else
        {
          // Not reached with the shown lookups, which only ever produce 2 or 5.
          throw new RuntimeException("unrecognized units: " + units);
        }

        // separators come from the message resources; missing ones fall back to defaults,
        // since a null or empty value would fail in charAt below
        String decimalSeparator = getMessageProperty("result.list.distance.decimal.separator");
        String groupSeparator = getMessageProperty("result.list.distance.group.separator");
        String zeroDigit = getMessageProperty("result.list.distance.zero.digit");


        if (decimalSeparator==null || decimalSeparator.equals("")) decimalSeparator = ".";
        if (groupSeparator==null || groupSeparator.equals("")) groupSeparator = ",";
        if (zeroDigit==null || zeroDigit.equals("")) zeroDigit = "0";

        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
        // Only the first character of each separator setting is used.
        formatSymbols.setDecimalSeparator(decimalSeparator.charAt(0));
        formatSymbols.setGroupingSeparator(groupSeparator.charAt(0));
        formatSymbols.setZeroDigit(zeroDigit.charAt(0));

        try
        {
        DecimalFormat df = new DecimalFormat(format, formatSymbols);
        Distance d = Distance.valueOf(value);
        value = df.format(d.convert(units));
        }
        catch(Exception e)
        {
          // A value that cannot be parsed or converted is returned unchanged instead of failing
          // the whole result row.
          return value;
        }
      }

      return value;
    }

  /**
     * Get the Km by Country config value
     */
  public int getKmByCountry(String value,
                            SearchBean searchBean,
                            Locale locale,
                            int unit)
  {
    // The list is comma-separated and compared exactly, without trimming and case-sensitive.
    // "USA,CAN" matches "CAN", but "USA, CAN" does not. A list shorter than two characters, or a
    // missing dropdown country, leaves the unit as passed in.
    String country = null;
    if(value != null
              && value.length()>= 2)
    {
      // get countries that should get kilometers if the value is not null
      // and the length is at least 2
      if (searchBean != null)
      {
        // get the country from the form dropdown (3 char code)
        country = searchBean.getCountry();
      }
      if (country == null) return unit;

      StringTokenizer st = new StringTokenizer(value, ",");
      String tokCountry = null;
        while (st.hasMoreTokens())
        {
            tokCountry = st.nextToken();
          if (tokCountry.equals(country))
          {
            log.debug("DistancePostProcessor.getKmByCountry setting Distance type="+unit);

            unit = Distance.KILOMETERS;
            break;
          }
        }
    }
    return unit;
  }

      /**
     * Get the Miles by Country  config value
     */
  public int getMilesByCountry(String value,
                              SearchBean searchBean,
                              Locale locale,
                              int unit)
  {
    // Same matching rules as getKmByCountry, but a hit forces miles.
    String country = null;
    if(
        value != null
          && value.length()>= 2)
    {
      // get countries that should get miles if the value is not null
      // and the length is at least 2
      if (searchBean != null)
      {
        // get the country from the form dropdown (3 char code)
        country = searchBean.getCountry();
      }
      if (country == null) return unit;

      StringTokenizer st = new StringTokenizer(value, ",");
      String tokCountry = null;
         while (st.hasMoreTokens())
         {
             tokCountry = st.nextToken();
          if (tokCountry.equals(country))
          {
            unit = Distance.MILES;
            log.debug("DistancePostProcessor.getMilesByCountry setting Distance type="+unit);
            break;
          }
        }
    }
    return unit;
  }
}
