/*
 * Adds locator search options to the address form: phone number, location type, user input
 * address, a map grid, and two flags. reset clears the flags and the user input address. It
 * rebuilds the display mode from the copy of this form stored in the session under the mapping's
 * name. reset does not call the parent reset, so the address, latitude, longitude, phone number,
 * location type and map grid keep their values.
 */
package com.dravavik.locator.http.struts.forms;

import com.dravavik.locator.model.MapGrid;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.struts.action.ActionMapping;

public class LocatorSearchForm extends AddressForm {
    /**
     * Starts as an empty string. After reset it holds only "listOnly" or "mapAndList".
     */
    protected String      mapAndList  = "";
    private String        phoneNumber;
    private String        locType;
    private String        userInputAddress;
    private MapGrid       mapGrid     = new MapGrid(); 
    
    private boolean formSubmitSearch  = false;
    private boolean newCoordinates    = false;

    public void setMapAndList(String mapAndList) {
        this.mapAndList = mapAndList;
    }

    public String getMapAndList() {
        return mapAndList;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUserInputAddress() {
        return userInputAddress;
    }

    public void setUserInputAddress(String userInputAddress) {
        this.userInputAddress = userInputAddress;
    }

    
	/**
	 * The bean property name is searchCustom__locType, with the double underscore, so request
	 * parameters must use that exact name.
	 */
	public String getSearchCustom__locType() {
		return locType;
	}

	public void setSearchCustom__locType(String locType) {
		this.locType = locType;
	}

	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
        resetMapAndList(mapping, request);
        formSubmitSearch = false;
        newCoordinates = false;
        setUserInputAddress( null );
    }

    public void resetMapAndList(ActionMapping mapping, HttpServletRequest request) {
        String formName = mapping.getName();

        // Casts whatever is stored in the session under the form name. Any other type there throws
        // ClassCastException. getSession also creates a session if none exists.
        LocatorSearchForm searchForm = (LocatorSearchForm) request.getSession().getAttribute(formName);
        String tempMapAndList = null;

        if ( searchForm != null ) {
            tempMapAndList = searchForm.getMapAndList();

            if ( tempMapAndList != null ) {
                // Matches by prefix. For example, a stored value of "listOnlyX" gives "listOnly",
                // while "mapOnly", or a missing form or value, gives "mapAndList".
                if ( tempMapAndList.startsWith("listOnly") ) {
                    setMapAndList("listOnly");
                } else {
                    setMapAndList("mapAndList");
                }

            } else {
                setMapAndList("mapAndList");
            }

        } else {
            // just set default
            setMapAndList("mapAndList");
        }
    }
    
    /**
     * Latitude and longitude come from the parent fields. The user input address is left out.
     */
    @Override
    public String toString() { 
	  
        ToStringBuilder tsb =
            new ToStringBuilder(this).appendSuper(super.toString()).append(
                    "mapAndList", this.mapAndList).append("phoneNumber", this.phoneNumber).append("locType", this.locType).append(
                            "mapGrid",this.mapGrid).append("latitude", this.latitude).append("longitude",this.longitude).append(
                                    "formSubmitSearch",this.formSubmitSearch).append("newCoordinates",this.newCoordinates); 
  	  
         	   
	    String msg = tsb.toString(); 
	    // Turns every < and > into _, so "a<b>" becomes "a_b_".
	    msg = msg.replace('<', '_'); 
	    msg = msg.replace('>', '_'); 
	  
	  return msg; 
	    }

    public MapGrid getMapGrid() {
        return mapGrid;
    }

    public void setMapGrid(MapGrid mapGrid) {
        this.mapGrid = mapGrid;
    }

    public boolean isFormSubmitSearch() {
        return formSubmitSearch;
    }

    public void setFormSubmitSearch(boolean formSubmitSearch) {
        this.formSubmitSearch = formSubmitSearch;
    }

    public boolean isNewCoordinates() {
        return newCoordinates;
    }

    public void setNewCoordinates(boolean newCoordinates) {
        this.newCoordinates = newCoordinates;
    }	
}
