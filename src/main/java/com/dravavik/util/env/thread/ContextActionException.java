package com.dravavik.util.env.thread;

/**
 * Wraps whatever a ContextAction threw; getCause() gives it back.
 */
public class ContextActionException extends Exception {
    public ContextActionException(Throwable cause) {
        super(cause);
    }
}
