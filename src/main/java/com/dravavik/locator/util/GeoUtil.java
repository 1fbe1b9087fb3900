package com.dravavik.locator.util;

import com.dravavik.locator.model.Candidate;
import com.dravavik.brick.geocode.CandidateList;
import com.dravavik.brick.geocode.GeoConnection;
import com.dravavik.brick.geocode.GeoDirector;
import com.dravavik.util.auxil.Context;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.user.Phone;
import com.dravavik.util.user.PostalAddress;

/**
 * Geocodes addresses and phone numbers through a GeoConnection obtained for the held context.
 */
public class GeoUtil
{

  public GeoUtil(Context context)
  {
    setContext(context);
  }

  private Context context = null;

  public void setContext(Context context)
  {
    this.context = context;
  }

  public Context getContext()
  {
    return context;
  }

  /**
   * Requires a non-null country and a non-empty city or postal code, otherwise throws
   * RuntimeException. Returns null when no candidate is found.
   */
  public Coordinate geocodePostalAddress(PostalAddress postalAddress) throws
    Exception
  {
    Coordinate coordinate = null;

    postalAddress = cleanUpAddress(postalAddress);

    if (postalAddress != null &&
        postalAddress.getCountry() != null &&
        ( (postalAddress.getCity() != null && !postalAddress.getCity().equals(
            "")) ||
         (postalAddress.getPostalCode() != null &&
          !postalAddress.getPostalCode().equals(""))))
    {
      try
      {
        // lookup Postal code and/or City and get latitude and longitude.
        GeoConnection gconn = GeoDirector.getConnection(getContext());
        // Only the best candidate is requested, and the first entry is used.
        gconn.setMaxCandidates(1);
        CandidateList glist = gconn.findCandidates(postalAddress);
        if (glist != null && glist.size() > 0)
        {
          Candidate cand = glist.get(0);
          coordinate = cand.getCoordinate();
        }
      }
      catch (RuntimeException re)
      {
        throw re;
      }
      catch (Exception e)
      {
        throw e;
      }
    }
    else
    {

      throw new RuntimeException("GeoUtil. postalAddress is null.");
    }
    return coordinate;
  }

  /**
   * The phone is passed on without checks. Returns null when no candidate is found.
   */
  public Coordinate geocodePhone(Phone phone) throws Exception
  {

    Coordinate coord = null;

    if (phone != null &&
        phone.getLocalCode() == null)
    {
    }

    // lookup the phone's latitude and longitude.
    try
    {
      GeoConnection gconn = GeoDirector.getConnection(getContext());
      gconn.setMaxCandidates(1);
      CandidateList glist = gconn.findCandidates(phone);
      if (glist != null && glist.size() > 0)
      {
        Candidate cand = null;
        cand = glist.get(0);
        coord = cand.getCoordinate();
      }
    }
    catch (RuntimeException re)
    {
      throw re;
    }
    catch (Exception e)
    {
      throw e;
    }
    return coord;
  }
  /**
   * Tries to correct known problems with an address to increase the chance
   * of it being geocoded.  Currently, if it sees that the street value is
   * actually a valid range, the midpoint number in the range is placed as the
   * street number of the address.  For example, "122-132 Main St." is changed
   * to "127 Main St.".  In reality, the street number is in between the range--
   * it's almost impossible to tell if it's even or odd numbered and at some
   * specific number.
   * @param address a <code>PostalAddress</code> to clean up
   * @return a clean <code>PostalAddress</code> 
   */
  protected PostalAddress cleanUpAddress(PostalAddress address)
  {
    // A non-null address must have a non-null street, because split is called on it.
    if (address == null)
      return null;
    String street = address.getStreet();
    
    // currently only looking for ranges.
    String[] streets = street.split("\\s", 2);
    // pull out both numbers
    if (streets.length == 2)
    {
      String[] rng = streets[0].split("-");
      if (rng.length == 2)
      {
        try
        {
          int r1 = Integer.parseInt(rng[0]);
          int r2 = Integer.parseInt(rng[1]);
          // The midpoint is truncated. "122-132" gives 127, "122-125" gives 123, and a reversed
          // "132-122" also gives 127.
          int mid = (int)((r1+r2)/2.0);
          address = address.changeStreet("" + mid + " " + streets[1]);
        }
        catch (NumberFormatException nfe)
        {
          // doesn't pertain to us
        }
      }
    }
    return address;
  }



}
