package com.dravavik.locator.http.struts.util;

import com.dravavik.locator.core.Attribute;
import com.dravavik.locator.core.ResultItem;
import com.dravavik.locator.core.ResultPage;
import com.dravavik.locator.http.struts.agents.ItemNotFoundException;
import com.dravavik.locator.util.StringUtil;
import com.dravavik.util.auxil.Distance;
import com.dravavik.util.log.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 *  Handles the creation of the HashMap so we don't have to write this
 *  to a file
 */
public class HashMapUtil
{

  // constants for print control
  public static final String CANDIDATES = "candidates";
  public static final String FOUND_LOCATIONS = "found-locations";


  private static Logger log = new Logger("http.util.hashmap.locator");

  /**
  *  constructor
  */
  public  HashMapUtil()
  {
    // nothing to do
  }



  /**
   *  Process all the data for this item
   *
   *  @param type - can be CANDIDATE or FOUND_LOCATIONS
   *  @param resultPage - results we are dealing with
   *  @return List - list of data ready to send to the template
   */
  public List process(String type, ResultPage resultPage, String startIndex) throws ItemNotFoundException
  {

    // startIndex must be an integer string; a non-numeric value passes this check and then fails
    // in parseInt.
    if(startIndex == null || startIndex.length()<1)
        throw new ItemNotFoundException("HashMapUtil.process: startIndex must be included as a number");

    List resultItemList = null;
    Iterator i = null;
    Iterator j = null;

    // Get the items for the list
    resultItemList = resultPage.getResultItems();

    if (log.isDebugEnabled())
    {
      // dump contents of data for debugging
      StringBuffer msgBuffer = new StringBuffer();
      msgBuffer.append("HashMapUtil.process: ");
      msgBuffer.append("ResultList size =");
      msgBuffer.append(resultItemList == null ? 0 : resultItemList.size());
      log.debug(msgBuffer.toString());
    }

    // A null or empty result list gives an empty list and never an exception.
    if (resultItemList == null || resultItemList.size() < 1)
      return new ArrayList(); // empty list
    else
    {
      // begin the list with this data we can just copy directly into the map
      // Get the set of attributes we want to process
      Set attributeMask = getAttributeMask(type);
      // create list
      ArrayList resultsList = new ArrayList();
      Map resultMap = null;
      Map.Entry entry = null;
      Attribute attribute = null;
      ResultItem resultItem = null;
      String attributeName = null;
      String attributeValue = null;
      Set entrySet = null;
      // Numbers items consecutively from startIndex, so "11" with three items gives "11", "12" and
      // "13".
      int itemNumber = Integer.parseInt(startIndex);
      // iterate thru result items
      i = resultItemList.iterator();
      while (i.hasNext())
      {
         resultMap = new HashMap();
         resultItem = (ResultItem) i.next();
         entrySet = resultItem.getAttributeMap().entrySet();
        // iterate thru the attr for this item
        j = entrySet.iterator();
        while (j.hasNext())
        {
           entry = (Map.Entry) j.next();
           attributeName = (String) entry.getKey();
           attribute = (Attribute) entry.getValue();
           // Read for every attribute, masked ones included, so each attribute needs at least one
           // value or indexing fails.
           attributeValue = attribute.getValues()[0];
           if (!attributeMask.contains(attributeName))
           {
              // The value stored is taken from resultItem.getAttribute, replacing the first raw
              // value read above.
              attributeValue = resultItem.getAttribute(attributeName);
              if ("distance".equals(attributeName))
              {
                try
                {
                  // Distance always uses unit code 2 (miles) in this variant, whatever the
                  // country. An unparsable value is stored as is.
                  DecimalFormat df = new DecimalFormat("###.##");
                  Distance d = Distance.valueOf(attributeValue);
                  String val = df.format(d.convert(2)); // miles
                  resultMap.put(StringUtil.javaName("distance",true), val);
                }
                catch(Exception e)
                {
                   resultMap.put(StringUtil.javaName("distance",true), attributeValue);
                }
              }
              else
              {
                resultMap.put(StringUtil.javaName(attributeName, true), attributeValue);
              }
           }
        }
        // Added after the attributes, so it replaces any attribute that maps to the key
        // "featureNumber".
        resultMap.put("featureNumber",new Integer(itemNumber++).toString());
        resultsList.add(resultMap);
      } // end iterate thru result items
      return resultsList;
    }
  }


    // attribute names left out of the result map for the given type
    public Set getAttributeMask(String type)
    {
      // Only FOUND_LOCATIONS masks anything; CANDIDATES or any other type gets an empty set, so
      // all attributes are kept. A null type throws NullPointerException.
      Set attributeMask = new HashSet();
      if( type.equals(FOUND_LOCATIONS) )
      {
		// mask values I want to exclude
        attributeMask.add("street-1");
        attributeMask.add("street-2");
        attributeMask.add("city");
        attributeMask.add("county");
        attributeMask.add("state-province");
        attributeMask.add("country");
        attributeMask.add("postal-code");
        attributeMask.add("intersection");
        attributeMask.add("building");
        attributeMask.add("geocode-quality");
        attributeMask.add("latitude");
        attributeMask.add("longitude");
      }
      return attributeMask;
    }

      /**
       *  Process all the data for this item
       *
       *  @param type - can be CANDIDATE or FOUND_LOCATIONS
       *  @param resultPage - results we are dealing with
       *  @param startIndex - number of the first item
       *  @param postproc - post processor applied to each attribute value
       *  @return List - list of data ready to send to the template
       */
    public List process(String type,
                              ResultPage resultPage,
                              String startIndex,
                              PostProcessor postproc )
                        throws ItemNotFoundException
    {

      if(startIndex == null || startIndex.length()<1)
          throw new ItemNotFoundException("HashMapUtil.process: startIndex must be included as a number");

      List resultItemList = null;
      Iterator i = null;
      Iterator j = null;

      // Get the items for the list
      resultItemList = resultPage.getResultItems();

      if (resultItemList == null || resultItemList.size() < 1)
        return new ArrayList(); // empty list
      else
      {
        // begin the list with this data we can just copy directly into the map
        // Get the set of attributes we want to process
        Set attributeMask = getAttributeMask(type);
        // create list
        ArrayList resultsList = new ArrayList();
        Map resultMap = null;
        Map.Entry entry = null;
        Attribute attribute = null;
        ResultItem resultItem = null;
        String attributeName = null;
        String attributeValue = null;
        Set entrySet = null;
        int itemNumber = Integer.parseInt(startIndex);
        // iterate thru result items
        i = resultItemList.iterator();
        while (i.hasNext())
        {
           resultMap = new HashMap();
           resultItem = (ResultItem) i.next();
           entrySet = resultItem.getAttributeMap().entrySet();
          // iterate thru the attr for this item
          j = entrySet.iterator();
          while (j.hasNext())
          {
             entry = (Map.Entry) j.next();
             attributeName = (String) entry.getKey();
             attribute = (Attribute) entry.getValue();
             // Needs at least one value per attribute, as in the other variant.
             attributeValue = attribute.getValues()[0];
             if (!attributeMask.contains(attributeName))
             {
                attributeValue = resultItem.getAttribute(attributeName);
                attributeValue = postproc.postProcess(attributeName, attributeValue);
                resultMap.put(StringUtil.javaName(attributeName, true), attributeValue);
             }
          }
          resultMap.put("featureNumber",new Integer(itemNumber++).toString());
          resultsList.add(resultMap);
        } // end iterate thru result items
        return resultsList;
      }
    }
  }
