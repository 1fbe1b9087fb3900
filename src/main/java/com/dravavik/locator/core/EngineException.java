package com.dravavik.locator.core;

/**
 * Raised by tasks, handlers and listeners when a request cannot be processed.
 */
public class EngineException extends Exception {
    public EngineException(String message) {
        super(message);
    }

    public EngineException(String message, Throwable cause) {
        super(message, cause);
    }
}
