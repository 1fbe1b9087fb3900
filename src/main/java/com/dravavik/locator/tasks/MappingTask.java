/*
 * Declares the properties a mapping-enabled task exposes so products can draw a map of search
 * results. It covers whether mapping is on, the map size, markers and labels for the search point
 * and the features, pushpins with their HTML area-map attributes, distance and quality limits, a
 * background, a product file, and a centre coordinate. Only accessors are declared, so every value
 * lives in the implementing task. Distance and Coordinate come from the locator's own model and
 * utility packages.
 */
package com.dravavik.locator.tasks;

import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Distance;

/** This interface is used in conjunction with 
 * mapping enabled locator engine tasks to enable
 * products to use mapping functionality.
 */
public interface MappingTask {

    /**
     * These flags switch the map on and choose whether features and the search location are drawn
     * on it.
     */
    public boolean isMapping();
    public void setMapping(boolean mapping);
    public boolean isShowingFeature();
    public void setShowingFeature(boolean showingFeature);
    public boolean isShowingSearch();
    public void setShowingSearch(boolean showingSearch);
    /**
     * Width and height are plain int values, and their unit is left to the implementing task.
     */
    public int getMapWidth();
    public void setMapWidth(int mapWidth);
    public int getMapHeight();
    public void setMapHeight(int mapHeight);
    /**
     * The search marker's image, label text and label visibility are set separately from the
     * feature marker's.
     */
    public String getSearchMarkerImage();
    public void setSearchMarkerImage(String searchMarkerImage);
    public String getSearchMarkerLabel();
    public void setSearchMarkerLabel(String searchMarkerLabel);
    public boolean getSearchMarkerShowLabel();
    public void setSearchMarkerShowLabel(boolean searchMarkerShowLabel);
    /**
     * Label styling is passed as strings except for the font size, which is an int.
     */
    public String getLabelFontStyle();
    public void setLabelFontStyle(String labelFontStyle);
    public String getLabelFont();
    public void setLabelFont(String labelFont);
    public int getLabelFontSize();
    public void setLabelFontSize(int labelFontSize);
    public String getLabelForegroundColor();
    public void setLabelForegroundColor(String labelForegroundColor);
    public String getLabelBackgroundColor();
    public void setLabelBackgroundColor(String labelBackgroundColor);
    public String getLabelVertPos();
    public void setLabelVertPos(String labelVertPos);
    public String getLabelHorPos();
    public void setLabelHorPos(String labelHorPos);
    /**
     * A feature marker image and a default feature marker image are both declared, giving an
     * implementation a second image to use.
     */
    public String getFeatureMarkerImage();
    public void setFeatureMarkerImage(String featureMarkerImage);
    public String getDefaultFeatureMarkerImage();
    public void setDefaultFeatureMarkerImage(String defaultFeatureMarkerImage);
    public String getGroupMarker();
    public void setGroupMarker(String groupMarker);
    /**
     * The maximum map distance is typed as Distance rather than a raw number, so it keeps the unit
     * type that class carries.
     */
    public Distance getMaxMapDistance();
    public void setMaxMapDistance(Distance maxMapDistance);
	public int getMaxMapQuality();
	public void setMaxMapQuality(int maxMapQuality);    
    /**
     * This flag is separate from the one that switches mapping on.
     */
    public boolean isEmptyMapping();
    public void setEmptyMapping(boolean emptyMapping);
    
    /**
     * The pushpin shape, size and URL describe the clickable pushpin overlay used with the
     * area-map attributes below.
     */
    public boolean isUsingPushpins();
    public void setUsingPushpins(boolean usingPushpins);
    public String getPushpinShape();
    public void setPushpinShape(String pushpinShape);
    public int getPushpinWidth();
    public void setPushpinWidth(int pushpinWidth);
    public int getPushpinHeight();
    public void setPushpinHeight(int pushpinHeight);
    public String getPushpinUrl();
    public void setPushpinUrl(String pushpinUrl);
    /**
     * Each area-map setter takes one String, but every getter except the no-href one takes a
     * pushpin number, so the returned attribute can be looked up for a particular pushpin.
     */
    public void setPushPinAreaMapNoHref(String noHref);
    public String getPushPinAreaMapNoHref();
    public void setPushPinAreaMapAlt(String alt);
    public String getPushPinAreaMapAlt(int pushpinNum);
    public void setPushPinAreaMapTabIndex(String tabIndex);
    public String getPushPinAreaMapTabIndex(int pushpinNum);
    public void setPushPinAreaMapAccessKey(String accessKey);
    public String getPushPinAreaMapAccessKey(int pushpinNum);
    public void setPushPinAreaMapOnBlur(String onBlur);
    public String getPushPinAreaMapOnBlur(int pushpinNum);
    public void setPushPinAreaMapOnFocus(String onFocus);
    public String getPushPinAreaMapOnFocus(int pushpinNum);
    public void setPushPinAreaMapId(String id);
    public String getPushPinAreaMapId(int pushpinNum);
    public void setPushPinAreaMapClass(String clazz);
    public String getPushPinAreaMapClass(int pushpinNum);
    public void setPushPinAreaMapLang(String lang); 
    public String getPushPinAreaMapLang(int pushpinNum); 
    public void setPushPinAreaMapTitle(String title);
    public String getPushPinAreaMapTitle(int pushpinNum);
    public void setPushPinAreaMapStyle(String style);
    public String getPushPinAreaMapStyle(int pushpinNum);
    public void setPushPinAreaMapName(String name);
    public String getPushPinAreaMapName(int pushpinNum);
    public void setPushPinAreaMapTarget(String target);
    public String getPushPinAreaMapTarget(int pushpinNum);
    public void setPushPinAreaMapDir(String dir);
    public String getPushPinAreaMapDir(int pushpinNum);
    public void setPushPinAreaMapOnClick(String onClick);
    public String getPushPinAreaMapOnClick(int pushpinNum);
    public void setPushPinAreaMapOnMouseOver(String onMouseOver);
    public String getPushPinAreaMapOnMouseOver(int pushpinNum);
    public String getPushPinAreaMapOnDblClick(int pushpinNum);
    public void setPushPinAreaMapOnDblClick(String onDblClick);
    public String getPushPinAreaMapOnMouseDown(int pushpinNum);
    public void setPushPinAreaMapOnMouseDown(String onMouseDown);
    public String getPushPinAreaMapOnMouseUp(int pushpinNum);
    public void setPushPinAreaMapOnMouseUp(String onMouseUp);
    public String getPushPinAreaMapOnMouseMove(int pushpinNum);
    public void setPushPinAreaMapOnMouseMove(String onMouseMove);
    public String getPushPinAreaMapOnMouseOut(int pushpinNum);
    public void setPushPinAreaMapOnMouseOut(String onMouseOut);
    public String getPushPinAreaMapOnKeyPress(int pushpinNum);
    public void setPushPinAreaMapOnKeyPress(String onKeyPress);
    public String getPushPinAreaMapOnKeyDown(int pushpinNum);
    public void setPushPinAreaMapOnKeyDown(String onKeyDown);
    public String getPushPinAreaMapOnKeyUp(int pushpinNum);
    public void setPushPinAreaMapOnKeyUp(String onKeyUp);
    /**
     * The background, product file and file prefix are plain strings that the interface does not
     * interpret.
     */
    public String getMapBackground();
    public void setMapBackground(String mapBackground);
    public String getProductFile();
    public void setProductFile(String productFile);
    public String getProductFilePrefix();
    public void setProductFilePrefix(String productFilePrefix);
    /**
     * The coordinate uses the model's Coordinate type.
     */
    public Coordinate getCoordinate();
    public void setCoordinate(Coordinate coordinate);    
    
	/**
	 * BaseTask declares public setSecureMap(boolean) and getSecureMap() with these exact
	 * signatures, so a BaseTask subclass that implements this interface already satisfies these
	 * two methods.
	 */
	public void setSecureMap(boolean sm);

	public boolean getSecureMap();

}
