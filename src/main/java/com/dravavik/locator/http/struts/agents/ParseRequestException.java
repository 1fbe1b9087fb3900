package com.dravavik.locator.http.struts.agents;

/**
 * ParseRequestException thrown when the caller's request cannot
 * be parsed, or is invalid based on configured values.
 */
public class ParseRequestException extends LocatorAgentException {

    /**
     * Default constructor for this Exception
     */
    public ParseRequestException() {
        // Being a LocatorAgentException, this is caught by any handler for that type. The
        // constructors only pass their arguments on.
        super();
    }

    /**
     * Constructor specifying an exception message
     *
     * @param message  the underlying exception message
     */
    public ParseRequestException(String message) {
        super(message);
    }

    /**
     * Constructor specifying an exception message and a return code
     *
     * @param message  the underlying exception message
     * @param returnCode  the forward to utilize when returning this exception
     */
    public ParseRequestException(String message, String returnCode) {
        // returnCode names the forward to use, like the keys declared in PanZoomAgent.
        super(message, returnCode);
    }

    /**
     * Constructor specifying a nested Throwable and a return code
     *
     * @param cause  the underlying exception
     * @param returnCode  the forward to utilize when returning this exception
     */
    public ParseRequestException(Throwable cause, String returnCode) {
        super(cause, returnCode);
    }

    /**
     * Constructor specifying an exception message and a nested Throwable.
     *
     * @param message  the underlying exception message
     * @param cause  the underlying exception
     */
    public ParseRequestException(String message,
                                 Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor specifying an exception message, a return code, and
     * a nested Throwable
     *
     * @param message  the underlying exception message
     * @param cause  the underlying exception
     * @param returnCode  the forward to utilize when returning this exception
     */
    public ParseRequestException(String message,
                                 Throwable cause,
                                 String returnCode) {
        // The argument order is message, cause, then return code.
        super(message, cause, returnCode);
    }
}
