package com.dravavik.locator.http.struts.agents;

import com.dravavik.util.log.Logger;

import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.util.MessageResources;

/**
 * Simple paging implementation for CandidatesDisplay
 * requests.
 * 
 */
public class CandidatesPagingAgent extends PagingAgent {
    
    /**
     * Return code that can be returned by this agent
     * indicating a precondition was not set prior to
     * using paging.
     */
    public static final String EX_MASTER_LIST_NOT_FOUND = "exMasterListNotFound";
    
    /**
     * Logger object used for this class.
     */
    private static Logger log 
    	= new Logger("http.logic.agent.paging.candidates");

    /**
     * Constructor used to initialize utilities and configurations
     * for the candidates agent.
     * @param configProperties Properties that hold configuration
     * information for the locator.
     * @param messageResources Properties used for messaging. 
     * @param actionConfig Configuration object passes along precondition
     * information to the agent.
     * @param locale Current locale used for the request.
     */
    public CandidatesPagingAgent(Properties configProperties,
            MessageResources messageResources,
            ActionConfig actionConfig, Locale locale) {
        
        // No engine is passed. Paging works only on the candidates list already stored in scope,
        // and the four values set here are all this agent is configured with.
        setConfigProperties(configProperties);
        setMessageResources(messageResources);
        setActionConfig(actionConfig);
        setLocale(locale);
    }

    /**
     * @return String indicating which resource that should be used next.
     */
    public String operate(HttpServletRequest request,
            HttpServletResponse response, ActionForm form)
            throws LocatorAgentException {
        // The order matters. The superclass step runs first, then createPage fills the sublist,
        // and the return code is read from that sublist afterwards.
        super.operate(request, response, form);
        createPage(request);
        return getReturnCodeFromRequest(request);
    }

    /**
     * This is the method that must be
     * overriden to provide a specific
     * class with it's own list.
     * 
     * @param request Current HTTP servlet request.
     * @throws ItemNotFoundException exception is thrown when the
     * list is not found where expected.
     * @return list List to be broken up.
     */
    protected List getList(HttpServletRequest request)
            throws ItemNotFoundException {
        StringBuffer msgBuffer = new StringBuffer();
        List list = null;
        msgBuffer.append(" CandidatesPagingAgent.getList: ");
        msgBuffer.append(" Getting Candidates out of session ");
        msgBuffer.append(" using key: ");
        msgBuffer.append("candidatesMasterList");
        log.debug(msgBuffer.toString());
        // The scope follows isNamespaceOnly: either the namespaced attribute or the plain session
        // attribute, both under "candidatesMasterList". It must match where the search stored the
        // list.
        if (isNamespaceOnly()) {
            list = (List) getNamespaceAttribute(request,
                    "candidatesMasterList");
        } else {
            list = (List) request.getSession().getAttribute(
                    "candidatesMasterList");
        }
        // A missing list means nothing was stored in this scope. EX_MASTER_LIST_NOT_FOUND lets the
        // forward report that precondition. An empty list is returned as is.
        if (list == null) {
            StringBuffer msgBuffer2 = new StringBuffer();
            msgBuffer2.append("CandidatesPagingAgent:getList: ");
            msgBuffer2.append(" The candidates list was not found in scope. ");
            msgBuffer2.append(" Looking for session attribute name: ");
            msgBuffer2.append("candidatesMasterList");
            throw new ItemNotFoundException(msgBuffer2.toString(), 
                    EX_MASTER_LIST_NOT_FOUND);
        }
        return list;
    }

    /**
     * Lets subclasses set the sublist in a class specific
     * way. The sub list must be set to display the page.
     * 
     * @param list a sublist that is presented on the resulting page.
     * @param request current HttpServletRequest.
     * 
     */
    protected void setList(List list, HttpServletRequest request) {
        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" CandidatesPagingAgent.setList: ");
        msgBuffer.append(" setting candidates sub list in session. ");
        msgBuffer.append(" Using key: ");
        msgBuffer.append("candidatesSubList");
        log.debug(msgBuffer.toString());
        // The sublist is written under "candidatesSubList". getSubList reads that key back, and
        // the return code depends on that read.
        setSessionAttribute(request,
                "candidatesSubList", list);
    }

    /**
     * @param request current HttpServletRequest.
     * @return List the sublist presented on the current page.
     */
    private List getSubList(HttpServletRequest request) {
        List list = null;
        if (isNamespaceOnly()) {
            list = (List) getNamespaceAttribute(request,
                    "candidatesSubList");
        } else {
            list = (List) request.getSession().getAttribute(
                    "candidatesSubList");
        }
        return list;
    }
    
    /**
     * @return String representation of the page size used
     * for paging.
     */
    protected String getPageSize() {
        // Defaults to "10" when the key is absent. A configured value is returned as read, with no
        // numeric check here.
        String pageSize = "10";
        if (getConfigPropertyByKey("candidates.paging.size") != null) {
            pageSize = getConfigPropertyByKey(
                    "candidates.paging.size");
        } else {
            StringBuffer myBuffer = new StringBuffer();
            myBuffer.append("CandidatesPagingAgent.getPageSize: ");
            myBuffer.append("candidates.paging.size key was not found.");
            myBuffer.append(" Using default of 10.");
            log.debug(myBuffer.toString());
            pageSize = "10";
        }
        return pageSize;
    }
    
    /**
     * @return String representation of the maximum size of
     * the paging list.
     */
    protected String getMaxNumber() {
        // Defaults to "100" when the key is absent. A configured value is returned as read, with
        // no numeric check here.
        String maxNum = "100";
        if (getConfigPropertyByKey("candidates.paging.max") != null) {
            maxNum = getConfigPropertyByKey(
                    "candidates.paging.max");
        } else {
            StringBuffer myBuffer = new StringBuffer();
            myBuffer.append("CandidatesPagingAgent.getMaxNumber: ");
            myBuffer.append("candidates.paging.max key was not found.");
            myBuffer.append(" Using default of 100.");
            log.debug(myBuffer.toString());
            maxNum = "100";
        } 
        return maxNum;
    }

    /**
     * @param request The current HttpServletRequest
     * @return String representing the next resource to
     * use based on the current situation.
     */
    protected String getReturnCodeFromRequest(HttpServletRequest request) {
        // A null sublist and an empty sublist both give "errorResult". Only a page with at least
        // one candidate gives "successResults".
        if (getSubList(request) != null && getSubList(request).size() > 0) {
            return "successResults";
        } 
        return "errorResult";
    }

}
