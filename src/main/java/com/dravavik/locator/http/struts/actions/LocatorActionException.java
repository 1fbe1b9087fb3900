/*
 * Checked exception thrown when LocatorAction fails to get its engine during set-up; setServlet
 * rethrows it wrapped in a RuntimeException.
 */
package com.dravavik.locator.http.struts.actions;

/**
 * An exception for LocatorActions.
 */
public class LocatorActionException extends Exception
{
    public LocatorActionException(){
        super();
    }

    public LocatorActionException(String message){
        super(message);
    }

    public LocatorActionException(Throwable cause){
        super(cause);
    }

    public LocatorActionException(String message, Throwable cause){
        super(message, cause);
    }
}
