package com.dravavik.locator.http.struts.util;

import com.dravavik.util.auxil.Util;
import com.dravavik.util.log.Logger;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.MessageResources;

public class AddressLabel
{
  private static Logger log = new Logger("http.logic.action.addressLabel.loc");

  /**
   * Create address label for display
   *
   * @param request Request to Action
   * @param searchBean  info from the user
   * @param msgr message resources holding the center label
   * @param loc Localization
   *
   * @return String  full address label
   */
  public static String createAddressLabel(HttpServletRequest request, SearchBean searchBean, MessageResources msgr, Locale loc)
  {
     // Stays empty at city level when neither city nor postal code is present.
     String result = "";
    // Read the address parts from the bean
    String street1 = searchBean.getStreet1();
    String city = searchBean.getCity();
    String state = searchBean.getStateProvince();
    String postal = searchBean.getPostalCode();
    String geocodeQuality = searchBean.getGeocodeQuality();

    String centerLabel = msgr.getMessage(loc, "result.page.centerLabel");
    if(centerLabel == null)
          centerLabel = "Center of";

    StringBuilder msgBuffer = null;
    if(log.isDebugEnabled())
    {
    // dump contents of data for debugging
      msgBuffer = new StringBuilder();
      msgBuffer.append("AddressLabel.createAddressLabel:");
      msgBuffer.append(" street1=");
      msgBuffer.append(street1);
      msgBuffer.append(" city=");
      msgBuffer.append(city);
      msgBuffer.append(" stateProv=");
      msgBuffer.append(state);
      msgBuffer.append(" postalCode=");
      msgBuffer.append(postal);
      msgBuffer.append(" geocode quality=");
      msgBuffer.append(geocodeQuality);
        log.debug(msgBuffer.toString());
    }
    // geocodeQuality must be a decimal integer; null or other text throws NumberFormatException
    // here.
    int gc = Integer.parseInt(geocodeQuality);

    // Normalize capitalization of the parts that are present
    if(street1 != null )
    {
        street1 = com.dravavik.util.auxil.Util.capNcrunch(street1, loc);
    }

    if(city != null)
    {
        city = com.dravavik.util.auxil.Util.capNcrunch(city, loc);
    }
    if (state != null)
    {
      // Two-letter values are treated as codes and upper-cased, for example "co" becomes "CO";
      // longer names go through capNcrunch.
      if (state.length() == 2)
        state = state.toUpperCase(loc);
      else
        state = com.dravavik.util.auxil.Util.capNcrunch(state, loc);
    }
    if (postal != null)
        postal = postal.toUpperCase(loc);


    // Quality 10 or higher gives a city-level label, for example "Center of Denver, CO"; the
    // street is not used. A postal code is used only when the city is empty.
    if (gc >= 10)
    {                               // City level
      if (city != null && !city.isEmpty() )
      {
        if (state != null && !state.isEmpty() )
          result = new String(centerLabel + ' ' + city + ", " + state);
        else
          result = new String(centerLabel + ' ' + city);
      }
      else if(postal != null && !postal.isEmpty() )
      {
        result = new String(centerLabel + ' ' + postal);
      }
    }


    else                                // Zip level
    {
      // Build one label from the parts that are present, skipping empty ones.
      // When street1 is unknown, the label starts with the center label.
      StringBuilder sb = new StringBuilder();
      // Example with every part present: "123 Main St Denver, CO 80202". An empty postal code is
      // dropped by appendLabel.
      if (street1 != null && !street1.isEmpty())
      {
        appendLabel(sb, street1, " ");
      }
      else if(  centerLabel != null && !centerLabel.isEmpty())
      {
        appendLabel(sb, centerLabel, " ");
      }
      if (city != null && !city.isEmpty())
      {
        appendLabel(sb, city, " ");
      }
      if (state != null && !state.isEmpty())
      {
        // The ", " separator goes in only when something precedes the state; a bare state is
        // written without it.
        if(sb.length()>0)
          appendLabel(sb, state, ", ");
        else
          appendLabel(sb, state, "");
      }
      if (postal != null)
      {
        appendLabel(sb, postal, " ");
      }
      result = sb.toString();
    }
    return result;
  }


  /**
   * Empty or null fields are skipped, and the separator goes in only between two non-empty parts,
   * so the label never starts with a separator.
   */
  private static void appendLabel(StringBuilder label, String field, String separator)
  {
    if (field == null || field.length() == 0)
    {
      return;
    }
    if (label.length() > 0)
    {
      label.append(separator);
    }
    label.append(field);
  }
 }
