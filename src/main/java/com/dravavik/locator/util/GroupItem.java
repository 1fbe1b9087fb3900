package com.dravavik.locator.util;

import com.dravavik.brick.map.PushPin;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.log.Logger;

import java.io.Serializable;

/**
 * Encapsulates a point for use in a display model, typically representative of a group of actual 
 * records being displayed (clustered).
 */

public class GroupItem implements Serializable
{
    private static Logger log = new Logger("business.logic.process");
    /**
     * Held as a plain string; no format is enforced here.
     */
    private String image;
    private PushPin pushPin;
    private Coordinate coordinate;
    
    /**
     * The no-argument form leaves image, coordinate and pushPin null until their setters are
     * called.
     */
    public GroupItem()
    {
    }
    
    /**
     * Stores the given references as passed; none is checked, so any of them may be null.
     */
    public GroupItem(String image, Coordinate coord, PushPin pin)
    {
        this.image = image;
        this.coordinate = coord;
        this.pushPin = pin;
    }

    /**
     * Getter for property image.
     * 
     * @return Value of property image.
     */
    public String getImage() 
    {
        return image;
    }

    /**
     * Setter for property image.
     * 
     * @param image New value of property image.
     */
    public void setImage(String image) 
    {
        this.image = image;
    }

    /**
     * Getter for property pushPin.
     * 
     * @return Value of property pushPin.
     */
    public PushPin getPushPin() 
    {
        return pushPin;
    }

    /**
     * Setter for property pushPin.
     * 
     * @param pushPin New value of property pushPin.
     */
    public void setPushPin(PushPin pushPin) 
    {
        this.pushPin = pushPin;
    }

    /**
     * Getter for property coordinate.
     * 
     * @return Value of property coordinate.
     */
    public Coordinate getCoordinate() 
    {
        return coordinate;
    }

    /**
     * Setter for property coordinate.
     * 
     * @param coordinate New value of property coordinate.
     */
    public void setCoordinate(Coordinate coordinate) 
    {
        this.coordinate = coordinate;
    }
    
}
