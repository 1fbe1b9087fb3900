package com.dravavik.locator.http.struts.agents;

import com.dravavik.locator.core.AttributeSet;
import com.dravavik.locator.core.Engine;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.ResultPage;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.http.struts.forms.InvalidSearchFormException;
import com.dravavik.locator.http.struts.util.DistancePostProcessor;
import com.dravavik.locator.http.struts.util.MapBean;
import com.dravavik.locator.http.struts.util.PostProcessor;
import com.dravavik.locator.http.struts.util.SearchBean;
import com.dravavik.locator.http.struts.util.SearchDataBean;
import com.dravavik.locator.report.Reporter;
import com.dravavik.locator.util.LigeoSupport;
import com.dravavik.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.util.MessageResources;

/**
 * Controller helper(agent) to support displaying results to the user
 * after a result has been found and returned from the database.
 *
 */
public class ResultsDisplayAgent extends LocatorUtilAgent {

  /**
   * Return code for the event when a exception is thrown when putting the
   * searchBean into the session scope.
   */
  public static final String EX_PUT_SEARCH_BEAN_IN_SESSION =
      "exPutSearchBeanInSession";

  /**
   * Return code for the event when a exception is thrown when processing the
   * matched address.
   */
  public static final String EX_PROCESS_MATCHED_ADDRESS =
      "exProcessMatchedAddress";

  /**
   * Return code for the event when a exception is thrown when
   * processing/configuring a map and list rule.
   */
  public static final String EX_CONFIG_MAP_AND_LIST =
      "exConfigMapAndList";

  /**
   * One logger is shared by all instances of this agent.
   */
  private static Logger log = new Logger("http.logic.agent.display results");

  /**
  * Constructor to initialize this controller helper.
  *
  */
  public ResultsDisplayAgent(Engine engine, Properties configProperties,
      MessageResources messageResources, ActionConfig actionConfig,
      Locale locale) {
    // Stores the collaborators so the base-class getters used below return them.
    setEngine(engine);
    setConfigProperties(configProperties);
    setMessageResources(messageResources);
    setActionConfig(actionConfig);
    setLocale(locale);
  }

  /**
   * Process the associated request object.
   * This is where the rules for the agent are processed.
   */
  public void processRequest(HttpServletRequest request,
      HttpServletResponse response, ActionForm form, Request neutralRequest,
      Result neutralResult) throws LocatorAgentException {

    // The request type is set before any rule is configured. If configureMapAndListRule throws,
    // the rules after it are not configured.
    neutralRequest.setType("search");
    // configure the search address rule
    configureSearchAddress(request, response, form, neutralRequest,
        neutralResult);

    // configure the custom rule
    configureCustomRule(request, response, form, neutralRequest, neutralResult);

    // create the map label
    createMapLabel(request, response, form, neutralRequest, neutralResult);

    // configure the map and list rule
    configureMapAndListRule(request, response, form, neutralRequest,
        neutralResult);

    // configure the map pushpins in the returned results
    configureMapPushpins(request, response, form, neutralRequest, neutralResult);

    // configure the rich push pin attribute
    configureMapPushPinAttributes(request, response, form, neutralRequest,
        neutralResult);

    // configure the continuation rule
    configureContinuationRule(request, response, form, neutralRequest,
        neutralResult);

    configureSecondaryHandlers(request, response, form, neutralRequest,
        neutralResult);
  }

  /**
   * Process the matched address/location in the result.
   */
  public void processResult(HttpServletRequest request,
      HttpServletResponse response, ActionForm form, Request neutralRequest,
      Result neutralResult) throws LocatorAgentException {

    // The startIndex request attribute is written by configureContinuationRule during
    // processRequest. If that method has not run, this falls back to "1" and the first page is
    // assumed.
    String startIndex = getStartIndex(request);
    // set up the searchBean from the matched address
    SearchBean searchBean = new SearchBean();
    MapBean mapBean = null;
    List resultsList = new ArrayList();

    boolean doResultsExist = doResultsExist(neutralResult);
    // Result pages are built, and results reported, only for found-locations with at least one
    // item. Error and other result types are only logged, and no session or request attributes are
    // set.
    if ("found-locations".equals(neutralResult.getType()) && doResultsExist) {
      if (neutralResult.getUseResultReport()) {
        new Reporter().doReportResults(neutralResult);
      }
      // process the matched address
      processMatchedAddress(request, response, form, neutralRequest,
          neutralResult, searchBean);

      // process the search bean
      processSearchBean(request, response, form, neutralRequest, neutralResult,
          searchBean);

      // process the results list
      if (neutralResult.getResultPage() == null) {
        log.debug("ResultsDisplayAgent.processResults: page is null");
      } else {
        log.debug("ResultsDisplayAgent.processResults: page is not null");
      }

      // The post processor is built from the searchBean filled above, so processMatchedAddress has
      // to run before this call.
      resultsList = getHashMapUtil().process("found-locations",
          neutralResult.getResultPage(), startIndex, getPostProcessor(
              searchBean, getLocale(), getConfigProperties(),
              getMessageResources()));

      //Always put a list into the session. However it could be empty.
      setSessionAttribute(request, "results", resultsList);

      //Set the 1-based start index of the current list
      setStartIndex(request, resultsList, neutralResult);
      // Update the 1-based next result index that is used by this agent to go
      // fetch an updated resultSets
      updateNextSearching(request, response, form, neutralRequest, neutralResult);

      // Set the resulting search data
      setSearchData(request, response, form, neutralRequest, neutralResult,
          resultsList);

      // process the map rule
      processMapRule(request, response, form, neutralRequest, neutralResult);

      // add the resultPageMapData to the session
      populateResultMapDataInfo(request, response, form, neutralRequest,
          neutralResult);
      
      // process any map warning
      processMapWarning(request, response, form, neutralRequest, neutralResult);

      // process to check boolean if no results
      processCheckNoResults(request, response, form, neutralRequest,
          neutralResult, resultsList);

    } else if ("error".equals(neutralResult.getType())) {
      // An error result is only logged. No session or request attributes are set.
      StringBuffer msgBuffer = new StringBuffer();
      msgBuffer.append("ResultsDisplayAgent.processResults: Return ");
      msgBuffer.append("type of ");
      msgBuffer.append("error");
      log.warn(msgBuffer.toString());
    } else {
      StringBuffer msgBuffer = new StringBuffer();
      msgBuffer.append("ResultsDisplayAgent.processResults: No locations ");
      msgBuffer.append("found: Return=");
      msgBuffer.append(neutralResult.getType());
      log.warn(msgBuffer.toString());
    }
  }

  /**
   * Check to see if the result page of the neutral result contains any
   * result items.
   *
   * @param neutralResult an instance of type <code>Result</code>.
   * @return <code>true</code> if the result page holds at least one result
   * item. <code>false</code> if it does not or the page is missing.
   */
  protected boolean doResultsExist(Result neutralResult) {
    boolean doResultsExist = false;

    // A null result or a null result page raises NullPointerException. It is caught here and
    // counts as no results.
    try {
      ResultPage resultPage = neutralResult.getResultPage();
      List resultList = resultPage.getResultItems();
      if (resultList != null) {
        int listSize = resultList.size();
        log.debug("ResultsDisplay.doResultsExist: listSize=" + listSize);
        if (listSize > 0) {
          doResultsExist = true;
        }
      }
    } catch (NullPointerException npe) {
      // nothing to do
    }
    return doResultsExist;
  }

  /**
   * Configures the url of the map pushpins so that they point at the
   * drill-down action, with placeholders for the id, feature number and
   * group of the location.
   */
  protected void configureMapPushpins(HttpServletRequest request,
      HttpServletResponse response, ActionForm form, Request neutralRequest,
      Result neutralResult) {
    Rule mapPushpins = neutralRequest.getRule("options-map-pushpins", true);

    // override href=/servlet

    StringBuffer pathBuffer = new StringBuffer();
    // Builds contextPath/DrillAction.do?id={0}&featureNumber={1}&group={2}. The placeholders are
    // left literal, to be filled per location.
    pathBuffer.append(request.getContextPath());
    pathBuffer.append("/");
    pathBuffer.append("DrillAction.do?id=");
    pathBuffer.append("{0}");
    pathBuffer.append("&featureNumber=");
    pathBuffer.append("{1}");
    pathBuffer.append("&group=");
    pathBuffer.append("{2}");

    if (log.isDebugEnabled()) {
      StringBuffer msgBuffer = new StringBuffer();
      msgBuffer.append("ResultsDisplayAgent.configureMapPushpins: Setting");
      msgBuffer.append("url");
      msgBuffer.append("=");
      msgBuffer.append(response.encodeURL(pathBuffer.toString()));
      log.debug(msgBuffer.toString());
    }

    // encodeURL may append the session id when cookies are not in use, so the stored url keeps the
    // session for the drill-down.
    mapPushpins.setAttribute("url", response.encodeURL(pathBuffer.toString()));
  }

  /**
   * Lookup the security and accessibility information pertaining to
   * the href attribute of the pushpin.
   */
  protected void configureMapPushPinAttributes(HttpServletRequest request,
      HttpServletResponse response, ActionForm form, Request neutralRequest,
      Result neutralResult) {
    // Each attribute value comes from the message resources as returned and is set on the same
    // options-map-pushpins rule that holds the url.
    Rule mapPushpins = neutralRequest.getRule("options-map-pushpins", true);
    String msgValue = null;

    // nohref="nohref"
    msgValue = super.getMessageProperty("result.map.pushpin.nohref");
    mapPushpins.setAttribute("nohref", msgValue);

    // alt="text"
    msgValue = super.getMessageProperty("result.map.pushpin.alt");
    mapPushpins.setAttribute("alt", msgValue);

    // tabindex="integer"
    msgValue = super.getMessageProperty("result.map.pushpin.tabindex");
    mapPushpins.setAttribute("tabindex", msgValue);

    // accesskey="accesskey"
    msgValue = super.getMessageProperty("result.map.pushpin.accesskey");
    mapPushpins.setAttribute("accesskey", msgValue);

    // onfocus="jscript"
    msgValue = super.getMessageProperty("result.map.pushpin.onfocus");
    mapPushpins.setAttribute("onfocus", msgValue);

    // onblur="jscript"
    msgValue = super.getMessageProperty("result.map.pushpin.onblur");
    mapPushpins.setAttribute("onblur", msgValue);

    // onmouseover="jscript"
    msgValue = super.getMessageProperty("result.map.pushpin.onmouseover");
    mapPushpins.setAttribute("onmouseover", msgValue);

    // onclick="jscript"
    msgValue = super.getMessageProperty("result.map.pushpin.onclick");
    mapPushpins.setAttribute("onclick", msgValue);

    // ondblclick="jscript"
    msgValue = super.getMessageProperty("result.map.pushpin.ondblclick");
    mapPushpins.setAttribute("ondblclick", msgValue);

    // onmousedown="jscript"
    msgValue = super.getMessageProperty("result.map.pushpin.onmousedown");
    mapPushpins.setAttribute("onmousedown", msgValue);

    // onmouseup="jscript"
    msgValue = super.getMessageProperty("result.map.pushpin.onmouseup");
    mapPushpins.setAttribute("onmouseup", msgValue);

    // onmousemove="jscript"
    msgValue = super.getMessageProperty("result.map.pushpin.onmousemove");
    mapPushpins.setAttribute("onmousemove", msgValue);

    // onmouseout="jscript"
    msgValue = super.getMessageProperty("result.map.pushpin.onmouseout");
    mapPushpins.setAttribute("onmouseout", msgValue);

    // onkeypress="jscript"
    msgValue = super.getMessageProperty("result.map.pushpin.onkeypress");
    mapPushpins.setAttribute("onkeypress", msgValue);

    // onkeydown="jscript"
    msgValue = super.getMessageProperty("result.map.pushpin.onkeydown");
    mapPushpins.setAttribute("onkeydown", msgValue);

    // onkeyup="jscript"
    msgValue = super.getMessageProperty("result.map.pushpin.onkeyup");
    mapPushpins.setAttribute("onkeyup", msgValue);

    // dir="text"
    msgValue = super.getMessageProperty("result.map.pushpin.dir");
    mapPushpins.setAttribute("dir", msgValue);

    // target="target"
    msgValue = super.getMessageProperty("result.map.pushpin.target");
    mapPushpins.setAttribute("target", msgValue);

    // name="name"
    msgValue = super.getMessageProperty("result.map.pushpin.name");
    mapPushpins.setAttribute("name", msgValue);

    // style="style"
    msgValue = super.getMessageProperty("result.map.pushpin.style");
    mapPushpins.setAttribute("style", msgValue);

    // title="text"
    msgValue = super.getMessageProperty("result.map.pushpin.title");
    mapPushpins.setAttribute("title", msgValue);

    // lang="text"
    msgValue = super.getMessageProperty("result.map.pushpin.lang");
    mapPushpins.setAttribute("lang", msgValue);

    // class="text"
    msgValue = super.getMessageProperty("result.map.pushpin.class");
    mapPushpins.setAttribute("class", msgValue);

    // id="text"
    msgValue = super.getMessageProperty("result.map.pushpin.id");
    mapPushpins.setAttribute("id", msgValue);
  }

  /**
   * Set the passed in <code>SearchBean</code> into the session scope under
   * the key <code>searchBean</code>.
   * @param request the current <code>HttpServletRequest</code> instance
   * @param searchBean a <code>SearchBean</code> instance to be put into session
   * @throws LocatorAgentException is thrown if there is a problem putting
   * <code>SearchBean</code> into session scope.
   */
  protected void processSearchBean(HttpServletRequest request,
      HttpServletResponse response, ActionForm form, Request neutralRequest,
      Result neutralResult, SearchBean searchBean)
      throws LocatorAgentException {

    try {
      // put the searchBean into session scope
      putSearchBeanInSession(request, searchBean);
    } catch (ItemNotFoundException infe) {
      StringBuffer msgBuff = new StringBuffer();
      msgBuff.append(infe.toString());
      msgBuff.append(" ResultsDisplayAgent.processSearchBean:");
      msgBuff.append(" Setting returnCode=");
      msgBuff.append(EX_PUT_SEARCH_BEAN_IN_SESSION);
      log.warn(msgBuff.toString(), infe);
      // The return code lets the declarative control pick a forward for this failure. The
      // exception is rethrown so processResult stops here.
      infe.setReturnCode(EX_PUT_SEARCH_BEAN_IN_SESSION);
      // Re-throw the exception
      throw infe;
    }
  }

  /**
   * Read the continuation and search data rules of the result and set the
   * paging attributes on the request.
   */
  protected void updateNextSearching(HttpServletRequest request,
      HttpServletResponse response, ActionForm form, Request neutralRequest,
      Result neutralResult) {
    // Get the rule from the result back from database
    AttributeSet resultContinuationRule = neutralResult.getRule("continuation",
        false);

    // The search-data rule is dereferenced without a null check, so the result must carry it. The
    // continuation rule may be absent and is null-checked before it is read.
    AttributeSet resultSearchDataRule = neutralResult.getRule("search-data",
        false);

    // Log the attributes of both continuation and search data rules
    logContSearchDataRules(resultContinuationRule, resultSearchDataRule);

    int resultSize = 0; // will be the size of the page for displaying result
    int nextListSize = 0; // will be the size of any following search
    Boolean nextListSizeIsSet = new Boolean(false); 

    // Get the Page size for display
    if (resultSearchDataRule.getAttribute("max-groups") != null) {
      resultSize = Integer.parseInt(resultSearchDataRule
          .getAttribute("max-groups"));
    } else if (resultSearchDataRule.getAttribute("max-results") != null) {
      resultSize = Integer.parseInt(resultSearchDataRule
          .getAttribute("max-results"));
    } else {
      resultSize = Integer.parseInt(resultSearchDataRule
          .getAttribute("current-results"));
    }
    
    // Get the size of the next result to evaluate if there
    // are more results found in the resultset
    if (resultContinuationRule != null
        && resultContinuationRule.getAttribute("next-results") != null) {
      nextListSize = Integer.parseInt(resultContinuationRule
          .getAttribute("next-results"));
    }
    
    // if the size of the next list has a positive amount of
    // values then we need to remember that nextListSize is set.
    if (nextListSize > 0) {
      nextListSizeIsSet = new Boolean(true);
    } else {
      nextListSizeIsSet = new Boolean(false);
    }
    
    if (log.isDebugEnabled()) {
      StringBuffer msgBuffer = new StringBuffer();
      msgBuffer.append(" ResultsDisplayAgent.updateNextSearching: ");
      msgBuffer.append(" nextListSize=");
      msgBuffer.append(nextListSize);
      msgBuffer.append(" nextListSizeIsSet=");
      msgBuffer.append(nextListSizeIsSet.toString());
      log.debug(msgBuffer.toString());
    }

    String hasMore = null;
    if (resultContinuationRule != null) {
      hasMore = resultContinuationRule.getAttribute("has-next");
      if (hasMore != null) {
        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append("ResultsDisplayAgent.updateNextSearching: ");
        msgBuffer.append("has-next");
        msgBuffer.append("=");
        msgBuffer.append(hasMore);
        log.debug(msgBuffer.toString());

        // Only the exact string "false" means no more results. Any other has-next value takes the
        // paging branch, which needs a numeric start-index.
        if (hasMore.equals("false")) {
          // There are no more results so disable paging
          processNoMoreResults(request, resultSize, nextListSizeIsSet);
        } else {
          int startIndex = Integer.parseInt(resultContinuationRule
              .getAttribute("start-index"));
          // update has more rule
          processMoreResults(request, resultSize, nextListSize, startIndex,
              nextListSizeIsSet);
        }
      } else {
        // set the request attribute
        setRequestAttribute(request, "moreResultSets", "false");
        log.debug("ResultsDisplayAgent.updateNextSearching: Setting "
            + "request attribute moreResultSets=false");
      }
    } else {
      log.debug("ResultsDisplayAgent.updateNextSearching: "
          + "continuation rule is null");
    }
  }

  /**
   * Convenience method to handle scenarios when there are no number of results
   * more than the original result for display back to the user.
   */
  protected void processNoMoreResults(HttpServletRequest request,
      int resultSize, Boolean nextListSizeIsSet) {

    int previousPageIndex = 0; // the 0-based index of the start of the
    // previous page
    int nextPageIndex = 0; // the next 0-based index for the next page
    int pageSize = resultSize; // the size of the page
    int originalPageSize = resultSize; // the original size of the
    // pagesize or max results.
    Boolean firstSet = Boolean.FALSE;

    // this will be passed from the user to identify where we are
    // in the current search. I.e. is this the first search or not.
    String startIndexParam = request.getParameter("startIndex");
    int startIndex = 1;

    log.debug("ResultsDisplayAgent.processNoMoreResults: "
        + "startIndex request parameter=" + startIndex);

    // The request parameter wins, and the attribute set during processRequest is only a fallback.
    if (startIndexParam == null) {
      startIndexParam = (String) request.getAttribute("startIndex");
      log.debug("ResultsDisplayAgent.processNoMoreResults: "
          + "startIndex request attribute=" + startIndex);
    }

    // set the request attribute
    setRequestAttribute(request, "moreResultSets", "false");
    log.debug("ResultsDisplayAgent.processNoMoreResults: Setting "
        + "request attribute moreResultSets=false");

    // With neither a startIndex parameter nor a startIndex attribute, only moreResultSets is set,
    // and no paging attributes reach the request.
    if (startIndexParam != null) {
      startIndex = Integer.parseInt(startIndexParam);
      log.debug("ResultsDisplayAgent.processNoMoreResults: "
          + "startIndex=" + startIndex);
      // get the existing page's result list
      List results = (List) request.getSession().getAttribute("results");
      // originalResultSize must already be stored as a numeric String by an earlier setStartIndex.
      // If it is absent or not a number, parseInt throws NumberFormatException.
      originalPageSize = Integer.parseInt((String) getNamespaceAttribute(
          request, "originalResultSize"));

      if (log.isDebugEnabled()) {
        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append("ResultsDisplayAgent.processNoMoreResults: ");
        msgBuffer.append("  Size of original set of this search is=");
        msgBuffer.append(originalPageSize);
        log.debug(msgBuffer.toString());
      }

      // check to see if we are at the first set
      if (startIndex == 1) {
        firstSet = Boolean.TRUE;
      }

      // set the previous and page size
      previousPageIndex = startIndex - originalPageSize;
      pageSize = originalPageSize;

      if (log.isDebugEnabled()) {
        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append("ResultsDisplayAgent.processNoMoreResults: ");
        msgBuffer.append(" Putting ");
        msgBuffer.append("prevIndex");
        msgBuffer.append("=");
        msgBuffer.append(previousPageIndex + 1);
        msgBuffer.append(" and ");
        msgBuffer.append("pageSize");
        msgBuffer.append("=");
        msgBuffer.append(pageSize);
        msgBuffer.append(" and ");
        msgBuffer.append("firstSet");
        msgBuffer.append("=");
        msgBuffer.append(firstSet);
        msgBuffer.append(" and ");
        msgBuffer.append("nextListSizeIsSet");
        msgBuffer.append("=");
        msgBuffer.append(nextListSizeIsSet.toString());
        msgBuffer.append(" into request.");
        log.debug(msgBuffer.toString());
      }

      setRequestAttribute(request, "prevIndex", new Integer(previousPageIndex));
      setRequestAttribute(request, "pageSize", new Integer(pageSize));
      setRequestAttribute(request, "firstSet", firstSet);
      setRequestAttribute(request, "nextListSizeIsSet", nextListSizeIsSet.toString());
    }
  }

  /**
   * Convenience method to handle scenarios when there are more results then
   * the original result set for display back to the user.
   */
  protected void processMoreResults(HttpServletRequest request, int resultSize,
      int nextListSize, int startIndex, Boolean nextListSizeIsSet) {

    int pageSize = resultSize; // the size of the page
    int originalPageSize = resultSize; // the original size of the
    // pagesize or max results.
    int previousPageIndex = 0;
    int nextPageIndex = 0;
    Boolean firstSet = Boolean.FALSE;

    // Check the featureNumber parameter on the request.
    String featureParam = request.getParameter("featureNumber");
    // Feature numbers below 1 are clamped to 1. A non-numeric parameter throws
    // NumberFormatException.
    int featureNumber = 1;
    if (featureParam != null) {
      featureNumber = Integer.parseInt(featureParam);
      if (featureNumber < 1) {
        featureNumber = 1;
      }
    }

    // A featureNumber parameter overrides the start-index from the continuation rule. The page is
    // worked out from the clamped feature number.
    if (request.getParameter("featureNumber") != null) {
      startIndex = configFromFeatureNum(featureNumber, pageSize);
    }

    // check to see if we are at the first set
    if (startIndex == 1) {
      // Checked after the featureNumber override, so a click on the first page also counts as the
      // first set.
      firstSet = Boolean.TRUE;
    }

    // config the next page
    nextPageIndex = configNextIndex(request, startIndex, pageSize);

    // config the previous page
    previousPageIndex = configPrevIndex(request, startIndex, pageSize);

    // The next and previous indexes above were computed with the real page size. Only the reported
    // pageSize drops to 0 when next-results was not positive.
    if (!nextListSizeIsSet) {
      pageSize = 0;
    }
    
    if (log.isDebugEnabled()) {
      StringBuffer msgBuffer = new StringBuffer();
      msgBuffer.append("ResultsDisplayAgent.processMoreResults: ");
      msgBuffer.append("nextIndex");
      msgBuffer.append("=");
      msgBuffer.append(nextPageIndex);
      msgBuffer.append(" ");
      msgBuffer.append("prevIndex");
      msgBuffer.append("=");
      msgBuffer.append(previousPageIndex);
      msgBuffer.append(" ");
      msgBuffer.append("firstSet");
      msgBuffer.append("=");
      msgBuffer.append(firstSet.toString());
      msgBuffer.append(" ");
      msgBuffer.append("pageSize");
      msgBuffer.append("=");
      msgBuffer.append(pageSize);
      msgBuffer.append(" ");
      msgBuffer.append("moreResultSets");
      msgBuffer.append("=");
      msgBuffer.append("true");
      msgBuffer.append(" ");
      msgBuffer.append("nextListSize");
      msgBuffer.append("=");
      msgBuffer.append(nextListSize);
      msgBuffer.append(" ");
      msgBuffer.append("nextListSizeIsSet");
      msgBuffer.append("=");
      msgBuffer.append(nextListSizeIsSet.toString());
      log.debug(msgBuffer.toString());
    }

    setRequestAttribute(request, "nextIndex", new Integer(nextPageIndex));
    setRequestAttribute(request, "prevIndex", new Integer(previousPageIndex));
    setRequestAttribute(request, "pageSize", new Integer(pageSize));
    // This branch always reports more result sets, even when nextListSizeIsSet is false.
    setRequestAttribute(request, "moreResultSets", "true");
    setRequestAttribute(request, "firstSet", firstSet);
    setRequestAttribute(request, "nextListSizeIsSet", nextListSizeIsSet.toString());
    setRequestAttribute(request, "nextListSize", new Integer(nextListSize));
  }

  /**
   * Log the current search data and continuation rules attributes.
   */
  private void logContSearchDataRules(AttributeSet resultContinuationRule,
      AttributeSet resultSearchDataRule) {

    if (log.isDebugEnabled() == true) {
      StringBuffer msgBuffer = new StringBuffer();
      msgBuffer.append(" ResultsDisplayAgent.logContSearchDataRules: ");
      msgBuffer.append(" continuation attributes=");

      msgBuffer.append(" ");
      msgBuffer.append("next-results");
      msgBuffer.append("=");
      msgBuffer.append(resultContinuationRule.getAttribute("next-results"));
      msgBuffer.append(" ");

      msgBuffer.append("start-index");
      msgBuffer.append("=");
      msgBuffer.append(resultContinuationRule.getAttribute("start-index"));
      msgBuffer.append(" ");

      msgBuffer.append("has-next");
      msgBuffer.append("=");
      msgBuffer.append(resultContinuationRule.getAttribute("has-next"));
      msgBuffer.append(" ");

      msgBuffer.append("search-data");
      msgBuffer.append(" ");

      msgBuffer.append("current-results");
      msgBuffer.append("=");
      msgBuffer.append(resultSearchDataRule.getAttribute("current-results"));
      msgBuffer.append(" ");

      msgBuffer.append("max-results");
      msgBuffer.append("=");
      msgBuffer.append(resultSearchDataRule.getAttribute("max-results"));
      msgBuffer.append(" ");

      msgBuffer.append("max-groups");
      msgBuffer.append("=");
      msgBuffer.append(resultSearchDataRule.getAttribute("max-groups"));

      log.debug(msgBuffer.toString());
    }
  }

  /**
   * Put the <code>MapBean</code> into the request scope as a request
   * attribute.
   *
   * @param request the current <code>HttpServletRequest</code>
   */
  protected void processMapRule(HttpServletRequest request,
      HttpServletResponse response, ActionForm form,
      Request neutralRequest, Result neutralResult) {

    AttributeSet resultMapDataRule = neutralResult.getRule("map-data", false);
    MapBean mapBean = new MapBean();
    String imageMap = null;
    String zoomBar = null;

    if (resultMapDataRule != null) {
      mapBean.setHeight(resultMapDataRule.getAttribute("height"));
      mapBean.setWidth(resultMapDataRule.getAttribute("width"));
      mapBean.setSource(resultMapDataRule.getAttribute("url"));

      mapBean.setVendor(resultMapDataRule.getAttribute("vendor"));
      mapBean.setDisclaimer(resultMapDataRule.getAttribute("disclaimer"));
      mapBean.setTermsText(resultMapDataRule.getAttribute("terms-text"));
      mapBean.setTermsURL(resultMapDataRule.getAttribute("terms-url"));
      mapBean.setPrivacyText(resultMapDataRule.getAttribute("privacy-text"));
      mapBean.setPrivacyURL(resultMapDataRule.getAttribute("privacy-url"));
      mapBean.setGeoWidth(resultMapDataRule.getAttribute("geo-width"));
      mapBean.setGeoHeight(resultMapDataRule.getAttribute("geo-height"));
      mapBean.setGeoRadius(resultMapDataRule.getAttribute("geo-radius"));
      mapBean.setImageMap(resultMapDataRule.getAttribute("image-map"));
      mapBean.setPrivacyText(resultMapDataRule.getAttribute("privacy-text"));
      mapBean.setPrivacyURL(resultMapDataRule.getAttribute("privacy-url"));

      imageMap = getConfigPropertyByKey("result.map.image.mapping");

      // A missing image mapping setting is treated as 0. A value that is not a valid long is
      // logged and also becomes 0.
      if (imageMap == null) {
        imageMap = "0";
      }

      try {
        mapBean.setImageMapping(new Long(imageMap));
      } catch (java.lang.NumberFormatException nfe) {
        log.warn("ResultsDisplayAgent.processMapRule: counld not format "
            + "number=" + imageMap + " into a Long object", nfe);
        mapBean.setImageMapping(new Long("0"));
      }

      // The zoom bar image is chosen from the image mapping as a string, for example "0".
      zoomBar = getZoomImage(mapBean.getImageMapping().toString(),
          getConfigPropertyByKey("result.map.zoom.bar.image"), request,
          response, form, neutralRequest, neutralResult);

      mapBean.setZoomBarImage(zoomBar);
      mapBean.setForwardMapping("ResultDisplayAction");

      // put the mapBean in request scope
      if (log.isDebugEnabled()) {
        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append("ResultsDisplayAgent.processMapRule: ");
        msgBuffer.append("Setting request attribute under key=");
        msgBuffer.append("map");
        log.debug(msgBuffer.toString());
      }
      // The "map" attribute is set only when the result has a map-data rule. Otherwise the request
      // has no map bean at all.
      setRequestAttribute(request, "map", mapBean);
    } else {
      log.debug("ResultsDisplayAgent.processMapRule: Map Rule not found: "
          + "No Map. Null mapBean");
    }
  }

  /**
   * Populates the <code>resultMapData</code> <code>MapBean</code> from the
   * map-data rule of the result and puts it into the session scope.
   * @param request the current <code>HttpServletRequest</code>
   */
  protected void populateResultMapDataInfo(HttpServletRequest request,
      HttpServletResponse response, ActionForm form,
      Request neutralRequest, Result neutralResult) {

    AttributeSet resultMapDataRule = neutralResult.getRule("map-data",
        false);
    MapBean resultMapData = new MapBean();

    if (resultMapDataRule != null) {
      resultMapData.setCenterLatitude(resultMapDataRule
          .getAttribute("center-latitude"));
      
      resultMapData.setCenterLongitude(resultMapDataRule
          .getAttribute("center-longitude"));
      
      resultMapData.setGeoHeight(resultMapDataRule
          .getAttribute("geo-height"));
      
      resultMapData.setGeoRadius(resultMapDataRule
          .getAttribute("geo-radius"));
      
      resultMapData.setGeoWidth(resultMapDataRule
          .getAttribute("geo-width"));
      
      resultMapData.setSource(resultMapDataRule
          .getAttribute("url"));

      resultMapData.setVendor(resultMapDataRule
          .getAttribute("vendor"));
     
      resultMapData.setDisclaimer(resultMapDataRule
          .getAttribute("disclaimer"));
      
      resultMapData.setTermsText(resultMapDataRule
          .getAttribute("terms-text"));
      
      resultMapData.setTermsURL(resultMapDataRule
          .getAttribute("terms-url"));

      resultMapData.setHeight(resultMapDataRule
          .getAttribute("height"));
     
      resultMapData.setWidth(resultMapDataRule
          .getAttribute("width"));
      
      resultMapData.setImageMap(resultMapDataRule
          .getAttribute("image-map"));

      // put the resultMapData in session scope
      if (log.isDebugEnabled()) {
        StringBuffer mgBuff = new StringBuffer();
        mgBuff.append("ResultsDisplayAgent.populateResultMapDataInfo: ");
        mgBuff.append(" Setting resultMapData into ");
        mgBuff.append("resultMapData");
        mgBuff.append(" MapBean for result ");
        mgBuff.append("resultMapDataRule");
        mgBuff.append(" information. ");
        
        mgBuff.append("center-longitude");
        mgBuff.append("=");
        mgBuff.append(resultMapData.getCenterLatitude());
        mgBuff.append(" ");
        
        mgBuff.append("center-longitude");
        mgBuff.append("=");
        mgBuff.append(resultMapData.getCenterLongitude());
        mgBuff.append(" ");
        
        mgBuff.append("geo-height");
        mgBuff.append("=");
        mgBuff.append(resultMapData.getGeoHeight());
        mgBuff.append(" ");
        
        mgBuff.append("geo-width");
        mgBuff.append("=");
        mgBuff.append(resultMapData.getGeoWidth());
        mgBuff.append(" ");
        
        mgBuff.append("geo-radius");
        mgBuff.append("=");
        mgBuff.append(resultMapData.getGeoRadius());
        mgBuff.append(" ");
        
        mgBuff.append("url");
        mgBuff.append("=");
        mgBuff.append(resultMapData.getSource());
        mgBuff.append(" ");
        
        mgBuff.append("height");
        mgBuff.append("=");
        mgBuff.append(resultMapData.getHeight());
        mgBuff.append(" ");
        
        mgBuff.append("width");
        mgBuff.append("=");
        mgBuff.append(resultMapData.getWidth());
        mgBuff.append(" ");
        
        mgBuff.append("image-map");
        mgBuff.append("=");
        mgBuff.append(resultMapData.getImageMap());
        
        mgBuff.append(" Putting information into session ");
        mgBuff.append("under key=");
        mgBuff.append("resultMapData");
        log.debug(mgBuff.toString());
      }

      // Stored only when map-data is present. Otherwise any resultMapData from an earlier request
      // stays in the session.
      setSessionAttribute(request, "resultMapData", resultMapData);
    } else {
      log.debug("ResultsDisplayAgent.populateResultMapDataInfo: "
          + "Map Rule not found: No Map Info to store in session");
    }

  }

  /**
   * Configuration for the start index coming from a click.
   */
  protected int configFromFeatureNum(int featureNumber, int pageSize) {

    int startIndex = 0;
    // Turns a clicked 1-based feature number into the 1-based start of the page that holds it.
    // With pageSize 10, feature 25 gives remainder 5 and start 21, and feature 20 gives remainder
    // 0 and start 11. pageSize must be above zero, or the modulo throws ArithmeticException.
    int remainder = featureNumber % pageSize;

    if (remainder == 0) {
      startIndex = featureNumber - pageSize + 1;
    } else {
      startIndex = featureNumber - remainder + 1;
    }

    if (log.isDebugEnabled()) {
      StringBuffer msgBuffer = new StringBuffer();
      msgBuffer.append("ResultsDisplayAgent.configFromFeatureNum: ");
      msgBuffer.append(" ");
      msgBuffer.append("pageSize");
      msgBuffer.append("=");
      msgBuffer.append(pageSize);
      msgBuffer.append(" ");
      msgBuffer.append("featureNumber");
      msgBuffer.append("=");
      msgBuffer.append(featureNumber);
      msgBuffer.append(" ");
      msgBuffer.append("remainder");
      msgBuffer.append("=");
      msgBuffer.append(remainder);
      msgBuffer.append(" ");
      msgBuffer.append("startIndex");
      msgBuffer.append("=");
      msgBuffer.append(startIndex);

      log.debug(msgBuffer.toString());
    }
    return startIndex;
  }

  /**
   * Configure the next index for display.
   */
  protected int configNextIndex(HttpServletRequest request, int startIndex,
      int pageSize) {
    StringBuffer msgBuffer = new StringBuffer();
    msgBuffer.append("ResultsDisplayAgent.configNextIndex: ");

    int nextPageIndex = 0;

    // Calculate the next index using the startIndex and the pageSize
    nextPageIndex = startIndex + pageSize;

    if (log.isDebugEnabled()) {
      msgBuffer.append(" Setting ");
      msgBuffer.append("nextPageIndex");
      msgBuffer.append("=");
      msgBuffer.append(nextPageIndex);
    }

    // Only a negative startIndex makes the sum smaller than pageSize. The next page is then raised
    // to pageSize + 1, for example start -5 with size 10 gives 11.
    if (nextPageIndex < pageSize) {
      nextPageIndex = pageSize + 1;

      if (log.isDebugEnabled()) {
        msgBuffer.append(" Setting ");
        msgBuffer.append("nextPageIndex");
        msgBuffer.append("=");
        msgBuffer.append(nextPageIndex);
      }
    }

    if (log.isDebugEnabled()) {
      log.debug(msgBuffer.toString());
    }
    return nextPageIndex;
  }

  /**
   * Configure the previous index for display.
   */
  protected int configPrevIndex(HttpServletRequest request, int startIndex,
      int pageSize) {

    StringBuffer msgBuffer = new StringBuffer();
    msgBuffer.append("ResultsDisplayAgent.configPrevIndex: ");

    int previousPageIndex = 0;

    // calculate the previous index
    if (log.isDebugEnabled()) {
      msgBuffer.append(" Setting ");
      msgBuffer.append("startIndex");
      msgBuffer.append("=");
      msgBuffer.append(startIndex);
    }

    previousPageIndex = startIndex - pageSize;

    if (log.isDebugEnabled()) {
      msgBuffer.append(" Setting ");
      msgBuffer.append("previousPageIndex");
      msgBuffer.append("=");
      msgBuffer.append(previousPageIndex);
    }

    // The previous page never starts before 1. With page size 10, start 21 gives 11, and starts 11
    // and 5 both give 1.
    if (previousPageIndex <= 1) {
      previousPageIndex = 1;

      if (log.isDebugEnabled()) {
        msgBuffer.append(" Setting ");
        msgBuffer.append("previousPageIndex");
        msgBuffer.append("=");
        msgBuffer.append(previousPageIndex);
      }
    }

    if (log.isDebugEnabled()) {
      log.debug(msgBuffer.toString());
    }
    return previousPageIndex;
  }

  /**
   * Puts the <code>SearchBean</code> into the session scope as a session
   * attribute.
   *
   * @param request the current <code>HttpServletRequest</code>
   */
  protected void putSearchBeanInSession(HttpServletRequest request,
      SearchBean searchBean) throws ItemNotFoundException {

    // The bean is filled by processMatchedAddress. If it stays empty, the thrown exception aborts
    // processResult before the results list is built or stored.
    if (!searchBean.isEmpty()) {
      if (log.isDebugEnabled() == true) {
        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append("ResultsDisplayAgent.putSearchBeanInSession: ");
        msgBuffer.append("country");
        msgBuffer.append("=");
        msgBuffer.append(searchBean.getCountry());
        msgBuffer.append(" ");
        msgBuffer.append("street1");
        msgBuffer.append("=");
        msgBuffer.append(searchBean.getStreet1());
        msgBuffer.append(" ");
        msgBuffer.append("street2");
        msgBuffer.append("=");
        msgBuffer.append(searchBean.getStreet2());
        msgBuffer.append(" ");
        msgBuffer.append("intersection");
        msgBuffer.append("=");
        msgBuffer.append(searchBean.getIntersection());
        msgBuffer.append(" ");
        msgBuffer.append("city");
        msgBuffer.append("=");
        msgBuffer.append(searchBean.getCity());
        msgBuffer.append(" ");
        msgBuffer.append("county");
        msgBuffer.append("=");
        msgBuffer.append(searchBean.getCounty());
        msgBuffer.append(" ");
        msgBuffer.append("stateProvince");
        msgBuffer.append("=");
        msgBuffer.append(searchBean.getStateProvince());
        msgBuffer.append(" ");
        msgBuffer.append("postalCode");
        msgBuffer.append("=");
        msgBuffer.append(searchBean.getPostalCode());
        msgBuffer.append(" ");
        msgBuffer.append("building");
        msgBuffer.append("=");
        msgBuffer.append(searchBean.getBuilding());
        msgBuffer.append(" ");
        msgBuffer.append("phoneNumber");
        msgBuffer.append("=");
        msgBuffer.append(searchBean.getPhoneNumber());
        msgBuffer.append(" ");
        msgBuffer.append("locationId");
        msgBuffer.append("=");
        msgBuffer.append(searchBean.getLocationId());
        msgBuffer.append(" ");
        msgBuffer.append("latitude");
        msgBuffer.append("=");
        msgBuffer.append(searchBean.getLatitude());
        msgBuffer.append(" ");
        msgBuffer.append("longitude");
        msgBuffer.append("=");
        msgBuffer.append(searchBean.getLongitude());
        msgBuffer.append(" ");
        msgBuffer.append("geocodeQuality");
        msgBuffer.append("=");
        msgBuffer.append(searchBean.getGeocodeQuality());
        msgBuffer.append(" ");
        msgBuffer.append("searchBean");
        msgBuffer.append(" is not empty putting it into session ");
        msgBuffer.append("under key ");
        msgBuffer.append("searchBean");
        log.debug(msgBuffer.toString());
      }
      // put the searchBean in session scope
      setSessionAttribute(request, "searchBean", searchBean);
    } else {
      StringBuffer msgBuff = new StringBuffer();
      msgBuff.append("ResultsDisplayAgent.putSearchBeanInSession:");
      msgBuff.append(" The SearchBean was null not putting it into session");
      log.warn(msgBuff.toString());
      // processSearchBean gives this exception the EX_PUT_SEARCH_BEAN_IN_SESSION return code and
      // rethrows it.
      throw new ItemNotFoundException(msgBuff.toString());
    }
  }

  /**
   * Set a search data bean that contains the search results data metadata.
   *
   * @param request the current <code>HttpServletRequest</code>
   * @param neutralResult the <code>Result</code> object
   * @param resultsList the <code>List</code> containing the maps of retrieved
   * results
   */
  protected void setSearchData(HttpServletRequest request,
      HttpServletResponse response, ActionForm form, Request neutralRequest,
      Result neutralResult, List resultsList) {

    SearchDataBean searchDataBean = new SearchDataBean();

    Object[] maps = resultsList.toArray();
    // resultsList must hold at least one map, and its first map must carry featureNumber as a
    // numeric String. Otherwise the array access or valueOf throws.
    Map firstMap = (Map) maps[0];

    Integer startFeature = Integer.valueOf((String) firstMap
        .get("featureNumber"));
    Map lastMap = (Map) maps[maps.length - 1];

    AttributeSet resultSearchDataRule = neutralResult.getRule("search-data",
        false);

    Integer queryRun = null;
    String queryString = resultSearchDataRule.getAttribute("query-run");

    // A query-run value that is missing or unparseable leaves queryRun null. The unparseable case
    // is logged at info level.
    if (queryString != null) {
      try {
        queryRun = new Integer(resultSearchDataRule.getAttribute("query-run"));
      } catch (java.lang.NumberFormatException nfe) {
        log.info("ResultDisplayAgent.setSearchData: unable to properly "
            + "format queryRun number.");
      }
    }

    Integer endFeature = Integer.valueOf(resultSearchDataRule
        .getAttribute("current-results"));

    // The end feature is the start feature plus the number of results on this page, less one. With
    // start 21 and current-results 10 the end is 30.
    int tempEndFeature = endFeature.intValue() + startFeature.intValue() - 1;

    endFeature = new Integer(tempEndFeature);

    if (log.isDebugEnabled()) {
      StringBuffer msgBuffer = new StringBuffer();
      msgBuffer.append("ResultsDisplayAgent.setSearchData: ");
      msgBuffer.append(" Setting SearchDataBean.startFeature=");
      msgBuffer.append(startFeature.toString());
      msgBuffer.append(" Setting SearchDataBean.endFeature=");
      msgBuffer.append(endFeature.toString());
      msgBuffer.append(" Setting SearchDataBean.resultPage=");
      msgBuffer.append(resultSearchDataRule.getAttribute("result-page"));
      msgBuffer.append(" Setting SearchDataBean.searchId=");
      msgBuffer.append(resultSearchDataRule.getAttribute("search-id"));
      msgBuffer.append(" Setting SearchDataBean.status=");
      msgBuffer.append(resultSearchDataRule.getAttribute("status"));
      msgBuffer.append(" Setting SearchDataBean.timeMs=");
      msgBuffer.append(resultSearchDataRule.getAttribute("time-ms"));
      msgBuffer.append(" Setting SearchDataBean.totalResults=");
      msgBuffer.append(resultSearchDataRule.getAttribute("total-results"));
      msgBuffer.append(" Setting SearchDataBean.possibleResults=");
      msgBuffer.append(resultSearchDataRule.getAttribute("possible-results"));
      msgBuffer.append(" Setting SearchDataBean.currentResults=");
      msgBuffer.append(resultSearchDataRule.getAttribute("current-results"));
      msgBuffer.append(" Setting SearchDataBean.maxResults=");
      msgBuffer.append(resultSearchDataRule.getAttribute("max-results"));
      msgBuffer.append(" Setting SearchDataBean.maxGroups=");
      msgBuffer.append(resultSearchDataRule.getAttribute("max-groups"));
      msgBuffer.append(" Setting SearchDataBean.maxSearchRadius=");
      msgBuffer.append(resultSearchDataRule.getAttribute("max-search-radius"));

      if (queryRun != null) {
        msgBuffer.append(" Setting SearchDataBean.queryRun=");
        msgBuffer.append(queryRun.intValue());
      }

      msgBuffer.append(" Putting searchDataBean into request scope as ");
      msgBuffer.append("an attribute under name:");
      msgBuffer.append("searchDataBean");
      log.debug(msgBuffer.toString());
    }

    searchDataBean.setStartFeature(startFeature);

    searchDataBean.setEndFeature(endFeature);

    searchDataBean.setResultPage(resultSearchDataRule
        .getAttribute("result-page"));

    searchDataBean.setSearchId(resultSearchDataRule.getAttribute("search-id"));

    searchDataBean.setStatus(resultSearchDataRule.getAttribute("status"));

    searchDataBean.setTimeMs(resultSearchDataRule.getAttribute("time-ms"));

    searchDataBean.setTotalResults(resultSearchDataRule
        .getAttribute("total-results"));

    searchDataBean.setPossibleResults(resultSearchDataRule
        .getAttribute("possible-results"));

    searchDataBean.setCurrentResults(resultSearchDataRule
        .getAttribute("current-results"));

    searchDataBean.setMaxResults(resultSearchDataRule
        .getAttribute("max-results"));

    searchDataBean.setMaxGroups(resultSearchDataRule.getAttribute("max-groups"));

    // getting the value for the max-search-radius
    Double searchRadius = null;
    String searchRadiusString = resultSearchDataRule
        .getAttribute("max-search-radius");

    // The max search radius is 0.0 both when the attribute is missing and when it is not a valid
    // double.
    if (searchRadiusString != null) {
      try {
        searchRadius = new Double(searchRadiusString);
      } catch (java.lang.NumberFormatException nfe) {
        log.info("ResultsDisplayAgent.setSearchData: unable to format:"
            + searchRadiusString + " into a Double.");
        searchRadius = new Double(0.0);
      }
    } else {
      searchRadius = new Double(0.0);
    }

    searchDataBean.setMaxSearchRadius(searchRadius);

    searchDataBean.setQueryRun(queryRun);

    setRequestAttribute(request, "searchDataBean", searchDataBean);

    // The session copy is what configureContinuationRule reads on the next click to find the page
    // size. The request copy is only for the current view.
    setSessionAttribute(request, "s_searchDataBean", searchDataBean);
  }

  /**
   * Generate the return code to be used for declarative control processing.
   */
  public String generateReturnCode(Result neutralResult,
      HttpServletRequest request) {
    // found-locations always maps to successResults. Every other type is left to the base class.
    if ("found-locations".equals(neutralResult.getType())) {
      return "successResults";
    }
    return super.generateReturnCode(neutralResult, request);
  }

  /**
   * Returns the <code>startIndex</code> request attribute, or "1" if it is
   * not set.
   */
  protected String getStartIndex(HttpServletRequest request) {
    // Returns the request attribute as is, or "1". It never returns null.
    String startIndex = (String) request.getAttribute("startIndex");

    if (startIndex != null) {
      startIndex = (String) request.getAttribute("startIndex");
    } else {
      startIndex = "1";
    }

    return startIndex;
  }

  /**
   * An attribute is put into session scope with a key called originalResultSize.
   * The value of this attribute is the size of the result list.
   * <p>In the case of grouping being <code>true</code>, then the size of the
   * results list is calculated by group.</p>
   *
   * @param request the current <code>HttpServletRequest</code>
   * @param resultList the <code>List</code> containing the sorted and
   *        grouped hashmaps
   */
  protected void setStartIndex(HttpServletRequest request, List resultList,
      Result neutralResult) {

    String startIndex = request.getParameter("startIndex");
    startIndex = getStartIndex(request);
    int resultSize = 0;

    // With no list, only resultPageSize is reset to "0". originalResultSize keeps whatever an
    // earlier request stored.
    if (resultList == null) {
      setSessionAttribute(request, "resultPageSize", "0");
      return;
    }

    // this is the first page of the search, so the size comes from the list
    if (startIndex == null || startIndex.equals("1")) {
      // With grouping on, the size is counted by group rather than by list entries.
      if (!isGroupingOn(resultList)) {
        setSessionAttribute(request, "originalResultSize", Integer
            .toString(resultList.size()));
        resultSize = resultList.size();
      } else {
        resultSize = getSizeByGroup(resultList);
        setSessionAttribute(request, "originalResultSize", Integer
            .toString(resultSize));
      }

      if (log.isDebugEnabled()) {
        StringBuffer msgBuff = new StringBuffer();
        msgBuff.append("ResultsDisplayAgent:setStartIndex: Putting ");
        msgBuff.append("originalResultSize");
        msgBuff.append("=");
        msgBuff.append(Integer.toString(resultSize));
        msgBuff.append(" into session attribute.");
        log.debug(msgBuff.toString());
      }

    } else {
      // a search for next data was performed and this is that result
      AttributeSet resultSearchDataRule = neutralResult.getRule("search-data",
          false);
      if (resultSearchDataRule.getAttribute("max-groups") != null) {
        // For a next-page search the size is taken from the search-data rule, with the same
        // precedence as updateNextSearching.
        resultSize = Integer.parseInt(resultSearchDataRule
            .getAttribute("max-groups"));
      } else if (resultSearchDataRule.getAttribute("max-results") != null) {
        resultSize = Integer.parseInt(resultSearchDataRule
            .getAttribute("max-results"));
      } else {
        resultSize = Integer.parseInt(resultSearchDataRule
            .getAttribute("current-results"));
      }
      setSessionAttribute(request, "originalResultSize", Integer
          .toString(resultSize));

    }

    // resultPageSize is written only on a first page and only while the session has none. Later
    // searches in the same session keep the first value.
    if (startIndex.equals("1")
        && request.getSession().getAttribute("resultPageSize") == null) {
      if (log.isDebugEnabled()) {
        StringBuffer msgBuff = new StringBuffer();
        msgBuff.append("ResultsDisplayAgent:setStartIndex: Putting ");
        msgBuff.append("resultPageSize");
        msgBuff.append("=");
        msgBuff.append(Integer.toString(resultList.size()));
        msgBuff.append(" into session attribute.");
        log.debug(msgBuff.toString());
      }
      setSessionAttribute(request, "resultPageSize", Integer.toString(resultList
          .size()));
    }
  }

  /**
   * Configure the map and list rule.
   */
  protected void configureMapAndListRule(HttpServletRequest request,
      HttpServletResponse response, ActionForm form, Request neutralRequest,
      Result neutralResult) throws LocatorAgentException {
    try {
      createMapAndListRule(request, response, form, neutralRequest, neutralResult);
    } catch (InvalidSearchFormException isfe) {
      StringBuffer msgBuff = new StringBuffer();
      msgBuff.append(" ResultDisplayAgent.configureMapAndListRule: ");
      msgBuff.append(" Problem while settting map and list rule. ");
      msgBuff.append(" Setting returnCode=");
      msgBuff.append(EX_CONFIG_MAP_AND_LIST);
      log.warn(msgBuff.toString());
      // The cause is kept and the return code is set, so a failed map-and-list setup can be routed
      // to its own forward.
      LocatorAgentException lae = new LocatorAgentException(msgBuff.toString(),
          isfe);
      lae.setReturnCode(EX_CONFIG_MAP_AND_LIST);
      throw lae;
    }
  }

  /**
   * Sets the rule that determines whether or not the user wishes to see the
   * results in map or list mode.
   */
  protected void createMapAndListRule(HttpServletRequest request,
      HttpServletResponse response, ActionForm form, Request neutralRequest,
      Result neutralResult) throws InvalidSearchFormException {

    Rule mapDisp = neutralRequest.getRule("options-map-display", true);
    String mapAndList = null;

    try {
      // get the mapAndList property
      mapAndList = (String) PropertyUtils.getSimpleProperty(form, "mapAndList");

      // Set the request attribute mapAndList so that we can
      // shunt for the map or list display.
      log.debug("ResultsDisplayAgent.createMapAndListRule: "
          + "setting mapAndList=" + mapAndList);

      // set the request attribute
      request.setAttribute("mapAndList", mapAndList);
    } catch (Exception e) {
      String msg = "ResultsDisplayAgent.createMapAndListRule: Problem "
          + "retrieving the mapAndList field from " + form.getClass().getName()
          + ". The struts " + "form is probably missing this field.";
      log.warn(msg, e);
      throw new InvalidSearchFormException(msg, e);
    }

    // If LIGeoSupported then return-map=false
    if (LigeoSupport.isLigeoSupported(request)) {
      mapDisp.setAttribute("return-map", Boolean.FALSE.toString());
      request.getSession().setAttribute("clientBrowserSupportsVirtualEarth",
          Boolean.TRUE);
      log.debug("ResultsDisplayAgent.createMapAndListRule: Setting the "
          + "options-map-display return-map=false so client-side maps can " + "be used.");
    } else {
      // Any value starting with "mapAndList" asks for a server map. Every other value, such as
      // "list", does not.
      if (mapAndList.startsWith("mapAndList")) {
        mapDisp.setAttribute("return-map", Boolean.TRUE.toString());
        log.debug("ResultsDisplayAgent.createMapAndListRule:"
            + "Setting the options-map-display return-map=true");
      } else {
        mapDisp.setAttribute("return-map", Boolean.FALSE.toString());
        log.debug("ResultsDisplayAgent.createMapAndListRule:"
            + "Setting the options-map-display return-map=false");
      }
    }

  }

  /**
   * Configure the secondary result rule by setting its <code>state</code>
   * attribute to <code>true</code>.
   */
  protected void configureSecondaryHandlers(HttpServletRequest request,
      HttpServletResponse response, ActionForm form, Request neutralRequest,
      Result neutralResult) {
    Rule secondaryHandlerRule = neutralRequest.getRule("secondary-result", true);
    // The secondary-result rule is switched on for every search request configured by this agent.
    secondaryHandlerRule.setAttribute("state", "true");
  }

  /**
   * Configure the continuation rule of the request: turn off new-search and
   * set the start index from the startIndex or featureNumber parameter.
   */
  protected void configureContinuationRule(HttpServletRequest request,
      HttpServletResponse response, ActionForm form, Request neutralRequest,
      Result neutralResult) {
    Rule requestContinuationRule = neutralRequest.getRule("continuation", true);

    // We should always set new-search to false if this is an
    // intermediate result.
    requestContinuationRule.setAttribute("new-search", "false");
    log.debug("ResultsDisplayAgent.configureContinuationRule: setting "
        + "new-search=false");

    String continueColumn = "UNIQUE_ID";

    // The continuation column defaults to UNIQUE_ID. A configured value replaces it after
    // trimming.
    if (getConfigPropertyByKey("next.searching.continuation.column") != null) {
      continueColumn = getConfigPropertyByKey(
          "next.searching.continuation.column").trim();

      log.debug("ResultsDisplayAgent.configureContinuationRule: "
          + "Continuation column is " + continueColumn);
    }
    requestContinuationRule.setAttribute("continue-field", continueColumn);

    // startIndex will be used for further searching in subsequent rs(n)
    String startIndex = request.getParameter("startIndex");

    // An explicit startIndex parameter takes precedence over a featureNumber click. It is passed
    // on to the rule and the request unparsed.
    if (startIndex != null) {
      setRequestAttribute(request, "startIndex", startIndex);
      requestContinuationRule.setAttribute("start-index", startIndex);
      log.debug("ResultsDisplayAgent.configureContinuationRule: "
          + "Starting index of  continuation is=" + startIndex);
    } else {
      // Check for the results list attribute. If it is not
      // null.
      if (request.getParameter("featureNumber") != null) {
        // With no earlier results list in the session, a featureNumber click cannot be mapped to a
        // page, so the search restarts at 1.
        List results = (List) request.getSession().getAttribute("results");

        if (results != null) {
          // featureNumber must be numeric here, or parseInt throws NumberFormatException.
          int featureNumber = Integer.parseInt(request
              .getParameter("featureNumber"));
          SearchDataBean searchDataBean = (SearchDataBean) request.getSession()
              .getAttribute("s_searchDataBean");

          if (searchDataBean == null) {
            log.debug("ResultsDisplayAgent.configureContinuationRule: "
                + "searchDataBean=null");
          }

          int pageSize = 0;
          // Page size precedence matches updateNextSearching: max groups, then max results, then
          // the session's originalResultSize.
          if (searchDataBean != null && searchDataBean.getMaxGroups() != null) {
            pageSize = Integer.parseInt(searchDataBean.getMaxGroups());
          } else {
            if (searchDataBean != null && searchDataBean.getMaxResults() != null) {
              pageSize = Integer.parseInt(searchDataBean.getMaxResults());
            } else {
              pageSize = Integer.parseInt((String) request.getSession()
                  .getAttribute("originalResultSize"));
            }
          }

          log.debug("ResultsDisplayAgent.configureContinuationRule: "
              + "pageSize=" + pageSize);

          // Same page arithmetic as configFromFeatureNum. With pageSize 10, feature 7 gives start
          // 1 and feature 30 gives start 21. A pageSize of 0 throws ArithmeticException.
          int remainder = featureNumber % pageSize;

          log.debug("ResultsDisplayAgent.configureContinuationRule: "
              + "remainder=" + remainder);

          if (remainder == 0) {
            startIndex = Integer.toString(featureNumber - pageSize + 1);
          } else {
            startIndex = Integer.toString(featureNumber - remainder + 1);
          }
        } else {
          startIndex = Integer.toString(1);
        }
        requestContinuationRule.setAttribute("start-index", startIndex);
        log.debug("ResultsDisplayAgent.configureContinuationRule: "
            + "Starting index of  continuation is=" + startIndex);
        setRequestAttribute(request, "startIndex", startIndex);

      } else {
        // With neither parameter, the search starts at the first result.
        requestContinuationRule.setAttribute("start-index", "1");
        setRequestAttribute(request, "startIndex", "1");
        log.debug("ResultsDisplayAgent.configureContinuationRule: "
            + "Setting continuationRule start-index to 1");
      }
    }
  }

  /**
   * Get the post processor to use for adding additional data to the search
   * results being processed by HashMapUtil.
   *
   * @param searchBean The SearchBean instance for the search
   * @param locale The Locale for the search
   * @param configProperties The configProperties from the configuration
   * @param messageResources The MessageResources instance from the
   * configuration
   * @return The post processor to use
   */
  protected PostProcessor getPostProcessor(SearchBean searchBean,
      Locale locale, Properties configProperties,
      MessageResources messageResources) {
    // Subclasses can override this to return another PostProcessor for the result maps.
    return new DistancePostProcessor(searchBean, locale, configProperties,
        messageResources);
  }

} // End of ResultsDisplayAgent class
