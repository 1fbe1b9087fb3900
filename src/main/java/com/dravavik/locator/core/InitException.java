package com.dravavik.locator.core;

/**
 * A task, handler, listener or regulator cannot be initialized or reset.
 */
public class InitException extends EngineException {
    public InitException(String message) {
        super(message);
    }

    public InitException(String message, Throwable cause) {
        super(message, cause);
    }
}
