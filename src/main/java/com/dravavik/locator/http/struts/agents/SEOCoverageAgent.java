package com.dravavik.locator.http.struts.agents;

import com.dravavik.locator.core.Result;
import com.dravavik.locator.dao.seositemap.SEOSiteMapConstants;
import com.dravavik.util.collections.DefaultTreeNodeComparator;
import com.dravavik.util.collections.Tree;
import com.dravavik.util.collections.TreeNode;
import com.dravavik.util.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.util.MessageResources;

/**
 * Agent for supporting the SEO Coverage application.
 */
public class SEOCoverageAgent
  extends PagingAgent implements SEOSiteMapConstants {
  private Logger log = new Logger(com.dravavik.locator.http.struts.agents.
                                  SEOCoverageAgent.class);

  protected List prevSelectionParts = new ArrayList();

  protected String newData = "";

  protected int totalListSize = 0;

  protected String itemSeparator = null;

  /**
   * Constructor.
   * @param configProperties Config properties retrieved from the factory.
   * @param messageResources Locale-specific text retrieved from the factory.
   * @param actionConfig Definition of the action behavior retrieved from the
   * factory.
   * @param locale User's current language from session.
   */
  public SEOCoverageAgent(Properties configProperties,
                           MessageResources messageResources,
                           ActionConfig actionConfig,
                           Locale locale) {
    setConfigProperties(configProperties);
    setMessageResources(messageResources);
    setActionConfig(actionConfig);
    setLocale(locale);

    // Called only after the config properties are set, because init reads them.
    init();
  }

  protected void init() {
    itemSeparator = getConfigPropertyByKey("seo.item.separator");
  }

  /**
   * Builds the current page of coverage items and stores the previous
   * selections for the view.
   * @param request - HttpServletRequest for reading parameters
   *                  and invoking getSession method.
   * @param response - Current HTTP response.
   * @param form - ActionForm calling this agent.
   * @return String returning back the return code.
   * @exception LocatorAgentException Exception during the retrieval / search
   * operation.
   */
  public String operate(HttpServletRequest request, HttpServletResponse response,
                        ActionForm form)
      throws LocatorAgentException {
    // Must run before createPage, because getList walks these parts and drops any that no longer
    // match a node.
    parsePreviousSelections(request.getParameter("seoPreviousSelections"));

    super.createPage(request);

    // Runs after createPage, so the saved selections no longer hold the parts that getList
    // dropped.
    savePreviousSelections(request);

    String returnCode = generateReturnCode(null, request);

    this.getPageProperties(request, response, returnCode);

    return returnCode;
  }

  /**
   * Internal method to assist in performing the lookup of a list of items
   * from the coverage tree held in the servlet context.  This method is
   * intended to be called from PagingAgent.createPage(HttpServletRequest)
   * @param request - Current HTML request.
   * @return List - Returned list of items.
   */
protected List getList(HttpServletRequest request) throws ItemNotFoundException {

    // Expects the coverage tree to be held in the servlet context under "seoCoverageData".
    Tree tree = (Tree)request.getSession().getServletContext().getAttribute("seoCoverageData");

    TreeNode node = tree.getRootElement();

    boolean foundNode = false;

	// Loops over a copy, so removing a missing part from prevSelectionParts inside the loop is
	// allowed. Index 0 is the most recent selection and the last index is the oldest.
	Object[] array = prevSelectionParts.toArray();

	List partsToRemove = null;

	// Walk down the tree from the oldest selection to the most recent one.
	for (int i=array.length;i>0;i--) {
		log.debug("Trying to find node " + array[i - 1]);
		TreeNode newNode = findNode(node, (String)array[i - 1]);

		if (newNode != null) {
			node = newNode;
			foundNode = true;
		} else {
			// The walk goes on from the last node found, so later parts are looked up under that
			// node.
			log.debug("Node " + array[i - 1] + " does not exist, returning the next highest level and removing from previous selections");
			prevSelectionParts.remove(array[i - 1]);
		}

	}

	List theList = node.getChildren();

	sortList(theList);
	// Runs before narrowList, so the letters always cover every child and not only the filtered
	// ones.
	createLetterList(theList, request);

 	String searchLetter = request.getParameter("SearchLetter");

    // The letter filter applies only when at least one selection matched a node. Empty or "ALL"
    // keeps every child.
    if (foundNode && (searchLetter != null) && (!searchLetter.equals("")) && (!searchLetter.equalsIgnoreCase("ALL"))) {
        theList = narrowList(theList, request.getParameter("SearchLetter"));
        request.setAttribute("searchLetter", searchLetter);
    }

	// Must be set before generatePagingParams, which reads it.
	totalListSize = theList.size();

	generatePagingParams(request, theList);

	log.debug("Returning " + theList + " from the SEOCoverageAgent agent");

    return theList;
  } // end getList()

protected void sortList(List theList) {
	DefaultTreeNodeComparator comparator = new DefaultTreeNodeComparator();

	Collections.sort(theList, comparator);
}

protected TreeNode findNode(TreeNode node, String value) {
	TreeNode retc = null;

	String thisNode = (String)node.getData();

	// The node itself is matched without stripping. Only direct children are searched, and a match
	// there ignores case and the characters that stripChars removes. Returns null when nothing
	// matches.
	if (!thisNode.equalsIgnoreCase(value)) {

		for (Iterator childIter=node.getChildren().iterator();childIter.hasNext();) {

				TreeNode myNode = (TreeNode)childIter.next();

				String nodeVal = (String)myNode.getData();

				if (stripChars(nodeVal).equalsIgnoreCase(stripChars(value))) {
					retc = myNode;
					break;
				}

		}

	} else {
		retc = node;
	}

	return retc;
}

/**
 * Removes every '(', ')', apostrophe and '#'. For example, "O'Brien (#2)" becomes "OBrien 2".
 */
public String stripChars(String value) {
	return value.replaceAll("(\\(*)(\\)*)(\\'*)(\\#*)", "");
}

protected List narrowList(List theList, String searchLetter) {
	Iterator listIter = theList.iterator();

	List narrowedList = new ArrayList();

	// Reduce the list to any entries that match the searched letter.

	while (listIter.hasNext()) {
		TreeNode node = (TreeNode)listIter.next();

		String name = (String)node.getData();

		// This is a prefix match that ignores case, so a multi-character value narrows by that
		// whole prefix.
		if (name.toUpperCase().startsWith(searchLetter.toUpperCase())) {
			narrowedList.add(node);
		}

	}

	return narrowedList;
}

  /**
   * Simple method setting the list retrieved by getList
   *    into "pseudo-memory" for retrieval by another page later.
   *    Here, we simply hang the list into the session with its
   *    own key.
   * @param list - List which we are putting into the
   *    "recently performed search" vector.
   * @param request - HttpServletRequest which we are using as
   *    our mechanism for storing the list inside the session.
   */
  protected void setList(List list, HttpServletRequest request) {
    StringBuffer msgBuffer = new StringBuffer();
    msgBuffer.append(" setList: ");
    msgBuffer.append(" setting SEO coverage sub list in session. ");
    msgBuffer.append(" Using key: ");
    msgBuffer.append("seoList");
    setSessionAttribute(request, "seoList", list);
  } // End setList

  /**
   * Utility method returning a list of items from a previous search.
   * @param request HttpServletRequest from which to retrieve the previous
   * search results.
   * @return List List of previous search items.  Null if no previous
   *         search items exist.
   */
  private List getSubList(HttpServletRequest request) {
    return (List) request.getSession().getAttribute("seoList");
  } // End getSubList

  /**
   * Returns the number of items per page to be displayed to user.
   * @return String number of items per page to be displayed to user.
   */
  protected String getPageSize() {
    String pageSize = "10";
    if (super.getConfigPropertyByKey("seo.paging.page.size") != null) {
      pageSize = super.getConfigPropertyByKey("seo.paging.page.size");
    }
    else {
      StringBuffer myBuffer = new StringBuffer();
      myBuffer.append("SEOCoverageAgent.getPageSize: ");
      myBuffer.append("seo.paging.page.size key was not found.");
      myBuffer.append(" Using default of 10.");
      log.debug(myBuffer.toString());
      pageSize = "10";
    }
    return pageSize;
  } // end getPageSize()

  /**
   * Returns the maximum number of items.  If the size of the list
   *         is greater, return the paging link or a pseudo "paged"
   *         list of the first x items.
   * @return String Returns the maximum number of items.  This value
   * can also be the maximum number we care to show to user.
   */
  protected String getMaxNumber() {
    String maxNum = "100";
    if (super.getConfigPropertyByKey("seo.paging.max.size") != null) {
      maxNum = super.getConfigPropertyByKey("seo.paging.max.size");
    }
    else {
      StringBuffer myBuffer = new StringBuffer();
      myBuffer.append("SEOCoverageAgent.getMaxNumber: ");
      myBuffer.append("seo.paging.max.size key was not found.");
      myBuffer.append(" Using default of 100.");
      log.debug(myBuffer.toString());
      maxNum = "100";
    }
    return maxNum;
  } // end getMaxNumber()

protected void parsePreviousSelections(String previousSelections) {
	List parts = null;

	if ((previousSelections != null) && (!previousSelections.equals(""))) {
		// split reads itemSeparator as a regular expression, so separator characters with regex
		// meaning must be escaped in the config. Trailing empty parts are dropped, and the parts
		// are appended to any already held.
		parts = Arrays.asList(previousSelections.split(itemSeparator));
		prevSelectionParts.addAll(parts);
	}
}

protected void savePreviousSelections(HttpServletRequest request) {
	if (prevSelectionParts.size() < 1) {
		request.setAttribute("seoMostRecentSelection", "");
	}

	if (prevSelectionParts.size() > 0) {

		// This count includes any "root" parts, although they are left out of the joined string
		// below.
		request.setAttribute("seoPreviousSelectionsSize", new Integer(prevSelectionParts.size()));

		StringBuffer previousSelections = new StringBuffer();

		// Element 0 is the most recent selection.
		request.setAttribute("seoMostRecentSelection", prevSelectionParts.get(0));

		for (Iterator partIter=prevSelectionParts.iterator();partIter.hasNext();) {
			String part = (String)partIter.next();

			// "root" is skipped in any case. With separator "," the parts [Denver, Colorado, root]
			// are saved as "Denver,Colorado".
			if (!part.equalsIgnoreCase("root")) {
				if (!previousSelections.toString().equals("")) {
					previousSelections.append(itemSeparator);
				}

				previousSelections.append(part);
			}

		}

		request.getSession().setAttribute("seoPreviousSelections", previousSelections.toString());

	}
}

  /**
   * Meant to generate the appropriate return code.
   * Derived classes and use of this class should put all
   * cases where the return code is not given within its
   * name in this method.
   * @param neutralResult Empty result object for side effect.
   * @param request HttpServletRequest from which to retrieve item count.
   * @return String Return code String.
   */
  public String generateReturnCode(Result neutralResult,
                                   HttpServletRequest request) {
    return "coverage";
  } // End generateReturnCode

protected void createLetterList(List theList, HttpServletRequest request) {
	List letterList = new ArrayList();

	for (Iterator listIter=theList.iterator();listIter.hasNext();) {
		TreeNode node = (TreeNode)listIter.next();

		String data = (String)node.getData();
		// Throws if a node's data is an empty string. Letters keep the order of the sorted list.
		String letter = data.substring(0, 1).toUpperCase();

		if (!letterList.contains(letter)) {
			letterList.add(letter);
		}

		// Set inside the loop, so an empty list leaves seoLetterList unset.
		request.setAttribute("seoLetterList", letterList);
	}
}

	protected void generatePagingParams(HttpServletRequest request, List results) {
		String paramStartIndex = request.getParameter("startIndex");

		int startIndex = 0;

		try {
			// A missing parameter also throws NumberFormatException, so the start index falls back
			// to 0. Negative values are not rejected.
			startIndex = Integer.parseInt(paramStartIndex);
		} catch (NumberFormatException ex) {
			log.debug("SeoCoverageAgent bad starting index " + paramStartIndex + "; using 0");
		}

		if (startIndex == 0) {
			request.setAttribute("firstSet", new Boolean(true));
		} else {
			request.setAttribute("firstSet", new Boolean(false));
		}

		int pageSize = 0;
		String sPageSize = getPageSize();

		try {
			pageSize = Integer.parseInt(sPageSize);
		} catch (NumberFormatException ex) {
			// A page size of 0 makes moreResultSets true whenever the start index is below the
			// list size.
			log.warn("SeoCoverageAgent bad pageSize " + sPageSize + "; using 0", ex);
		}

		// For example, with 25 items and a page size of 10, a start of 10 gives 20 < 25 (more),
		// and a start of 20 gives 30 >= 25 (no more).
		if (startIndex + pageSize >= totalListSize) {
			request.setAttribute("moreResultSets", new Boolean(false));
		} else {
			request.setAttribute("moreResultSets", new Boolean(true));
		}
	}
}
