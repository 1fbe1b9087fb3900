package com.dravavik.locator.core;

/**
 * The engine configuration cannot be read or names something that cannot be made.
 */
public class ConfigurationException extends EngineException {
    public ConfigurationException(String message) {
        super(message);
    }

    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
