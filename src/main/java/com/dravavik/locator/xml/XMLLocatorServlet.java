package com.dravavik.locator.xml;

import com.dravavik.gate.iLocator.XMLLocatorParser;
import com.dravavik.gate.iLocator.request.XMLLocatorRequest;
import com.dravavik.gate.iLocator.response.XMLLocatorErrorMessage;
import com.dravavik.gate.iLocator.response.XMLLocatorResponse;
import com.dravavik.gate.iLocator.response.XMLLocatorSearchResponse;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.http.struts.util.EngineUtil;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.xml.sax.SAXException;

/**
 * Answers the XML requests posted to /XMLLocator. The posted document is read into a request
 * object, translated into an engine request, processed, and the result is written back as a
 * response document (text/xml). A document that cannot be read is answered by a search response
 * holding only the error.
 */
public class XMLLocatorServlet extends HttpServlet {
    private static Logger log = LogUtil.getLogger("locator.xml");

    protected void doPost(HttpServletRequest httpReq, HttpServletResponse httpRes)
        throws ServletException, IOException {
        HttpSession session = httpReq.getSession();
        // The response adapter takes the parser from the session.
        XMLLocatorParser parser = new XMLLocatorParser();
        session.setAttribute("xmlParser", parser);

        XMLLocatorResponse xmlResp;
        try {
            XMLLocatorRequest xmlReq = parser.read(httpReq.getInputStream());
            xmlReq.setContextPath(httpReq.getContextPath());
            xmlReq.setIsSecure(httpReq.isSecure());
            xmlReq.setServerName(httpReq.getServerName());
            xmlReq.setServletPath(httpReq.getServletPath());
            xmlReq.setPort(httpReq.getServerPort());

            Request request = new XMLLocatorRequestAdapter(xmlReq, session).getRequest();
            Result result = new Result();
            EngineUtil.getInstance(httpReq).process(request, result);
            xmlResp = new XMLLocatorResponseAdapter(result, xmlReq, httpReq).getXMLResponse();
        } catch (SAXException e) {
            log.info("XMLLocatorServlet.doPost: unreadable request: " + e.getMessage());
            XMLLocatorErrorMessage error = new XMLLocatorErrorMessage();
            error.setCode(500L);
            error.setDescription("Unreadable request: " + e.getMessage());
            xmlResp = new XMLLocatorSearchResponse(parser.getSearchResponseDtd());
            xmlResp.addErrors(error);
        } catch (EngineException e) {
            throw new ServletException(e);
        }

        httpRes.setContentType("text/xml;charset=UTF-8");
        parser.write(xmlResp, httpRes.getOutputStream());
    }
}
