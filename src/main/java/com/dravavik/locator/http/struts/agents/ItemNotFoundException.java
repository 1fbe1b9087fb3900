package com.dravavik.locator.http.struts.agents;

// to communicate that a resource requested is not avaliable.  For example,
// to send to the client a message that an geo depoy is not valid
// Example : country channel pair.  There is no deploy that matches the pair
public class ItemNotFoundException extends ParseRequestException {
    
    public ItemNotFoundException() {
        super();
    }
    
    public ItemNotFoundException(String message) {
        super(message);
    }
    
    /**
     * The returnCode variants carry a code alongside the message. Every constructor passes its
     * arguments unchanged to ParseRequestException.
     */
    public ItemNotFoundException(String message, String returnCode) {
        super(message, returnCode);
    }

    public ItemNotFoundException(Throwable cause, String returnCode) {
        super(cause, returnCode);
    }    
    
    public ItemNotFoundException(String message, 
        Throwable cause) {
        super(message, cause);
    }
    
    public ItemNotFoundException(String message, 
        Throwable cause, String returnCode) {
        super(message, cause, returnCode);
    }
    
}
