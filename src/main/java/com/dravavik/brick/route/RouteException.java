package com.dravavik.brick.route;

/**
 * A route, or a part of it, cannot be had.
 */
public class RouteException extends Exception {
    public RouteException(String message) {
        super(message);
    }
}
