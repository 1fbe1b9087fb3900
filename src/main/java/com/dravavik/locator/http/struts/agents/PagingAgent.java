package com.dravavik.locator.http.struts.agents;

import com.dravavik.locator.http.struts.util.PagingBean;
import com.dravavik.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;

/**
 * Struts based abstract class that serves as a creator of a <tt>PagingBean</tt>.
 */
abstract public class PagingAgent extends StrutsAgent {  

	private static Logger log = new Logger("http.logic.action.paging");

	private static final String ERROR_PAGE = "errorPage";
	/**
	 * createPage replaces this bean on every call.
	 */
	private PagingBean pagingBean = new PagingBean();

	/**
	 * Creates a new instance of the PagingAgent.
	 */
	public PagingAgent() {
		super();
	}

	/**
	 * HTTP BaseAgent  operation.
	 *
	 * @param request the current HTTP servlet request.
	 * @param response  the current HTTP servlet response.
	 */
	 public String operate(HttpServletRequest request, HttpServletResponse response,
                            ActionForm actionForm) throws LocatorAgentException {
		return super.operate(request, response, actionForm);
	}

	/**
	 * Creates the Page bean and stores it in the session.
	 * @param request HTTP servlet request.
	 * @throws LocatorAgentException
	 */
	protected void createPage(HttpServletRequest request)
		throws LocatorAgentException {
        
		// Maximum number of records in order to proceed
		// result lists bigger than this will not be processed
		int maxSize = Integer.parseInt(getMaxNumber());
		// A non-numeric value from getMaxNumber throws NumberFormatException uncaught. A negative
		// value becomes 0, which empties the list.
		if(maxSize < 0){
			maxSize = 0;
		}

		// Number of elements in the results per page
		int pageSize = Integer.parseInt(getPageSize());
		if(pageSize < 0 ){
			pageSize = 0;
		}
		
		//the list top page through
		List list;
		
		// A missing list is paged as an empty list, not treated as an error.
		try {
			//get the list from the derrived class
			list = getList(request);
		}catch(ItemNotFoundException infe){
			String msg = "PagingAgent.createPage: Problem in getting the list";
			log.warn(msg, infe);
			list = new ArrayList();
		}

		// Number of the first element of this list lot
		String paramStartIndex = request.getParameter(LocatorRequestParams.START_INDEX);
		int startIndex;
		try{
			// A missing parameter (null) or text that is not a number throws NumberFormatException
			// and falls back to 0.
			startIndex = Integer.parseInt(paramStartIndex);
		}catch(NumberFormatException ex){
			log.info("PagingAgent.createPage: bad starting index "+
				paramStartIndex+"; using 0", ex);
			startIndex = 0;
		}
		
		//cull the list to the max size
		while(list.size() > maxSize){
			//get rid of the last element, it's too many
			list.remove(list.size()-1);
		}

		// Check if enough elements exist to paging, if not then return  starting from zero
		if (startIndex < 0) {
			startIndex = 0;
		}
		// A start past the end clamps to the last element, not to the start of the last page. With
		// size 25, start 40 gives 24.
		if (startIndex >= list.size()) {
			startIndex = Math.max(list.size()-1, 0);
		}

		//set these next lines here for nextIndex
		int endIndex = startIndex + pageSize;
		if(endIndex > list.size()) {
			endIndex = list.size();
		}

		// Worked example with size 25 and page size 10: start 20 gives end 25, next 25, previous
		// 10, next-page size 0 and a page of 5.
		int nextPageIndex = endIndex; // index of the beginning of the next page
		int previousPageIndex = startIndex - pageSize; // index of the beginning of the previous page
		if(previousPageIndex < 0 ){
			previousPageIndex = 0;
		}
		
		int masterListSize = list.size();
		// nextPageIndex never exceeds the list size, so this is never negative.
		int nextListSize = Math.min(pageSize , masterListSize - nextPageIndex) ; // size of the next page
		
		//it's the size of subList
		int subListSize = endIndex - startIndex;

		// If the whole list fits in one page, the page covers the whole list
		if(masterListSize <= pageSize) {
			startIndex = 0;
			subListSize = masterListSize;
			endIndex = masterListSize;
		}

		// The page size stored in the bean is the size of this page, so a short last page reports
		// its real length.
		pageSize = subListSize; // this is to support the last incomplete page
		
		//get the paging object
		pagingBean = processPagingBean(startIndex, endIndex, nextPageIndex,
						previousPageIndex, masterListSize, 
						pageSize, nextListSize);

		//set sublist parameters
		pagingBean.setSubListSize(new Integer(subListSize));
        
        try{
			// subList returns a view backed by the original list. Copying it detaches the page
			// from that list.
			list = new ArrayList(list.subList(startIndex, endIndex));
		}catch(IndexOutOfBoundsException iob ){
			String msg = "PagingAgent.createPage: StartIndex=" + startIndex
				+ " EndIndex=" + endIndex + " caused IndexOutOfBoundsException.";
			log.error(msg);
			// A bounds failure is turned into a LocatorAgentException with the ERROR_PAGE return
			// code.
			throw new LocatorAgentException(msg, ERROR_PAGE);
		}

		setList(list, request);
		// The bean is kept in the session, so it outlives this request until the next createPage
		// call.
		request.getSession().setAttribute("pagingBean", pagingBean);
	}

	
	/**
	 * It gives back a new PagigBean object
	 */
	private PagingBean processPagingBean(int startIndex, int endIndex, int nextPageIndex, int previousPageIndex, 
									int masterListSize, int pageSize, int nextListSize) {
		// DEBUG
		StringBuffer msgBuffer = new StringBuffer();
		msgBuffer.append("PagingAgent.processPagingBean: ");
		
		msgBuffer.append(" startIndex=");
		msgBuffer.append(startIndex);
		msgBuffer.append(" endIndex=");
		msgBuffer.append(endIndex);

		msgBuffer.append(" ");
		msgBuffer.append(LocatorRequestParams.NEXT_INDEX);
		msgBuffer.append("=");
		msgBuffer.append(nextPageIndex);

		msgBuffer.append(" ");
		msgBuffer.append(LocatorRequestParams.PREV_INDEX);
		msgBuffer.append("=");
		msgBuffer.append(previousPageIndex);

		msgBuffer.append(" ");
		msgBuffer.append(LocatorRequestParams.MASTER_LIST_SIZE);
		msgBuffer.append("=");
		msgBuffer.append(masterListSize);

		msgBuffer.append(" ");
		msgBuffer.append(LocatorRequestParams.PAGE_SIZE);
		msgBuffer.append("=");
		msgBuffer.append(pageSize);

		msgBuffer.append(" ");
		msgBuffer.append(LocatorRequestParams.NEXT_LIST_SIZE);
		msgBuffer.append("=");
		msgBuffer.append(nextListSize);

		msgBuffer.append(" Putting properties into PagingBean in session under name=");
		msgBuffer.append("pagingBean");
		log.debug(msgBuffer.toString());

		//put into a bean
		PagingBean pagingBean = new PagingBean();
		pagingBean.setNextIndex(new Integer(nextPageIndex));
		pagingBean.setStartIndex(new Integer(startIndex));
		pagingBean.setPrevIndex(new Integer(previousPageIndex));
		pagingBean.setMasterListSize(new Integer(masterListSize));
		pagingBean.setNextListSize(new Integer(nextListSize));
		pagingBean.setPageSize(new Integer(pageSize));
		pagingBean.setNextListSize(new Integer(nextListSize));

		return pagingBean;
	}  

	/**
	 * Implemented by subclass to get the list top iterate through.
	 * @param req the HTTPRequest
	 * @return List the list that needs to be iterated through
	 */
	abstract protected List getList(HttpServletRequest req) throws ItemNotFoundException;

	/**
	 * Imlemented by subclass to set the list to iterate through.
	 * @param list the List to iterate through
	 * @param req servlet request object.
	 */
	abstract protected void setList(List list, HttpServletRequest req);
    
	/**
	 * Implemented by subclass to specify the page size.
	 * @return the number of elements per page.
	 */
	abstract protected String getPageSize();

	/**
	 * Implemented by subclass to specify the maximum list size.
	 * @return the maximum number of elements to page through.
	 */
	abstract protected String getMaxNumber();
}
