package com.dravavik.locator.report;

import com.dravavik.locator.model.Candidate;
import com.dravavik.locator.core.Event;
import com.dravavik.locator.core.InternalEvent;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.ResultItem;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.util.AddressUtil;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Distance;
import com.dravavik.util.auxil.ID;
import com.dravavik.util.auxil.Util;
import com.dravavik.util.log.Logger;
import com.dravavik.util.report.StatEntry;
import com.dravavik.util.report.StatSheet;
import com.dravavik.util.user.PostalAddress;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 
 * A Reporter is an object for reporting values as stat entries.
 * All reports are related to the session and request of the
 * event snapshot this Reporter was created with.
 * <p>
 * A failed reporting method throws a ReportException; the
 * <code>doReport...</code> methods swallow these exceptions so that
 * reporting stays out of the application's way.
 */
public class Reporter implements Serializable {
	
	private static Logger log = LogUtil.getLogger("report.output");
	
	private Event.Snapshot snapshot;
	
	/**
	 * Constructs a Reporter that will report data related to the
	 * given event.
	 * @throws NullPointerException if event is null
	 */
	public Reporter(Event event) {
		// Only the event's snapshot is kept, so every report made by this Reporter refers to the
		// state captured here.
		if(event == null) {
			throw new NullPointerException("reporting event cannot be null");
		}
		snapshot = event.getSnapshot();
	}
	
	/**
	 * Constructs a Reporter that will not report anything of any
	 * use.
	 */
	public Reporter() {
		// A placeholder internal event is used so that a snapshot always exists.
		this(new InternalEvent("empty-report-event"));
	}
	
	/**
	 * Gets the Event Snapshot that is this Reporter's reference
	 * point.
	 */
	public Event.Snapshot getSnapshot() {
		return snapshot;
	}
	
	/**
	 * Sets the Event status snapshot that is this Reporter's reference point. This can be
	 * used after an event is terminated to continue to report data to the correct
	 * sessions and requests.
	 * <br>
	 * Be careful.
	 * @param v
	 */
	public void setSnapshot(Event.Snapshot v) {
		// Every report method reads this snapshot, and none of them checks it for null.
		snapshot = v;
	}
	
	/**
	 * Writes a report entry to record that a session was started.
	 */
	public void reportSession() throws ReportException {
		log.debug("Reporter: reporting session " + snapshot.getSessionID());
		
		try {
			StatEntry entry = new StatEntry("locator-session");
			entry.setValue("SESSION_ID", snapshot.getSessionID());
			entry.setValue("INIT_REQUEST_ID", snapshot.getRequestID());
			entry.setValue("CLIENT_NAME", snapshot.getClientName());
			entry.setValue("TOOL_NAME", snapshot.getToolName());
			entry.setValue("VISIBILITY", snapshot.getVisibility());
			entry.setValue("INIT_LOCALE", snapshot.getLocale().toString());
			entry.setValue("DATE_STAMP", Util.getDateFormat().format(snapshot.getDate()));
			entry.output();
		}
		catch(Exception re) {
			log.warn("Reporter: session report failed", re);
			throw new ReportException("unable to report session data", re);
		}
	}
	
	/**
	 * Gets a ReportVector that can be filled with data to be associated
	 * with the session that was reported. 
	 */
	public ReportVector getSessionVector() throws ReportException {
		return new ReportVector();
	}
	
	/**
	 * Writes reports for the data in the given ReportVector. The ReportVector
	 * must have been created with <code>getSessionVector()</code> to assure that
	 * it is mapped to the correct location.
	 */
	public void reportSessionVector(ReportVector vector) throws ReportException {
		log.debug("Reporter: reporting session vector " + snapshot.getSessionID());
		
		try {
			StatSheet sheet = new StatSheet("locator-session-vector");
			// Each item becomes its own row with a fresh VECTOR_ID. Items come out in HashMap
			// order, not in the order they were added.
			Iterator i = vector.getItems().iterator();
			while(i.hasNext()) {
				ReportVectorItem item = (ReportVectorItem) i.next();
				StatEntry entry = sheet.nextEntry();
				entry.setValue("VECTOR_ID", new ID(ID.Type.MISC).toString());
				entry.setValue("REQUEST_ID", snapshot.getRequestID());
				entry.setValue("SESSION_ID", snapshot.getSessionID());
				entry.setValue("VECTOR_KEY", item.getKey());
				entry.setValue("VECTOR_VALUE", item.getValue());
			}
			// The sheet is output only after every item has an entry.
			sheet.output();
		}
		catch(Exception re) {
			log.warn("Reporter: session vector report failed", re);
			throw new ReportException("unable to report session vector", re);
		}
	}
	
	/**
	 * Writes reports to relate a new SQL search with a given ID
	 * to the session.
	 */
	public void reportSearch(String searchID, PostalAddress addr, String status, long elapsed) throws ReportException {
		log.debug("Reporter: reporting SQL search " + searchID);
		
		try {
			StatEntry entry = new StatEntry("locator-search");
			entry.setValue("SEARCH_ID", searchID);
			entry.setValue("REQUEST_ID", snapshot.getRequestID());
			entry.setValue("SESSION_ID", snapshot.getSessionID());
			entry.setValue("STREET1", addr.getStreet());
			entry.setValue("STREET2", addr.getStreet2());
			entry.setValue("INTERSECTION", addr.getIntersection());
			entry.setValue("CITY", addr.getCity());
			entry.setValue("COUNTY", addr.getCounty());
			entry.setValue("STATE_PROV", addr.getStateProv());
			entry.setValue("POSTAL_CODE", addr.getPostalCode());
			entry.setValue("COUNTRY", addr.getCountry());
			entry.setValue("BUILDING", addr.getBuilding());
			// A SQL search has no geocode, so the coordinate and quality columns are written empty
			// to keep the same columns as candidate searches in locator-search.
			entry.setValue("LATITUDE", "");
			entry.setValue("LONGITUDE", "");
			entry.setValue("GC_QUALITY", "");
			entry.setValue("SEARCH_TYPE", "SQL");
			entry.setValue("STATUS", status);
			entry.setValue("DATE_STAMP", Util.getDateFormat().format(snapshot.getDate()));
			entry.setValue("SEARCH_TIME_MS", String.valueOf(elapsed));
			entry.output();
		}
		catch(Exception re) {
			log.warn("Reporter: search report failed", re);
			throw new ReportException("unable to report search data", re);
		}
	}
	
	/**
	 * Writes reports to relate a new search with the given ID to the
	 * session. Most of the candidate's data will be reported as well.
	 * @param searchID the search ID
	 * @param cand candidate with data associated to search
	 * @param status status code for search results
	 * @param elapsed time that search took
	 * @param searchMethod represents technical method used to execute search,
	 * e.g. PROX or MAPGRID
	 */
	public void reportSearch(String searchID, Candidate cand, String status,
							 long elapsed, String searchMethod) throws ReportException {
		log.debug("Reporter: reporting " + searchMethod + " search " + searchID);
		
		try {
			StatEntry entry = new StatEntry("locator-search");
			PostalAddress addr = cand.getAddress();
			Coordinate coord = cand.getCoordinate();
			entry.setValue("SEARCH_ID", searchID);
			entry.setValue("REQUEST_ID", snapshot.getRequestID());
			entry.setValue("SESSION_ID", snapshot.getSessionID());
			entry.setValue("STREET1", addr.getStreet());
			entry.setValue("STREET2", addr.getStreet2());
			entry.setValue("INTERSECTION", addr.getIntersection());
			entry.setValue("CITY", addr.getCity());
			entry.setValue("COUNTY", addr.getCounty());
			entry.setValue("STATE_PROV", addr.getStateProv());
			entry.setValue("POSTAL_CODE", addr.getPostalCode());
			entry.setValue("COUNTRY", addr.getCountry());
			entry.setValue("BUILDING", addr.getBuilding());
			// Latitude, longitude and quality are written only together; a candidate without a
			// coordinate gets all three empty, even if it has a quality.
			if(coord != null) {
				entry.setValue("LATITUDE", String.valueOf(coord.getLat()));
				entry.setValue("LONGITUDE", String.valueOf(coord.getLon()));
				entry.setValue("GC_QUALITY", String.valueOf(cand.getQuality()));
			}
			else {
				entry.setValue("LATITUDE", "");
				entry.setValue("LONGITUDE", "");
				entry.setValue("GC_QUALITY", "");
			}
			entry.setValue("SEARCH_TYPE", searchMethod);
			entry.setValue("STATUS", status);
			entry.setValue("DATE_STAMP", Util.getDateFormat().format(snapshot.getDate()));
			entry.setValue("SEARCH_TIME_MS", String.valueOf(elapsed));
			
			// Set user-input address
			String userInputAddress =
 addr.getUserInputAddress();
			// A null or empty user input falls back to the full address.
			if (userInputAddress == null || userInputAddress.equals("")) {
				userInputAddress = addr.getFullAddress();
			}
			entry.setValue("USER_INPUT_ADDRESS", userInputAddress);
			
			entry.output();
		}
		catch(Exception re) {
			log.warn("Reporter: seach report failed", re);
			throw new ReportException("unable to report search data", re);
		}
	}

	/**
	 * Writes a report entry to record that a particular search happened. This particular
	 * method assumes the use of a proximity search.
	 * <br> Most of the candidate's data will be reported as well.
	 * @param searchID the search ID
	 * @param cand candidate with data associated to search
	 * @param status status code for search results
	 * @param elapsed time that search took
	 */
	public void reportSearch(String searchID, Candidate cand, String status, long elapsed) throws ReportException {
	    // Candidate searches without a stated method are reported as PROX.
	    reportSearch(searchID, cand, status, elapsed, "PROX");
	}
	
	/**
	 * Gets a ReportVector that can be filled with data to be associated
	 * with the search that was reported. 
	 */
	public ReportVector getSearchVector() throws ReportException {
		return new ReportVector();
	}
	
	/**
	 * Writes reports for the data in the given ReportVector. The ReportVector
	 * must have been created with <code>getSearchVector()</code> to assure that
	 * it is mapped to the correct location.
	 */
	public void reportSearchVector(String searchID, ReportVector vector) throws ReportException {
		log.debug("Reporter: reporting search vector for " + searchID);

		try {
			StatSheet sheet = new StatSheet("locator-search-vector");
			Iterator i = vector.getItems().iterator();
			while(i.hasNext()) {
				ReportVectorItem item = (ReportVectorItem) i.next();
				StatEntry entry = sheet.nextEntry();
				entry.setValue("VECTOR_ID", new ID(ID.Type.MISC).toString());
				entry.setValue("REQUEST_ID", snapshot.getRequestID());
				entry.setValue("SEARCH_ID", searchID);
				entry.setValue("SESSION_ID", snapshot.getSessionID());
				entry.setValue("VECTOR_KEY", item.getKey());
				entry.setValue("VECTOR_VALUE", item.getValue());
			}
			sheet.output();
		}
		catch(Exception re) {
			log.warn("Reporter: search vector report failed", re);
			throw new ReportException("unable to report search vector", re);
		}
	}

	/**
	 * Writes a report entry to associate a search result
	 * with the session. No location data is stored, other than the
	 * location ID.
	 */
	public void reportResult(String searchID, String locationID, int requestNo, int resultNo, Distance distance) throws ReportException {
		// Null IDs are replaced with placeholders so that the result row is still written instead
		// of failing.
		if(searchID == null) {
			// Allow searches to be saved even when ID is missing
			searchID = "UNKNOWN_SEARCH_ID";
		}
		if(locationID == null) {
			// Don't fail record over this data
			locationID = "UNKNOWN_LOC_ID";
		}
		log.debug("Reporter: reporting result " + locationID);
		
		try {
			StatEntry entry = new StatEntry("locator-result");
			entry.setValue("RESULT_ID", new ID(ID.Type.MISC).toString());
			entry.setValue("REQUEST_ID", snapshot.getRequestID());
			entry.setValue("SEARCH_ID", searchID);
			entry.setValue("SESSION_ID", snapshot.getSessionID());
			entry.setValue("LOCATION_ID", locationID);
			entry.setValue("REQUEST_NUMBER", String.valueOf(requestNo));
			entry.setValue("RESULT_NUMBER", String.valueOf(resultNo));
			if (distance != null) {
				entry.setValue("DISTANCE_MI", String.valueOf(distance.convert(2)));
			} else {
				entry.setValue("DISTANCE_MI", "");
			}
			entry.setValue("DATE_STAMP", Util.getDateFormat().format(snapshot.getDate()));
			entry.output();
		}
		catch(Exception re) {
			log.warn("Reporter: result report failed", re);
			throw new ReportException("unable to report result data", re);
		}
	}
	
	/**
	 * Writes a report entry to mark a user requesting details about
	 * a location.
	 */
	public void reportDrill(String searchID, String locationID) throws ReportException {
		log.debug("Reporter: reporting drill " + locationID);

		try {
			StatEntry entry = new StatEntry("locator-drill");
			entry.setValue("DRILL_ID", new ID(ID.Type.MISC).toString());
			entry.setValue("REQUEST_ID", snapshot.getRequestID());
			entry.setValue("SEARCH_ID", searchID);
			entry.setValue("SESSION_ID", snapshot.getSessionID());
			entry.setValue("LOCATION_ID", locationID);
			entry.setValue("DATE_STAMP", Util.getDateFormat().format(snapshot.getDate()));
			entry.output();
		}
		catch(Exception re) {
			log.warn("Reporter: drill report failed", re);
			throw new ReportException("unable to report drill data", re);
		}
	}
	
	/**
	 * Gets a ReportVector that can be filled with data to be associated
	 * with the action that was reported. 
	 */
	public ReportVector getActionVector() throws ReportException {
		return new ReportVector();
	}

	/**
	 * Writes a report entry to mark a user taking an action (i.e. something other
	 * than initiating a search). This could include requesting help, changing to
	 * French, clicking on the credits, etc.
	 * <br> A <code>ReportVector</code> can be used to separate the action into
	 * multiple parts; it may be null.
	 */
	public void reportAction(String actionName, ReportVector vector) throws ReportException {
		// The ID is created before either write so the action row and every vector row share the
		// same ACTION_ID.
		String actionID = new ID(ID.Type.MISC).toString();
		log.debug("Reporter: reporting action/action vector " + actionName);
		
		try {
			StatEntry entry = new StatEntry("locator-action");
			entry.setValue("ACTION_ID", actionID);
			entry.setValue("ACTION_NAME", actionName);
			entry.setValue("REQUEST_ID", snapshot.getRequestID());
			entry.setValue("SESSION_ID", snapshot.getSessionID());
			entry.setValue("DATE_STAMP", Util.getDateFormat().format(snapshot.getDate()));
			entry.output();
			
			// A null vector means only the action row is written.
			if (vector == null) {
				return;
			}
			
			// The action row has already been output here; a failure in the vector part still
			// throws ReportException but leaves that row written.
			StatSheet sheet = new StatSheet("locator-action-vector");
			Iterator i = vector.getItems().iterator();
			while(i.hasNext()) {
				ReportVectorItem item = (ReportVectorItem) i.next();
				StatEntry ventry = sheet.nextEntry();
				ventry.setValue("VECTOR_ID", new ID(ID.Type.MISC).toString());
				ventry.setValue("REQUEST_ID", snapshot.getRequestID());
				ventry.setValue("ACTION_ID", actionID);
				ventry.setValue("SESSION_ID", snapshot.getSessionID());
				ventry.setValue("VECTOR_KEY", item.getKey());
				ventry.setValue("VECTOR_VALUE", item.getValue());
			}
			sheet.output();
		}
		catch(Exception re) {
			log.warn("Reporter: action/action vector report failed", re);
			throw new ReportException("unable to report action data", re);
		}
	}

	/**
	 * Writes a report entry to store data about a displayed page and
	 * its request. See <code>doReportPage</code> for use from a servlet.
	 * @param reqURL full request URL (absolute)
	 * @param dispURL full display URL (absolute)
	 * @param remoteIP IP that sent request
	 * @param referer URL that generated request, if any
	 * @param agent user agent that sent request
	 * @param cookies "YES" or "NO" depending on whether cookies are allowed
	 * @param timems milliseconds that it took to generate the response page
	 */
	public void reportPage(String reqURL, String dispURL, String remoteIP, String referer,
		String agent, String cookies, long timems) throws ReportException {
	    // Passes an empty servlet path as the page-name fallback source.
	    reportPage(reqURL, "", dispURL, remoteIP, referer, agent, cookies, timems);
	}
	
	/**
	 * Writes a report entry to store data about a displayed page and
	 * its request. See <code>doReportPage</code> for use from a servlet.
	 * @param reqURL full request URL (absolute), should be obtained via HttpServletRequest.getRequestURL()
	 * @param servletPath the servlet path from HttpServletRequest.getServletPath()
	 * @param dispURL full display URL (absolute)
	 * @param remoteIP IP that sent request
	 * @param referer URL that generated request, if any
	 * @param agent user agent that sent request
	 * @param cookies "YES" or "NO" depending on whether cookies are allowed
	 * @param timems milliseconds that it took to generate the response page
	 */	
	public void reportPage(String reqURL, String servletPath, String dispURL, String remoteIP, String referer,
		String agent, String cookies, long timems) throws ReportException {
		// Missing values get placeholder text; a missing cookies flag counts as NO.
		if(reqURL == null || reqURL.length() == 0) { reqURL = "UNKNOWN URL"; }
		if(dispURL == null || dispURL.length() == 0) { dispURL = "UNKNOWN URL"; }
		if(remoteIP == null || remoteIP.length() == 0) { remoteIP = "UNKNOWN IP"; }
		if(referer == null || referer.length() == 0) { referer = "UNKNOWN REFERER"; }
		if(agent == null || agent.length() == 0) { agent = "UNKNOWN AGENT"; }
		if(cookies == null || cookies.length() == 0) { cookies = "NO"; }
		
		try {
			StatEntry entry = new StatEntry("locator-page");
			entry.setValue("SESSION_ID", snapshot.getSessionID());
			entry.setValue("REQUEST_ID", snapshot.getRequestID());
			entry.setValue("REQUEST_URL", reqURL);
			String reqPageName = "";
			// The page name falls back from the request URL to the servlet path and then to
			// UNKNOWN PAGE. An empty name at any stage, not only a parse error, moves on to the
			// next source.
			try { 
			    reqPageName = Util.pageName(reqURL);
			} catch (MalformedURLException mue) {
			    // Must catch, but we do nothing because of fallback.
			}

			if (reqPageName.length() == 0) {
			    try { 
			        reqPageName = Util.pageName(servletPath);
			    } catch (MalformedURLException mue) {
			        // Must catch, but we do nothing because of fallback.
			    }
			}

			if (reqPageName.length() == 0) {
			    reqPageName = "UNKNOWN PAGE";
			}
						
			entry.setValue("REQUEST_PAGE", reqPageName);
			log.info("Reporter: reporting page " + reqPageName);
			entry.setValue("DISPLAY_URL", dispURL);
			try {
				// The display page has no servlet-path fallback; only a MalformedURLException
				// yields UNKNOWN PAGE.
				entry.setValue("DISPLAY_PAGE", Util.pageName(dispURL));
			}
			catch(MalformedURLException mue) {
				entry.setValue("DISPLAY_PAGE", "UNKNOWN PAGE");				
			}
			entry.setValue("REMOTE_IP", remoteIP);
			entry.setValue("HTTP_REFERER", referer);
			entry.setValue("USER_AGENT", agent);
			entry.setValue("ACCEPT_COOKIES", cookies);
			entry.setValue("LOCALE", snapshot.getLocale().toString());
			entry.setValue("DATE_STAMP", Util.getDateFormat().format(snapshot.getDate()));
			entry.setValue("REQUEST_TIME_MS", String.valueOf(timems));
			entry.output();
		}
		catch(Exception re) {
			log.warn("Reporter: page report failed", re);
			throw new ReportException("unable to report page data", re);
		}
	}

	// -- Easy-to-Use Methods --
	// These methods are less verbose and swallow report exceptions.
	
	/**
	 * The simplest way to report a session. Exceptions are swallowed, to keep report events out of the way.
	 */
	public void doReportSession() {
		try {
			reportSession();
		}
		catch(ReportException exc) { }		
	}

	/**
	 * The simplest way to report a search vector. Exceptions are swallowed, to keep report events out of the way.
	 * If search id is missing, no report will be made. If the result's continuation
	 * rule marks it as not a new search, no report will be made either. The search ID
	 * is retrieved from the result's search-data rule.
	 */
	public void doReportSearchVector(Result result, ReportVector vector) {	
		Rule data = result.getRule("search-data", true);
		String schid = data.getAttribute("search-id");
		if(schid == null) {
			log.warn("Reporter.doReportSearchVector: could not report search: no search ID found");
			return;
		}
		// The continuation rule is read from the result here, while doReportSearch reads it from
		// the request.
		Rule cont = result.getRule("continuation", true);
		// Only an explicit "false" suppresses the report; a missing new-search attribute counts as
		// a new search.
		if("false".equals(cont.getAttribute("new-search"))) {
			return;
		}
		
		try {
			reportSearchVector(schid, vector);
		}
		catch(ReportException exc) { }			
	}
	
	/**
	 * The simplest way to report a basic search with no vector bundled. This version
	 * uses the request/result to determine what has been matched. Exceptions are
	 * swallowed, to keep report events out of the way. If search id is missing, no
	 * report will be made. If the request's continuation rule marks it as not a new
	 * search, no report will be made either. The search ID and return status are
	 * retrieved from the result's search-data rule. A null result is treated as
	 * an empty result.
	 */
	public void doReportSearch(Request request, Result result) {
		Rule searchAddr = request.getRule("search-address", true);
		PostalAddress addr = AddressUtil.attributesToAddress(searchAddr);
        if(addr == null) {
            // Fall back to an empty address
            addr = new PostalAddress(null,null,null,null,null);
        }
		// A null result is replaced before any rule lookup.
		if(result == null) result = new Result();
			
		Rule data = result.getRule("search-data", true);
		String schid = data.getAttribute("search-id");
		if(schid == null) {
			log.warn("Reporter.doReportSearch: could not report search: no search ID found");
			return;
		}
		Rule cont = request.getRule("continuation", true);
		if("false".equals(cont.getAttribute("new-search"))) {
			return;
		}
		
		Candidate cand = null;
		Rule ma = result.getRule("matched-address", false);
		if(ma != null) {
			try {
				// A missing or unparsable latitude or longitude leaves cand null. A bad
				// geocode-quality on its own only defaults the quality to 1.
				double lat = Double.parseDouble(ma.getAttribute("latitude"));
				double lon = Double.parseDouble(ma.getAttribute("longitude"));
				int gc;
				try {
					gc = Integer.parseInt(ma.getAttribute("geocode-quality"));
				}
				catch(Exception e) {
					gc = 1;
				}
				cand = new Candidate(new Coordinate(lat,lon), addr, 0, gc);
			}
			catch(Exception e) { /* cannot get candidate at this point */ }
		} 
		// A missing status is reported as UNKNOWN_ERROR, and a missing or unparsable time is
		// reported as 0 ms.
		String status = data.getAttribute("status");
		if(status == null) status = "UNKNOWN_ERROR";
		String timestr = data.getAttribute("time-ms");
		long time;
		try {
		    time = Long.parseLong(timestr);
		} catch (Exception e) {
		    time = 0;
		}
		
		try {
			Rule searchDataRule = result.getRule("search-data", true);
			// The mapgrid method is used when a candidate exists. Otherwise a candidate gives
			// PROX, and no candidate gives the SQL form with the request address.
			if ("mapgrid".equals(searchDataRule.getAttribute("search-method")) && cand != null) {
			    reportSearch(schid, cand, status, time, "MAPGRID");
			} else if (cand != null) {
				reportSearch(schid, cand, status, time, "PROX");
			} else {
			    reportSearch(schid, addr, status, time);
			}
		}
		catch(ReportException exc) { }			
	}
	
	/**
	 * The simplest way to report a basic search's result page with no vectors bundled.
	 * Exceptions are swallowed, to keep report events out of the way.
	 * If search id is missing from the search-data rule, a warning is logged, an empty
	 * id is used, and the results are still saved.
	 * <p>The <code>start-index</code> attribute of the result's continuation rule is used
	 * for the initial result number reported. The default initial result number is 1.
	 * The <code>result-page</code> attribute of the search-data rule is used for the
	 * request number reported. The default request number is 1.
	 */
	public void doReportResults(Result result) {  
		try {
			String sid = null;
			// Both rules may be null here. Without search-data, sid stays null and reportResult
			// records UNKNOWN_SEARCH_ID; with search-data but no search-id, an empty ID is
			// recorded.
			Rule data = result.getRule("search-data", false);
			Rule cont = result.getRule("continuation", false);
			if(data != null) {
				sid = data.getAttribute("search-id");
				if(sid == null) {
					log.warn("Reporter.doReportResults: inaccurate result report: no search id found");
					sid = "";
				}
			}
			int startIndex = 1;
			if(data != null) {
				try {
					// start-index is read from the continuation rule, but only when search-data
					// exists. Any failure, including a missing continuation rule, keeps 1.
					startIndex = Integer.parseInt(cont.getAttribute("start-index"));
				}
				catch(Exception e) {
					log.warn("Reporter.doReportResults: start-index value '" + (cont == null ? null : cont.getAttribute("start-index")) +
						"' is illegal. Using '1' for reporting.");
				}
			}
			
			// Starts one below startIndex because it is incremented before each use; a start-index
			// of 11 numbers the items 11, 12, 13.
			int resultnum = startIndex - 1;

			// The ReportException catch is outside the loop, so the first failed item stops the
			// remaining items from being reported.
			Iterator i = result.getResultPage().getResultItems().iterator();
			while(i.hasNext()) {
				ResultItem ri = (ResultItem) i.next();
				++resultnum;
				String locid = ri.getAttribute("location-id");
				Distance dist;
				try {
					// A NullPointerException while parsing leaves the distance null, which
					// reportResult writes as an empty DISTANCE_MI.
					dist = Distance.valueOf(ri.getAttribute("distance"));
				}
				catch (NullPointerException npe) {
					dist = null;
				}
				int reqnum = 1;
				// The request number is parsed again for each item but is the same for all of
				// them; without search-data it stays 1.
				try {
					if(data != null) reqnum = Integer.parseInt(data.getAttribute("result-page"));
				}
				catch(Exception e) {
					log.warn("Reporter.doReportResults: result-page value '" + data.getAttribute("result-page") +
						"' is illegal. Using '1' for reporting.");
				}
				reportResult(sid, locid, reqnum, resultnum, dist);
			}
		}
		catch(ReportException exc) { }
	}
	
	/**
	 * The simplest way to report a drill for a location. The location id is
	 * retrieved from the request parameter named "id". If no such parameter is
	 * found, a warning is logged and a blank ID is used. If there is no search ID
	 * found in the session (where the most recent search result is kept),
	 * a blank ID is used for search ID and a warning is logged. No exceptions
	 * are thrown.
	 */
	public void doReportDrill(HttpServletRequest request) {
		String locationId = request.getParameter("id");
		if(locationId == null) {
			log.warn("Reporter.doReportDrill: inaccurate drill report: no location ID found.");
			locationId = "";
		}
		doReportDrill(request, new String[] { locationId });
	}

	/**
	 * Just like the simpler <code>doReportDrill</code> method, but accepts
	 * a list of ids to report instead. No exceptions are thrown. Warnings are logged.
	 * If a finer-grained approach is required, use the <code>reportDrill</code>
	 * method and catch the <code>ReportException</code>s there.
	 */
	public void doReportDrill(HttpServletRequest request, String[] locationIds) {
		String searchId = null;
		// getSession() creates a session when none exists.
		HttpSession session = request.getSession();
		if(session != null) {
			// The search ID comes from the result stored under "searchResult" in the session's
			// "main" map, not from the request.
			Map space = (Map) session.getAttribute("main");
			if(space != null) {
				Result lastSearch = (Result) space.get("searchResult");
				if(lastSearch != null) {
	                Rule data = lastSearch.getRule("search-data", false);
    	            if(data != null) {
        	            searchId = data.getAttribute("search-id");
					}
				}
			}
		}
		if(searchId == null) {
			log.warn("Reporter.doReportDrill: inaccurate drill report: no search ID found.");
			searchId = "";
		}
		// Each ID is reported on its own, so one failure does not stop the others.
		for(int i = 0; i < locationIds.length; ++i) {
			try {
				reportDrill(searchId, locationIds[i]);
			}
			catch(ReportException re) { }
		}
	}
	
	/**
	 * The simplest way to report a page view with a given duration. Exceptions
	 * are swallowed to keep report events out of the way.
	 */
	public void doReportPage(HttpServletRequest request, HttpServletResponse response, long timems) {
		try {
			// String concatenation turns a null value into the text "null"; a missing Referer or
			// User-Agent is passed as null so the UNKNOWN placeholders in reportPage apply.
			String requrl = "" + request.getRequestURL();
			String servletPath = "" + request.getServletPath();
			String dispurl = "" + request.getRequestURI();
			String remoteIP = "" + request.getRemoteAddr();
			String referer = request.getHeader("Referer");
			String agent = request.getHeader("User-Agent");
			String cookie = request.getHeader("Cookie");
			// Any Cookie header on the request counts as cookies accepted.
			if(cookie != null) cookie = "YES";
			else cookie = "NO";
			reportPage(requrl, servletPath, dispurl, remoteIP, referer, agent, cookie, timems);
		}
		catch(ReportException exc) { }		
	}

}
