package com.dravavik.locator.core;

/**
 * Ends a request at once and cleanly: the result has already been marked with its error.
 */
public class SignalException extends EngineException {
    public SignalException(String message) {
        super(message);
    }

    public SignalException(String message, Throwable cause) {
        super(message, cause);
    }
}
