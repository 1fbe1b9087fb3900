package com.dravavik.locator.tasks;

import com.dravavik.brick.fax.FaxConnection;
import com.dravavik.brick.fax.FaxDirector;
import com.dravavik.brick.map.CirclePushPin;
import com.dravavik.brick.map.CoordinateMarker;
import com.dravavik.brick.map.InvisibleMarker;
import com.dravavik.brick.map.MapConnection;
import com.dravavik.brick.map.MapDirector;
import com.dravavik.brick.map.MapResult;
import com.dravavik.brick.map.PushPin;
import com.dravavik.brick.map.RectanglePushPin;
import com.dravavik.brick.map.StdMapConnection;
import com.dravavik.brick.map.StreetMap;
import com.dravavik.brick.proximity.GeoSearchEngine;
import com.dravavik.brick.proximity.GeoSearchEngineOracleImpl;
import com.dravavik.brick.proximity.Geometry;
import com.dravavik.brick.proximity.ProxConnection;
import com.dravavik.brick.proximity.ProxDirector;
import com.dravavik.brick.proximity.ProxException;
import com.dravavik.brick.proximity.ProximityBatch;
import com.dravavik.brick.proximity.ProximityResultSet;
import com.dravavik.brick.proximity.StdProximityResultSet;
import com.dravavik.brick.route.Route;
import com.dravavik.locator.core.Attribute;
import com.dravavik.locator.core.ConfigurationException;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.HandlerConfig;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.ResultItem;
import com.dravavik.locator.core.ResultPage;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.core.Session;
import com.dravavik.locator.core.SignalException;
import com.dravavik.locator.util.AddressUtil;
import com.dravavik.locator.util.ErrorUtil;
import com.dravavik.locator.util.FaxMapConfig;
import com.dravavik.locator.util.FaxUtil;
import com.dravavik.locator.util.Group;
import com.dravavik.locator.util.LatitudeLongitudeUtil;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.locator.util.MarkerProxy;
import com.dravavik.locator.util.ResultSetAdapter;
import com.dravavik.util.auxil.ConnectionException;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Distance;
import com.dravavik.util.auxil.ID;
import com.dravavik.util.log.Logger;
import com.dravavik.util.sql.InowDBUtil;
import com.dravavik.util.sql.OraPrep;
import com.dravavik.util.user.Phone;
import com.dravavik.util.user.PostalAddress;

import java.awt.geom.Rectangle2D;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The basic search task for use in searching a single location. For derivative
 * SearchTask implementations, consult the following methods for points of 
 * customization: <ul>
 *	<li>{@link #constructWhere constructWhere} for adding further where clauses,
 *  <li>{@link #constructCols constructCols} for altering the columns used 
 * 		in the base query,
 *  <li>{@link #constructTables constructTables} for verifying or changing
 *  	the table(s) used during the query, and
 *  <li>{@link #maybeAddCountryClause maybeAddCountryClause} for altering the 
 *  	manner in which a country constraint is added. Note that even if the
 *  	country clause is not used, the value of the country is still important
 *  	for the ability to geocode. 
 * </ul>
 */
public class SearchTask extends BaseSearchTask
{
    private static Logger log = LogUtil.getLogger("business.logic.process");

    /** A common ID for servicing continuation requests. Usually a 
     * {@link com.dravavik.util.auxil.ID ID} object will be set to point
      * back to saved values for the search. */
    private ID searchID;

    /** The minimum search radius to search. */
    private Distance minSearchRadius;

    /** The search radius for this search. */
    private Distance maxSearchRadius;

    /** The search geometry for this search. */
    private Geometry searchGeometry;

    /** The minimum number of results to fetch per continuation. */
    private int minResults;

    /** The maximum number of results to fetch per continuation. */
    private int maxResults;

    /** The total results for this search, or -1 if unknown. Used as the
     * maximum row count for continuation searches. */
    private int totalResults = -1;

    /** true if constraining the search to the same country as the one reliably
     * indicated in the request. */
    private boolean sameCountry = false;

    /** true if constraining the search to the same state province as the one 
     * reliably indicated in the request. */
    private boolean sameStateProv = false;

    /** true if constraining the search to the same city as the one reliably
     * indicated in the request. */
    private boolean sameCity = false;

    /** true if the server should combine results from identical points in the 
     * query into one grouping point. */
    private boolean serverCombineResults;

    /** Whether results are to be returned. */
    private boolean returnResults;

    /** Passed to the proximity connection as its limited-next-searching
     * option. */
    private boolean limitedNextSearching = false;

    /** Fields to sort the search result upon. */
    private String sortFields;

    /** Fields to dedup the search upon. */
    private String dedupField;

    /** Find ALL satisfactory results. */
    private boolean findAll;

    /** Set to show the total count of all results available. If this value is
     * set, a second query is made to find the true available total value. */
    private boolean showTotalCount;

    /** Denotes whether the server should do 'grouping'. */
    private boolean grouping;

    /** Contains the field to group on. */
    private String groupField;

    /** Defines the tolerance used for tolerance-level-based grouping. */
    private Distance tolerance;

    /** If 'grouping' is on, denotes the maximum number of groups to return for
     * this search as well as the maximum number of result points to fetch. */
    private int maxGroups;
    
    /** The total number of groups, or -1 if unknown. Used as the maximum row
     * count for grouped continuation searches. */
    private int totalGroups = -1;

    /** If 'grouping' is on, denotes the minimum number of groups to return for
     * this search, as well as the minimum number of result points to fetch. */
    private int minGroups;

    /** Denotes the maximum number of result rows to return per group during 
     * the operation. */
    private int maxPerGroup;

    /** Denotes the group sort fields. */
    private String groupSortFields;

    /** Denotes the type of this groups returned behavior. With "all", each
     * row's group array is expanded into separate items. */
    private String groupBehavior;

    /** The 'SQL group by' mask. This allows for the derivative class to specify
     * how its column set should be grouped in a strict-SQL approach. In 
     * proximity searching, this may be different than the GROUP BY grouping
     * established for the property {@link #setGrouping grouping}. */
    private List sqlGroupMask;

    /** The 'SQL order by' mask. This allows for the derivative class to specify
     * how its column set should be sorted in a strict-SQL approach. */
    private List sqlOrderMask;

    /** Fields to fall back on. */
    private Set fallbackFields;

    /** 
     * Flag to indicate use of backoff distances during continuation  
     * within an overall query.  If setUseBackOffDistance(true) then 
     * the property backOffDistances must be set.
     */
    private boolean useBackOffDistance = false;

    /* A set of backoff distances.  This is a List of Distance objects.
     * The number of distances in the List must equal the setMaxQueries(int)
     * property.  
     */
    private List backOffDistances = null;

    /** The map center; "all" pans the map to the centroid of all result
     * items. */
        private String mapCenter;

    /** Flag for 'should attempt geocoding'. */
    private boolean geocoding = true;

    /** Countries deemed acceptable for geocoding. If null, an empty set is
     * used. */
    private Set geoCountries = null;

    /** The constraint clause map. This map constraints proximity search 
     * queries on groups. Whenever a key==0, the constraint set is added
     * to all queries; otherwise, it is added only to the query at index 'key'.     
     * See <code>addWhereClause</code> and <code>removeWhereClause</code>. */
    private SortedMap whereClauses = new TreeMap();

    /** Flag to indicate the maximum number of allowable queries. */
    private int maxQueries = 1;

    /** True if this search should be considered a new search rather than a
     * continuation. By default, this search is a new search. */
    private boolean newSearch = true;

    /** The continuation's field (used for continuations after the first in a
     * geocoded search. An example of this field's value might be DISTANCE or
     * SCORE. */
        private String continueField;
        
    /** The starting index of the search. This value is only valid in 
     * conjunction with a minimum and a maximum number to fetch. */
    private int startIndex = -1;

    /**
     * The attribute map for keeping any customized values.
     */
    private Map attributeMap = null;

    /**
     * Allows a custom page to define which columns
     * to put into the resultset.
     */
    private boolean useCustomColumns = false;
    
    /**
     * The custom columns to put into the resultset.
     */
    private String customColumnsString = null;

    private int faxSelectedLocation = 1;

    private GeoSearchEngine geoSearchEngine = new GeoSearchEngineOracleImpl();

    private static String RESULT_MAX_DIST = "RESULT_MAX_DIST";

    protected Session session;

    
    /**
     * Set to use back off distance type radius during queries.
     * @param useBackOffDistance boolean, true = use backoff distances
     */
    public void setUseBackOffDistance(boolean useBackOffDistance) {
        this.useBackOffDistance = useBackOffDistance;
    }

    /**
     * Return the backoff distance state
     * @return boolean, true = is using backoff distance type radius queries.
     */
    public boolean getUseBackOffDistance() {
        return this.useBackOffDistance;
    }

    /**
     * Return the backoff distances list
     * @return List, the backoff distances list
     */
    public List getBackOffDistances() {
        return this.backOffDistances;
    }

    /**
     * Set the backoff distances for searching
     * @param backOffDistances, List, the list of backoff distances
     */
    public void setBackOffDistances(List backOffDistances) {
        this.backOffDistances = backOffDistances;
    }


    /* Accessors. */
    public Distance getMinSearchRadius() { return minSearchRadius; }
    public void setMinSearchRadius(Distance v) { minSearchRadius = v; }
    public Distance getMaxSearchRadius() { return maxSearchRadius; }
    public void setMaxSearchRadius(Distance v) { maxSearchRadius = v; }
    public Geometry getSearchGeometry() { return searchGeometry; }
    public void setSearchGeometry(Geometry v) { searchGeometry = v; }
    public int getMinResults() { return minResults; }
    public void setMinResults(int v) { minResults = v; }
    public int getMaxResults() { return maxResults; }
    public void setMaxResults(int v) { maxResults = v; }
    public int getTotalResults() { return totalResults; }
    public void setTotalResults(int v) { totalResults = v; }
    public boolean isSameCountry() { return sameCountry; }
    public void setSameCountry(boolean v) { sameCountry = v; }
    public boolean isSameStateProv() { return sameStateProv; }
    public void setSameStateProv(boolean v) { sameStateProv = v; }
    public boolean isSameCity() { return sameCity; }
    public void setSameCity(boolean v) { sameCity = v; }
    public boolean isServerCombineResults() { return serverCombineResults; }
    public void setServerCombineResults(boolean v) { serverCombineResults = v; }
    public boolean isReturnResults() { return returnResults; }
    public void setReturnResults(boolean v) { returnResults = v; }
    public void setLimitedNextSearching(boolean limitedNextSearching) {
        this.limitedNextSearching = limitedNextSearching;
    }
    public boolean getLimitedNextSearching() { return limitedNextSearching; }
    public String getSortFields() { return sortFields; }
    public void setSortFields(String v) {sortFields = v;}
    public String getDedupField() {return dedupField;}
    public void setDedupField(String v) {dedupField = v;}
    public boolean isFindAll() { return findAll; }
    public void setFindAll(boolean v) { findAll = v; }
    public boolean isShowTotalCount() { return showTotalCount; }
    public void setShowTotalCount(boolean v) { showTotalCount = v; }
    public boolean isGrouping() { return grouping; }
    public void setGrouping(boolean v) { grouping = v; }
    public String getGroupField() { return groupField; }
    public void setGroupField(String v) { groupField = v; }
    public Distance getTolerance() { return tolerance; }
    public void setTolerance(Distance v) { tolerance = v; }
    public int getMaxGroups() { return maxGroups; }
    public void setMaxGroups(int v) { maxGroups = v; }
    public int getTotalGroups() { return totalGroups; }
    public void setTotalGroups(int v) { totalGroups = v; }
    public int getMinGroups() { return minGroups; }
    public void setMinGroups(int v) { minGroups = v; }
    public int getMaxPerGroup() { return maxPerGroup; }
    public void setMaxPerGroup(int v) { maxPerGroup = v; }
    public String getGroupSortFields() { return groupSortFields; }
    public void setGroupSortFields(String v) { groupSortFields = v; }
    public String getGroupBehavior() { return groupBehavior; }
    public void setGroupBehavior(String v) { groupBehavior = v; }


     /**
      * Returns the proximity search engine this object uses for map grid
      * searches. By default, this engine queries Oracle proximity.
      */
    public GeoSearchEngine getProximitySearchEngine() {
         return geoSearchEngine;
    }


     /**
      * Sets the proximity search engine this object shall use. By default, this engine queries
      *  Oracle proximity. To use another search engine implementation, 
      * the method shall be invoked before startup of this SearchTask's
      * loop.
      * @param geoSearchEngine 
      */
    public void setProximitySearchEngine(GeoSearchEngine geoSearchEngine) {
         this.geoSearchEngine = geoSearchEngine;
    }

    /** Clears the group mask of columns for SQL-type querying. */
    public void clearSqlGroupMask() { sqlGroupMask.clear(); }
    public List getSqlGroupMask() { return sqlGroupMask; }
    public void setSqlGroupMask(List v) { sqlGroupMask = v; }

    /** Clears the order mask of columns for SQL-type querying. */
    public void clearSqlOrderMask() { sqlOrderMask.clear(); }
    public List getSqlOrderMask() { return sqlOrderMask; }
    public void setSqlOrderMask(List v) { sqlOrderMask = v; }

    /**
     * Sets whether the custom columns string is used as the column list.
     * 
     * @param useCustomColumns
     */
    public void setUseCustomColumns(boolean useCustomColumns) {
        this.useCustomColumns = useCustomColumns;
    }

	/**
	 * Returns whether the custom columns string is used as the column list.
	 * 
     * @return boolean
     */
    public boolean getUseCustomColumns() {
        return this.useCustomColumns;
    }
    
	/**
	 * Returns the custom columns string.
	 * 
     * @return String
     */
    public String getCustomColumnsString() {
        return this.customColumnsString;
    }

    /**
	 * Sets the custom columns string.
     * 
	 * @param customColumnsString
     */
    public void setCustomColumnsString(String customColumnsString) {
        this.customColumnsString = customColumnsString;
    }

    /** 
     * Adds a where clause to this instance's {@link #whereClauses whereClauses}
     * for use in searching. This method adds the clause to the first query.
     * @param wc the where clause string. 
     */
    public void addWhereClause(String wc) {
        addWhereClause(wc, 1);
    }

    /** 
     * Adds a where clause to this instance's {@link #whereClauses whereClauses}
     * for use in searching. To add this where clause to ALL queries, pass-in
     * 0 for the query value.
     * @param wc the where clause string. 
     * @param index an index pointing to the query in the query batch to add
     *  the where clause (when 0, add to ALL queries) 
     */
    public void addWhereClause(String wc, int index) {
        if( index < 0 )
            throw new IllegalArgumentException(
                "where clause index must be greater than or equal to 0");
        Integer idx = new Integer(index);
        List query = (List) whereClauses.get(idx);
        if( query == null ) {
            query = new ArrayList();
            whereClauses.put(idx, query);
        }
        if( !query.contains(wc) )
            query.add(wc);
    }

    /** Clears the where clauses of the first query. */
    public void clearWhereClauses() {
        clearWhereClauses(1);
    }


    /** 
     * Clears all where clauses associated with this instance. If the index 
     * is 0, all where clauses shall be obliterated.
     * @param index the index of the queries in the query batch to clear
     *  the where clauses (when 0, clear all clauses in ALL queries) 
     */
    public void clearWhereClauses(int index) {
        if( index == 0 ) { whereClauses.clear(); return; }
        Integer idx = new Integer(index);
        whereClauses.remove(idx);
    }

    public void removeWhereClause(String wc) {
        removeWhereClause(wc, 1);
    }
    public void removeWhereClause(String wc, int index)
    {
        if( index < 0 )
            throw new IllegalArgumentException(
                "where clause index must be greater than or equal to 0");
        if( index == 0 ) {
            Iterator i = whereClauses.values().iterator();
            while( i.hasNext() ) {
                List query = (List) i.next();
                query.remove(wc);
            }
        } else {
            Integer idx = new Integer(index);
            List query = (List) whereClauses.get(idx);
            if( query == null ) return;
            query.remove(wc);
        }
    }

    /**
     * Logs the query for debugging purposes.
     */
    protected void logQuery(ProximityBatch batch, Request request) {
        ListIterator queries = batch.queryIterator();
        ProximityBatch.Query query = null;
        getCoordinate();

        String tables = null;
        String columns = null;
        String whereClause = null;

        getMaxSearchRadius();
        StringBuffer logBuffer = new StringBuffer();
        getCountry();

        while (queries.hasNext())
        {
            query = (ProximityBatch.Query)queries.next();

             columns = query.getColumns();
             tables = query.getTables();
             whereClause = query.getWhereClause();

            // Bail if there are no columns or this was a thin search
            if (columns == null || columns.toUpperCase().indexOf("SELECT") != -1) {
                return;
            }

            logBuffer.append( "SELECT ");
            if (columns != null) { logBuffer.append( columns + " "); }
            logBuffer.append( " FROM ");
            if (tables != null) {logBuffer.append( tables + " "); }
            logBuffer.append( "WHERE ");
            logBuffer.append( getProxWhereClause());
            if (whereClause != null) {logBuffer.append(" and " + whereClause); }

        }

        if (logBuffer != null && logBuffer.length() > 0)
        {
            log.debug( "SearchTask.logQuery: " + logBuffer.toString());
        }
    }

    /** Returns the max number of queries this object shall allow per request. */
    public int getMaxQueries() { return maxQueries; }

    /** Sets the max number of queries this object shall allow per request. */
    public void setMaxQueries(int v) { maxQueries = v; }

    /** Returns whether geocoding should be performed (defaults to yes). */
    public boolean isGeocoding() { return geocoding; }

    /** Sets whether geocoding should be performed (defaults to yes). */
    public void setGeocoding(boolean v) { geocoding = v; }

    /** Gets the countries that this object is allowed to geocode. 
     */
    public Set getGeoCountries()
    {
        // if null set contains nothing, empty set is returned
        if (geoCountries == null)
        {
            HashSet hs = new HashSet();
            return hs;
        }
        else
        {
            return geoCountries;
        }
    }

    /** Sets the countries that this object is allowed to geocode. 
     */
    public void setGeoCountries(Set v) { geoCountries = v; }

    public Set getFallbackFields() { return fallbackFields; }
    public void setFallbackFields(Set v) { fallbackFields = v; }

    @Override
    public String getMapCenter() { return mapCenter; }
    @Override
    public void setMapCenter(String v) { mapCenter = v; }
    public ID getSearchID() { return searchID; }
    public void setSearchID(ID v) { searchID = v; }
    public boolean isNewSearch() { return newSearch; }
    public void setNewSearch(boolean v) { newSearch = v; }
    public String getContinueField() { return continueField; }
    public void setContinueField(String v) { continueField = v; }
    public int getStartIndex() { return startIndex; }
    public void setStartIndex(int v) { startIndex = v; }

    /** Initializes the configuration of this object.
      */
    @Override
    public void initialize(HandlerConfig config) {
        super.initialize(config);
    }

    /**
     * To remove old parameters from instance variables.
     */
    @Override
    public void reset(HandlerConfig config)
    {
        super.reset(config);
        this.searchID = new ID(ID.Type.MISC);
        this.whereClauses.clear();
    }

    /**
     * A setter for the AttributeMap for any customized data if needed.
     * @param attributeMap, a Map to set
     */
    public void setAttributeMap(Map attributeMap)
    {
        this.attributeMap = attributeMap;
    }

    /**
     * A getter for the AttributeMap if needed.
     */
    public Map getAttributeMap()
    {
        return this.attributeMap;
    }
    public int getFaxStartingLocation(Result result)
    {
        int selectedLoc = this.faxSelectedLocation;
        if(selectedLoc == 1)
        {
            return 1;
        }
        int size = 1;
        if(result != null)
        {
            if(result.getResultPage() != null)
            {
                if(result.getResultPage().getResultItems() != null)
                {
                    size = result.getResultPage().getResultItems().size();
                    if(selectedLoc == size)
                    {
                        if(size > 2)
                        {
                            return selectedLoc - 2;
                        } else
                        {
                            return 1;
                        }
                    }
                }
            }
        }
        return selectedLoc - 1;
    }

    /**
     * Sets the location selected for the fax.
     * @param faxSelectedLocation
     */
    public void setFaxSelectedLocation(int faxSelectedLocation) 
    {
        this.faxSelectedLocation = faxSelectedLocation;
    }

    @Override
    public void execute(Request request, Result result)
            throws EngineException 
    {
        super.execute(request, result);
        try
        {
            if(isNewSearch())
            {
                if(usingProximity())
                {
                    findCoordinate(request, result);
                }
                if(getLoopNum() == 1)
                {
                    this.session = request.getSession();
                    this.session.removeAttribute("displayMap");
                    this.session.removeAttribute("SQL_STDRS_COL_MAP");
                    this.session.removeAttribute("PROX_STDRS_COL_MAP");
                    this.session.removeAttribute("PROX_SQL_RESULTS_TOTAL");
                    this.session.removeAttribute("IS_MERGED_RESULT_TOTAL_SET");
                }
                findResults(request, result);
                if(isShowTotalCount())
                {
                    findTotalCount(request, result);
                }
            } else
            {
                findPreviousCoordinate(request, result);
                continueSearch(request, result);
            }
            if(!result.getResultPage().getResultItems().isEmpty())
            {
                maybeGenerateMap(request, result, null);
                maybeSendFax(request, result);
            }
        } /* end try */
        finally
        {
            /*If the UseResultReport is false, set it false on the result too*/
            if(!super.getUseResultReport())
            {
                result.setUseResultReport(false);
            }
            
            searchIdResult(result);
            setSearchCustom(request, result);
            if(getAttributeMap() != null)
            {
                result.setAttributeMap(getAttributeMap());
            }
            
            Session session = request.getSession();

            if (session != null)
            {
                if (getLoopNum() == 2)
                {
                    Object prevSearchResultObj = getAttribute ("searchResult", session);
                    if (prevSearchResultObj != null)
                    {
                        Result prevSearchResults = (Result)prevSearchResultObj;

                        ResultPage prevResultsPage = prevSearchResults.getResultPage();
                        ResultPage currentResultsPage = result.getResultPage();

                        Rule matchedAddressRule = prevSearchResults.getRule("matched-address", false);
                        if(matchedAddressRule != null)
                        {
                        	result.getRules().put("matched-address", matchedAddressRule);
                        }

                        Rule prevSearchData = prevSearchResults.getRule("search-data", false);
                        Rule currentSearchData = result.getRule("search-data", false);

                        if(prevSearchData != null && currentSearchData != null)
                        {
                            String prevSearchId = prevSearchData.getAttribute("search-id");
                            String currentSearchId = currentSearchData.getAttribute("search-id");

                            if(! prevSearchId.equals(currentSearchId))
                            {
                                prevResultsPage.append(currentResultsPage);

                                String prevRuleCurrentResults = prevSearchData.getAttribute("current-results");
                                String currentRuleCurrentResults = currentSearchData.getAttribute("current-results");
                                if(prevRuleCurrentResults != null && prevRuleCurrentResults.length() > 0)
                                {
                                    if(currentRuleCurrentResults != null && currentRuleCurrentResults.length() > 0)
                                    {
                                        int current_Results = Integer.parseInt(prevRuleCurrentResults) + Integer.parseInt(currentRuleCurrentResults);
                                        prevSearchData.setAttribute("current-results", ""  + current_Results);
                                    }
                                }
                                String prevTotalResults = prevSearchData.getAttribute("total-results");
                                String currentTotalResults = currentSearchData.getAttribute("total-results");
                                if(prevTotalResults != null && prevTotalResults.length() > 0)
                                {
                                    if(currentTotalResults != null && currentTotalResults.length() > 0)
                                    {
                                        int total_Results = Integer.parseInt(prevTotalResults) + Integer.parseInt(currentTotalResults);
                                        prevSearchData.setAttribute("total-results", ""  + total_Results);
                                    }
                                }
                                String prevSearchStatus = prevSearchData.getAttribute("status");
                                if(prevSearchStatus != null && prevSearchStatus.equals("NO_RESULTS"))
                                {
                                    String currentSearchStatus = currentSearchData.getAttribute("status");
                                    prevSearchData.setAttribute("status",  currentSearchStatus);
                                }
                            }
                        }
                        result.setAttributeMap(prevSearchResults.getAttributeMap());
                        result.setBusinessData(prevSearchResults.getBusinessData());
                        result.setResultPage(prevSearchResults.getResultPage());
                        result.setRules(prevSearchResults.getRules());
                        result.setType(prevSearchResults.getType());
                    }
                    else
                    {
                        setAttribute ("searchResult", result.clone(), session);
                    }
                }
                else
                {
                    setAttribute ("searchResult", result.clone(), session);
                }

                Rule data = result.getRule ("search-data", true);
                String totalCount = (String)getAttribute ("show-total-count", session);
                if (totalCount == null)
                {
                    totalCount = "0";
                }
                data.setAttribute ("possible-results", totalCount);
            }
        }
        cleanUp(request, result);
    }
    
    /**
     * Sends a fax of the results if the request asks for one.
     * @param request
     * @param result
     */
    protected void maybeSendFax(Request request, Result result)
    {
        Rule fax = request.getRule ("options-fax-config", true);
        String faxNumber  = fax.getAttribute ("fax-number");
        String sendFax = fax.getAttribute ("send-fax");
        String faxPageUrl = fax.getAttribute ("fax-path");
        String faxColumns = getFaxColumns();
        String faxTable = getFaxTable();

        String mapWidth = null;
        String mapHeight = null;
        String mapUrl = null;
        FaxMapConfig fmConfig = null;
        MapResult mapResult = null;
        int xmlSelection = this.faxSelectedLocation;
        int startingItemNum = getFaxStartingLocation(result);
        int totalNumberResults = result.getResultPage().getResultItems().size();

        if (totalNumberResults > 3)
            totalNumberResults = 3;
        List resultNumberList 
            = populateResultNumberList(startingItemNum, totalNumberResults);

        // this hardcoded 2 means below that we want a map using miles instead of kms
        int faxMapDistanceUnit = 2;
        faxPageUrl = faxPageUrl + getFaxPage() + "?";
        log.info("SearchTask.maybeSendFax: fax=" + faxPageUrl);

        boolean isSendFax = false;
        if (sendFax!=null && (sendFax.length()>0))
        {
            sendFax = sendFax.trim();
            Boolean bSendFax = new Boolean (sendFax);
            isSendFax = bSendFax.booleanValue ();
        }
        if (!isSendFax || faxNumber == null || faxNumber.length() < 1)
        {
            log.info("SearchTask.maybeSendFax: can't send fax: sendFax=" + sendFax + " and faxNumber=" + faxNumber);
        }
        else
        {
            if (!"found-locations".equals (result.getType()))
            {
                log.warn( "SearchTask.maybeSendFax: cannot generate map for result " + "type '" + result.getType() + "'");
                return;
            }
            faxPageUrl = faxPageUrl + "columns=" + faxColumns;
            faxPageUrl = faxPageUrl + "&table=" + faxTable;
            log.info("SearchTask.maybeSendFax: sending fax to phone = "
                    + faxNumber);

            Integer whichOne = null;
            if (getFaxMap0())
            {
                fmConfig =new FaxMapConfig();
                fmConfig.setCoordinate (getCoordinate ());
                fmConfig.setCountry (getCountry ());
                fmConfig.setDistanceUnit (faxMapDistanceUnit); //miles
                fmConfig.setWidth (getFaxMap0Width ());
                fmConfig.setHeight (getFaxMap0Height ());

                //pin support
                fmConfig.setUrl (getPushpinUrl());
                mapResult = null;
                try {
                    mapResult = createFaxMap(request, result, fmConfig, 0, startingItemNum);
                } catch (RuntimeException re)
                {
                    log.warn( "SearchTask.maybeSendFax: exception while " + "creating map0.", re);
                }
                faxPageUrl = faxPageUrl + "&map0Height=" + fmConfig.getHeight() + "&" + FaxUrlReqConst.R_M0_WIDTH + "=" + fmConfig.getWidth ();
                if (mapResult != null)
                { faxPageUrl = faxPageUrl + "&map0Url=" + URLEncoder.encode ( mapResult.getURL()); }
                else
                { faxPageUrl = faxPageUrl + "&map0Url=" ;}
            }
            
            if (getFaxMap1() && totalNumberResults > 0)
            {
                fmConfig =new FaxMapConfig();
                fmConfig.setCoordinate (getCoordinate ());
                fmConfig.setCountry (getCountry ());
                fmConfig.setDistanceUnit (faxMapDistanceUnit); //miles
                fmConfig.setWidth (getFaxMap1Width ());
                fmConfig.setHeight (getFaxMap1Height ());
                //pin support
                fmConfig.setUrl (getPushpinUrl());
                mapResult = null;
                whichOne = (Integer) resultNumberList.get(0);
                try {
                    mapResult = createFaxMap (request, result, fmConfig, whichOne.intValue(), startingItemNum);
                }
                catch (RuntimeException re) { log.warn( "SearchTask.maybeSendFax: exception while " + "creating map1.", re); }
                faxPageUrl = faxPageUrl + "&map1Height=" + fmConfig.getHeight ()
                + "&" + FaxUrlReqConst.R_M1_WIDTH + "=" + fmConfig.getWidth ();
                if (mapResult != null)
                {
                    faxPageUrl = faxPageUrl + "&map1Url=" + URLEncoder.encode (mapResult.getURL());
                }
                else
                {
                    faxPageUrl = faxPageUrl + "&map1Url=" ;
                }
            }
            
            if (getFaxMap2() && totalNumberResults > 1)
            {
                fmConfig =new FaxMapConfig();
                fmConfig.setCoordinate (getCoordinate ());
                fmConfig.setCountry (getCountry ());
                fmConfig.setDistanceUnit (faxMapDistanceUnit); //miles
                fmConfig.setWidth (getFaxMap2Width ());
                fmConfig.setHeight (getFaxMap2Height ());
                //pin support
                fmConfig.setUrl (getPushpinUrl());
                mapResult = null;
                whichOne = (Integer) resultNumberList.get(1);
                try {
                    mapResult = createFaxMap (request, result, fmConfig, whichOne.intValue(), startingItemNum);
                }
                catch (RuntimeException re) { log.warn( "SearchTask.maybeSendFax: exception while " + "creating map1.", re); }
                faxPageUrl = faxPageUrl + "&map2Height=" + fmConfig.getHeight ()
                + "&" + FaxUrlReqConst.R_M2_WIDTH + "=" + fmConfig.getWidth ();
                if (mapResult != null)
                {
                    faxPageUrl = faxPageUrl + "&map2Url=" + URLEncoder.encode (mapResult.getURL());
                }
                else
                {
                    faxPageUrl = faxPageUrl + "&map2Url=" ;
                }
            }
            
            if (getFaxMap3() && totalNumberResults > 2)
            {
                fmConfig =new FaxMapConfig();
                fmConfig.setCoordinate (getCoordinate ());
                fmConfig.setCountry (getCountry ());
                fmConfig.setDistanceUnit (faxMapDistanceUnit); //miles
                fmConfig.setWidth (getFaxMap3Width ());
                fmConfig.setHeight (getFaxMap3Height ());
                //pin support
                fmConfig.setUrl (getPushpinUrl());
                mapResult = null;
                whichOne = (Integer) resultNumberList.get(2);
                try {
                    mapResult = createFaxMap (request, result, fmConfig, whichOne.intValue(), startingItemNum);
                }
                catch (RuntimeException re) { log.warn( "SearchTask.maybeSendFax: exception while " + "creating map3.", re); }
                faxPageUrl = faxPageUrl + "&map3Height=" + fmConfig.getHeight () + "&" + FaxUrlReqConst.R_M3_WIDTH + "=" + fmConfig.getWidth ();
                if (mapResult != null)
                {
                    faxPageUrl = faxPageUrl + "&map3Url=" + URLEncoder.encode (mapResult.getURL());
                }
                else { faxPageUrl = faxPageUrl + "&map3Url=" ; }
            }
            if (getFaxResults() >= 0)
            {
                faxPageUrl = faxPageUrl + "&ids="
                    + generateIdString(getFaxResults(), result, resultNumberList);
            }
            
            log.info("SearchTask.maybeSendFax: final fax url = " + faxPageUrl);
            Phone phoneFaxNumber = new Phone(faxNumber);
            
            int faxReturn = -999;
            try
            {
                URL url = new URL (faxPageUrl);
                FaxConnection faxConn = FaxDirector.getConnection(getContext());
                faxConn.setLandscape(getFaxLandscape());
                faxConn.setGood(new Float(.1));
                faxReturn = faxConn.sendFax(url, phoneFaxNumber);
                log.info("SearchTask.maybeSendFax: sent fax returnCode=" + faxReturn);
            }catch (MalformedURLException murle)
            {
                log.warn( "SearchTask.maybeSendFax: exception while " + "creating the url.",murle);
            }catch (ConnectionException ce)
            {
                log.warn( "SearchTask.maybeSendFax: can not create a fax " + "connection.",ce);
            }catch (Exception e)
            {
                log.warn( "SearchTask.maybeSendFax: exception while trying " + "to send fax",e);
            }
            
        }
    }
    
    /**
     * Convenience method to populate the list for determining what results 
     * are to be displayed on a fax
     * @param startInt, <code>int</code>
     * @param totalNumResults, <code>int</code>
     * @return <code>List</code>
     */
    private List populateResultNumberList(int startInt, int totalNumResults)
    {
        List numList = new ArrayList();
        int endNum = startInt + totalNumResults;
        for (int i = startInt; i < endNum; i++)
        {
            numList.add(new Integer(i));
        }
        return numList;
    }

    /**
     * generate a list of location ids of the first three results... but with the limit.
     * @param numIds
     * @param result
     * @return comma delimited list of ids
     */
    protected String generateIdString(int numIds, Result result) 
    {
        List numList =  populateResultNumberList(1,3);
        return generateIdString(numIds, result, numList);
    }
    /**
     * generate a list of location ids... but with the limit.
     * @param numIds, <code>int</code>
     * @param result, <code>Result</code>
     * @param resultNumberList, <code>List</code>
     * @return <code>String</code>, comma delimited list of ids
     */
    protected String generateIdString(int numIds, Result result, 
            List resultNumberList)
    {
        String ids = "";
        ResultPage resultPage = result.getResultPage();
        List resultItemList = null;
        int count = 0;
        if(resultPage != null)
        {
            resultItemList = resultPage.getResultItems();
            if(resultItemList.size() < 1)
            {
                return "";
            }
            Iterator i = resultNumberList.iterator ();
            while(i.hasNext ())
            {
                Integer thisInteger = (Integer) i.next ();
                int currentItemNum = thisInteger.intValue();
                ResultItem resultItem =
                    (ResultItem) resultItemList.get (currentItemNum -1);
                Iterator j = resultItem.getAttributeMap ().entrySet ().iterator ();
                while( j.hasNext() )
                {
                    Map.Entry entry = (Map.Entry) j.next();
                    String attributeName = (String) entry.getKey ();
                    String attribute =
                        ((Attribute) entry.getValue ()).getValues()[0];
                    // get attributeName
                    attribute = resultItem.getAttribute (attributeName);
                    String tmpName = getIdColumn();
                    if (tmpName == null || tmpName.length() < 1)
                    {  tmpName = "UNIQUE_ID"; }
                    if( attributeName.equals(tmpName))
                    {
                        ids = ids + attribute;
                        log.debug( "SearchTask.generateIdString: attribute name="
                                + attributeName + " value=" + attribute);
                    }
                } // end of while
                
                // this will limit generating how many ids we
                //  really want in the list
                if (++count >= numIds)
                {
                    break;
                }
                if (i.hasNext ())
                {
                    ids = ids + ",";
                }
            }
            return ids;
        }
        return "";
    }

    /** Creates a map to be used in a fax.
     * @param result the result from the initial building of the map 
     * @return a <code>MapResult</code> instance on success; null otherwise.
     * @throws RuntimeException a problem with the map representation being
     *  returned from the internal map class was found */
    protected MapResult createFaxMap(Request request, Result result, 
            FaxMapConfig fmConfig, int whichOne) 
        throws RuntimeException
    {
        return createFaxMap(request,result,fmConfig,whichOne,-1);
    }
    /** Creates a map to be used in a fax.
     * @param result the result from the initial building of the map 
     * @return a <code>MapResult</code> instance on success; null otherwise.
     * @throws RuntimeException a problem with the map representation being
     *  returned from the internal map class was found */
    protected MapResult createFaxMap(Request request, Result result, 
        FaxMapConfig fmConfig, int whichOne, int startingItemNum)
        throws RuntimeException
    {
        MapResult mr = null;
        try
        {
            MapConnection mconn = MapDirector.getConnection(getContext());
            StreetMap smap 
                = FaxUtil.makeMap(result,fmConfig,whichOne,startingItemNum);
            if( smap != null ) {
                String ppref = MessageFormat.format("{0}fax", smap.getCountry());
                try {
                    StdMapConnection smconn = (StdMapConnection) mconn;
                    super.configureSecureMaps(mconn, super.getSecureMap(), super.getContext());
                    smconn.setProductFile(null); 
                    smconn.setProductFilePrefix(ppref);
                } catch( ClassCastException ex ) {
                    log.warn("SearchTask.createFaxMap: map connection is of type " + 
                        mconn.getClass().getName() + " which has unknown " + 
                        " support for product files.");
                }

                mr = mconn.connect(smap);
            } else {
                ErrorUtil.codeResultMapWarning("M0001", result);
            }
        }
        catch(RuntimeException re)
        {
            throw re;
        }
        catch(Exception e)
        {
            ErrorUtil.codeResultMapWarning("M0000", result, e);
        }

        return mr;
    }

    /** Determines and reads-in the previous search coordinate, the previous
     * search result and previous location, and uses them to set this session's
     * current ones. This method is only useful in 'continuing searches' and 
     * should not be called in 'initial search' contexts. 
     * @param request the request 
     * @param result the result to receive the previous 'matched-address' rule */
    protected void findPreviousCoordinate(Request request, Result result)
     throws EngineException 
    {
        log.debug("SearchTask.findPreviousCoordinate:");
        Session session = request.getSession();
        Coordinate oldCrd = null;
        Rule oldMatched = null;
            String oldCountry = null;
            String oldStateProv = null;
            String oldCity = null;
        if (session != null)
        {
            oldCrd = (Coordinate)getAttribute ("searchCoordinate", session);
            Result oldRes = (Result) getAttribute ("searchResult", session); 
            
            if( oldRes != null )
            {
                oldMatched = oldRes.getRule("matched-address", false);

                if (oldMatched != null)
                {
                    oldCountry = oldMatched.getAttribute("country");
                    oldStateProv = oldMatched.getAttribute("state-province");
                    oldCity = oldMatched.getAttribute("city");
                }
            }
        }

        if (oldCrd == null)
            log.info("SearchTask.findPreviousCoordinate: could not find previous search coordinate for continuation search");
        else
            setCoordinate (oldCrd);

        if (oldMatched == null)
            log.info("SearchTask.findPreviousCoordinate: could not find previous search 'matched-address' rule for continuation.");
        else     
        {
            result.getRules().put("matched-address", oldMatched);
            if( oldCountry == null )
                log.info("SearchTask.findPreviousCoordinate: could not find previous search country rule for continuation.");
            else
                setCountry(oldCountry);
            
            if( oldStateProv == null )
                log.info("SearchTask.findPreviousCoordinate: could not find previous search StateProv rule for continuation.");
            else
                setStateProv(oldStateProv);
            
            if( oldCity == null )
                log.info("SearchTask.findPreviousCoordinate: could not find previous search city rule for continuation.");
            else
                setCity(oldCity);    
        }
    }

    /** Returns true if this object should perform proximity type operations
     * based upon geocoding resources available. */
    protected boolean usingProximity()
    {
        // if not geocoding, return false
        if (geocoding == false)
        { return false; }

        // an address with a non-empty country that is not in the
        // 'geoCountries' set gets no radius-based search.
        if ((address!=null) 
                && (address.getCountry().length() > 0) 
                && !getGeoCountries().contains (address.getCountry()))
        { return false; }

        return true;
    }

    /** Finds all results based upon the given coordinate. 
     * @throws EngineException on missing mandatory coordinate elements */
    protected void findResults(Request request, Result result)
            throws EngineException
    {
        this.session = request.getSession();
        ProximityResultSet prs = null;
        if (getMapGrid().isValidGeo()) // MapGrid operation 
        {
            maybeAddAddressConstraintClauses();
            prs = mapGridSearch(request, result);
            if( session != null )
            	setAttribute("searchResultSet", prs, session);
            Rule data = result.getRule("search-data", true);
            data.setAttribute("result-page", "1");
            data.setAttribute("search-method", "mapgrid");
        }
        else 
        {
            maybeAddAddressConstraintClauses();
            if( usingProximity() ) {
              log.debug("SearchTask:.findResults: calling findProxResults");
              prs = findProxResults(request, result);
            }
            else {
              log.debug("SearchTask:.findResults: calling findSqlResults");
              prs = findSqlResults(request, result);
            }
            
          if( session != null )
          {
          	int loopNumber = getLoopNum();
          	if( loopNumber == 1 )
          	{
          		setAttribute("searchResultSet", prs, session);
          		session.setAttribute("displayMap", true);
          	}
          	else if( loopNumber == 2 )
          	{
          		Object prsObject = getAttribute("searchResultSet", session);
          		if( prsObject != null )
          		{
          			ProximityResultSet oldPrs = (ProximityResultSet) prsObject;
          			try
          			{
          				oldPrs.combineStdProxResultSet(prs, session);
          			}catch(SQLException sqe)
          			{
          				log.debug(sqe);
          			}
          			setAttribute("searchResultSet", oldPrs, session);
          		}
          		else
          		{
          			setAttribute("searchResultSet", prs, session);
          		}
          	}
          	else
          	{
          		setAttribute("searchResultSet", prs, session);
          	}
          }  
        Rule data = result.getRule("search-data", true);
        data.setAttribute("result-page", "1");  
        
      }
     setMaxResultDistance(result);
  
    }

    /**
     * Runs a search over the map grid area using the proximity search engine.
     */
    public ProximityResultSet mapGridSearch (Request request, Result result) 
            throws EngineException
    {
        ProximityResultSet resultSet = null;
        Rule data = result.getRule ("search-data", true);
        try
        {   
            ProximityBatch batch = new ProximityBatch();
            batch.addQuery (constructCols(true), constructTables(), constructWhere(1));

            long startTime = System.currentTimeMillis();
            resultSet = getProximitySearchEngine().search (getCoordinate(),
                                                        getMapGrid(), batch);
            goodProxResult (resultSet, result);

            
            long endTime = System.currentTimeMillis();
            data.setAttribute ("time-ms", String.valueOf (endTime - startTime));
        }
        catch (Exception e)
        {
            data.setAttribute ("status", "PROX_ERROR");
            ErrorUtil.codeResultError ("P0000", result, e);
        }
        return resultSet;
    }
    
    /*
     * This sets the session param called "RESULT_MAX_DIST" to the rounded-up
     * distance of the last result, or 100 if there is none.
     */
    protected void setMaxResultDistance(Result result) throws SignalException
    {
      Rule data = result.getRule ("search-data", true);
      ProximityResultSet prs  
            = (ProximityResultSet) getAttribute ("searchResultSet", session);
      String distanceMax = "100";
      try 
      { 
        boolean isGoodPRS = prs.last();  
    	if (isGoodPRS)
    	{ 
          ResultPage page = new ResultPage();
          handleRow(page, prs);
          ResultItem item = page.getItem(0);
          String dist = item.getAttribute("distance");
          if (dist != null)
          {
            int len = dist.length() ;
            dist = dist.substring(0,len -2);
            Double distRound = Double.valueOf(dist);
    	    if (distRound != null)
    	    {
    	    	distanceMax = Math.ceil(distRound.doubleValue()) + "";
                if (distanceMax.endsWith(".0"))
                { 
                	len = distanceMax.length();
                	distanceMax = distanceMax.substring(0,len-2); 
                }	
    	    }  
          }
    	} 
    	session.setAttribute(RESULT_MAX_DIST, distanceMax);
      }
      catch (SQLException e)
      {
        data.setAttribute ("status", "PROX_ERROR");
        ErrorUtil.codeResultError ("P0000", result, e);
      }
    }
    
    /** Finds the maximum number of results. This will only be called when
     * {@link #isShowTotalCount() isShowTotalCount} is true after every 
     * invocation of {@link #findResults(Request, Result) findResults}. 
     * This method shall perform an independent query on the data source to 
     * return the true given total set. */
    protected void findTotalCount(Request request, Result result)
    {
        int count = 1;
        String totalResults = "0";
        Rule data = result.getRule("search-data", true);
        String queryRun = data.getAttribute("query-run");
        
        // a map grid search without results reports query-run "0"; the
        // 'where' clause construction below needs at least 1.
        if(getMapGrid().isValidGeo() && "0".equals(queryRun))
        {
        	queryRun = "1";
        }

        if (queryRun == null)
        {
            count = 1;
        }
        try
        { count = Integer.parseInt (queryRun); }
        catch (NumberFormatException nfe)
        {
            count = 1;
        }

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            conn = InowDBUtil.getConnection(getContext());
            String where = constructWhere(count);

            // we may have a null WHERE clause
            if (where==null)
            {
                where = "";
            }

            if( usingProximity() || isGeocoding() )
            {
                //add the distance constraint
                String proxWhere = getProxWhereClause();
                if ( !where.equals("") && !proxWhere.equals("") )
                {
                    where = where + " and ";
                }
                where = where + proxWhere;
            }
            String sql = "select count(1) as TOTAL_RESULTS from " + InowDBUtil.encodeTable(getTableName());
            if ( !where.equals("") )
            {
                sql = sql + " where " + where;
            }
            OraPrep prep = new OraPrep(sql);
            stmt = conn.createStatement();
            rs = stmt.executeQuery(prep.build());
            if( ! rs.next() )
                log.info("SearchTask.findTotalCount: no count found for query.");
            else
                totalResults = rs.getString("TOTAL_RESULTS");
        }
        catch (SQLException sqle)
        {
            log.warn("SearchTask.findTotalCount: lookup of total count failed.", sqle);
        }
        finally
        {
            InowDBUtil.closeQuietly(rs, stmt, conn);
        }
        data.setAttribute("total-results", totalResults);
        Session session = request.getSession ();
        if (session != null)
        {
            setAttribute ("show-total-count", totalResults, session);
        }
    }

    /**
     * For total searches, we want to match the same search region
     */
    private String getProxWhereClause()
    {
        String where = "";

        Distance distance = getMaxSearchRadius();
        Coordinate searchCoordinate = getCoordinate();

        if (distance != null && searchCoordinate != null)
        {
            int distanceUnit = Distance.getUnitsForCountry (getCountry());

            Rectangle2D rectangle = null;
            // only using miles thusfar...
            if (Distance.MILES == distanceUnit)
            {
                rectangle = LatitudeLongitudeUtil.getRadiusBoundsMi ( 
                        searchCoordinate.getLon(), 
                        searchCoordinate.getLat(), 
                        distance.getValue());
            }
            else if (Distance.KILOMETERS == distanceUnit)
            {
                rectangle = LatitudeLongitudeUtil.getRadiusBoundsMi ( 
                        searchCoordinate.getLon(), 
                        searchCoordinate.getLat(), 
                        distance.getValue());
            }

            double topLeftLatitude =  rectangle.getMaxY();
            double bottomRightLatitude = rectangle.getMinY();
            double topLeftLongitude = rectangle.getMaxX();
            double bottomRightLongitude = rectangle.getMinX();

            // order the bounds so that lat1 <= lat2 and long1 <= long2
            double lat1 = (topLeftLatitude <= bottomRightLatitude ? 
                topLeftLatitude : bottomRightLatitude);
            double lat2 = (topLeftLatitude > bottomRightLatitude ? 
                topLeftLatitude : bottomRightLatitude);
            double long1 = (topLeftLongitude <= bottomRightLongitude ? 
                topLeftLongitude : bottomRightLongitude);
            double long2 = (topLeftLongitude > bottomRightLongitude ? 
                topLeftLongitude : bottomRightLongitude);

            where = where + "Latitude between " + lat1 + " and " + lat2;
            where = where + " and Longitude between " + long1 + " and " + long2;
        }

        return where;
    }

    /** Adds a country criteria for finding correct prox results for an area.
     *  Override and set the 'country' instance variable to alter. */
    protected void maybeAddCountryClause()
    {
        // for overseas
        String ctry = getCountry();
        if( isSameCountry() && ctry != null)
            addWhereClause("COUNTRY='" + ctry.replace("'", "''") + "'", 0);
    }

    /** Adds country, state and city clauses for constraining the search to
     * the address of the request. */
    protected void maybeAddAddressConstraintClauses()
    {
        // call the class that knows how to deal with country
        maybeAddCountryClause();

        String stateProv = getStateProv();
        if(isSameStateProv()  && stateProv != null)
        {
            if (stateProv.length() > 0)
            {
                addWhereClause("UPPER(STATE_PROV)=UPPER('" + stateProv.replace("'", "''") + "')", 0);
            }
        }
        String city =  getCity();
        if(isSameCity() && city != null)
        {
            if (city.length() > 0)
            {
                addWhereClause("UPPER(CITY)=UPPER('" + city.replace("'", "''") + "')", 0);
            }
        }
    }

    /** Finds all results based upon the given previous Search Result. 
     * This uses the identifier to locate the remaining rows in the result.
     * @param request the request object from which a <code>ResultPage</code>
     *          shall be created
     * @throws EngineException on missing mandatory search elements 
     */
    protected void continueSearch(Request request, Result result)
        throws EngineException 
    {
        ProximityResultSet prs = null;
        String lastSearchId = null;
        String resultPage = null;
        String originalQuery = null;
        Session session = request.getSession ();
  
        originalQuery = (String)getAttribute ("queryRun", session);
        
        log.debug( "SearchTask.continueSearch originalQuery=" + originalQuery);
        
        if (session != null)
        {
            prs = (ProximityResultSet) getAttribute ("searchResultSet", session);
            
            // Read the search id and result page from the 'last' search so
            // the continuation keeps the same search id.
            Result lastResult = (Result)getAttribute ("searchResult", session);
            if( lastResult != null ) {
                Rule r = lastResult.getRule ("search-data", false);
                if( r != null ) {
                    lastSearchId = r.getAttribute ("search-id");
                    resultPage = r.getAttribute("result-page");
                    if( resultPage == null ) {
                        log.warn("SearchTask.continueSearch: no result-page from prior search; resetting to '1'");
                        resultPage = "1";
                    }
                }
            }
            
            if (isShowTotalCount())
            {
                Rule data = result.getRule("search-data", true);
                String totalCount = (String) getAttribute("show-total-count", session);
                if( totalCount == null ) totalCount = "0";
                data.setAttribute("total-results", totalCount);    
            }
        }

        if( prs == null || lastSearchId == null )
            ErrorUtil.codeResultError("P0002", result);

        Rule data = result.getRule("search-data", true);
        try {
            setSearchID(new ID(lastSearchId));
            // get and increment
            try
            {
                data.setAttribute("result-page", String.valueOf((Integer.parseInt (resultPage) + 1)));
            } catch( NumberFormatException nfe ) {
                log.warn("SearchTask.continueSearch: illegal result-page from previous search: " + resultPage + " resetting to '1'");
                data.setAttribute("result-page", "1");
            }
            this.session = request.getSession ();
            long pxSt = System.currentTimeMillis();
            goodProxResult(prs,result);
            long pxEnd = System.currentTimeMillis();
            data.setAttribute("time-ms", String.valueOf(pxEnd - pxSt));
        }
        catch (Exception e)
        {
            data.setAttribute("status", "PROX_ERROR");
            ErrorUtil.codeResultError("P0000", result, e);
        }
    }

    /** Finds all results based upon the given coordinate. 
     * @throws EngineException on missing mandatory coordinate elements */
    protected ProximityResultSet findProxResults(Request request, Result result)
        throws EngineException
    {
        Coordinate coord = getCoordinate();
        if (coord == null)
            ErrorUtil.codeResultError("P0001", result);
        Rule data = result.getRule("search-data", true);
        try
        {
            ProxConnection pconn = ProxDirector.getConnection(getContext());
            setProximityOptions(pconn);
            ProximityBatch batch = makeProximityBatch(true);
            logQuery(batch, request);
            long pxSt = System.currentTimeMillis();
            ProximityResultSet prs = pconn.searchProximity(batch, coord);
            goodProxResult(prs,result);
            long pxEnd = System.currentTimeMillis();
            saveQueryUsed (request, result);
            data.setAttribute("time-ms", String.valueOf(pxEnd - pxSt));
            return prs;
        }catch(RuntimeException re)
        {data.setAttribute("status", "PROX_ERROR");
                throw re;
        }
        catch (Exception e)
        {
            data.setAttribute("status", "PROX_ERROR");
            ErrorUtil.codeResultError("P0000", result, e);
            return null;
        }
    }

    /** Sets the proximity connection options based upon the instance variable
     * data 'cache'. */
    public void setProximityOptions(ProxConnection pconn) throws ProxException
    {
        // distances are in miles
        pconn.setUnits(2);

        pconn.setLimitedNextSearching(getLimitedNextSearching());

        if( getSortFields() != null )
        {
            pconn.setSortColumns(getSortFields());
        }

        if( getDedupField() != null )
        {
            pconn.setDedupColumns(getDedupField());
        }

        // we shall take any minimum search distance given over 0
        if (getMinSearchRadius() != null
                && getMinSearchRadius().
                greaterThan(new Distance(0.0, 2)))
        {
            pconn.setMinDistance(getMinSearchRadius());
        }

        pconn.setMaxDistance(getMaxSearchRadius());
        pconn.setGeometry(getSearchGeometry());

        // we shall fetch no more than 50
        int fetch = Math.min(50,getMaxResults());
        int maxr = getMaxResults();

        pconn.setFetchSize(fetch);
        pconn.setMinRows(getMinResults());
        pconn.setCombineResults(isServerCombineResults());
        if( getContinueField() != null && getContinueField().length() > 0 )
        {
            if (getTotalResults()>-1)
            {
                maxr = getTotalResults();
            }
            else
            {
                maxr = Integer.MAX_VALUE - 1;
            }
            pconn.setContinueColumn(getContinueField());
        }
        pconn.setMaxRows(maxr);


        if( usingProximity() )
        {
            pconn.setGrouping(isGrouping());
        }
        
        if ( isGrouping() && usingProximity() )
        {
            int maxg = Math.min(getMaxResults(), getMaxGroups());
            fetch = Math.min(50, maxg);
            if( getContinueField() != null && getContinueField().length() > 0 )
            {
                if (getTotalGroups()>-1)
                {
                    maxg = getTotalGroups();
                }
                else
                {
                    maxg = Integer.MAX_VALUE - 1;
                }
                // This value *cannot* surpass the 'totalResults' above
                maxg = Math.min(maxr, maxg );
            }
            pconn.setFetchSize(fetch);
            pconn.setMaxRows(maxg);
            pconn.setMinRows(getMinGroups());
            pconn.setMaxPerGroup(getMaxPerGroup());
            pconn.setGroupSortColumns(getGroupSortFields());
            pconn.setTolerance(getTolerance());
            pconn.setGroupByColumns(getGroupField());
        }
    }
    /** Constructs a list of table columns this package will use to build its
     * select statement. Override this to reset its operation. */
    protected String constructCols(boolean reserved)
    {
        StringBuffer sb = new StringBuffer();
       if( !getUseCustomColumns() )
       {
            for (Iterator i = getColumnMask().iterator(); i.hasNext(); )
            {
                String s = (String)i.next();
                if( reserved && ("DISTANCE".equals(s)||"LATITUDE".equals(s)
                       || "LONGITUDE".equals(s)) ) continue;
                if( "DISTANCE".equals(s) ) continue;
                if (sb.length() > 0) { sb.append(','); }
                sb.append(s);
            }
       }
       else
       {
           sb.append(getCustomColumnsString());
       }
        return sb.toString();
    }

    /** Constructs a list of table columns this package will use to build its
     * 'group by' statement. Override this to reset its operation. */
    protected String constructGroupCols()
    {
        StringBuffer sb = new StringBuffer();
        String groupBy=" GROUP BY ";
        if ((getSqlGroupMask() != null)&&(getSqlGroupMask().size()>=1))
        {
            for (Iterator i = getSqlGroupMask().iterator(); i.hasNext(); )
            {
                String s = (String) i.next();
                if (sb.length() > 0)
                {
                    sb.append(',');
                }
                sb.append(s);
            }
            if (sb.length() > 0)
            {
                return groupBy + sb.toString();
            }
            else
            { return sb.toString(); }
        }
        else
        {
            return "";
        }
    }

    /** Constructs a list of table columns this package will use to build its
     * 'order by' statement. Override this to reset its operation. */
    protected String constructOrderCols()
    {
        StringBuffer sb = new StringBuffer();
        String orderBy=" ORDER BY ";
        if ((getSqlOrderMask() != null)&&(getSqlOrderMask().size()>=1))
        {
            for (Iterator i = getSqlOrderMask().iterator(); i.hasNext(); )
            {
                String s = (String) i.next();
                if (sb.length() > 0)
                {
                    sb.append(',');
                }
                sb.append(s);
            }
            if (sb.length() > 0)
            {
                return orderBy + sb.toString();
            }
            else
            { return sb.toString(); }
        }
        else
        {
            return "";
        }
    }

    /** Constructs the where clause for the first query.
      * @return the where clause, or null if there is none */
    protected String constructWhere() {
        return constructWhere(1);
    }

    /** Constructs the where clause this package will use to build its query.
     * @param index must not be < 1 or  {@link IllegalArgumentException} shall
     *  be thrown as a result 
     * @return the where clause, or null if there is none */
    protected String constructWhere(int index) 
    {
        if( index < 1 ) 
            throw new IllegalArgumentException(
                    "index must not be less than 1: " + index);
        List query = (List) whereClauses.get(new Integer(index));
        List query0 = (List) whereClauses.get(new Integer(0));
        StringBuffer sb = new StringBuffer();
        if( query != null ) {
          for (Iterator i = query.iterator(); i.hasNext(); ) {
              String wc = (String) i.next();
              if( sb.length() > 0 ) { sb.append(" AND ("); }
              else { sb.append("("); }
              sb.append(wc).append(")");
          }
       }
       if( query0 != null ) {
          for (Iterator i = query0.iterator(); i.hasNext(); ) {
              String wc = (String) i.next();
              if( sb.length() > 0 ) { sb.append(" AND ("); }
              else { sb.append("("); }
              sb.append(wc).append(")");
          }
       }

       if( sb.length() == 0 ) return null;
       else return sb.toString() + constructGroupCols() + constructOrderCols();
    }

    /** Constructs the distance to use based upon the index.
     * @param i the value from 1 to <b>inclusive</b> n, where we assume a 
     *  prox query to be called n times starting with index 1
     * @param myDistanceList the distance list - should be of length 'n', */
    protected Distance constructDistance(int i, List myDistanceList)
    {
        return (Distance)myDistanceList.get(i-1);
    }

    /** Constructs the proximity batch operation this package will use to 
     * build its proximity calls.
     * This method uses {@link #getMaxQueries} to determine how many queries
     * to build from {@link #constructCols}, {@link #constructTables} and
     * {@link #constructWhere}. When backoff distances are used, each query
     * also gets its distance from {@link #constructDistance}, and the number
     * of queries and the number of backoff distances must be equal.
     * @return a full statically-queried proximity batch op
     * @throws ConfigurationException  backoff distances are missing or the
     * number of queries and backoff distances are not equal in size.
     */
    protected ProximityBatch makeProximityBatch(boolean reserved)
    throws ConfigurationException
    {
        ProximityBatch batch = new ProximityBatch();

        int maxq = getMaxQueries();
        if( ! getUseBackOffDistance() ) 
        {
            for( int i = 1; i <= maxq; i++ ) 
            {
                batch.addQuery(constructCols(reserved), constructTables(), constructWhere(i));
            }
        }
        else if (getUseBackOffDistance())
        {
            if ((getBackOffDistances()==null)||(getBackOffDistances().size() <= 0))
            {  
                StringBuffer buff = new StringBuffer();
                buff.append( "SearchTask.makeProximityBatch:");
                buff.append (" method setUseBackOffDistance() = 'true' but");
                buff.append (" method getUseBackOffDistances() returns null ");           
                buff.append (" system must have a populated set of " 
                        + "backoff distances.");
                throw new ConfigurationException(buff.toString());  
            }
            List myDistanceList = (List)getBackOffDistances();
            log.debug("SearchTask.makeProximityBatch: backoff distance list "+
                "size=" + myDistanceList.size ());
            if (myDistanceList.size() != getMaxQueries ())
            {
                StringBuffer buff = new StringBuffer();
                buff.append ("SearchTask.makeProximityBatch:");
                buff.append (" method setUseBackOffDistance() = 'true' but");
                buff.append (" number of backoff distances=");           
                buff.append (myDistanceList.size());   
                buff.append ("getMaxQueries()=");
                buff.append (getMaxQueries());
                buff.append("For backoff search radii to work these must " 
                        + "be equal.");
                throw new ConfigurationException(buff.toString());  
            }   
            for (int i=1;i<=maxq;i++)
            {
                // note that we are NOT adding a geocode level value
                batch.addQuery (constructCols(reserved),constructTables(),constructWhere(i),constructDistance (i, myDistanceList));
            }  
        }
        return batch;
    }
    /** Fills the result's <code>ResultPage</code> from the proximity result
     * set, starting at the start index and stopping at the maximum number of
     * results or groups, and records the continuation and search data rules.
     * @param prs the proximity result set to read
     * @param result the result to fill */
    protected void goodProxResult(ProximityResultSet prs, Result result)
        throws SQLException
    {
        result.setType("found-locations");
        ResultPage page = result.getResultPage();
        int query = 0;
        boolean hasNext = false;
        int tally = 0;

        if( isFindAll() )
            prs.last();

        log.debug("SearchTask.getStartIndex: startIndex="+getStartIndex());
        if( getStartIndex() == -1 )
            hasNext = prs.absolute(1);
        else
            hasNext = prs.absolute(getStartIndex());
        if( usingProximity() && hasNext )
            query = prs.getQueryCount();
        else 
            query = 1;
        while (hasNext)
        {
            handleRow(page, prs);
            tally++;
            if(tally >= getMaxResults() || tally >= getMaxGroups() )
            {
                break;
            }
            hasNext = prs.next();
        }

        Rule cont = result.getRule("continuation", true);
        cont.setAttribute("has-next", String.valueOf(hasNext&&!(prs.isLast())));
        cont.setAttribute("new-search", String.valueOf(isNewSearch()));

        int si = getStartIndex();
        if( si == -1 ) si = 1;
        cont.setAttribute("start-index", String.valueOf(si));

        Rule data = result.getRule("search-data", true);
        data.setAttribute("query-run", Integer.toString(query));
        data.setAttribute("current-results", String.valueOf(tally));
            
        // This is what the client requires for 'success - there are results' 
        if (tally > 0)
        {
            data.setAttribute("status","SUCCESS");
        }
        else
        {
            data.setAttribute("status","NO_RESULTS");
        }

        if( isGeocoding() ) {
            if( getUseBackOffDistance() ) {
				List distances = (List)getBackOffDistances();
				int listSize    = distances.size();
				Distance backoffDistance = null;
				if( query <= listSize ) {
				    try
            		 {
            			backoffDistance = (Distance)distances.get(query-1);
            			data.setAttribute("max-search-radius", String.valueOf(backoffDistance.getValue()));
            		 }
            		 catch( IndexOutOfBoundsException iobe) {
            		 	 log.warn("SearchTask.goodProxResult: "
                              + "getting backoffDistance  index=" 
                              +  Integer.toString(query-1) 
                              + " not found.",  iobe);
            		 }
				}
            }
            else {
               data.setAttribute("max-search-radius", String.valueOf(getMaxSearchRadius().getValue()));
            }

        }
            
        if( isFindAll() ) 
        {
            int thisRow = prs.getRow();
            // advance the cursor to total the rows available
            prs.last();
            int total  = prs.getRow();
            if( hasNext == false ) thisRow = total;
            int nextPage = Math.min(total - thisRow, 
                    Math.min(getMaxResults(), getMaxGroups()));
            
            Object totalObj = session.getAttribute("IS_MERGED_RESULT_TOTAL_SET");
            if (totalObj==null)
            {
              if( getLoopNum() == 1 )
          		{
            	  session.setAttribute("PROX_SQL_RESULTS_TOTAL",total);
          		}
          		else if( getLoopNum() == 2 )
          		{
          			Object prevTotalObj = session.getAttribute("PROX_SQL_RESULTS_TOTAL");
          			if( prevTotalObj != null ) 
          			{
          				int prevTotal = Integer.parseInt(prevTotalObj.toString());
          				total += prevTotal;
          				session.setAttribute("PROX_SQL_RESULTS_TOTAL",total);
          				session.setAttribute("IS_MERGED_RESULT_TOTAL_SET", true);
          			}
          		}
            }
  
            // PROX_SQL_RESULTS_TOTAL holds the total across both search loops
          	Object mergedProxTotObj = session.getAttribute ("PROX_SQL_RESULTS_TOTAL");
          	if (mergedProxTotObj!=null)
            	data.setAttribute("total-results", String.valueOf(mergedProxTotObj.toString()));
            else
                data.setAttribute("total-results", String.valueOf(total)); 

            data.setAttribute("max-results", String.valueOf ( getMaxResults () ) );
            if( isGrouping() )
            {
                data.setAttribute("max-groups", String.valueOf (getMaxGroups () ) );
            }
            cont.setAttribute("next-results", String.valueOf(nextPage)); 
        }
        
    }

    protected void saveQueryUsed (Request request, Result result)
    {
        Rule data = result.getRule ("search-data", true);
        String query = data.getAttribute ("query-run");
        Session session = request.getSession ();

        if (session != null)
        {
            setAttribute ("queryRun", query, session);
        }
    }

    /** Adds the values of the current proximity result as an item to the 
     * result. 
     * @throws SQLException on exceptional proximity states 
     */
    protected void handleRow(ResultPage page, ProximityResultSet prs)
        throws SQLException
    {
        // we shall create an adapter because we'd like to transform things
        // into a 'normal' set for easy value-setting
        ResultSet adapter = new ResultSetAdapter(prs);

        // check to see if we should convert this into many items
        log.debug ("SearchTask.handleRow: groupBehavior=" + getGroupBehavior ());
        if( "all".equals(getGroupBehavior()) )
        {
            // get the rows of the group; if that fails, add the current row
            // as a single item instead
            ResultSet rs = null;
            try {
                rs = prs.getArray("GROUP_ARRAY").getResultSet();
            } catch( Exception ex ) {
                if (prs instanceof StdProximityResultSet)
                {
            		Object obj = session.getAttribute("SQL_STDRS_COL_MAP");
                    if (obj!=null && ((Map)obj).size() > 0)
                    {  ((StdProximityResultSet) prs).setColumns((Map)obj);  }
                }
                page.addItem(createItemFromRow(adapter));
                if (prs instanceof StdProximityResultSet)
                {
                	Object obj = session.getAttribute("PROX_STDRS_COL_MAP");
                    if (obj!=null && ((Map)obj).size() > 0)
                    {  ((StdProximityResultSet) prs).setColumns((Map)obj);  }
                }
                return;
            }

            int group = prs.getRow();
            int numInGroup = 0;

            if( rs.last() )
                numInGroup = rs.getRow();
            rs.beforeFirst();

            while( rs.next() ) {
                ResultItem item = createItemFromRow(rs);
                item.setAttribute("group", String.valueOf(group));
                item.setAttribute("group-size", String.valueOf(numInGroup));
                page.addItem(item);
            }
        }
        else
        {
            page.addItem(createItemFromRow(adapter));
        }
        
    }

    /** Creates a Result Page item from the current row represented by the 
     * given result set. This method generally populates:
     * <ol>
     * <li>the address fields,
     * <li>'mask'-ed fields,
     * <li><code>latitude</code> the 'LATITUDE' DB column,
     * <li><code>longitude</code> the 'LONGITUDE' DB column, 
     * <li><code>location-id</code> the id column,
     * <li><code>geocode-quality</code> the 'GEOCODE_QUALITY' DB column,
     * <li><code>distance</code> the 'DISTANCE' DB column.
     * </ol>
     * @return a new <code>ResultItem</code> with the location info as a new
     *  item 
     */
    protected ResultItem createItemFromRow(ResultSet rs) {
        ResultItem item = new ResultItem();
        PostalAddress pa = AddressUtil.rsToAddress(rs);
        AddressUtil.addressToAttributes(item, pa);

        for (Iterator i = getColumnMask().iterator(); i.hasNext(); ) {
            String col = (String) i.next();
            String val = AddressUtil.getStringFromRS(rs, col);
            if( val != null ) 
                item.setAttribute(AddressUtil.filterAsFieldName(col), val);
        }

        // set it so regardless of the column mask
        String lat = AddressUtil.getStringFromRS(rs, "LATITUDE");
        String lon = AddressUtil.getStringFromRS(rs, "LONGITUDE");
        String id = AddressUtil.getStringFromRS(rs, getIdColumn());
        String gc = AddressUtil.getStringFromRS(rs, "GEOCODE_QUALITY");
        String dist = AddressUtil.getStringFromRS(rs, "DISTANCE");

        if (lat != null) { item.setAttribute("latitude", lat); }
        if (lon != null) { item.setAttribute("longitude", lon); }
        if (id != null) { item.setAttribute("location-id", id); }
        if (gc != null) { item.setAttribute("geocode-quality", gc); }
        if (dist != null) { item.setAttribute("distance", dist + "mi"); }

        return item;
    }

    /** Finds all results based upon SQL-only strategies based upon a no-prox
      * search. 
     * @throws EngineException invoked when a proximity or regular SQL 
      *  exception occurs  */
    protected ProximityResultSet findSqlResults(Request request, Result result)
        throws EngineException
    {
        if( isGeocoding() )
            addFallbackWhereClauses(request, result);

        Rule data = result.getRule("search-data", true);
        try
        {
            ProxConnection pconn = ProxDirector.getConnection(getContext());
            setProximityOptions(pconn);
            ProximityBatch batch = makeProximityBatch(false);
            logQuery(batch, request);
            long pxSt = System.currentTimeMillis();
            ProximityResultSet prs = pconn.searchProximity(batch, null);
            goodProxResult(prs,result);
            long pxEnd = System.currentTimeMillis();
            data.setAttribute("time-ms",  String.valueOf(pxEnd - pxSt) );
            return prs;
        } catch( RuntimeException re ) {
            throw re;
        } catch (Exception e) {
            data.setAttribute("status", "SQL_ERROR");
            ErrorUtil.codeResultError("P0000", result, e);
        }
        return null;
    }

    /** Adds a set of where clauses (if they shall be added at all) to the 
     * object. This method is only called for SQL-only searches while
     * geocoding is on. 	 */
    protected void addFallbackWhereClauses(Request request,Result result) 
        throws EngineException {/* Noop by default */}   

    /** Creates a street map on the basis of the search coordinate contained in
     * this object, if any, and the results contained in the given result. If 
     * no coordinate can be found, then no map operation can occur, and a map
     * warning shall be reported.
     * @param route a route used in mapping or null if if no routing is 
     *  necessary 
     * @return a fully interpolated map ready-to-retrieve, or null if this
     * object was unabled to make a sufficient map
     * @throws EngineException any warning code in the 'M#' string format */
    @Override
    protected StreetMap makeStreetMap(Route route, Result result) 
        throws EngineException
    {
        Coordinate coord = getCoordinate();
        if( coord == null ) {
            Exception e = new EngineException(
                "unable to map without a coordinate");
            ErrorUtil.codeResultMapWarning("M0000", result, e);
            return null;
        }

        StreetMap map = new StreetMap(getCoordinate(),new Distance(0.1,2));
            map.setXYPixels(getMapWidth(), getMapHeight());
        map.setBackground(getMapBackground());

        if( getCountry() != null )
            map.setCountry(getCountry());
        else {
            log.warn("SearchTask.makeStreetMap: no country available in search: using 'USA'");
            map.setCountry("USA");
        }
        log.debug("SearchTask.makeStreetMap: Attempting to create streetmap:"+getSearchMarkerImage()+" "+getSearchMarkerLabel()+" "+getSearchMarkerShowLabel());

        if( getSearchMarkerImage() != null && isShowingSearch() ) {
            CoordinateMarker marker = new CoordinateMarker(getCoordinate(), 
                getSearchMarkerImage(), null);
            if(getSearchMarkerLabel()!=null && getSearchMarkerLabel().length()>0 && getSearchMarkerShowLabel() ){
                log.debug("SearchTask.makeStreetMap: Setting label on search marker "+getSearchMarkerLabel());
                marker.setLabel(getSearchMarkerLabel());
                marker.setStyleAttributes (getLabelFont(),getLabelFontSize(),getLabelForegroundColor(),getLabelBackgroundColor(),getLabelFontStyle(),getLabelVertPos(),getLabelHorPos());
            }
            map.appendMarker(marker);
        }

        int mapped = 0;
        int ind = 0;
        if( getStartIndex() != -1 )
            ind = getStartIndex() - 1;
        Group grouping = new Group();

        int onGroup = 1;
        
        for( Iterator i = result.getResultPage().getResultItems().iterator();
            i.hasNext(); ) {
            ResultItem item = (ResultItem)i.next();
            ind++;

            // flush the current grouping when a new group starts
            int group = getGroup(item);
            if( group == -1 || group != onGroup ) {
                if( isShowingFeature() )
                    grouping.addToMap(map);
                grouping.clear();
            }

            onGroup = group;

            grouping.setSingleMarker("average".equals(getGroupMarker()));

            String img = makeMarker(item, ind, result);
            boolean shouldShow = shouldShow(item);
            if( shouldShow ) {
                PushPin pin = makePushpin(item, ind, result);
                coord = new Coordinate(Double.parseDouble(item.getAttribute("latitude")),
                    Double.parseDouble(item.getAttribute("longitude")));
                // choose the map coordinate b4 average 
                grouping.add(new MarkerProxy(img, coord, pin));
                mapped++;
            } else {
                // invisible feature, unmapped functionality
                map.appendMarker(new InvisibleMarker(img, null));
            }
        }

       if (isShowingFeature()) grouping.addToMap(map);

        if( mapped == 0 && ! isEmptyMapping() )
            return null;
        readyPanZoom(map);
        return map;
    }

    /** Returns the marker to use for the given item. 
     * @param item the item from which to make a marker
     * @param ind the index of the item
     * @param result
     * @return a newly-allocated marker to use */
    protected String makeMarker(ResultItem item, int ind, Result result) 
    {
        int group = getGroup(item);
        Object[] params = {new Integer(ind), new Integer(group)}; 
        String marker = getFeatureMarkerImage(item);    
        marker = MessageFormat.format(marker, params);
        return marker;
    }

    /** Gets the group from the given result item. If no group exists, -1 is
     * returned to denote a group should not be considered. */
    protected static int getGroup(ResultItem item)
    {
            int group = -1;
        String groupAttr = item.getAttribute("group");
        if( groupAttr != null ) {
           try {
               group = Integer.parseInt(groupAttr);
           } catch( NumberFormatException nfe ) {}
        }
        return group;
    }

    /** Returns the {@link PushPin} associated with this item if any exists, 
     * or null if no push-pin url relation exists.
     * @param item the item from which to make a marker
     * @param result
     * @return a newly-allocated marker to use, or null if no push-pin 
     *  association exists */
    protected PushPin makePushpin(ResultItem item, int ind, Result result)
    {
        String pinurl = getPushpinUrl();
        if( isUsingPushpins() && pinurl != null) {
            int group = getGroup(item);

            if( group == -1 )
                // fall back to the item index
                group = ind;

            String locid = item.getAttribute("location-id");
            String url = MessageFormat.format(pinurl, locid, new Integer(ind),
                new Integer(group));
            log.debug("SearchTask.makePushpin: locid=" + locid + " url=" + url + "group=" + group);

            // use the group
            Object o; 
            if( "circle".equals(getPushpinShape()) )
                o = new CirclePushPin(url, 
                    getPushPinAreaMapArguments(group),
                    getPushpinHeight());
            else if( "rectangle".equals(getPushpinShape()) )
                o = new RectanglePushPin(url, 
                    getPushPinAreaMapArguments(group),
                    getPushpinWidth(), getPushpinHeight());
            else {
                ErrorUtil.codeResultMapWarning("M0007", result);
                o = null;
            }
            log.debug("SearchTask.makePushpin=" + o);
            return (PushPin) o;
        }

        return null;
    }

    /** Returns true if the given item contains data or values pertinent to
     * its state to be mapped. By default, only items that are within a 
     * tolerable distance as determined by 
     * {@link #getMaxMapDistance getMaxMapDistance} AND are of a tolerable 
     * precision as determined by {@link #getMaxMapQuality} will be shown. 
     * @param item the item from which to determine validity. */
    protected boolean shouldShow(ResultItem item)
    {
        if( getMaxMapDistance() != null ) {
            String dstr = item.getAttribute("distance");
            if( dstr == null ) {           
                log.warn("SearchTask.shouldShow: item with id "
                    + item.getAttribute("location-id") + " has no discernable "
                    + "distance: not mapping.");
                return false;
            }
            Distance dist = Distance.valueOf(dstr);
            if( dist.greaterThan(getMaxMapDistance()) )
                return false;
        }

        if( getMaxMapQuality() > -1 ) {
            String gcstr = item.getAttribute("geocode-quality");
            if( gcstr == null ) {
                log.warn("SearchTask.shouldShow: item with id "
                    + item.getAttribute("location-id") + " has no discernable "
                    + "GC quality: not mapping");
                return false;
            }

            try {
                int gc = Integer.parseInt(gcstr);
                // if the index is over this value, it has a lower precision
                // and should not be shown
                if( gc <= getMaxMapQuality() )
                    return true;
                else return false;
            } catch( NumberFormatException ex ) {
                log.warn("SearchTask.shouldShow: illegal geocode quality: " + gcstr + "; not displaying item.");
                return false;
            }
        }

        // passed all rules (if any)
        return true;
    }

    /** Tells the given map to center itself for best operation. */
    protected void readyPanZoom(StreetMap map) 
    {
        if( "all".equals(getMapCenter()) )
            map.panToCentroid();

        map.zoomToAll();
        map.zoomByPercent(1.1);
    }

    protected void setSearchCustom(Request request, Result result)
    {
        Rule requestSearchCustom = request.getRule("search-custom", true);
        Rule resultSearchCustom = result.getRule("search-custom", true);
        Map attMap = requestSearchCustom.getAttributeMap(); 
        resultSearchCustom.setAttributeMap(attMap);
    }
    
    /**
     * Adds a search ID to the result.
     */
    protected void searchIdResult(Result result)
    {
        Rule data = result.getRule ("search-data", true);
        data.setAttribute("search-id", getSearchID().toString());
    }

    protected void cleanUp(Request request, Result result) {}

} // end of class
