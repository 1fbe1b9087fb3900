package com.dravavik.brick.proximity;

/**
 * A proximity search cannot be set up or run as asked.
 */
public class ProxException extends Exception {
    public ProxException(String message) {
        super(message);
    }
}
