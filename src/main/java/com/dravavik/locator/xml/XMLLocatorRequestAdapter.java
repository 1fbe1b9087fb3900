/*
 * Converts an XMLLocatorRequest into the NLLocator core Request by writing values into named Rules
 * and ValueObjects of that Request. The constructor creates one Request around the HttpSession,
 * and getRequest dispatches on the XML request's numeric type to the search, map, zoom/pan or
 * route translation. Each translation sets the request type string, fills its rules, and finally
 * calls addBizSpecsToRules, which adds business-specification columns without overwriting keys
 * already set. The search path also keeps state in the session: business elements under
 * BIZ_ELEMENTS, and a chosen feature-number candidate under candidatesSearchBean, read from the
 * featureNumberCandidates page. Calling getRequest again re-runs the translation into the same
 * Request instance.
 */
package com.dravavik.locator.xml;

import com.dravavik.gate.iLocator.XMLLocatorAddress;
import com.dravavik.gate.iLocator.XMLLocatorBusinessElemContainer;
import com.dravavik.gate.iLocator.XMLLocatorBusinessElement;
import com.dravavik.gate.iLocator.XMLLocatorCandidateFeatureNumber;
import com.dravavik.gate.iLocator.XMLLocatorColumn;
import com.dravavik.gate.iLocator.XMLLocatorCoordinate;
import com.dravavik.gate.iLocator.XMLLocatorId;
import com.dravavik.gate.iLocator.request.XMLFax;
import com.dravavik.gate.iLocator.request.XMLLocatorBusinessSpecification;
import com.dravavik.gate.iLocator.request.XMLLocatorMapCriteria;
import com.dravavik.gate.iLocator.request.XMLLocatorMapRequest;
import com.dravavik.gate.iLocator.request.XMLLocatorMapZoomPanRequest;
import com.dravavik.gate.iLocator.request.XMLLocatorRequest;
import com.dravavik.gate.iLocator.request.XMLLocatorRouteRequest;
import com.dravavik.gate.iLocator.request.XMLLocatorSearchCriteria;
import com.dravavik.gate.iLocator.request.XMLLocatorSearchRequest;
import com.dravavik.gate.iLocator.request.XMLLocatorTarget;
import com.dravavik.gate.iLocator.vo.LocatorCoordinate;
import com.dravavik.gate.iLocator.vo.LocatorId;
import com.dravavik.locator.core.Attribute;
import com.dravavik.locator.core.HttpSessionAdapter;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.ResultItem;
import com.dravavik.locator.core.ResultPage;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.core.ValueObject;
import com.dravavik.locator.http.struts.util.SearchBean;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * Translate the XMLLocatorRequest into a Request object for NLLocator.
 *
 **/
public class XMLLocatorRequestAdapter
{
    private static Logger log = LogUtil.getLogger("infonow.locator.xml");

    /**
     * xmlRequest is the source, request is the target every translate method writes into, and
     * session backs the Request and the feature-number state.
     */
    private XMLLocatorRequest xmlRequest;
    private Request request;
    private HttpSession session;

    /**
     * Private, so the only way to build an adapter is with an XML request and session, which also
     * creates the Request.
     */
    private XMLLocatorRequestAdapter() {
    }

    public XMLLocatorRequestAdapter(XMLLocatorRequest xmlReq, HttpSession sess) {
      xmlRequest = xmlReq;
      session = sess;
      setNlRequest(new Request(new HttpSessionAdapter(session)));
    }

    protected void setNlRequest(Request r) {
      request = r;
    }

    protected Request getNlRequest() {
      return request;
    }
    
    public Request getRequest() {
      // The type code decides which translate method runs, and that method casts xmlRequest to the
      // matching subclass, so a code that does not match the object's class raises
      // ClassCastException.
      switch (xmlRequest.getType())
      {
        case 0 :
          translateSearchRequest();
          break;
        case 1 :
          translateMapRequest();          
          break;
        case 2 :
          translateMapZoomPanRequest();
          break;
        case 3 :
          translateRouteRequest();          
          break;

        // Any code other than 0 to 3 fails here, with the class name and code in the message, for
        // example "[7]".
        default :
          throw new IllegalArgumentException("Unrecognized request " + 
                                    xmlRequest.getClass().getName() + " [" +
                                    xmlRequest.getType() + "]");
      }
      return request;
    }
    
    public XMLLocatorRequest getXMLLocatorRequest() {
      return xmlRequest;
    }
    
    public HttpSession getHttpSession() {
      return session;
    }

    /**
     * Builds a "search" request: the target location fills search-address, the fax, display and
     * limit options fill their own rules, and the business specifications are merged last. The
     * criteria and their target location must be non-null, since both are dereferenced without
     * checks.
     */
    private void translateSearchRequest() {
      request.setType("search");

      XMLLocatorSearchRequest req = (XMLLocatorSearchRequest) xmlRequest;
      XMLLocatorSearchCriteria reqCrit = req.getSearchCriteria();

      XMLFax reqFax = reqCrit.getFax();
      // Copies the request's server details onto the fax object so that the fax URL built further
      // down uses the same scheme, host, port and context.
      if(reqFax != null)
      {
        reqFax.setContextPath(req.getContextPath());
        reqFax.setIsSecure(req.getIsSecure());
        reqFax.setServerName(req.getServerName());
        reqFax.setServletPath(req.getServletPath());
        reqFax.setPort(req.getPort());
      }
      XMLLocatorTarget reqCritTarget = reqCrit.getTargetLocation();
      XMLLocatorAddress reqCritTargetAddr = reqCritTarget.getAddress();
      XMLLocatorCoordinate reqCritTargetCoord = reqCritTarget.getCoordinate();
      XMLLocatorId reqCritTargetID = reqCritTarget.getLocationId();
      XMLLocatorCandidateFeatureNumber reqCritFeatNum = reqCritTarget.getFeatureNumber();
      // Rules are fetched with the true flag wherever they must exist; addBizSpecsToRules uses
      // false to test whether a rule is already present.
      Rule faxRule = request.getRule("options-fax-config", true);

      Rule searchAddr = request.getRule("search-address", true);
        // Address, coordinate, location id and feature number are applied one after another to the
        // same rule, so later steps replace keys set by earlier ones (the feature-number step
        // rewrites street-1, city, latitude and so on).
        if (reqCritTargetAddr != null) {
            searchAddr.setAttribute("street-1", reqCritTargetAddr.getStreet());
            searchAddr.setAttribute("building", reqCritTargetAddr.getBuilding());
            searchAddr.setAttribute("intersection", reqCritTargetAddr.getIntersection());
            searchAddr.setAttribute("city", reqCritTargetAddr.getCity());
            searchAddr.setAttribute("state-province", reqCritTargetAddr.getStateProv());
            searchAddr.setAttribute("postal-code", reqCritTargetAddr.getPostal());
            searchAddr.setAttribute("country", reqCritTargetAddr.getCountry());
            searchAddr.setAttribute("phone-number", reqCritTargetAddr.getPhone());
        }
        if (reqCritTargetCoord != null) {
            searchAddr.setAttribute("latitude", Double.toString(reqCritTargetCoord.getLatitude()));
            searchAddr.setAttribute("longitude", Double.toString(reqCritTargetCoord.getLongitude()));
        }
        if(reqFax != null)
        {
          String faxNum = reqFax.getFaxNumber();
          // A null or empty fax number leaves the fax rule without send-fax, fax-number or
          // fax-path.
          if(faxNum != null && faxNum.length() > 0)
          {
            log.debug("XMLLocatorRequestAdapeter.translateSearchRequest: setting faxRule number="+faxNum);
            faxRule.setAttribute("send-fax", "true");
            faxRule.setAttribute("fax-number", faxNum);
          
            String faxUrlBase = "";
            String contextPath = reqFax.getContextPath();
            String serverName = reqFax.getServerName();
            int port = reqFax.getPort();
            
            if( reqFax.getIsSecure() ) {
               faxUrlBase = "https://";
            } else {
                faxUrlBase = "http://";
            }
            
            if( serverName != null )
              faxUrlBase += serverName;
            
            if( port != 80 )
              faxUrlBase += ":" + port;
                        
            if( contextPath != null )
              faxUrlBase += contextPath;
              
            faxRule.setAttribute("fax-path", faxUrlBase);
          }
        }
        if(reqCritTargetID != null) {
            String id = reqCritTargetID.getId();
            searchAddr.setAttribute("location-id", id);
        }
        // If the target is specified with a feature number then 
        // process it and insert into the search as an address
        if(reqCritFeatNum != null) {
            String feat = reqCritFeatNum.getFeatureNumber();
            // Integer.parseInt throws NumberFormatException for a non-numeric feature number.
            int featNum = Integer.parseInt(feat);
            String street1 = null;
            String street2 = null;
            String city = null;
            String stateProvince = null;
            String postalCode = null;
            String country = null;
            String displayName = null;
            String latitude = null;
            String longitude = null;
            java.lang.String geocodeQuality = null;
            
            // With no session, the feature number has no effect on the rule and BIZ_ELEMENTS is
            // not touched.
            if(session != null)
            {
              // attempt to get the candidate page if saved in the session
              ResultPage page = (ResultPage) session.getAttribute("featureNumberCandidates");
              if(page != null) {
                // get the ResultItem at the Nth position
                ResultItem item = page.getItem(featNum - 1);
                street1 = item.getAttribute("street-1");
                street2 = item.getAttribute("street-2");
                city = item.getAttribute("city");
                stateProvince = item.getAttribute("state-province");
                postalCode = item.getAttribute("postal-code");
                country = item.getAttribute("country");
                
                latitude = item.getAttribute("latitude");
                longitude = item.getAttribute("longitude");

                geocodeQuality = item.getAttribute("geocode-quality");

                // this is the display name
                displayName = item.getAttribute("display-name");
              }
              
              // These writes happen even when no candidate page was found, in which case every
              // value written is null.
              searchAddr.setAttribute("street-1", street1);
              searchAddr.setAttribute("street-2", street2);
              searchAddr.setAttribute("city", city);
              searchAddr.setAttribute("state-province", stateProvince);
              searchAddr.setAttribute("postal-code", postalCode);
              searchAddr.setAttribute("country", country);
              searchAddr.setAttribute("latitude", latitude);
              searchAddr.setAttribute("longitude", longitude);
              searchAddr.setAttribute("display-name", displayName);
              
              // Store the chosen candidate address in a SearchBean in the session.
              SearchBean searchBean = new SearchBean();
              searchBean.setCountry( country );
              searchBean.setStreet1( street1 );
              searchBean.setStreet2( street2 );
              searchBean.setCity( city );
              searchBean.setStateProvince(stateProvince);
              searchBean.setPostalCode(postalCode);
              searchBean.setLatitude(latitude);
              searchBean.setLongitude( longitude );
              searchBean.setGeocodeQuality( geocodeQuality );
              // The bean keeps the chosen candidate's address and geocode quality for later use
              // from the session; display-name is not stored in it.
              session.setAttribute( "candidatesSearchBean", searchBean );
              
              // put the biz elements stored in the session back into the request
              java.util.Iterator iter = ( java.util.Iterator ) session.getAttribute( "BIZ_ELEMENTS" );
              List bizElems = new ArrayList();
              while( iter != null && iter.hasNext() )
              {
                XMLLocatorBusinessElement elem = (XMLLocatorBusinessElement) iter.next();
                req.addBusinessElement( elem );                
                bizElems.add( elem );
              }
              if( iter != null )
                session.setAttribute( "BIZ_ELEMENTS", bizElems.iterator() );
            }
        }
        else
        {
          // Keep the business elements in the session so that a later
          // feature number request can re-add them to the request.
          session.setAttribute( "BIZ_ELEMENTS", req.getBusinessElements() );
        }

      // --- Set the search display parameters for the request ---

        Rule searchDisp = request.getRule("options-search-display", true);
        searchDisp.setAttribute("return-results", Boolean.toString(reqCrit.getDisplayList()));
        // "ByDistance" maps to DISTANCE, "BySpecification" leaves sort-field unset, and any other
        // value, null included, maps to NAME.
        if(!"BySpecification".equals(reqCrit.getSort())) {
            searchDisp.setAttribute("sort-field", "ByDistance".equals(reqCrit.getSort()) ? "DISTANCE" : "NAME");
        }
        Rule mapDisp = request.getRule("options-map-display", true);
        mapDisp.setAttribute("return-map", Boolean.toString(reqCrit.getDisplayMap()));
        Rule mapPushpins = request.getRule("options-map-pushpins", true);
        mapPushpins.setAttribute("return-pushpins", Boolean.toString(reqCrit.getDisplayPushpins()));

        // --- Unsorted constraints ---

        Rule searchLimits = request.getRule("options-search-limits", true);
        int maxres = reqCrit.getMaximumNumberOfLocations();
        // A negative limit leaves max-results unset; zero is passed through as "0".
        if(maxres >= 0) {
            searchLimits.setAttribute("max-results", Integer.toString(maxres));
        }
        double maxrad = reqCrit.getSearchRadius();
        if(maxrad >= 0) {
            // Example: a radius of 25.0 with distanceUnit "KM" becomes "25.0km"; any other unit
            // gives "25.0mi".
            searchLimits.setAttribute("max-search-radius", parseDistance(reqCrit.getSearchRadius(), xmlRequest.getHeader().getAttributesElement("distanceUnit")));
        }
        
        Rule candLimits = request.getRule("options-candidates-display", true);
        int maxcand = reqCrit.getMaximumCandidates();
        if(maxcand >= 0) {
            candLimits.setAttribute("max-candidates", Integer.toString(reqCrit.getMaximumCandidates()));
        }
        
        // --- BusinessRecord Values ---
        addBizSpecsToRules();

    }    

    /**
     * Only the exact string "KM" selects kilometres, so null, "km" or any other value falls back
     * to "mi"; for example 10.5 with "MI" returns "10.5mi".
     */
    private String parseDistance(double xmlDist, String xmlUnits) {
        String units = "mi";
        if("KM".equals(xmlUnits)) {
            units = "km";
        }

        return Double.toString(xmlDist) + units;
    }

    /**
     * Casts the XML request to the business-element container, so every request type handled here
     * must implement it, and each element must be an XMLLocatorBusinessSpecification. A
     * specification whose name has no rule yet creates that rule with all of its columns. For an
     * existing rule, only columns whose key is absent are added, so values set by the translation
     * (or by an earlier specification of the same name) take precedence. Example: if
     * search-address already has city, a spec "search-address" with city and foo adds only foo.
     */
    private void addBizSpecsToRules() {
        XMLLocatorBusinessElemContainer bizElemCont = (XMLLocatorBusinessElemContainer) xmlRequest;
        Iterator i = bizElemCont.getBusinessElements();
        while(i.hasNext()) {
            XMLLocatorBusinessSpecification spec = (XMLLocatorBusinessSpecification) i.next();
            Rule rule = request.getRule(spec.getName(),false);
            if (rule == null)
            {
              rule = request.getRule(spec.getName(),true);

              Iterator q = spec.getColumns();
              while (q.hasNext())
              {
                  XMLLocatorColumn col = (XMLLocatorColumn) q.next();
                  addColumnToRule(col, rule);
              }
            }
            else
            {
              Iterator p = spec.getColumns();
              while (p.hasNext()) {
                  XMLLocatorColumn col = (XMLLocatorColumn) p.next();
                  // only add the column if it's not already in the rule
                  Attribute attr = (Attribute) rule.getAttributeMap().get(col.getKey());
                  if (attr == null) {
                      addColumnToRule(col, rule);
                  }
              }
            }
        }
    }

    /**
     * A multi-valued column's items are copied into a String array and set as one attribute with
     * several values; each item must be a String or toArray throws ArrayStoreException.
     */
    private void addColumnToRule(XMLLocatorColumn col, Rule rule) {
        if(col.isMultiValued()) {
            String [] strAry = new String [col.getItems().size()];
            rule.setAllAttributes(col.getKey(), (String [])(String []) col.getItems().toArray(strAry));
        } else {
            rule.setAttribute(col.getKey(), col.getValue());
        }
    }
  
    /**
     * Builds a "zoom-pan" request from zoom and pan values; zero counts as not requested for each
     * of them.
     */
    private void translateMapZoomPanRequest() {
      request.setType("zoom-pan");
      
      XMLLocatorMapZoomPanRequest req = (XMLLocatorMapZoomPanRequest) xmlRequest;

      // --- If map zoom is requested, parse either a single absolute zoom parameter,
      // or a relative zoom parameter.
      
      if (req.getZoomLevel() > 0 || req.getZoomPercent() > 0) {
          Rule mapZoom = request.getRule("map-zoom",true);
          if (req.getZoomLevel() > 0) {
              mapZoom.setAttribute("level", Integer.toString(req.getZoomLevel()));
          }
          if (req.getZoomPercent() > 0) {
              mapZoom.setAttribute("percent", Double.toString(req.getZoomPercent()));
          }
      } else if (req.getZoomPercent() < 0) {
          // Negative zoom is passed on as a percent.
          Rule mapZoom = request.getRule("map-zoom", true);
          mapZoom.setAttribute("percent", Double.toString(req.getZoomPercent()));
      }

      // --- If map pan is requested, parse either a single absolute or a relative
      // pan parameter.

      if (req.getPanNorth() != 0 || req.getPanEast() != 0) {
          Rule mapPan = request.getRule("map-pan",true);
          mapPan.setAttribute("absolute-north", Double.toString(req.getPanNorth()));
          mapPan.setAttribute("absolute-east", Double.toString(req.getPanEast()));
      } else if (req.getPanRelativeNorth() != 0 || req.getPanRelativeEast() != 0) {
          Rule mapPan = request.getRule("map-pan",true);
          mapPan.setAttribute("percent-north", Double.toString(req.getPanRelativeNorth()));
          mapPan.setAttribute("percent-east", Double.toString(req.getPanRelativeEast()));
      }

      // --- BusinessRecord Values ---
      addBizSpecsToRules();
    }
    
    /**
     * Builds a "map" request: result indexes go into map-feature, location ids and coordinates
     * into two value objects, and the target and business specifications into their rules. The map
     * criteria are dereferenced at once, so they must be non-null here.
     */
    private void translateMapRequest() {
      request.setType("map");

      XMLLocatorMapRequest req = (XMLLocatorMapRequest) xmlRequest;
      XMLLocatorMapCriteria mapCrit = req.getMapCriteria();

      Rule mapFeature = request.getRule("map-feature",true);
      String[] locationIndexes = mapCrit.getLocationIndexes();
      String index = null;
      // The debug text joins indexes with no separator: {"1","3"} logs "indexes=13".
      String output = "indexes=";
      if (locationIndexes != null) {
        Iterator itr = java.util.Arrays.asList(locationIndexes).iterator();
        while(itr.hasNext()) {
          index = (String)itr.next();
          output += index;
        }
      }
      log.debug("XMLLocatorRequestAdapter.translateMapRequest: "+output);
      // Non-empty indexes are set as a single multi-valued result-index attribute.
      if (locationIndexes != null && locationIndexes.length > 0) {
          mapFeature.setAllAttributes("result-index", locationIndexes);
      }


      // ************* translate location Ids   ****************
      
      // Iterate over xml Location Id array
      // translate Id vo.
      // get value Object.
      // set Values.
      XMLLocatorId[] locationIds = mapCrit.getLocationIDs();
      if ((locationIds != null) && (locationIds.length > 0))
      {
          // create collection with XMLLocatorId objects translated to
          // LocatorIds   
          Collection locationIdCollection = null;
          // Each XMLLocatorId is cast to LocatorId, so the XML id class must implement that
          // interface. The elements are copied into a growable ArrayList rather than the
          // fixed-size Arrays.asList view.
          List XMLLocatorIdList = java.util.Arrays.asList(locationIds);
          ArrayList locatorIdList = new ArrayList();
          LocatorId locatorId = null;
          Iterator itr1 = XMLLocatorIdList.iterator();
          while (itr1.hasNext()) {
              locatorId = (LocatorId)itr1.next();
              locatorIdList.add(locatorId);
          }
          locationIdCollection = locatorIdList;
            
          // The ids are handed to the Request as the collection of the vo-locator-id value object.
          ValueObject vo = getNlRequest().getValueObject("vo-locator-id",true);
          vo.setCollection(locationIdCollection);
      }

      // ************** translate the location co-ordinates  **************
      
      // Iterate over the XMLLocatorCoordinate array.
      // translate the XML Coordinate Object.
      // get the valueObject for coordinates
      // set Values.           
      XMLLocatorCoordinate [] coords = mapCrit.getLocationCoords();

      if ((coords != null) && (coords.length > 0))
      {
        
          // create collection with XMLLocatorCoordinate objects translated to
          // LocatorCoordinates.   
        
          Collection locationCoordinateCollection = null;
          // Same conversion as for ids: each XMLLocatorCoordinate is cast to LocatorCoordinate and
          // stored under vo-locator-coordinate.
          List XMLLocatorCoordinateList = java.util.Arrays.asList(coords);
          ArrayList locatorCoordinateList = new ArrayList();
          LocatorCoordinate locatorCoordinate = null;
          Iterator itr1 = XMLLocatorCoordinateList.iterator();
          while (itr1.hasNext()) {
              locatorCoordinate = (LocatorCoordinate)itr1.next();
              locatorCoordinateList.add(locatorCoordinate);
          }
          locationCoordinateCollection = locatorCoordinateList;
           
          ValueObject vo = getNlRequest().getValueObject("vo-locator-coordinate",true);
          vo.setCollection(locationCoordinateCollection);
      }        
 
      // *********** translate map target location ***********

      processMapLocatorTarget(mapCrit);
          
      
      // *********** translate biz elements ***********
      addBizSpecsToRules();
    }

    /**
     * With non-null criteria, map-target-location is always created and gets show as "true" or
     * "false". The image is set only when it is non-blank after trimming, but the untrimmed value
     * is the one stored.
     */
    private void processMapLocatorTarget(XMLLocatorMapCriteria mapCrit)
    {
        if(mapCrit != null) 
        {
            Rule mapTarget = request.getRule("map-target-location", true);
            
            processXMLLocatorTarget(mapCrit, mapTarget);

            boolean showTarget = mapCrit.getShowTarget();
            String targetImage = mapCrit.getTargetImage();

            mapTarget.setAttribute("show", String.valueOf(showTarget));

            if((targetImage != null) && 
               (targetImage.trim().length() > 0))
                mapTarget.setAttribute("image", targetImage);

        }
    }

    /**
     * Address, coordinate and location id are applied on their own, in that order; they write
     * different keys, so all present parts end up in the rule.
     */
    private void processXMLLocatorTarget(XMLLocatorMapCriteria mapCrit, Rule
                                         mapTarget) 
    {
        XMLLocatorTarget reqCritTarget = mapCrit.getLocatorTarget();

        if((reqCritTarget != null) && (reqCritTarget.getAddress() != null))
            processXMLLocatorAddress(reqCritTarget, mapTarget);
       
        if((reqCritTarget != null) && (reqCritTarget.getCoordinate() != null))
            processXMLLocatorCoordinate(reqCritTarget, mapTarget);
            
        if((reqCritTarget != null) && (reqCritTarget.getLocationId() != null))
            processTargetId(reqCritTarget, mapTarget);

    }

    /**
     * A location id whose id string is null adds nothing to the rule.
     */
    private void processTargetId(XMLLocatorTarget reqCritTarget, Rule mapTarget)
    {
        XMLLocatorId locatorId = reqCritTarget.getLocationId();

        if(locatorId != null)
        {
            String id = locatorId.getId();

            if((id != null) )
            {
                mapTarget.setAttribute("location-id", id);
            }

        }
        
    }

    private void processXMLLocatorCoordinate(XMLLocatorTarget reqCritTarget, Rule mapTarget)
    {
        XMLLocatorCoordinate reqCritTargetCoord = reqCritTarget.getCoordinate();

        if(reqCritTargetCoord != null) 
        {
            mapTarget.setAttribute("latitude", Double.toString(reqCritTargetCoord.getLatitude()));
            mapTarget.setAttribute("longitude", Double.toString(reqCritTargetCoord.getLongitude()));
        }
        
    }

    /**
     * Writes the same address keys as the search path, building and intersection included.
     */
    private void processXMLLocatorAddress(XMLLocatorTarget reqCritTarget, Rule mapTarget) 
    {
        XMLLocatorAddress reqCritTargetAddr = reqCritTarget.getAddress();

        if(reqCritTargetAddr != null) 
        {
            mapTarget.setAttribute("street-1", reqCritTargetAddr.getStreet());
            mapTarget.setAttribute("building", reqCritTargetAddr.getBuilding());
            mapTarget.setAttribute("intersection", reqCritTargetAddr.getIntersection());
            mapTarget.setAttribute("city", reqCritTargetAddr.getCity());
            mapTarget.setAttribute("state-province", reqCritTargetAddr.getStateProv());
            mapTarget.setAttribute("postal-code", reqCritTargetAddr.getPostal());
            mapTarget.setAttribute("country", reqCritTargetAddr.getCountry());
            mapTarget.setAttribute("phone-number", reqCritTargetAddr.getPhone());
        }
    }
 
    /**
     * Builds a "route" request from a source and a destination. Business specifications run last,
     * so their columns cannot replace the source-address or destination-address keys already set.
     */
    private void translateRouteRequest() {
        request.setType("route");

        XMLLocatorRouteRequest req = (XMLLocatorRouteRequest) xmlRequest;
        
        // Translate the source.
        translateSource(req);

        // Translate the destination location
        translateDestination(req);


        // --- BusinessRecord Values ---
        addBizSpecsToRules();
    }    

    /**
     * Sets no building or intersection; index is written only when it is not -1.
     */
    private void setAddressSource(Rule addr, XMLLocatorAddress xmlAddr){
        addr.setAttribute("country", xmlAddr.getCountry());
        addr.setAttribute("street-1", xmlAddr.getStreet());
        addr.setAttribute("city", xmlAddr.getCity());
        addr.setAttribute("state-province", xmlAddr.getStateProv());
        addr.setAttribute("postal-code", xmlAddr.getPostal());
        addr.setAttribute("phone-number", xmlAddr.getPhone());
        if(xmlAddr.getIndex() != -1) { addr.setAttribute("index", String.valueOf(xmlAddr.getIndex())); }    
    }

    /**
     * Writes the same keys as setAddressSource, but to the destination rule.
     */
    private void setDestinationSource(Rule addr, XMLLocatorAddress xmlAddr){
        addr.setAttribute("country", xmlAddr.getCountry());
        addr.setAttribute("street-1", xmlAddr.getStreet());
        addr.setAttribute("city", xmlAddr.getCity());
        addr.setAttribute("state-province", xmlAddr.getStateProv());
        addr.setAttribute("postal-code", xmlAddr.getPostal());
        addr.setAttribute("phone-number", xmlAddr.getPhone());
        if(xmlAddr.getIndex() != -1) { addr.setAttribute("index", String.valueOf(xmlAddr.getIndex())); }    
    }

    /**
     * Only the first present part of the source is used, in the order address, location id, then
     * coordinate: a source with both address and coordinate gets no latitude.
     */
    private void translateSource(XMLLocatorRouteRequest req) {
        XMLLocatorTarget sourceTarget = req.getSourceTargetLocation();
        
        if(sourceTarget != null) {
            Rule srcAddr = request.getRule("source-address",true);

            // translate address
            if(sourceTarget.getAddress() != null) {
                setAddressSource(srcAddr, req.getSourceTargetLocation().getAddress());
            } else if(sourceTarget.getLocationId() != null) {
                XMLLocatorId locatorId = sourceTarget.getLocationId();
                if(locatorId.getId() != null) {
                    srcAddr.setAttribute("location-id", locatorId.getId());
                }
                // An index of -1 means none is given, so the key is left out.
                if(locatorId.getIndex() != -1) {
                    srcAddr.setAttribute("index", String.valueOf(locatorId.getIndex()));
                }
            } else if(sourceTarget.getCoordinate() != null) {
                XMLLocatorCoordinate coord = sourceTarget.getCoordinate();
                    String latitude = String.valueOf(coord.getLatitude());
                    String longitude = String.valueOf(coord.getLongitude());
                    srcAddr.setAttribute("latitude", latitude);
                    srcAddr.setAttribute("longitude", longitude);

                    if (coord.getIndex() != -1) {
                       srcAddr.setAttribute("index", String.valueOf(coord.getIndex()));
                    }            
            }
        }

    }

    /**
     * Precedence is address, then target index, then location id, then coordinate, and only the
     * first that applies is written.
     */
    private void translateDestination(XMLLocatorRouteRequest req) {
        XMLLocatorTarget destinationTarget = req.getDestinationTargetLocation();
        if (destinationTarget != null) {
            Rule destAddr = request.getRule("destination-address",true);
            if (destinationTarget.getAddress() != null) {
                setDestinationSource(destAddr, req.getDestinationTargetLocation().getAddress());
            } else if (destinationTarget.getIndex() > -1) {
                destAddr.setAttribute("result-index", String.valueOf(req.getDestinationTargetLocation().getIndex()));
            } else if (destinationTarget.getLocationId() != null) {
                XMLLocatorId locatorId = destinationTarget.getLocationId();
                destAddr.setAttribute("location-id", locatorId.getId());
                if(locatorId.getIndex() != -1) {
                    destAddr.setAttribute("index", String.valueOf(locatorId.getIndex()));
                }
            }
            else if (destinationTarget.getCoordinate() != null) 
            {
                XMLLocatorCoordinate coord = destinationTarget.getCoordinate();
                  String latitude = String.valueOf(coord.getLatitude());
                  String longitude = String.valueOf(coord.getLongitude());
                  destAddr.setAttribute("latitude", latitude);
                  destAddr.setAttribute("longitude", longitude);

                  // The coordinate's index is written only when it is not -1, the same as for the
                  // source.
                  if (coord.getIndex() != -1) {
                    destAddr.setAttribute("index", String.valueOf(coord.getIndex()));
                  }
            }


        }
    }

}
