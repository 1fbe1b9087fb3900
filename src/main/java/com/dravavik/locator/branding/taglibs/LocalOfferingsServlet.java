package com.dravavik.locator.branding.taglibs;

import com.dravavik.locator.branding.taglibs.parser.ParsedTemplate;
import com.dravavik.locator.branding.taglibs.parser.ParserFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Answers GET and POST the same way through processRequest.
 */
public class LocalOfferingsServlet extends HttpServlet {
    
    private static final String DEFAULT_REPLACE_SOURCE_PATH = "/jsp/smallResults.jsp"; 
    
    /** The id of the view's element that takes the caller's result list. */
    private static final String RESULTS_ELEMENT_ID = "localOfferings";
    
    /** 
    * Processes requests for both HTTP <code>GET</code> and <code>POST</code> methods.
    * @param request servlet request
    * @param response servlet response
    */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        // The content type must be set before getWriter so that the writer encodes in UTF-8.
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = response.getWriter();
        
        String replaceSourcePath = getReplaceSourcePath(request);
        
        try {
            ParsedTemplate view = ParserFactory.getParser(request.getParameter("viewGenerator"))
                .parse(replaceSourcePath);
            view.replaceInnerHtml(RESULTS_ELEMENT_ID, getResultsHtml(request));
            
            out.print(view.getDocument());
        } catch(Exception e) {
            // Any failure, including creating the parser bean, comes out as a ServletException.
            // The finally block closes the writer on both paths.
            throw new ServletException(e);
        } finally { 
            out.close();
        }
    }
    
    /** 
    * Handles the HTTP <code>GET</code> method.
    * @param request servlet request
    * @param response servlet response
    */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        processRequest(request, response);
    } 
    
    /** 
    * Handles the HTTP <code>POST</code> method.
    * @param request servlet request
    * @param response servlet response
    */
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        processRequest(request, response);
    }
    
    /** 
    * Returns a short description of the servlet.
    */
    public String getServletInfo() {
        return "Short description";
    }
    
    private String getReplaceSourcePath(HttpServletRequest request) {
        StringBuffer replaceWithThis = new StringBuffer(request.getScheme());
        
        replaceWithThis.append("://");
        String localAddr = request.getLocalAddr();
        if(localAddr.indexOf(':') >= 0) {
            localAddr = "[" + localAddr + "]";
        }
        replaceWithThis.append(localAddr);
        replaceWithThis.append(":");
        replaceWithThis.append(request.getLocalPort());
        replaceWithThis.append(request.getContextPath());
       
        //get the source of the replace segment, this will either be set in the servlet context
        //or the default smallResults.jsp will be used
        if(getServletContext().getInitParameter("resultGenerator") != null) {
            replaceWithThis.append(getServletContext().getInitParameter("resultGenerator"));
        } else {
            replaceWithThis.append(DEFAULT_REPLACE_SOURCE_PATH);
        }
        
        return replaceWithThis.toString();
    }

    /**
     * Needs a List of Maps under the session attribute "results", and a missing attribute throws
     * NullPointerException. Each item's STREET1 is appended without escaping, and a missing value
     * appends "null".
     */
    protected String getResultsHtml(HttpServletRequest request) {
        StringBuffer resultHtml = new StringBuffer();
        
        HttpSession session = request.getSession();
        List results = (List)session.getAttribute("results");
        
        resultHtml.append("<div id=\"results\">");
        for(int i = 0; i < results.size(); i++) {
            Map resultItem = (Map) results.get(i);
            resultHtml.append("<div id=\"resultItem\">");
            resultHtml.append((String)resultItem.get("STREET1"));           
            resultHtml.append("</div>");
            resultHtml.append("<br>");
        }
        resultHtml.append("</div>");
        
        
        return resultHtml.toString();
    }
}
