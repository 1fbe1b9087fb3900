package com.dravavik.locator.http.struts.forms;

import com.dravavik.locator.http.struts.actions.LocatorActionException;

/**
 * For locator searches, forms must be valid, let this Exception be thrown when
 * they do not.
 */
public class InvalidSearchFormException extends LocatorActionException {
    public InvalidSearchFormException() {
        super();
    }

    public InvalidSearchFormException(String message) {
        super(message);
    }

    public InvalidSearchFormException(Throwable cause) {
        super(cause);
    }

    /**
     * StrutsAgent uses this to wrap reflection failures, with the failing property key in the
     * message.
     */
    public InvalidSearchFormException(String message, Throwable cause) {
        super(message, cause);
    }
}
