package com.dravavik.locator.http.struts.agents;

/**
 * This class is a base exception class for all HTTP Locator agents.
 * Exceptions can be thrown by subclasses are caught in the controllers
 * and forwarding to an appropriate return.
 */
public class LocatorAgentException extends AgentException {
    
    public LocatorAgentException () {
        super();
    }

    public LocatorAgentException (String s) {
        super(s);
    }

    /**
     * These constructors attach a return code, which the controllers use to choose where to
     * forward.
     */
    public LocatorAgentException(String s, String returnCode){
        super(s,returnCode);
    }
    
    public LocatorAgentException(Throwable throwable, String returnCode){
        super(throwable,returnCode);
    }
    
    public LocatorAgentException (String s, Throwable t) {
        super(s, t);
    }

    public LocatorAgentException(String s, Throwable throwable, String returnCode){
        super(s,throwable,returnCode);
    }
}
