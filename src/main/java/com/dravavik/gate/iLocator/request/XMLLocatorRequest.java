/*
 * Base of every request kind, with getType left to each subclass to return its fixed code. Holds
 * the parsed header, an ordered list of business elements filled through addBusinessElement and
 * read back through an iterator, and the receiving server's path, security, name and port. None of
 * these values is checked or required by this class.
 */
package com.dravavik.gate.iLocator.request;

import com.dravavik.gate.iLocator.XMLLocatorBusinessElemContainer;
import com.dravavik.gate.iLocator.XMLLocatorBusinessElement;
import com.dravavik.gate.iLocator.XMLLocatorHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A request of the XML API: its header, its business elements, and the details of the server
 * that received it. Each kind of request has its type code: 0 search, 1 map, 2 zoom-pan, 3 route.
 */
public abstract class XMLLocatorRequest implements XMLLocatorBusinessElemContainer {
    private XMLLocatorHeader header;
    /**
     * Starts empty, keeps insertion order, and accepts duplicates and null, since add goes
     * straight to the ArrayList.
     */
    private List<XMLLocatorBusinessElement> businessElements = new ArrayList<XMLLocatorBusinessElement>();
    private String contextPath;
    private boolean isSecure;
    private String serverName;
    private String servletPath;
    /**
     * 0 until set; no range is enforced.
     */
    private int port;

    /**
     * Each subclass returns a constant, so callers can switch on the code instead of testing the
     * subclass.
     */
    public abstract int getType();

    public XMLLocatorHeader getHeader() {
        return header;
    }

    public void setHeader(XMLLocatorHeader header) {
        this.header = header;
    }

    /**
     * The raw Iterator walks the live list, so callers cast each element, and remove on it deletes
     * from this request.
     */
    public Iterator getBusinessElements() {
        return businessElements.iterator();
    }

    public void addBusinessElement(XMLLocatorBusinessElement element) {
        businessElements.add(element);
    }

    public String getContextPath() {
        return contextPath;
    }

    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }

    public boolean getIsSecure() {
        return isSecure;
    }

    public void setIsSecure(boolean isSecure) {
        this.isSecure = isSecure;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServletPath() {
        return servletPath;
    }

    public void setServletPath(String servletPath) {
        this.servletPath = servletPath;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
