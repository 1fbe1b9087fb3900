package com.dravavik.locator.tasks;

import com.dravavik.brick.map.CirclePushPin;
import com.dravavik.brick.map.CoordinateMarker;
import com.dravavik.brick.map.MapConnection;
import com.dravavik.brick.map.MapDirector;
import com.dravavik.brick.map.MapResult;
import com.dravavik.brick.map.PushPin;
import com.dravavik.brick.map.RectanglePushPin;
import com.dravavik.brick.map.StdMapConnection;
import com.dravavik.brick.map.StreetMap;
import com.dravavik.gate.iLocator.vo.LocatorCoordinate;
import com.dravavik.gate.iLocator.vo.LocatorId;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.HandlerConfig;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.ResultItem;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.core.Session;
import com.dravavik.locator.core.SignalException;
import com.dravavik.locator.core.ValueObject;
import com.dravavik.locator.util.ErrorUtil;
import com.dravavik.locator.util.GeoUtil;
import com.dravavik.locator.util.Group;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.locator.util.MarkerProxy;
import com.dravavik.locator.vo.NLLocatorId;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Distance;
import com.dravavik.util.log.Logger;
import com.dravavik.util.sql.InowDBUtil;
import com.dravavik.util.sql.OraPrep;
import com.dravavik.util.user.Phone;
import com.dravavik.util.user.PostalAddress;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapTask
  extends SharedTask
{
  private static Logger log = LogUtil.getLogger("business.logic.process");

  /**
   * -1 means no configured group index.
   */
  private int groupIndex = -1;
  private String tableName;
  private String idColumn;
  private Distance zoomRadius = new Distance(0.15, 2);
  private String country;
  private String featuredInGroup;
  private String othersGroupMarker;
  private String othersMarkerImage;
  
    public String getOthersMarkerImage()
  {
    return othersMarkerImage;
  }
  public void setOthersMarkerImage(String v)
  {
    othersMarkerImage = v;
  }

  public int getGroupIndex()
  {
    return groupIndex;
  }
  public void setGroupIndex(int v)
  {
    groupIndex = v;
  }
  
  public String getTableName()
  {
    return tableName;
  }
  public void setTableName(String v)
  {
    tableName = v;
  }

  public String getIdColumn()
  {
    return idColumn;
  }
  public void setIdColumn(String v)
  {
    idColumn = v;
  }

  public String getOthersGroupMarker()
  {
    return othersGroupMarker;
  }
  public void setOthersGroupMarker(String v)
  {
    othersGroupMarker = v;
  }

  public String getFeaturedInGroup()
  {
    return featuredInGroup;
  }
  public void setFeaturedInGroup(String v)
  {
    featuredInGroup = v;
  }

  public Distance getZoomRadius()
  {
    return zoomRadius;
  }
  public void setZoomRadius(Distance v)
  {
    zoomRadius = v;
  }

  public String getCountry()
  {
    return country;
  }
  public void setCountry(String v)
  {
    country = v;
  }

  public void reset(HandlerConfig config)
  {
    // addGroups sets "all" during a run, so clearing it here keeps one execution from steering the
    // next one's featured group and pan.
    setFeaturedInGroup(null);
  }

  public void execute(Request request, Result result) throws EngineException
  {
    super.execute(request, result);
    
    //valueObject parsing
    populateValueObjects(request);
    
    if (super.getResultIndexes() == null 
        && !locIdsContainIndexes(super.getLocatorIds()))
    {
      // Index lookup runs only when no result indexes were supplied and no locator id already has
      // an index above 0. It changes the NLLocatorId objects in place.
      NLLocatorId[] locIds = lookupResultIndexes(request, super.getLocatorIds());
      super.setLocatorIds(locIds);
    }
      
    if (!super.getShowTarget())
    {
      log.debug("MapTask.execute: showTarget="+super.getShowTarget());
      // Without a target, the map centres on the result feature. findCoordinate keeps any
      // coordinate that is already set.
      findCoordinate(request, result);
    }

    // Were we given a PostalAddress or Phone Number to geocode?
    if (super.getShowTarget())
    {
      if(super.getPostalAddress() != null)
      {
        log.debug("MapTask.execute: geocoding postalAddress");
        Coordinate coordinate = geocodeTargetAddress(super.getPostalAddress());
        // If we were given an address to geocode, use that instead of the result coordinate.
        if (coordinate != null)
          setCoordinate(coordinate);
        else
          findCoordinate(request, result);
      }
      else if(super.getPhone() != null)
      {
        log.debug("MapTask.execute: geocoding phoneNumber");
        Coordinate coordinate = geocodeTargetAddressPhone(super.getPhone());
        // If we were given a phone number to geocode, use that instead of the result coordinate.
        if (coordinate != null)
          setCoordinate(coordinate);
        else
          findCoordinate(request, result);
      }
    }

    generateMap(request, result);
    cleanUp(request, result);
  }
  
  /**
   * Geocodes the target address.  Returns the coordinate, but does not set it internally.
   * This should be done by the caller. in order to not break the internal state of this
   * object.
   */
  protected Coordinate geocodeTargetAddress(PostalAddress postalAddress)
  {
    GeoUtil geoUtil = new GeoUtil(super.getContext());
    Coordinate coordinate = null;

    try
    {
      coordinate = geoUtil.geocodePostalAddress(postalAddress);
    }
    catch (Exception ex)
    {
      log.warn("MapTask.geocodeTargetAddress: unable to geocode target address.",ex);
    }
    
    return coordinate;
  }
  
  /**
   * Geocodes the target phone. Returns the coordinate, but does not set it internally.
   * This should be done by the caller. in order to not break the internal state of this
   * object.
   */
  protected Coordinate geocodeTargetAddressPhone(Phone phone)
  {
    GeoUtil geoUtil = new GeoUtil(super.getContext());
    Coordinate coordinate = null;

    try
    {
      coordinate = geoUtil.geocodePhone(phone);
    }
    catch (Exception ex)
    {
      log.warn("MapTask.geocodeTargetAddressPhone: unable to geocode phone number.",ex);
    }
    
    return coordinate;
  }
  
  /**
   * Returns true if at least one ID in the list has an index > 0.
   */
  protected boolean locIdsContainIndexes(NLLocatorId[] locIds)
  {
    //at least one is > 0
    boolean containsIndexes = false;
    // A null array, or one whose ids all have index 0 or below or are null, yields false.
    if (locIds == null)
      return containsIndexes;
      
    List locList = Arrays.asList(locIds);
    NLLocatorId locId = null;
    for(Iterator itr = locList.iterator();itr.hasNext();)
    {
      locId = (NLLocatorId)itr.next();
      if (locId != null 
          && locId.getIndex() > 0)
      {
        containsIndexes = true;
        break;
      }
    }

    log.debug("MapTask.locIdsContainIndexes: containsIndexes="+containsIndexes);

    return containsIndexes;
  }

  /**
   * Parses the passed in Request valueObjects.
   * 
   * This method merely takes in the LocatorCoordinate and LocatorId objects and
   * sets them for this Task.
   *
   */
  protected void populateValueObjects(Request request)
  {

    Map valueObjects = request.getValueObjects();
    Set keys = valueObjects.keySet();
    for(Iterator itr = keys.iterator();itr.hasNext();)
    {
      String key = (String)itr.next();
      if (key.equals("vo-locator-id"))
      {
        Collection voCollection = getValueObjectCollection(request,"vo-locator-id");
        if (voCollection != null)
        {
          LocatorId[] locIds =
            (LocatorId[])voCollection.toArray(new LocatorId[voCollection.size()]);
          List nLLocatorIdList = new ArrayList();
          List locatorIds = Arrays.asList(locIds);
          for (Iterator toNLLocItr = locatorIds.iterator();toNLLocItr.hasNext();){
            NLLocatorId nlLocId = null;
            LocatorId locId = null;
            // Only the id (when non-null) and the index are copied. The group keeps its
            // NLLocatorId default.
            nlLocId = new NLLocatorId();
            locId = (LocatorId) toNLLocItr.next();
            if (locId.getId() != null){
              nlLocId.setId(locId.getId());
            }
            nlLocId.setIndex(locId.getIndex());
            nLLocatorIdList.add(nlLocId);
          }//end foreach LocId
          NLLocatorId[] nlLocIds =
            (NLLocatorId[])nLLocatorIdList.toArray(new NLLocatorId[nLLocatorIdList.size()]);
          setLocatorIds(nlLocIds);
          Iterator itrb = voCollection.iterator();
          while (itrb.hasNext())
          {
            LocatorId locId = (LocatorId)itrb.next();
            log.debug("MapTask.populateValueObjects: vo-locator-id id="+locId.getId()+" index="+locId.getIndex());
          }
        }
      }
      else if (key.equals("vo-locator-coordinate"))
      {
        Collection voCollection = getValueObjectCollection(request, "vo-locator-coordinate");
        if (voCollection != null)
        {
          LocatorCoordinate[] coords = 
            (LocatorCoordinate[])voCollection.toArray(new LocatorCoordinate[voCollection.size()]);
          setCoordinates(coords);
          Iterator itrb = voCollection.iterator();
          while (itrb.hasNext())
          {
            LocatorCoordinate coord = (LocatorCoordinate)itrb.next();
            log.debug("MapTask.populateValueObjects: vo-locator-coordinate index="+coord.getIndex()+" latitude="+coord.getLatitude()+" longitude="+coord.getLongitude());
          }
        }
      }
    }
  }

  
  protected Collection getValueObjectCollection(Request request, String valueObjectName)
  {
    Collection voCollection = null;
    ValueObject vo = null;

    vo = request.getValueObject(valueObjectName, false);
    // Null when the value object is absent or has no collection.
    if (vo != null && vo.getCollection() != null)
    {
      voCollection = vo.getCollection();
    }

    return voCollection;
  }

  /**
    * Looks up the index into the ValueObject that corresponds with each LocatorId that was 
    * passed in as a ValueObject. This can be done by looking up each of the unique Ids based
    * on the 'column' attribute. Each Id will have to be looked up.
    */
  protected NLLocatorId[] lookupResultIndexes(Request request, NLLocatorId[] locatorIds)
  {
    log.debug("MapTask.lookupResultIndexes: looking up ResultIndexes:");

    if (locatorIds == null)
    {
      throw new IllegalArgumentException("locatorIds parameter is null");
    }

    NLLocatorId locId = null;
    Session session = request.getSession();
    // Try to get the stored search result from the session
    Result searchResult = (Result) getAttribute("searchResult", session);

    List locList = Arrays.asList(locatorIds);
    //if list of locIds, and search result not available, then just assume they are indexed
    //from the passed in array
    if (searchResult == null)
    {
      Iterator itr = locList.iterator();
      int i =0;
      while (itr.hasNext())
      {
        locId = (NLLocatorId)itr.next();
        ++i;
        locId.setIndex(i);
      }
    }
    
    //match each locId against the ids of the stored result items
    if (searchResult != null)
    {
      Iterator itr = locList.iterator();
      List items = searchResult.getResultPage().getResultItems();
      int resultIndex =0;
      while (itr.hasNext())
      {
        locId = (NLLocatorId)itr.next();
        // The index is the one-based page position of the matching item. If an id matches several
        // items, the last match wins. Ids with no match keep their old index.
        for (int i=0; i < items.size(); i++) 
        {
          ResultItem item = (ResultItem) items.get(i);
          String itemUniqueId = item.getAttribute(getIdColumn());
          if (itemUniqueId != null 
              && locId.getId().equals(itemUniqueId))
          {
            resultIndex = i+1;
            locId.setIndex(resultIndex);
          }
        }
      }
    }

    return locatorIds;
  }  

  /**
   * Geocodes the current feature.
   *
   * The coordinate could have been set to the target address, and
   * /this/ gets called in that case to return without doing anything.
   */
  protected void findCoordinate(Request request, Result result) throws EngineException
  {
    log.debug("MapTask.findCoordinate: coordinate="+super.getCoordinate());
    // Returning here keeps a coordinate already set, such as a geocoded target, from being
    // replaced by the feature's.
    if (super.getCoordinate() != null)
    {
      return;
    }

    geocodeResultIndex(request, result);
  }

  
  /**
   * Geocodes a feature via the location-id for a given result.
   *
   * A SQL query is built using the location-id key and the result for the given feature is returned.
   */
  protected Coordinate geocodeLocationId(Request request, Result result, NLLocatorId locatorId) throws SignalException
  {
    log.debug("MapTask.geocodeLocationId:");
    Coordinate crd = null;
    Connection conn = null;
    Statement stmt = null;
    ResultSet rs = null;
    try
    {
      conn = InowDBUtil.getConnection(getContext());

      String countryColumn = super.getCountryColumn();
      if(countryColumn == null)
      {
          countryColumn = "COUNTRY";
      }
                  
      // The id is bound as a parameter, while the column and table names are built into the text
      // from configuration.
      OraPrep prep = new OraPrep("select LATITUDE,LONGITUDE," + countryColumn +
    		  					",GEOCODE_QUALITY" + " from "+constructTables()+" where "
                                  + getIdColumn()+ "=?");
      prep.setString(1, locatorId.getId());

      stmt = conn.createStatement();
      log.info("MapTask.geocodeLocationId: sql="+prep.build());
      rs = stmt.executeQuery(prep.build());
      // Zero rows are reported as GC_ERROR and D0001 before the columns are read.
      if (!rs.next())
      {
        result.getRule("search-data", true).setAttribute("status", "GC_ERROR");
        ErrorUtil.codeResultError("D0001", result, new Object[] { locatorId.getId() });
      }
      crd = new Coordinate(rs.getDouble("LATITUDE"), rs.getDouble("LONGITUDE"));
      setCoordinate(crd);

      Rule matched = result.getRule("matched-address", true);
      matched.setAttribute("latitude", String.valueOf(crd.getLat()));
      matched.setAttribute("longitude", String.valueOf(crd.getLon()));
      matched.setAttribute("geocode-quality", rs.getString("GEOCODE_QUALITY"));

      String ctry = rs.getString(countryColumn);
      // A null country column falls back to "USA" so the map always gets a country.
      if (ctry == null)
      {
          log.info("MapTask.geocodeLocationId: COUNTRY column, null for id: " + locatorId.getId()
                                                                             + " defaulting to USA.");
          ctry = "USA";
      }
      setCountry(ctry);
    }
    catch (RuntimeException re)
    {
      log.warn("MapTask.geocodeLocationId: runtimeException=",re);
      result.getRule("search-data", true).setAttribute("status", "GC_ERROR");
      throw re;
    }
    catch (SignalException se)
    {
      log.warn("MapTask.geocodeLocationId: SignalException=",se);
      throw se;
    }
    catch (Exception e)
    {
      log.warn("MapTask.geocodeLocationId: Exception=",e);
      result.getRule("search-data", true).setAttribute("status", "GC_ERROR");
      ErrorUtil.codeResultError("D0002", result, e);
    }
    finally
    {
      InowDBUtil.closeQuietly(rs, stmt, conn);
    }
    return crd;
  }

  
  /**
   * Queries latitude and longitude for the given LocatorIds.
   *
   * A SQL query is built using the location-id key; the coordinates are returned keyed by id.
   */
  protected Map queryLatLong(Result result, NLLocatorId[] locatorIds) throws SignalException
  {
    log.debug("MapTask.queryLatLong:");
    Map coordinateMap = new HashMap();
    Coordinate crd = null;
    Connection conn = null;
    Statement stmt = null;
    ResultSet rs = null;
    try
    {
      conn = InowDBUtil.getConnection(getContext());
      // setMaxRows caps the rows read, so ids beyond the first 250 rows get no coordinate.
      int maxRows = 250;

      String countryColumn = super.getCountryColumn();
      if(countryColumn == null)
      {
	countryColumn = "COUNTRY";
      }
                  
      String sql = "select "+getIdColumn()+",LATITUDE,LONGITUDE,"+countryColumn + ",GEOCODE_QUALITY from "+constructTables()+" where "+getIdColumn()+" in (";
	
      List locatorIdList = Arrays.asList(locatorIds);
      NLLocatorId locId = null;
      String inClause = "";
      for(Iterator itr = locatorIdList.iterator();itr.hasNext();)
      {
        locId = (NLLocatorId)itr.next();
        // Null locator ids add no value to the IN list.
        if (locId != null)
        {
          // ids are quoted individually since the number of placeholders
          // would depend on the LocatorIds passed in.
          inClause += InowDBUtil.quote(locId.getId(), 8001);
        }
        if (itr.hasNext())
          inClause += ",";
      }
      
      inClause += ")";
      sql += inClause;
      log.info("MapTask.queryLatLong: sql="+sql);

      stmt = conn.createStatement();
      stmt.setMaxRows(maxRows);
      rs = stmt.executeQuery(sql);
      String id = null;

      //set up map based on returning the id as a key
      while(rs != null && rs.next())
      {
        id = rs.getString(getIdColumn());
        log.debug("MapTask.queryLatLong: resultset id="+id+" long="+rs.getDouble("LONGITUDE")+" lat="+rs.getDouble("LATITUDE"));
        crd = new Coordinate(rs.getDouble("LATITUDE"), rs.getDouble("LONGITUDE"));
        // Keyed by the id string as returned by the database. A repeated id keeps the last row.
        coordinateMap.put(id,crd);
      }
      log.debug("MapTask.queryLatLong: mapSize="+coordinateMap.size());
      
    }
    catch (RuntimeException re)
    {
      log.warn("MapTask.queryLatLong: runtimeException:",re);
      result.getRule("search-data", true).setAttribute("status", "GC_ERROR");
      throw re;
    }
    catch (Exception e)
    {
      log.warn("MapTask.queryLatLong: Exception:",e);
      result.getRule("search-data", true).setAttribute("status", "GC_ERROR");
      try{
        ErrorUtil.codeResultError("D0002", result, e);
      }
      catch (SignalException se){
        throw se;
      }
    }
    finally
    {
      InowDBUtil.closeQuietly(rs, stmt, conn);
    }
    return coordinateMap;
  }

  /**
   * Returns the encoded name of the configured table.
   */
  private String constructTables()
  {
    String table = getTableName();
    return InowDBUtil.encodeTable(table);
  }

  /**
   * Finds the starting feature.
   *
   * Uses the first LocatorId if available, otherwise builds one from the
   * first result index.
   */
  protected NLLocatorId getStartFeature()
  {
    NLLocatorId locId = null;
    NLLocatorId[] locatorIds = super.getLocatorIds();
    Integer[] resultIndexes = super.getResultIndexes();

    // A non-empty locator-id array always takes precedence. Result indexes are used when the
    // array is null or empty.
    if (locatorIds != null  && locatorIds.length > 0)
    {
      locId = locatorIds[0];
    }

    if ((locatorIds == null || locatorIds.length == 0) && resultIndexes != null && resultIndexes.length > 0)
    {
      Integer resultFeatureIndex = resultIndexes[0];
      locId = new NLLocatorId();
      locId.setIndex(resultFeatureIndex.intValue());
      // The group is set to the same number as the index for features built from result indexes.
      locId.setGroup(resultFeatureIndex.intValue());
    
    }
    log.debug("MapTask.getResultIndex: LocatorId. index="+locId.getIndex()+
              " id="+locId.getId()+
              " group="+locId.getGroup());

    return locId;
  }

 /**
  * Finds the indexed result for a LocatorId in the stored search result.
  *
  * The start index is also used to determine what range of indexed results are available. 
  */
  private ResultItem getIndexedResult(NLLocatorId locatorId, Request request) throws EngineException
  {
    if (locatorId == null)
    {
      log.info("MapTask.getIndexedResult: locatorId was null.");
      return null;
    }

    // An index of -1 means no index was set. It yields null rather than an out-of-range error.
    if (locatorId.getIndex() == -1)
    {
      log.info("MapTask.getIndexdResult:bad result index value "
                    + locatorId.getIndex());
      return null;
    }
    Session session = request.getSession();
    if (session == null)
    {
      log.info("MapTask.getIndexdResultno session to obtain indexed result");
      return null;
    }
    Result searchResult = (Result) getAttribute("searchResult", session);
    if (searchResult == null)
    {
      log.info("MapTask.getIndexedResult: can't get indexed search result from session");
      return null;
    }

    Rule cont = searchResult.getRule("continuation", true);
    String startIndex = cont.getAttribute("start-index");

    // Defaults to 1 when start-index is absent or not an integer.
    int start = 1;
    try
    {
      if (startIndex != null)
        start = Integer.parseInt(startIndex);
    }
    catch (NumberFormatException nfe)
    {
      log.warn("MapTask.getIndexdResult: continuation.start-index "+startIndex
                    + " is not an integer. Using '1'");
    }

    // Turns the one-based list index into a position on the current page. With start 11 and index
    // 13, itemInd is 2, the third item on the page. Positions outside the page throw
    // EngineException rather than returning null.
    int itemInd = locatorId.getIndex() - start;
    log.debug("MapTask.getIndexedResult: start=" + start + " locatorId.index=" + locatorId.getIndex() + " locatorId.group=" + locatorId.getGroup() + " locatorId.id=" + locatorId.getId() + " itemInd=" + itemInd);
    
    List items = searchResult.getResultPage().getResultItems();
    if ( itemInd >=0 && items.size() > itemInd)
    {
      ResultItem val = null;
      String group = null;

      if (locatorId.getGroup() == -1)
      {
        val = getResultByIndex(locatorId, items, itemInd);
      }
      else if (locatorId.getGroup() != -1)
    	{
    	  val = getResultByLocatorIdGroup(locatorId, items, itemInd);
      }
      return val;
    }    
    throw new EngineException("out of range result index "+locatorId.getIndex());
  }

  /**
   *  Finds a ResultItem based on a LocatorId, passed in.
   *
   * First if the group is set, it will try to use that to find the result,
   * and then if not available base it on the index. 
   */
  protected ResultItem getResultByLocatorIdGroup(NLLocatorId locatorId, List items, int itemInd)
  {
    ResultItem val = null;
    String group = null;
	
    log.debug("MapTask.getResultByLocatorIdGroup: locatorId.group=" + locatorId.getGroup() + " " + "locatorId.index=" + locatorId.getIndex());
	
    if (locatorId.getGroup() != -1)
    {
      group = Integer.toString(locatorId.getGroup());
    }
	
    if (group != null)
    {
      val = findByGroup(group, items);
    }

    if (val == null && locatorId.getIndex() !=-1)
    {
      // findByIndex is zero-based, so the one-based index is reduced by one. This position is
      // counted from the top of the page list and ignores start-index.
      val = findByIndex((locatorId.getIndex() - 1), items);
    }
    return val;
  }

  protected ResultItem findByIndex(int index, List items)
  {
    ResultItem val = null;
    int i = 0;
    for(Iterator itr = items.iterator();itr.hasNext();)
    {
      val = (ResultItem)itr.next();
      if (index == i)
      {
        log.info("MapTask.findByIndex: found by index " + index
                     + " found item=" + val);
        break;
      }
      val = null;
      i++;
    }

    return val;

  }

  protected ResultItem getResultByIndex(NLLocatorId locatorId, List items, int itemInd)
  {
	 ResultItem val = null;
	 String group = null;

	 if (locatorId.getId() == null)
	 {
	    // An item is picked by position only when the LocatorId carries no id. With an id set,
	    // this method returns null.
	    val = (ResultItem) items.get(itemInd);
            log.debug("MapTask.getResultByIndex: val=" + val);
      }
      if (val != null)
      {
        group = val.getAttribute("group");
      }
      // If the picked item has a group, the first item of that group in page order is returned
      // instead, which may be a different item.
      if (group != null)
      {
        val = findByGroup(group, items);
      }
      return val;
  }
  protected ResultItem findByGroup(String group, List items)
  {
    // val is reset to null after each miss, so null is returned when no item has the group. When
    // several items share the group, the first one wins.
    ResultItem val = null;
    for(Iterator itr = items.iterator();itr.hasNext();)
    {
      val = (ResultItem)itr.next();
      String valGroup =
        val.getAttribute("group");
      if (group.equals(valGroup))
      {
        log.info("MapTask.maybeFindByGroup: found by group " + valGroup
                     + " found item=" + val);
        break;
      }
      val = null;
    }

    return val;
  }
  /**
   * Geocodes the starting feature.
   *
   * Uses the latitude and longitude of the indexed result item if present,
   * otherwise queries the database by location id.
   */
  protected void geocodeResultIndex(Request request, Result result)
    throws SignalException
  {
    log.debug("MapTask.geocodeResultIndex:");
    ResultItem item = null;
    NLLocatorId locId = getStartFeature();

    Coordinate coord;
    try
    {
      item    = getIndexedResult(locId, request);
      coord   = null;
    }
    catch (SignalException se)
    {
      throw se;
    }
    catch (EngineException ee)
    {
      ErrorUtil.codeResultError("M0002", result, ee);
      throw new SignalException("can't geocode result index", ee);
    }

    try 
    {
      String latstr = null;
      String lonstr = null;
      String cstr = null;

      if (item != null)
      {
        latstr = item.getAttribute("latitude");
        lonstr = item.getAttribute("longitude");
        cstr = item.getAttribute("country");
      }
      
      // Item coordinates are used only when both latitude and longitude are present. Otherwise the
      // database is queried by id.
      if (latstr != null && lonstr != null)
      {
        coord = new Coordinate(Double.parseDouble(latstr),
                               Double.parseDouble(lonstr));
        if (cstr != null)
        {
          setCountry(cstr);
        }
      }
      else
      {
          coord = geocodeLocationId(request, result, locId);
      }
    }
    catch (RuntimeException re)
    {
      throw re;
    }
    catch (SignalException se)
    {
      throw se;
    }
    catch (Exception e) {}
    if (coord == null)
    {
      ErrorUtil.codeResultError("M0003", result);
    }
    setCoordinate(coord);
  }

  /**
   * Constructs a map of given attributes.
   *
   * Builds the street map, connects to the map vendor and records the map result.
   * This handles any errors throw by internal handlers.
   */
  protected void generateMap(Request request, Result result) throws EngineException
  {
    if (getLocatorIds() != null)
      log.debug("MapTask.generateMap: LocatorIds = " + getLocatorIds().toString());
    else
      log.debug("MapTask.generateMap: LocatorIds = null");

    if (!isMapping())
    {
      return;
    }

    result.setType("map");

    try
    {
      MapConnection mconn = MapDirector.getConnection(getContext());
      StreetMap smap = makeStreetMap(request, result);
      if (smap != null)
      {
        // format the product file names with the map country, if this is a
        // stdmapconnection.
        String pfile = getProductFile();
        if (pfile != null)
        {
          // {0} in the product file patterns is replaced with the map country. "prod_{0}" with
          // country "USA" gives "prod_USA".
          pfile = MessageFormat.format(pfile, smap.getCountry());
        }
        String ppref = getProductFilePrefix();
        if (ppref != null)
        {
          ppref = MessageFormat.format(ppref, smap.getCountry());
        }

        try
        {
          // The cast tells a StdMapConnection apart from other connections. When it fails, neither
          // secure maps nor product files are configured.
          StdMapConnection smconn = (StdMapConnection) mconn;
          super.configureSecureMaps(mconn, super.getSecureMap(), super.getContext());
          
          smconn.setProductFile(pfile);
          smconn.setProductFilePrefix(ppref);
        }
        catch (ClassCastException ex)
        {
          log.warn ("MapTask.generateMap: map connection is of type "
                    + mconn.getClass().getName()
                    + " which has unknown "
                    + " support for product files.");
        }

        MapResult mr = mconn.connect(smap);
        String imap;
        // The image map is kept only when pushpins are in use, so pushpin-free maps carry no
        // image-map attribute.
        if (isUsingPushpins())
        {
          imap = mr.getImageMap();
        }
        else
        {
          imap = null;
        }
        log.debug("MapTask.generateMap imap=" + imap + " usingPushpins=" + isUsingPushpins());
        goodMapResult(smap, imap, mr, result);
        Session session = request.getSession();
        if (session != null)
        {
          // The built map is kept in the session under "streetMap" for later requests.
          setAttribute("streetMap", smap, session);
        }
      }
      else
      {
        // makeStreetMap returns null when nothing was marked and empty maps are not allowed.
        ErrorUtil.codeResultMapWarning("M0001", result);
      }
    }
    catch (RuntimeException re)
    {
      throw re;
    }
    catch (Exception e)
    {
      ErrorUtil.codeResultError("M0000", result, e);
    }
  }

  protected StreetMap makeStreetMap(Request request, Result result)
    throws EngineException
  {
    log.debug("MapTask.makeStreetMap:");
    Coordinate coord = super.getCoordinate();
    log.debug("MapTask.makeStreetMap: startCoordinate=" + coord);
    if (coord == null)
    {
      throw new EngineException("unable to map without a coordinate");
    }

    // The starting distance is replaced at once by zoomToRadius, and readyPanZoom may change it
    // again.
    StreetMap map = new StreetMap(super.getCoordinate(), new Distance(0.1, 2));
    map.setXYPixels(getMapWidth(), getMapHeight());
    map.setBackground(getMapBackground());

    // limit to radius
    map.zoomToRadius(getZoomRadius());

    if (getCountry() != null)
    {
      map.setCountry(getCountry());
    }
    else
    {
      log.warn("no map country available: using 'USA'");
      map.setCountry("USA");
    }

    int markers = 0;
    // The search marker and the target marker are never both added. The target is shown only when
    // the search is not.
    if (isShowingSearch())
    {
      markers += markSearch(request, result, map);
    }
    if (!isShowingSearch() && super.getShowTarget())
    {
      markers += markTarget(map, result);
    }

    markers += addGroups(request, result, map);

    // A map with no markers is dropped unless empty mapping is enabled.
    if (markers == 0 && !super.isEmptyMapping())
    {
      return null;
    }

    readyPanZoom(map);

    return map;
  }

  /**
   * Determine the index of the result item which is the feature (starting feature)
   * then get it's attribute "group" and parse it.
   * Returns -1 if not found or not an integer.
   */
  protected int findFeatureGroupIndex(Request request, Result result)
  {
    if (request == null || result == null)
    {
      return -1;
    }

    // A configured group index (anything but -1) takes precedence over the group of the start
    // feature.
    if (getGroupIndex() != -1)
    {
      return getGroupIndex();
    }

    try
    {
      ResultItem item = getIndexedResult(getStartFeature(), request);
      if (item == null)
      {
        return -1;
      }
      String grp = item.getAttribute("group");
      if (grp == null)
      {
        return -1;
      }
      return Integer.parseInt(grp);
    }
    catch (NumberFormatException nfe)
    {
      return -1;
    }
    catch (EngineException ex)
    {
      return -1;
    }
  }

  /**
   * Adds pushpins for each index and associated assets.
   *
   * Determines the feature and its group. The markers are taken from the
   * stored search result if present, otherwise from the LocatorIds with
   * coordinates queried from the database.
   *
   * Each ResultItem may specify an attribute named "group"; contiguous items
   * of the same group are placed together on the map.
   */
  protected int addGroups(Request request, Result result, StreetMap map)
  {
    log.debug("MapTask.addGroups:");
    int featureInd = getStartFeature().getIndex();
    int featureGroupInd = findFeatureGroupIndex(request, result);

    int featuresAdded = 0;

    // When the feature index equals its own group number, the whole group is treated as featured.
    // For example, feature index 3 in group 3 sets "all" and clears featureInd so no single item
    // is singled out.
    if (featureInd == featureGroupInd)
    {
      setFeaturedInGroup("all");
      featureInd = -1;
    }

    /*
    This is a pathological case in which it would be ambiguous which is the
    featured group. Assume the group.
    */
    if (featureInd == -1 && featureGroupInd != -1)
    {
      setFeaturedInGroup("all");
    }

    Session session = request.getSession();
    Result searchRes = null;
    if (session != null)
    {
      searchRes = (Result) getAttribute("searchResult", session);
    }
    if (searchRes == null && super.getLocatorIds() == null)
    {
      ErrorUtil.codeResultMapWarning("M0006", result);
      return 0;
    }
    if (searchRes == null && super.getLocatorIds() != null)
    {
      Map coordinateMap = null;
      try
      {
        coordinateMap = queryLatLong(result,super.getLocatorIds());
      }
      catch (RuntimeException re)
     {
      throw re;
     }
      catch (Exception e){}
      featuresAdded += geocodeLocatorIds(super.getLocatorIds(),coordinateMap, map, result, request, featureInd);
    }

    if (searchRes != null)
    {
        featuresAdded += addGroupsFromStoredResults(result, request,
                                                    searchRes, map,
                                                    featureInd,
                                                    featureGroupInd);
    }
    return featuresAdded;
  }
  
  protected int geocodeLocatorIds(NLLocatorId[] locatorIds, Map coordinateMap,
                                                 StreetMap map, Result result,
                                                 Request request,int featureInd)
  {

    Group group = new Group();
    int featuresAdded = 0;

    int ind = 0;
    
    List locList = Arrays.asList(locatorIds);
    NLLocatorId locId = null;
    log.debug("MapTask.geocodeLocatorIds: locList size="+locList.size());
    for(Iterator itr = locList.iterator();itr.hasNext();)
    {
      locId = (NLLocatorId)itr.next();
      ind = locId.getIndex();
      log.debug("MapTask.geocodeLocatorIds: index="+ind+" showFeature="+super.isShowingFeature()+" isShowingOthers="+super.isShowingOthers());
      String img;
      if (ind == featureInd && ind != -1)
      {
        if (!isShowingFeature())
        {
          continue;
        }
        img = super.getFeatureMarkerImage();
      }
      else 
      {
        if (!isShowingOthers())
        {
          continue;
        }
        img = getOthersMarkerImage();
      }
      if (img == null)
      {
        ErrorUtil.codeResultMapWarning("M0005",result,new Object[] { "feature" });
        continue;
      }
      // Both {0} and {1} receive the locator index here, because locator ids carry no separate
      // group number.
      img= MessageFormat.format(img,new Object[]{new Integer(ind), new Integer(ind)});
      log.debug("MapTask.geocodeLocatorIds: "                
              + " featureInd=" + featureInd                
              + " ind=" + ind                
              + " featuresAdded=" + featuresAdded                
              + " img=" + img);
      PushPin pin = makePin(request,result,ind,ind);

      Coordinate coord = null;
      // Ids that have no row in the query result are dropped, although a pin was already built for
      // them above.
      if (coordinateMap != null 
          && !coordinateMap.isEmpty()
          && coordinateMap.containsKey(locId.getId()))

      {
        coord = (Coordinate)coordinateMap.get(locId.getId());
        MarkerProxy proxy = new MarkerProxy(img, coord, pin);
        
        if (ind == featureInd && ind != -1)
        {
          // The representative index is the position the feature is about to take, so it must be
          // set before add().
          group.setRepIndex(group.size());
        }
        group.add(proxy);
        featuresAdded++;
      }
      
    }//end while 

    log.debug("MapTask.geocodeLocatorIds: at end of method.");
    group.addToMap(map);
    // Relies on featuredInGroup being cleared by reset(); otherwise "all" from an earlier run
    // would force this pan.
    if ("average".equals(getGroupMarker())
          || "all".equals(getFeaturedInGroup()))
    {
        map.panToCoordinate(group.getAverageCoordinate());
    }

    return featuresAdded;
  }
  
  
  /**
   Groups are defined as contiguous items.
   A group ends when the group of the current item differs from the current group
   or is -1.
   */
  protected int addGroupsFromStoredResults(Result result, Request request,
                                                 Result searchRes, StreetMap map,
                                                 int featureInd, int featureGroupInd)
  {
    String si = searchRes.getRule("continuation", true).getAttribute("start-index");


    int startIndex = 1;


    if (si != null)
    {
      try
      {
        startIndex = Integer.parseInt(si);
      }
      catch (NumberFormatException nfe)
      {
        log.info("illegal start-index "+ si);
      }
    }

    Group group = new Group();
    int ind = startIndex - 1;


    int onGroup = -1;
    int featuresAdded = 0;

    for (Iterator i = searchRes.getResultPage().getResultItems().iterator();
         i.hasNext();)
    {
      ResultItem item = (ResultItem) i.next();
      // index within the entire result list:
      ++ind;
      int groupInd = getGroup(item);

      // A group is a run of adjacent items with the same group number. A group number of -1
      // (missing or non-integer) always closes the pending group, so such items never share a
      // group. This flush runs before the show and image checks below, so a skipped item still
      // closes the group before it.
      if (groupInd == -1
          || groupInd != onGroup)
      {
        group.addToMap(map);

        /*
        Cue up the map to pan to the features of the featured group.
        */
        if (onGroup != -1
            && onGroup == featureGroupInd
            && ("average".equals(getGroupMarker())
                  || "all".equals(getFeaturedInGroup())))
        {
          map.panToCoordinate(group.getAverageCoordinate());
        }

        group.clear();
      }

      // onGroup is updated even when this item is skipped below, so a skipped item still decides
      // where the next run starts.
      onGroup = groupInd;

      if ((groupInd == featureGroupInd && groupInd != -1)
          || (ind == featureInd && ind != -1))
      {
        // The single-marker flag is set on the whole pending group for each item, so the last item
        // added to a run decides how the run is drawn.
        group.setSingleMarker("average".equals(getGroupMarker()));
      }
      else
      {
        group.setSingleMarker("average".equals(getOthersGroupMarker()));
      }




      String img;

      if ((ind == featureInd && ind != -1)
          || ("all".equals(getFeaturedInGroup())
              && groupInd == featureGroupInd
              && groupInd != -1))
      {
        if (!isShowingFeature())
        {
          continue;
        }
        img = super.getFeatureMarkerImage(item);
      }
      else
      {
        if (!isShowingOthers())
        {
          continue;
        }
        img = getOthersMarkerImage();
      }
      if (img == null)
      {
        ErrorUtil.codeResultMapWarning("M0005", result,
                                       new Object[] { "feature" });
        continue;
      }
      log.debug("MapTask.addGroupsFromStoredResults: img=" + img);
      // In the image pattern, {0} is the list index and {1} is the group number. MessageFormat
      // formats Integer arguments with grouping, so index 1234 becomes "1,234".
      img= MessageFormat.format(img, new Object[] { new Integer(ind), 
                                                    new Integer(groupInd) });
      log.debug("MapTask.addGroupsFromStoredResults: "
                    + "startIndex=" + startIndex
                    + " groupInd=" + groupInd
                    + " featureInd=" + featureInd
                    + " featureGroupInd=" + featureGroupInd
                    + " ind=" + ind
                    + " onGroup=" + onGroup
                    + " featuresAdded=" + featuresAdded
                    + " img=" + img);
      PushPin pin = makePin(request, result, ind, onGroup);

      Coordinate coord;
      try
      {
        coord = new Coordinate(Double.parseDouble(item.getAttribute("latitude")),
                               Double.parseDouble(item.getAttribute("longitude")));
      }
      catch (Exception ex)
      {
        // Only the featured item may fall back to the task coordinate when its own latitude or
        // longitude is missing or not a number. Any other item is reported and skipped.
        if (ind != featureInd)
        {
          ErrorUtil.codeResultMapWarning("M0006", result,ex);
          continue;
        }
        //fall back to the feature coordinate
        coord = super.getCoordinate();

      }

      MarkerProxy proxy;
      proxy = new MarkerProxy(img, coord, pin);

      if (ind == featureInd && ind != -1)
      {
        group.setRepIndex(group.size());
      }

      group.add(proxy);
      featuresAdded++;


    }//end while

    // Flushes the last pending group, which the loop never closes itself.
    group.addToMap(map);
    if (onGroup != -1
        && onGroup == featureGroupInd
        && ("average".equals(getGroupMarker())
            || "all".equals(getFeaturedInGroup())))
    {
        map.panToCoordinate(group.getAverageCoordinate());
    }

    return featuresAdded;
  }







  /**
   * Returns -1 for a missing or non-integer group, which callers treat as "no group".
   */
  private static int getGroup(ResultItem item)
  {
    int group = -1;
    String groupAttr = item.getAttribute("group");
    if (groupAttr != null)
    {
      try
      {
        group = Integer.parseInt(groupAttr);
      }
      catch (NumberFormatException nfe)
      {

      }
    }
    return group;
  }

  /**
   Adds the target marker image into the MapObject.
   
   */
  protected int markTarget(StreetMap map, Result result)
  {
    log.debug("MapTask.markTarget:");
    String img = super.getTargetImage();
    if (img == null)
    {
      ErrorUtil.codeResultMapWarning("M0005", result,new Object[] { "search" });
      return 0;
    }

    try
    {
      CoordinateMarker marker;
      // The target marker sits at the task coordinate. A failure to build or append it is reported
      // as M0006 and counts as no marker.
      marker = new CoordinateMarker(super.getCoordinate(), img, null);
      map.appendMarker(marker);
    }
    catch (Exception e)
    {
      ErrorUtil.codeResultMapWarning("M0006", result);
      return 0;
    }
    return 1;
  }


/**
   Adds the search image to the MapObject.

   1) get the search marker image
   2) get the session
   3) get the search result, if it exists
   4) get it's "matched-address", falling back to the current result
   5) if this address exists, grab the lat/long
   6) create a new coordinate for this address
   7) add a new coordinate marker to the map

*/
  protected int markSearch(Request request, Result result, StreetMap map)
  {
    log.debug("MapTask.markSearch:");
    Session session = request.getSession();
    Result searchRes = null;
    Rule matchedAddr = null;

    String img = getSearchMarkerImage();

    if (img == null)
    {
      ErrorUtil.codeResultMapWarning("M0005", result,new Object[] { "search" });
      return 0;
    }
    if (session != null)
    {
      searchRes = (Result) getAttribute("searchResult", session);
    }

    if (searchRes != null)
    {
      // The matched address of the stored search takes precedence over the one on the current
      // result.
      matchedAddr = searchRes.getRule("matched-address", false);
    }

    if (matchedAddr == null)
    {
      matchedAddr = result.getRule("matched-address", false);
    }
    if (matchedAddr == null)
    {
      ErrorUtil.codeResultMapWarning("M0006", result);
      return 0;
    }
    try
    {
      Coordinate coord = new Coordinate(Double.parseDouble(matchedAddr.getAttribute("latitude")), Double.parseDouble(matchedAddr.getAttribute("longitude")));

      CoordinateMarker marker = new CoordinateMarker(coord, img, null);
      // A label is set only when it is non-empty and showing it is enabled.
      if (getSearchMarkerLabel() != null && getSearchMarkerLabel().length() > 0 && getSearchMarkerShowLabel() == true)
      {
       log.debug("MapTask.markSearch: Setting label on search marker " + getSearchMarkerLabel());
       marker.setLabel(getSearchMarkerLabel());
       marker.setStyleAttributes(getLabelFont(), getLabelFontSize(), getLabelForegroundColor(), getLabelBackgroundColor(), getLabelFontStyle(), getLabelVertPos(), getLabelHorPos());
      }
      map.appendMarker(marker);
    }
    catch (Exception e)
    {
      ErrorUtil.codeResultMapWarning("M0006", result);
      return 0;
    }
    return 1;
  }

  /**
   Makes a map point, given an index and group.

   1) if not using pushpins, return null
   2) if there are stored results, take location-id and group from the indexed result
   3) otherwise take the location id from the LocatorId with the same index
   4) for the start feature, fall back to its id and the configured group index
   5) format the pushpin url with the location id, index and group
   6) shape = circle, make a circle pushpin
   7) shape = rectangle, make a rectangle pushpin
   8) else report an error

  */
  protected PushPin makePin(Request request, Result result, int ind, int pinGroup)
  {
    log.debug("MapTask.makePin: for index: "+ind);

    if (!isUsingPushpins())
    {
      return null;
    }

    NLLocatorId locId = new NLLocatorId();
    locId.setGroup(pinGroup);
    locId.setIndex(ind);

    String locationId = null;
    String group = null;

    boolean existingResults = isExistingResult(request);

    if (ind != -1 && existingResults)
    {
      try
      {
        ResultItem item    = getIndexedResult(locId, request);
        // The stored item supplies the location id and group. A missing group falls back to the
        // pin index as a string.
        locationId = item.getAttribute("location-id");
        group = item.getAttribute("group");
        log.debug("MapTask.makePin: group="+group);
        if(group == null)
        {
          group = String.valueOf(ind);
        }
	log.debug("MapTask.makePin: existingResult="+existingResults+" locationId="+locationId+" group="+ group);
      }
      catch (EngineException ee)
      {
         log.warn("bad imagemap: no result for index " + ind);
      }
    }//end ind check and existingResults check

    // Without a stored result, the location id comes from the locator id with the same index, and
    // no group is set.
    if (ind != -1 && !existingResults)
    {
      NLLocatorId[] locatorIds = super.getLocatorIds();
      if (locatorIds != null && locatorIds.length > 0)
      {
        List locatorIdList = Arrays.asList(locatorIds);
        NLLocatorId tLocId = null;
        for(Iterator itr = locatorIdList.iterator();itr.hasNext();)
        {
          tLocId = (NLLocatorId)itr.next();
          if (locId.getIndex() == tLocId.getIndex())
          {
            locationId = tLocId.getId();
            break;
          }
        }

      }
    }//end ind check and non-existing results

    // The start feature fills a missing location id and group from its own id and the configured
    // group index.
    if (locationId == null && existingResults 
        && ind == getStartFeature().getIndex())
    {
        locationId = getStartFeature().getId();
    }
    if (group == null && existingResults 
        && ind == getStartFeature().getIndex())
    {
        group = String.valueOf(getGroupIndex());
    }


    String url;

    if (getPushpinUrl() == null)
    {
      url = null;
    }
    else
    {
      // {0} is the location id, {1} the index and {2} the group. A null location id or group is
      // written as "null", and index 1234 as "1,234".
      url = MessageFormat.format(getPushpinUrl(),
                                    locationId,
                                    new Integer(ind), 
                                    group);
    }

    log.debug("MapTask.makePin: locationId="+locationId+" url="+url+" ind="+ind+" group="+group);
    PushPin pin;

    // Only "circle" and "rectangle" are known shapes. Any other value is reported as M0007 and
    // gives no pin.
    if ("circle".equals(getPushpinShape()))
    {
      pin = new CirclePushPin(url, getPushpinHeight());
    }
    else if ("rectangle".equals(getPushpinShape()))
    {
      pin = new RectanglePushPin(url, getPushpinWidth(), getPushpinHeight());
    }
    else
    {
      ErrorUtil.codeResultMapWarning("M0007", result);
      pin = null;
    }
    log.debug("MapTask.makePin: pin="+pin);
    return pin;
  }

  protected boolean isExistingResult(Request request)
  {
    boolean existingResults = false;
    Session session = request.getSession();
    if (session != null)
    {
      Result searchResult = (Result) getAttribute("searchResult", session);
      if (searchResult != null)
      {
        existingResults = true;
      }
    }

    return existingResults;
  }

  /**
   Determines if the push pin should be shown, given a result item.

   1) if a max map distance is set, skip items without a distance or beyond it
   2) if a max map quality is set, skip items without a geocode quality or above it
   3) return true

  */
  protected boolean shouldShow(ResultItem item)
  {
    // Items without a distance are hidden whenever a maximum distance is set.
    if (getMaxMapDistance() != null)
    {
      String dstr = item.getAttribute("distance");
      if (dstr == null)
      {
        return false;
      }
      Distance dist = Distance.valueOf(dstr);
      if (dist.greaterThan(getMaxMapDistance()))
      {
        return false;
      }
    }

    // Quality filtering is on only for values above -1. Items without a quality, or with a quality
    // greater than the maximum, are hidden.
    if (getMaxMapQuality() > -1)
    {
      String gcstr = item.getAttribute("geocode-quality");
      if (gcstr == null)
      {
        return false;
      }
      int gc = Integer.parseInt(gcstr);
      if (gc > getMaxMapQuality())
      {
        return false;
      }
    }

    return true;
  }

  /**
   Readies the streetmap object to pan and zoom.

   1) if the map center is "all", pan to the centroid, zoom to all and zoom by 1.1
   2) if the map center is "address", pan to the coordinate, zoom to all and zoom by 1.1
   3) else zoom to the current radius

  */
  protected void readyPanZoom(StreetMap map)
  {
    // "all" centres on the markers' centroid and "address" on the task coordinate. Both fit all
    // markers and then scale by 1.1. Any other value keeps the configured zoom radius.
    if (super.getMapCenter() != null && "all".equals(super.getMapCenter()))
    {
      map.panToCentroid();
      map.zoomToAll();
      map.zoomByPercent(1.1);
    }
    else if (super.getMapCenter() != null && "address".equals(super.getMapCenter()))
    {
      map.panToCoordinate(getCoordinate());
      map.zoomToAll();
      map.zoomByPercent(1.1);
    }
    else
    {
      map.zoomToRadius(getZoomRadius());
    }
  }

  protected void goodMapResult(StreetMap smap, MapResult mr, Result result)
  {
    goodMapResult(smap, null, mr, result);
  }


 /**
  * Updates the attributes of the map-data rule
  *
  * 1) get the zoom level from the zoom levels array
  * 2) scale the geographic width and height by the pixel aspect ratio
  * 3) update map-data attributes with the appropriate values
  */
  protected void goodMapResult(StreetMap smap, String imap, MapResult mr, Result result)
  {
    log.debug("MapTask.goodMapResult:");
    result.setType("map");
    Rule mapdata = result.getRule("map-data", true);
    
    if (super.getUseZoomLevel())
    {
      // Zoom level attributes are written only when zoom levels are enabled.
      int mapZoomLevel = super.processZoomLevel(smap.getMapRadius().getValue(), super.getZoomLevels());
      mapdata.setAttribute("zoom-level", String.valueOf(mapZoomLevel));
      mapdata.setAttribute("max-zoom-level", String.valueOf(super.processMaxZoomLevel(super.getZoomLevels())));
    }
    
    /*
    The map diameter applies to the smaller pixel dimension; the larger one
    is scaled by the aspect ratio.
    */
    int xpix = smap.getXPixels();
    int ypix = smap.getYPixels();
    Distance ygeo;
    Distance xgeo;

    // The diameter spans the shorter pixel side, and the longer side is scaled by the aspect
    // ratio. Radius 1 at 400x300 px gives height 2 and width 2×400/300 ≈ 2.667. At 300x400 px the
    // width is 2 and the height ≈ 2.667.
    Distance diam = smap.getMapRadius().scale(2.);
    if (xpix >= ypix)
    {
      ygeo = diam;
      xgeo = ygeo.scale((double)xpix / (double)ypix);
    }
    else
    {
      xgeo = diam;
      ygeo = xgeo.scale((double)ypix / (double)xpix);
    }
    String xgeostr = String.valueOf(xgeo.convert(2)) + "mi";
    String ygeostr = String.valueOf(ygeo.convert(2)) + "mi";
    
    mapdata.setAttribute("geo-width", xgeostr);
    mapdata.setAttribute("geo-height", ygeostr);
    
    mapdata.setAttribute("center-latitude", String.valueOf(smap.getMapCenter().getLat()));
    mapdata.setAttribute("center-longitude", String.valueOf(smap.getMapCenter().getLon()));
    mapdata.setAttribute("geo-radius", String.valueOf(smap.getMapRadius().convert(2)) + "mi");
    mapdata.setAttribute("width", String.valueOf(smap.getXPixels()));
    mapdata.setAttribute("height", String.valueOf(smap.getYPixels()));
    mapdata.setAttribute("url", mr.getURL());
    mapdata.setAttribute("vendor", mr.getVendor());
    mapdata.setAttribute("disclaimer", mr.getDisclaimer());
    mapdata.setAttribute("terms-text", mr.getTermsText());
    mapdata.setAttribute("terms-url", mr.getTermsURL());
    mapdata.setAttribute("privacy-text", mr.getPrivacyText());
    mapdata.setAttribute("privacy-url", mr.getPrivacyURL());
    if (imap != null)
    {
      mapdata.setAttribute("image-map", imap);
    }
  }

 /**
  * To be invoked each time a task is executed, to remove any temporary data.
  */
  protected void cleanUp(Request request, Result result)
  {
  }
}
