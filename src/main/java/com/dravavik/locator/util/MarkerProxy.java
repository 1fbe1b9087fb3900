package com.dravavik.locator.util;

import com.dravavik.brick.map.PushPin;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.log.Logger;

import java.io.Serializable;

/**
 * Encapsulates an instance of map marker for use in display model, typically representative of a group of actual 
 * records being displayed (clustered).
 */
public class MarkerProxy implements Serializable
{
    private static Logger log = new Logger("business.logic.process");
    /**
     * A plain string; nothing here constrains its format.
     */
    private String image;
    private PushPin pushPin;
    private Coordinate coordinate;
    
    /**
     * The no-argument form leaves image, coordinate and pushPin null; they are filled in later
     * through the setters.
     */
    public MarkerProxy()
    {
    }
    
    /**
     * Keeps the references exactly as given, with no checks. A null image, coordinate or pin is
     * accepted.
     */
    public MarkerProxy(String image, Coordinate coord, PushPin pin)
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
