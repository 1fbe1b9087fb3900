package com.dravavik.locator.http.struts.agents;

/**
 *
 * Generic exception, a subclass of Exception, thrown by locator Agent classes.
 *
 */
public class AgentException extends Exception {

    /**
     * A return code to determine the next resource to use.
     */
    private String returnCode;

    /**
     * @return String code for use in determining next resource
     */
    public String getReturnCode() {
        // Null when the exception was built without a return code, so callers must handle a
        // missing code.
        return returnCode;
    }

    /**
     * @param value Sets a code to be used when determining the next resource to
     * use.
     */
    public void setReturnCode(final String value) {
        // The code can be changed after construction, so a handler can replace it with a more
        // specific one before rethrowing. Message and stack trace are kept.
        this.returnCode = value;
    }

    /**
     * Default constructor - no message, no return code, no chain'd exception.
     */
    public AgentException() {
        super();
    }

    /**
     * Constructs an exception with the message as passed in. getMessage will
     * return the message passed; no return code and no chained exception
     * information is set.
     *
     * @param message Message, normally constructed by the caller providing custom
     * messages for a specific problem.
     */
    public AgentException(final String message) {
        super(message);
    }

    /**
     * Constructs an exception with the message as passed in, getMessage
     * will return the message. When getReturnCode is called, the code passed is
     * returned. No chained exception information is included.
     *
     * @param message         Message, normally constructed by the caller providing custom
     * messages for a specific problem.
     * @param newReturnCode The return code used to determine the next resource.
     */
    public AgentException(final String message, final String newReturnCode) {
        super(message);
        setReturnCode(newReturnCode);
    }

    /**
     * Constructs an exception with the passed cause. When getReturnCode is
     * called, the code passed is returned.
     *
     * @param cause         The cause, normally an exception that was caught which
     * was the root cause of this exception.
     * @param newReturnCode The return code used to determine the next resource.
     */
    public AgentException(final Throwable cause, final String newReturnCode) {
        // Throwable(cause) sets the detail message to the cause's toString(), so getMessage is not
        // null here when the cause is not null.
        super(cause);
        setReturnCode(newReturnCode);
    }

    /**
     * Constructs an exception with the passed message and nested exception, called
     * the "cause". The message is the message passed. When getReturnCode is
     * called, null (no return code information) is returned.
     *
     * @param message Message, normally constructed by the caller providing custom
     * messages for a specific problem.
     * @param cause   The cause, normally an exception that was caught which
     * was the root cause of this exception.
     */
    public AgentException(final String message, final Throwable cause) {
        // This form leaves the return code null, unlike the three-argument constructor that also
        // takes a cause.
        super(message, cause);
    }

    /**
     * Constructs an exception with the passed message and nested exception, called
     * the "cause". The message is the message passed. When getReturnCode is
     * called, the code passed is returned.
     *
     * @param message         Message, normally constructed by the caller providing custom
     * messages for a specific problem.
     * @param cause         The cause, normally an exception that was caught which
     * was the root cause of this exception.
     * @param newReturnCode The return code used to determine the next resource.
     */
    public AgentException(final String message, final Throwable cause, 
            final String newReturnCode) {
        super(message, cause);
        setReturnCode(newReturnCode);
    }
}
