/*
 * Converts between address objects, attribute sets and database rows. addressToAttributes copies
 * each non-empty PostalAddress field into an AttributeSet under fixed names, and
 * attributesToAddress reads those same names back into an Intersection, BldgAddress or plain
 * PostalAddress. rsToAddress, and proxRSToAddress through a ResultSetAdapter, build a
 * PostalAddress from upper-case column names. Every column name passes through filterAsFieldName,
 * which reduces a select expression to the name to look up.
 */
package com.dravavik.locator.util;

import com.dravavik.brick.proximity.ProximityResultSet;
import com.dravavik.locator.core.AttributeSet;
import com.dravavik.util.log.Logger;
import com.dravavik.util.user.BldgAddress;
import com.dravavik.util.user.Intersection;
import com.dravavik.util.user.Phone;
import com.dravavik.util.user.PostalAddress;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public class AddressUtil implements Serializable
{
  private static Logger log = LogUtil.getLogger("business.logic.util");
  private AddressUtil() { }

  /**
   * Empty fields are skipped rather than stored as empty strings; every getter must return
   * non-null, because length() is called on each value.
   */
  public static void addressToAttributes(AttributeSet attrs, PostalAddress addr)
  {
    if(addr == null)
      return;

    if (addr.getStreet().length() > 0)
      attrs.setAttribute("street-1", addr.getStreet());
    if (addr.getStreet2().length() > 0)
      attrs.setAttribute("street-2", addr.getStreet2());
    if (addr.getIntersection().length() > 0)
      attrs.setAttribute("intersection",addr.getIntersection());
    if (addr.getCity().length() > 0)
      attrs.setAttribute("city", addr.getCity());
    if (addr.getCountry().length() > 0)
      attrs.setAttribute("country", addr.getCountry());
    if (addr.getStateProv().length() > 0)
      attrs.setAttribute("state-province", addr.getStateProv());
    if (addr.getCounty().length() > 0)
      attrs.setAttribute("county", addr.getCounty());
    if (addr.getPostalCode().length() > 0)
      attrs.setAttribute("postal-code", addr.getPostalCode());
    if (addr.getBuilding().length() > 0)
      attrs.setAttribute("building", addr.getBuilding());
    if (addr.getFullAddress().length() > 0)
      attrs.setAttribute("fullAddress", addr.getFullAddress());
    if (addr.getUserInputAddress().length() > 0)
      attrs.setAttribute("userInputAddress", addr.getUserInputAddress());
    if (addr.getRegion().length() > 0)
      attrs.setAttribute("region", addr.getRegion());
  }

  public static Phone attributesToPhone(AttributeSet attrs)
  {
    String pn = attrs.getAttribute("phone-number");
    if (pn != null && pn.length() > 0)
    {
      return new Phone(pn);
    }
    else
    {
      return null;
    }
  }

  /**
   * Reads the attribute names written by addressToAttributes, so a round trip keeps every field
   * that was non-empty.
   */
  public static PostalAddress attributesToAddress(AttributeSet attrs)
  {
    String bld = attrs.getAttribute("building");

    String intr = attrs.getAttribute("intersection");

    String s1 = attrs.getAttribute("street-1");

    String s2 = attrs.getAttribute("street-2");


    String city = attrs.getAttribute("city");

    String cnty = attrs.getAttribute("county");

    String st = attrs.getAttribute("state-province");

    String ctry = attrs.getAttribute("country");

    String pc = attrs.getAttribute("postal-code");

    String rg = attrs.getAttribute("region");

    String fa = attrs.getAttribute("fullAddress");
    
    String uia = attrs.getAttribute("userInputAddress");

    // Null only when street-1, street-2, city, county, state-province, postal-code and fullAddress
    // are all absent; intersection, building, country, region or userInputAddress alone do not
    // make an address.
    if (s1 == null && s2 == null && city == null && cnty == null &&
        st == null && pc == null && fa == null)
    {
      return null;
    }
    else
    {

      // Intersection is checked first, so when both intersection and building are present the
      // building value is dropped.
      if(intr != null)
        return new Intersection(s1,intr,s2,city,cnty,st,ctry,pc, rg, fa, uia);
      else if(bld != null)
        return new BldgAddress(bld,s1,s2,city,cnty,st,ctry,pc, rg, fa, uia);
      else
        return new PostalAddress(s1,s2,city,cnty,st,ctry,pc, rg, fa, uia);
    }

  }


  public static PostalAddress proxRSToAddress(ProximityResultSet prs)
  {
    return rsToAddress(new ResultSetAdapter(prs));
  }

  /**
   * Only seven columns are read, so region, full address and user input stay unset; a column that
   * cannot be read becomes null through getStringFromRS.
   */
  public static PostalAddress rsToAddress(ResultSet rs)
  {
    PostalAddress addr = new PostalAddress (
                                             getStringFromRS(rs, "STREET1"),
                                             getStringFromRS(rs, "STREET2"),
                                             getStringFromRS(rs, "CITY"),
                                             getStringFromRS(rs, "COUNTY"),
                                             getStringFromRS(rs, "STATE_PROV"),
                                             getStringFromRS(rs, "COUNTRY"),
                                             getStringFromRS(rs, "POSTAL_CODE") );
    return addr;
  }

  public static String getStringFromProxRS(ProximityResultSet prs,String field)
  {
    // getStringFromRS filters the name again; a plain upper-case name such as CITY comes through
    // the second pass unchanged.
    field = filterAsFieldName(field);
    return getStringFromRS(new ResultSetAdapter(prs),field);
    
  }

  public static String getStringFromRS(ResultSet prs,String field)
  {
    field = filterAsFieldName(field);
    try
    {
      // A SQLException, such as an unknown column, yields null instead of propagating.
      return prs.getString(field);

    } catch (SQLException sqle)
    {
      return null;
    }

  }
  /**
   * The field must be non-null. Examples: "a.city as town" becomes "TOWN"; "distinct(city)"
   * becomes "DISTINCT(CITY)", DISTINCT is found at 0, and substring(9, 13) gives "CITY"; "city"
   * with neither keyword becomes "CITY".
   */
  public static String filterAsFieldName(String field)
  {
    String myField = field;
    String asString = " AS ";
    String distinctString = "DISTINCT";
    int lastIndex = 0;
    // Upper-casing first makes both keyword searches case-insensitive and makes the returned name
    // upper case.
    myField = myField.toUpperCase();

    // lastIndexOf takes the final alias when the text holds more than one " AS ".
    lastIndex =  myField.lastIndexOf(asString);
      
    if(lastIndex !=-1){
        
      myField = myField.substring(lastIndex+asString.length(),myField.length());

    } else {
      lastIndex =  myField.lastIndexOf(distinctString);
      
      if(lastIndex != -1){
        // Skips one character after DISTINCT and drops the last character, which fits the
        // parenthesised form DISTINCT(name).
        myField = myField.substring(lastIndex+distinctString.length() +1 ,myField.length() -1 );
      }
    }
    myField = myField.trim();

    return  myField;

  }
  
}
