package com.dravavik.profile.componentInterface;

/**
 * Stand-in for the profile platform's checked exception, thrown by a component or component
 * manager that cannot serve a request.
 */
public class ComponentException extends Exception {

    public ComponentException(String message) {
        super(message);
    }
}
