package com.dravavik.locator.util.addressParsing.parsers;

import com.dravavik.brick.geocode.CandidateList;
import com.dravavik.brick.geocode.GeoConnection;
import com.dravavik.brick.geocode.GeoDirector;
import com.dravavik.locator.report.ReportException;
import com.dravavik.locator.report.ReportVector;
import com.dravavik.locator.report.Reporter;
import com.dravavik.locator.util.addressParsing.NormalizedAddress;
import com.dravavik.locator.util.addressParsing.ParseException;
import com.dravavik.locator.util.addressParsing.StringAddressParser;
import com.dravavik.locator.util.addressParsing.expressionBuilders.AddressExpressionBuilderUS;
import com.dravavik.util.auxil.Context;
import com.dravavik.util.log.Logger;
import com.dravavik.util.user.PostalAddress;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All parse state lives in fields and one NormalizedAddress is returned on every call. An instance
 * must not be used by concurrent calls, and each call overwrites the previous result.
 */
public class StringAddressParserUS implements StringAddressParser
{
    private String[] addressParts;
    private String[] normalizedParts;
    private NormalizedAddress normAdd;
    private AddressExpressionBuilderUS expressionBuilder = null;
    /**
     * Every index is -1 while its part is not found.
     */
    private int stateIndex = -1;
    private int postalCodeIndex = -1;
    private int streetTypeIndex = -1;
    private int cityStartIndex = -1;
    private int geoHits = 0;
    private String addressString;
    
    
    private final Logger log = new Logger("StringAddressParserUS");
    
    public StringAddressParserUS()
    {
        normAdd = new NormalizedAddress();
    }
    
    public NormalizedAddress parseLocation(String entireLocationString)
       throws ParseException
    {
        
        //clear out the NormalizedAddress from any previous call
        geoHits = 0;
        cityStartIndex = -1; streetTypeIndex = -1;
        // The original text, periods and commas included, is kept for the state match and the
        // report. The indexes refer to the cleaned addressParts.
        this.addressString = entireLocationString;
        normAdd.clear();
        
        //remove periods and commas before splitting the address into parts
        entireLocationString = entireLocationString.replaceAll("\\.", "");
        entireLocationString = entireLocationString.replaceAll(",", "");
        
        // Example: "123 Main St., Denver, CO" gives parts "123", "Main", "St", "Denver", "CO".
        // Consecutive spaces produce empty parts, and isNumeric treats those as numeric.
        addressParts = entireLocationString.split(" ");
        expressionBuilder  = new AddressExpressionBuilderUS();
        
        // find() picks intersection parsing if the corner expression occurs anywhere in the text.
        Matcher cornerMatcher = expressionBuilder.getCornerExpression().matcher(entireLocationString);
        if (cornerMatcher.find())
            parseIntersection();
        else
            parseAddress();
       
        return normAdd;
    }
    
    private void parseAddress()
       throws ParseException
    {
               
        // The order matters. findStateIndex sets cityStartIndex, and findStreetTypeIndex uses that
        // value and postalCodeIndex as bounds. findCityIndex then shifts the results.
        stateIndex = findStateIndex(addressParts);
        postalCodeIndex = findPostalCodeIndex(addressParts);
        streetTypeIndex = findStreetTypeIndex(addressParts, 0, stateIndex);
        findCityIndex();

        //processing
        
        processParts(addressParts);
        
        //set the street, the city the state and the postal code
        setAddressParts();
    }
    
    private void parseIntersection()
       throws ParseException
    {   
        stateIndex = findStateIndex(addressParts);
        postalCodeIndex = findPostalCodeIndex(addressParts);

        // If no street type follows the corner word, streetTypeIndex keeps the value
        // findIntersectionIdentifier set.
        int tempIndex = findStreetTypeIndex(addressParts,  Math.max(findIntersectionIdentifier(addressParts), 0), stateIndex);
        if (tempIndex > -1)
            streetTypeIndex = tempIndex;
        
        //processing
        processParts(addressParts);
       
        //set the street, the city the state and the postal code
        setAddressParts();
    }
    
    /**
     * The last matching part wins. The street and city indexes are preset to the next two words,
     * even past the end of the array.
     */
    private int findIntersectionIdentifier(String[] addressParts)
    {
        int matchedDirId = -1;
       
        for (int i = 0; i <  addressParts.length ; i++)
        {
            Matcher directionalIdMatcher = 
                    expressionBuilder.getCornerExpression().matcher(addressParts[i]);
            if (directionalIdMatcher.matches())
            {
                matchedDirId = i;
                
                //setting the street and city indexes based on this initial one,
                //which will be adjusted with processing down below
                //this bounds it for findStreetTypeIndex
                streetTypeIndex = i + 1;
                cityStartIndex = i + 2;
                
            }
        }
        
        return matchedDirId;
    }
    
    /**
     * The state is searched first in the whole text. If that match contains a space, its first
     * word locates the state in addressParts, and the last equal part wins. Otherwise the last
     * part matching alone wins. A state at part 0 leaves cityStartIndex at -1.
     */
    private int findStateIndex(String[] addressParts) 
    {
        int stateIndex = -1;
        
         int stateFirstWordIndx = -1;
        
         //see if it can find a multiple word state name
         //need to do this first so that it doesnt match a one word part of it
        Matcher matcher = expressionBuilder.getStateExpression().matcher(addressString);
        if (matcher.find())
        {
            int spaceIndx = addressString.substring(matcher.start(), matcher.end()).indexOf(" ");
            if (spaceIndx != -1)
            {
                String firstWord = addressString.substring(matcher.start(), matcher.start() + spaceIndx);
                for (int i = 0; i < addressParts.length; i++)
                {
                     if (addressParts[i].equalsIgnoreCase(firstWord))
                     {
                         stateFirstWordIndx = i;
                     }
                } 
            }
               
        }
        if (stateFirstWordIndx ==  -1)
        {
            for (int i = 0; i < addressParts.length; i++)
            {
                matcher = (expressionBuilder.getStateExpression()).matcher(addressParts[i]);
                if (matcher.matches())
                {
                    stateIndex = i;
                    cityStartIndex = stateIndex - 1;
                }
            }
        }
        else
        {
            stateIndex = stateFirstWordIndx;
            cityStartIndex = stateIndex - 1;
        }
        return stateIndex;
    }
    
    private int findPostalCodeIndex(String[] addressParts) 
    {
        // The last matching part wins.
        int postalIndex = -1;
        for (int i = 0; i < addressParts.length; i++)
        {
            Matcher matcher = expressionBuilder.getPostalCodeExpression().matcher(addressParts[i]);
            if (matcher.matches())
            {
                postalIndex = i;
            }
        }
        return postalIndex;
    }
   
    private int findStreetTypeIndex( String[] addressParts, int startIndex, int endIndex)
    {
        int streetTypeIndex = -1;
        int tempIndex = -1;
            
        // An endIndex of -1, meaning no state, searches to the end of the array.
        if (endIndex == -1)
            endIndex = addressParts.length;
        
        for (int i = startIndex; i < endIndex; i++)
        {
            Matcher matcher = expressionBuilder.getStreetTypeExpression().matcher(addressParts[i]);
            if (matcher.matches())
            {
                tempIndex = i;
                
                //if the word after the street identifier is at or before
                //the current city start index, the city starts right after it
                if(tempIndex +1 <= cityStartIndex) 
                {
                    cityStartIndex = tempIndex + 1;
                    streetTypeIndex = tempIndex;
                }
                //otherwise, if the street identifier is not to the right of the city start index
                //and the word after it is to the left of the state, the city starts right after it
                else if (cityStartIndex >= tempIndex  &&  tempIndex + 1  < stateIndex 
                   && postalCodeIndex == -1) //(don't do this for postal codes)
                {
                    cityStartIndex = tempIndex + 1;
                    streetTypeIndex = tempIndex;
                }
                // Only the first street type word is considered. If neither branch applied, the
                // result stays -1.
                break;  //taking the first match
            }
        }
        
        //go through the parts to the right of the street type identifier
        //and add any numbers to the street
        if (streetTypeIndex > -1)
        {
            // Numeric parts after the street type join the street. A street type at part 2
            // followed by "36" gives streetTypeIndex 3 and cityStartIndex 4.
            while (streetTypeIndex + 1  <=  addressParts.length - 1)
            {
                if (isNumeric(addressParts[streetTypeIndex + 1]))
                {
                    streetTypeIndex = streetTypeIndex + 1;
                    cityStartIndex = streetTypeIndex + 1;
                }
                else
                    break;
            }
        }
        
        
        return streetTypeIndex;
    }
    
    private void processParts(String[] addressParts)
    {
        
        
        //if the street identifier is not to the left of the city start index,
        //the street ends right before the city
        if (streetTypeIndex >= cityStartIndex  &&
              streetTypeIndex != -1 && cityStartIndex != -1)
        {
            // The street ends right before the city.
            streetTypeIndex = cityStartIndex - 1;
        }
        
        //if the city start index is found, but no street identifier is found
        // use the two words to the left of the state start index  as the city beginning
        if (cityStartIndex != -1 && streetTypeIndex == -1 && stateIndex != -1)
        {
             //go left to get the two words (max) that should make up this city name,
             //stopping once a numeric part is recognized
             int additionalWordsCount = 0;
             // Example: "12 Oak Grove Springs CA" with the state at 4 first steps the city start
             // back to 1. Because part 0 is numeric, the street becomes "12 Oak" and the city
             // "Grove Springs". Hitting a numeric part instead moves the city start to two words
             // after it.
             while (cityStartIndex > 0  && additionalWordsCount < 2)
             {
                cityStartIndex = cityStartIndex - 1;
                additionalWordsCount++;
                if (isNumeric(addressParts[cityStartIndex]))
                {
                    cityStartIndex = cityStartIndex + 2;
                    break;
                }
             }
             
             //if the first part is a number, it should be the street number
             if (isNumeric(addressParts[0]) && cityStartIndex == 1)
             {
                cityStartIndex = 2;
                streetTypeIndex = 1;
             }
            streetTypeIndex = cityStartIndex - 1;
        }
        
        //make sure the postal code index is not to the left of the state index
        if (postalCodeIndex < stateIndex)
            postalCodeIndex = -1;
        
    }
    
    
    /**
     * While the word at the street index is a known city first word,
     * moves the end of the street and the start of the city one word to the left,
     * so that word becomes part of the city.
     */
    private void findCityIndex()
    {
        
        // The difference is checked before each shift, so the city grows to at most three words.
        // List entries are compared in upper case.
        while (streetTypeIndex > 0  && (stateIndex - cityStartIndex) < 3  
          &&  expressionBuilder.getCityFirstWordList().contains(addressParts[streetTypeIndex].toUpperCase()))
        {
            streetTypeIndex--;
            cityStartIndex--;
        }

    }
    
    
   private void setAddressParts()
     throws ParseException
   {
      
       //set the street
      if (streetTypeIndex > -1 )
      {
          // The street is parts 0 through streetTypeIndex inclusive.
          normAdd.setStreet1(getStringFromArray( 0, streetTypeIndex + 1));
      }
      else
      {
          log.debug("No street Identified");
      }
      
      if ( cityStartIndex > -1 && stateIndex > -1 )
      {
          // The city runs from cityStartIndex up to but not including the state.
          normAdd.setCity(getStringFromArray(cityStartIndex, stateIndex));
      }
      else
      {
          log.debug("No City Identified");
      }
      
      //getting the state
      if ((stateIndex > -1) && (postalCodeIndex > -1) )
      {
          // The state runs up to the postal code so multi-word names stay whole; without a postal
          // code it runs to the end.
          normAdd.setStateProvince(expressionBuilder.getNormalizedState(
                getStringFromArray(stateIndex, postalCodeIndex)));
      }
      else if (stateIndex > -1)
      {
          normAdd.setStateProvince(expressionBuilder.getNormalizedState(
                getStringFromArray(stateIndex, addressParts.length)));
      }
      else
      {
          log.debug("No State Found");
      }
      
      //include the case where its the only part
      if (((addressParts.length == 1)  && (postalCodeIndex == 0))  || (postalCodeIndex > 0))
      {
          normAdd.setPostalCode(addressParts[postalCodeIndex].trim());
      }
      else
      {
          log.debug("No Postal Code Found");
      }
      
      // Geocoding runs only when both city and state were found. A failed geocode throws even if a
      // postal code was found.
      if (stateIndex != -1 && cityStartIndex != -1)
      {
          if (!geoAddress())
              throw new ParseException("Unable to Geocode parsed City State");
      }
      
      if ((normAdd.getPostalCode() == null || normAdd.getPostalCode().equals(""))
            && (normAdd.getCity() == null || normAdd.getCity().equals(""))
            && ((normAdd.getCity() == null || normAdd.getCity().equals(""))))
      {
          // A state alone is not enough; either a postal code or a city is required.
          throw new ParseException("Unable to Parse Enough Information for a search");
      }
  }
   
    private boolean isNumeric(String s)
    {
        boolean retc = false;
        // \d* also matches the empty string, so "" counts as numeric.
        Pattern pattern = Pattern.compile( new String("\\d*"));
        Matcher matcher = pattern.matcher(s);
        if (matcher.matches())
        {
            retc = true;
        }
        return retc;
    }
   
   /**
    * Joins parts in the range [beginIndex, endIndex) with single spaces; an empty range yields "".
    */
   private String getStringFromArray(int beginIndex, int endIndex)
   {
       String retc = "";
       for (int i = beginIndex; i < endIndex; i++)
       {
            retc +=  addressParts[i] + " ";
       }
       return retc.trim();
   } 
   
   /**
    * Succeeds only on exactly one candidate. Zero or several candidates retry after fixCity, and
    * an exception yields false. Each attempt, retries included, bumps numGeoHits and files its own
    * report.
    */
   private boolean geoAddress()
   {
        //after the address is initially parsed,
        //go through geocoding to determine if there 
        //is a match  with the city and state specified
        normAdd.setNumGeoHits(normAdd.getNumGeoHits() + 1);
        boolean retc = false;
        int numCands = 0;

        GeoConnection geoConn = null;
        CandidateList cands = null;

        PostalAddress postalAddress = new PostalAddress("" , normAdd.getCity(), normAdd.getStateProvince(), "USA", "");
        
        try
        {
            geoConn = GeoDirector.getConnection(Context.getDefaultContext());

            //find up to 5 location matches
            geoConn.setMaxCandidates(5);
            
            cands = geoConn.findCandidates(postalAddress );
            
            if (cands != null)
            {
                numCands = cands.size();

                if (numCands == 1)
                {
                    retc = true;
                }
                else
                {
                    // The recursion ends because each fixCity removes one city word and returns
                    // false once the city is a single word.
                    if (fixCity())
                        retc = geoAddress();
                }
            }
            else
            {
                //see if you can move part of the city to the street portion
                if (fixCity())
                    retc = geoAddress();
            }
        }
        catch (Exception e)
        {
            log.error("Error geocoding parsed address City/State", e);
        }
        
        //capture this geocode parse request for adminstrative reporting
        try
        {
            Reporter reporter = new Reporter();
            ReportVector vector  = null;
            vector = reporter.getActionVector();
            vector.addItem("address-parse", 
                 addressString + ":" 
                 + normAdd.getNumGeoHits());
            reporter.reportAction("address-parse", vector);
        }
        catch (ReportException re)
        {
            log.warn("StringAddressParserUS.parseAddress: unable to get ActionVector", re);
        }
        
        return retc;
   }
   
   private boolean fixCity()
   {
       //if the city has more than one word,
       //move its first word to the street
       //so the geocode attempt can be retried.
       String curStreet = normAdd.getStreet1();
       String curCity = normAdd.getCity();
       String newStreet = "";
       String newCity = "";
       
       if (curCity != null && !curCity.equals("") && curCity.indexOf(" ") != -1)
       {
            // Example: street "123 Main St" and city "Castle Rock" become "123 Main St Castle" and
            // "Rock".
            newStreet = ((curStreet == null ? "" : curStreet) + " " + curCity.substring(0, curCity.indexOf(" ")).trim()).trim();
            newCity = curCity.substring(curCity.indexOf(" ")).trim();
            normAdd.setCity(newCity);
            normAdd.setStreet1(newStreet);
            log.debug("fixCity: Changing street from  " + curStreet + " to " +  newStreet);
            log.debug("fixCity: Changing city from  " + curCity + " to " + newCity);
            return true;
       }

       return false;
   }
}
