/*
 * Enriches a page of search results with extra columns read from a database table. When the rule's
 * 'state' is "true", postProcessResult gathers the unique-id attribute of every result item and
 * builds an IN clause from them. It then runs one query for the configured columns, indexes the
 * returned rows by their unique-id column, and rebuilds each item with its original attributes
 * plus the fetched ones. Table, columns and unique-id name come from handler config parameters and
 * are kept in instance fields after the first call.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.Attribute;
import com.dravavik.locator.core.HandlerConfig;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.ResultItem;
import com.dravavik.locator.core.ResultPage;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.util.AddressUtil;
import com.dravavik.util.auxil.Context;
import com.dravavik.util.log.Logger;
import com.dravavik.util.sql.InowDBUtil;
import com.dravavik.util.sql.OraPrep;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SecondaryResultHandler extends BaseHandler 
{
    
    Logger log = new Logger(SecondaryResultHandler.class);

    /**
     * Names of the handler config parameters that postProcessResult reads.
     */
    public static String UNIQUE_ID_FIELD = "unique-id";
    public static String TABLE_FIELD = "table";
    public static String COLUMNS_FIELD = "columns";
    public static String WHERE_CLAUSE_FIELD = "where-clause";

    /**
     * Cached settings: each is filled from config only while it is null, so the first call's
     * config values stay in use for later calls.
     */
    private String table = null;
    private String uniqueId = null;
    private String columns = null;
    private String whereClause = null;

    public SecondaryResultHandler()
    {

    }

    public String getWhereClause()
    {
	return whereClause;
    }

    public void setWhereClause(String whereClause)
    {
	this.whereClause = whereClause;
    }

    public String getColumns()
    {
	return columns;
    }

    public void setColumns(String columns)
    {
	this.columns = columns;
    }

    public String getTable()
    {
	return table;
    }

    public void setTable(String table)
    {
	this.table = table;
    }

    public String getUniqueId()
    {
	return uniqueId;
    }

    public void setUniqueId(String uniqueId)
    {
       this.uniqueId = uniqueId;	
    }

    public void handleRule(Rule rule, Object target)
    {

	long start, end;

	// Only the exact string "true" enables post-processing; a missing or other value leaves the
	// result unchanged.
	String state = rule.getAttribute("state");
	if(state == null)
	    return;
	if(state.equals("true"))
	{
	    Result result = (Result)target;
	    ResultPage resultPage = null;

	    
	    start = System.currentTimeMillis();
	    resultPage = postProcessResult(rule, result);
	    end = System.currentTimeMillis();
	    
	    long diff;
	    
	    diff = end - start;
	    log.debug("SecondaryResultHandler.handleRule: time took: "   + diff);
	    // Written back even when postProcessResult returned the original page unchanged, as it
	    // does for an empty page.
	    result.setResultPage(resultPage);
	}
    }

    /**
     * Fetches the configured columns from the configured table, restricted by
     * the where clause (by default an IN clause over the unique ids of the
     * current results), and merges them into the result items by unique id.
     * @param rule
     * @param result
     * @return the updated result page
     */
    protected synchronized ResultPage postProcessResult(Rule rule,
				 Result result)
    {
	ResultPage resultPage = result.getResultPage();
	List resultItemList = null;
	HandlerConfig config = getConfig();
	
	if(resultPage != null)
	{
	    resultItemList = resultPage.getResultItems();
	    // An empty page returns before any config is read or any query runs.
	    if(resultItemList.size() < 1)
	    {
		log.info("SecondaryResultHandler.postProcessResult: result is empty returning");
		return resultPage;
	    }
	    if(getUniqueId() == null)
	       setUniqueId(config.getParam(UNIQUE_ID_FIELD));
	    if(getTable() == null)
	       setTable(config.getParam(TABLE_FIELD));
	    if(getColumns() == null)
	       setColumns(config.getParam(COLUMNS_FIELD));
	    // With no 'where-clause' param, the IN clause is rebuilt from this call's items every
	    // time; with one, the next check stores it once and keeps it.
	    if(config.getParam(WHERE_CLAUSE_FIELD) == null)
		setupWhereClause(resultItemList);
	    if(getWhereClause() == null)
		setWhereClause(config.getParam(WHERE_CLAUSE_FIELD));
	    // The method is synchronized, so the where clause set from these items is not replaced by
	    // another call's clause before this query reads it.
	    Map resultsMap = fetchAdditionalColumns(getUniqueId(),
					       getColumns(),
					       getTable(),
					       getWhereClause());
	 
	    resultPage = getUpdatedResultPage(resultsMap, resultPage, getUniqueId());
	}
	return resultPage;
    }
    
    protected void setupWhereClause( List resultItemList)
    {
	List uniqueIdList = null;
		
	String uniqueIdIn = null;
	
	uniqueIdList = generateUniqueIdList(resultItemList);
	uniqueIdIn = getUniqueIdIn(getUniqueId(), uniqueIdList);
	
	setWhereClause(uniqueIdIn);
    }

    protected List generateUniqueIdList( List resultItemList)
    {
	int cnt = 1;
	List uniqueIdList = new ArrayList();
	Iterator i = resultItemList.iterator();
	while(i.hasNext())
	{
	    ResultItem resultItem = (ResultItem)i.next();
	    Iterator j = resultItem.getAttributeMap().entrySet().iterator();
	    while(j.hasNext())
	    {
		Map.Entry entry = (Map.Entry) j.next();
		String attributeName = (String)entry.getKey();
		
		String attribute = ((Attribute)entry.getValue()).getValues()[0];
		attribute = resultItem.getAttribute(attributeName);
		// Only the attribute named by getUniqueId is collected; an item without it adds nothing,
		// so the list can be shorter than the page.
		if(attributeName.equals(getUniqueId()))
		{
		    uniqueIdList.add(attribute);
		}
	    }
	    cnt++;

	} 
	return uniqueIdList;
    }

    /**
     * Builds new result items from the old ones: every attribute is copied,
     * then the attributes fetched for that unique id are added, so an item
     * with no fetched row, as when the query fails, keeps what it had. The
     * page's items are replaced by the new ones.
     * 
     * @param newResultsMap the fetched attributes, keyed by unique id
     * @param resultPage the page to update
     * @param uniqueId the name of the unique id attribute
     * @return the updated page, or null if resultPage is null
     */
    protected ResultPage getUpdatedResultPage(Map newResultsMap, 
				    ResultPage resultPage,
				    String uniqueId)
    {
	ResultItem newResultItem = null;
	List newResultItemsList = new ArrayList();
	List oldResultItemList = null;
	
	if(resultPage != null)
	{
	    oldResultItemList = resultPage.getResultItems();
	    Iterator oldResultItemIterator = oldResultItemList.iterator();
	    int cnt = 1;
	    List newResultList = null;
	    while(oldResultItemIterator.hasNext())
	    {
	        ResultItem resultItem = (ResultItem) oldResultItemIterator.next();
		newResultItem = new ResultItem();
		newResultList = null;
		Iterator j = resultItem.getAttributeMap().entrySet().iterator();
		while(j.hasNext())
		{
		    Map.Entry entry = (Map.Entry) j.next();
		    String attributeName = (String)entry.getKey();
		
		    String attribute = ((Attribute)entry.getValue()).getValues()[0];
		    attribute = resultItem.getAttribute(attributeName);
		    if(attributeName.equals(uniqueId))
		    {
			// The map values are the ArrayLists built in fetchAdditionalColumns; an id with no
			// fetched row yields null here.
			newResultList = (ArrayList) newResultsMap.get(attribute);
		    }
		    // Every original attribute is copied, including the unique id itself.
		    newResultItem.setAttribute(attributeName, attribute);
		}
		if(newResultList != null)
		{
		    Iterator newResItr = newResultList.iterator();
		    while(newResItr.hasNext())
		    {
			Attribute newAttribute = (Attribute) newResItr.next();
			String attributeName = newAttribute.getName();
			String attributeValue = newAttribute.getValues()[0];
			// Fetched attributes are set after the copied ones, so a fetched column named like an
			// existing attribute is written last.
			newResultItem.setAttribute(attributeName, attributeValue);
		    }
		}
		newResultItemsList.add(newResultItem);
	    }
	    // The old items are cleared and the rebuilt list is installed on the same page object,
	    // which is also returned.
	    resultPage.clearItems();
	    resultPage.setResultItems(newResultItemsList);
	}
	else
	    resultPage = null;
	return resultPage;
    }
    
    protected Map fetchAdditionalColumns( String uniqueId,
				     String columns,
				     String table,
				     String whereClause
				     )
    {
	new ResultPage();
	ResultSet rs = null;
	Connection conn = null;
	Statement stmt = null;

	try
	{
	    // Uses a connection from the default context; it is closed in the finally block below.
	    conn = InowDBUtil.getConnection(Context.getDefaultContext());
	    StringBuffer sqlBuffer = new StringBuffer();
	    sqlBuffer.append("select ");
	    sqlBuffer.append(columns);
	    sqlBuffer.append(" from ");
	    sqlBuffer.append(table);
	    sqlBuffer.append(" where ");
	    // For columns "store_id,phone", table "stores" and where clause "store_id IN ('12','7')"
	    // this yields "select store_id,phone from stores where store_id IN ('12','7')".
	    sqlBuffer.append(whereClause);
	   
	    OraPrep prep = new OraPrep(sqlBuffer.toString());
	    stmt = conn.createStatement();
	    log.info("SecondaryResultHandler.getResultsPage: " + "Statement="
		     +prep.build()
		     );
	    long start, end;
	    start = System.currentTimeMillis();
	    // The string from prep.build() is both logged and executed.
	    rs = stmt.executeQuery(prep.build());
	    end = System.currentTimeMillis();
	    long diff;
	    
	    diff = end - start;
	    log.debug("SecondaryResultHandler.fetchAdditionalColumns: time took: " + diff);
	}
	catch(SQLException sqle)
	{
	    // A failure here leaves rs null, so the loop below is skipped and an empty map is
	    // returned.
	    log.error("SecondaryResultHandler.fetchAdditionalColumns: Error while trying run executeQuery.", sqle);
	}
	
	Map resultsMap = new HashMap();
	List resultList = new ArrayList();
	String returnColumns = columns;
	String mapName = null;
	String columnName = null;
	Attribute attribute = null;
	// The column list is split on commas only; each piece is passed through
	// AddressUtil.filterAsFieldName before it is used as the ResultSet label and attribute name.
	String[] returnColArray = returnColumns.split(",");
	int cnt = 1;
	try
	{
	    if(rs != null)
	    {
	    	while(rs.next())
		{
		    Iterator itr = Arrays.asList(returnColArray).iterator();
		    resultList = new ArrayList();
		    mapName = null;
		    while(itr.hasNext())
		    {
		   	columnName = (String) itr.next();
			columnName = AddressUtil.filterAsFieldName(columnName);
	
			if (columnName != null && columnName.equals(uniqueId))
			{
			    // The row's key is the value of the column whose filtered name equals the
			    // unique-id name; if no column matches, mapName stays null and the row is stored
			    // under the null key.
			    mapName = rs.getString(columnName);
			}
			String value = rs.getString(columnName);
			attribute = new Attribute();
			attribute.setName(columnName);
			attribute.addValue(value);
			resultList.add(attribute);
		    }
		    cnt++;
		    // A later row with the same unique id replaces the earlier one in the map.
		    resultsMap.put(mapName, resultList);
		}
	    }
	    else
		log.info("SecondaryResultHandler.getResultsPage. no results found.");
	}
	catch(SQLException sqle)
	{
	    log.error("SecondaryResultHandler.fetchAdditionalColumns: Error while trying to process resultSet.", sqle);
	}
	finally
	{
	    try
	    {
		if(rs != null)
		    rs.close();
		if(stmt != null)
		    stmt.close();
	    }
	    catch(SQLException sqle)
	    {
		log.error("SecondaryResultHandler.fetchAdditionalColumns: Error while closing statement.", sqle);
	    }
	    // The connection is closed in its own try, so a failure closing the result set or
	    // statement still lets it close.
	    try
	    {
		if(conn != null)
		    conn.close();
	    }
	    catch(SQLException sqle)
	    {
		log.error("SecondaryResultHandler.fetchAdditionalColumns: Error while closing connection.", sqle);
	    }
	}

	return resultsMap;
    }

    protected String getUniqueIdIn(String uniqueId, List uniqueIdList)
    {
	Iterator itr = null;
	String uniqueIdIn = null;
	
	// For uniqueId "store_id" and ids "12" and "O'Hare" this yields "store_id IN
	// ('12','O''Hare')".
	uniqueIdIn = uniqueId + " IN (";
	itr = uniqueIdList.iterator();
	while(itr.hasNext())
	{
	    String id = (String)itr.next();
	    // quotes inside the id are doubled so they stay within the literal
	    uniqueIdIn = uniqueIdIn + "'"+ String.valueOf(id).replace("'", "''") + "'";
	    if(itr.hasNext())
		uniqueIdIn = uniqueIdIn + ",";
	}
	uniqueIdIn = uniqueIdIn + ")";
	
	return uniqueIdIn;
    }
}
