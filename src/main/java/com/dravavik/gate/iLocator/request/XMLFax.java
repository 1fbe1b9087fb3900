/*
 * Carries a fax number plus the context path, security flag, server name, servlet path and port of
 * a server, each read and written through a plain getter and setter pair that does no checking or
 * conversion.
 */
package com.dravavik.gate.iLocator.request;

/**
 * The fax a search result is sent to, with the details of the server that builds its pages.
 */
public class XMLFax {
    private String faxNumber;
    private String contextPath;
    /**
     * Defaults to false; the getter is named getIsSecure, so bean tools see the property as
     * "isSecure".
     */
    private boolean isSecure;
    private String serverName;
    private String servletPath;
    /**
     * Stays 0 until setPort is called; no range is enforced.
     */
    private int port;

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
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
