package com.dravavik.util.auxil;

/**
 * A service connection (geocoder, proximity search, map, fax) cannot be made or used.
 */
public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
