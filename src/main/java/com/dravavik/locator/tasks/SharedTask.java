/*
 * Holds the presentation settings that locator tasks share: HTML attribute templates for push-pin
 * image-map areas, map and label display options, feature-marker images, fax output options, and
 * references to the locator ids, coordinates and result indexes of a search. The push-pin area
 * attributes are kept as raw strings that may contain a {0} placeholder.
 * getPushPinAreaMapArguments turns the ones that are set into an attribute string for one pin,
 * passing each through getFormatValue with the pin number. Feature markers are resolved by a
 * fallback that tries the task first, then the result item, then a default. configureSecureMaps
 * points a map connection at the driver's secure URL base, and most other members are plain fields
 * that callers set and read back unchecked.
 */
package com.dravavik.locator.tasks;

import com.dravavik.brick.map.MapConnection;
import com.dravavik.brick.map.StdMapConnection;
import com.dravavik.brick.map.StdMapDriver;
import com.dravavik.gate.iLocator.vo.LocatorCoordinate;
import com.dravavik.locator.core.ResultItem;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.locator.vo.NLLocatorId;
import com.dravavik.util.auxil.ConnectionException;
import com.dravavik.util.auxil.Context;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Distance;
import com.dravavik.util.log.Logger;
import com.dravavik.util.user.Phone;
import com.dravavik.util.user.PostalAddress;

import java.text.MessageFormat;

/**
 * All tasks share certain basic presentation attributes
 */
public abstract class SharedTask extends BaseTask implements MappingTask, FaxTask
{
    /**
     * Each push-pin area field holds a raw attribute template. When it is read through its indexed
     * getter, a {0} in the template is replaced by the pin number. A null or empty template is
     * left out of getPushPinAreaMapArguments entirely.
     */
    private String pushPinAreaMapNoHref = null;
    private String pushPinAreaMapAlt = null;
    private String pushPinAreaMapTabIndex = null;
    private String pushPinAreaMapAccessKey = null;
    private String pushPinAreaMapOnFocus = null;
    private String pushPinAreaMapOnBlur = null;
    private String pushPinAreaMapOnMouseOver = null;
    private String pushPinAreaMapOnClick = null;
    private String pushPinAreaMapOnDblClick = null;
    private String pushPinAreaMapOnMouseDown = null;
    private String pushPinAreaMapOnMouseUp = null;
    private String pushPinAreaMapOnMouseMove = null;
    private String pushPinAreaMapOnMouseOut = null;
    private String pushPinAreaMapOnKeyPress = null;
    private String pushPinAreaMapOnKeyDown = null;
    private String pushPinAreaMapOnKeyUp = null;
    private String pushPinAreaMapDir = null;
    private String pushPinAreaMapTarget = null;
    private String pushPinAreaMapName = null;
    private String pushPinAreaMapStyle = null;
    private String pushPinAreaMapTitle = null;
    private String pushPinAreaMapLang = null;
    private String pushPinAreaMapClass = null;
    private String pushPinAreaMapId = null;
    /**
     * The address and phone are plain references that stay null until setPostalAddress or
     * setPhoneNumber is called.
     */
    private PostalAddress postalAddress = null;
    private Phone phone = null;

    /**
     * A single static logger is shared by every instance. Template formatting logs at debug level,
     * a defaulted feature marker logs at info, and a marker that cannot be found at all logs at
     * error.
     */
    private static Logger log = LogUtil.getLogger ("business.logic.process");
    /**
     * The locator ids, result indexes, country column and value, and coordinates are stored
     * exactly as passed to their setters, with no copy and no check, so the caller and this task
     * share the same arrays.
     */
    private NLLocatorId[] locatorIds;
    private Integer[] resultIndexes = null;  
    private String countryColumn = null;
    private String countryValue = null; 

    /**
     * This array is written by setCoordinates and read by getLocatorCoordinates; the two accessor
     * names do not match, so search for both when tracing its use.
     */
    private LocatorCoordinate[] locatorCoordinates = null;
    
    private Coordinate coordinate = null;

    /**
     * Both stay at their defaults, false and null, until the matching setters run; nothing in this
     * class reads them except their getters.
     */
    private boolean showTarget = false;
    private String targetImage = null;

    /**
     * Formats one attribute template for pin number i. A null or empty template becomes "". A
     * template that contains the literal text {0} has its single quotes doubled and is then passed
     * to MessageFormat with i as the only argument. Any other template is returned exactly as
     * given.
     */
    protected String getFormatValue (String returnVal, int i) throws NumberFormatException
    {

        // Normalising to "" here means the indexOf below never sees null, and every indexed getter
        // hands its caller "" rather than null for an unset template.
        if ((returnVal == null) || returnVal.equals (""))
            returnVal = "";   // avoid returning null

        // translate the value containing a "{0}" format element 
        // otherwise return the value unchanged
        if (returnVal.indexOf ("{0}") != -1)
        {
            // always escape single quotes so MessageFormat keeps them literal
            returnVal = returnVal.replaceAll ("'", "''");
            // The logged value is the template after quote doubling, so it shows two quotes
            // wherever the configured value had one.
            log.debug ("SharedTask.getFormatValue: formatting value=" + returnVal);
            // For example, "Store {0}'s info" with i = 3 becomes "Store {0}''s info" and then
            // formats to "Store 3's info". Without the doubling, MessageFormat would treat the
            // quote as the start of a quoted literal and drop it. The Integer is formatted with
            // the default locale's number format, so 1234 can come out as "1,234". A template that
            // holds only {1} never reaches MessageFormat and keeps its braces.
            returnVal = MessageFormat.format (returnVal, new Integer (i));
        }

        return returnVal;

    }

    /**
     * Returns false only for null or the empty string. A value made of spaces counts as set, so it
     * still produces an attribute whose value is blank.
     */
    protected boolean hasValue (String val)
    {
        boolean returnVal = true;

        if ((val == null) || val.equals (""))
            returnVal = false;

        return returnVal;

    }

    /**
     * Builds the attribute text for the image-map area of pin i. Each attribute whose raw template
     * is set is appended as name="value" followed by a space. For example, with alt set to "Store
     * {0}", onclick set to "show({0})" and i = 2, the result is ` alt="Store 2" onclick="show(2)"
     * `. Values are inserted exactly as getFormatValue returns them.
     */
    public String getPushPinAreaMapArguments (int i)
    {
        StringBuffer buff = new StringBuffer ();
        try
        {
            // The leading space separates the first attribute from whatever text the caller places
            // in front of this string.
            buff.append (" ");
            // The test looks at the raw field, while the text that is appended comes from the
            // indexed getter, which formats the template with i. Changing one of these without the
            // other would break that pairing.
            if (hasValue (pushPinAreaMapAlt))
            {
                buff.append ("alt=\"");
                buff.append (getPushPinAreaMapAlt (i));
                buff.append ("\" ");
            }

            if (hasValue (pushPinAreaMapTabIndex))
            {
                buff.append ("tabindex=\"");
                buff.append (getPushPinAreaMapTabIndex (i));
                buff.append ("\" ");
            }

            if (hasValue (pushPinAreaMapAccessKey))
            {
                buff.append ("accesskey=\"");
                buff.append (getPushPinAreaMapAccessKey (i));
                buff.append ("\" ");
            }

            if (hasValue (pushPinAreaMapOnFocus))
            {
                buff.append ("onfocus=\"");
                buff.append (getPushPinAreaMapOnFocus (i));
                buff.append ("\" ");
            }

            if (hasValue (pushPinAreaMapOnBlur))
            {
                buff.append ("onblur=\"");
                buff.append (getPushPinAreaMapOnBlur (i));
                buff.append ("\" ");
            }

            if (hasValue (pushPinAreaMapOnMouseOver))
            {
                buff.append ("onmouseover=\"");
                buff.append (getPushPinAreaMapOnMouseOver (i));
                buff.append ("\" ");
            }
            // Attributes come out in the fixed order of these blocks (alt, tabindex, accesskey,
            // then the event handlers, then dir, target, name, style, title, lang, class and id).
            // That order does not depend on the order in which the setters were called.
            if (hasValue (pushPinAreaMapOnClick))
            {
                buff.append ("onclick=\"");
                buff.append (getPushPinAreaMapOnClick (i));
                buff.append ("\" ");
            }
            if (hasValue (pushPinAreaMapOnDblClick))
            {
                buff.append ("ondblclick=\"");
                buff.append (getPushPinAreaMapOnDblClick (i));
                buff.append ("\" ");
            }
            if (hasValue (pushPinAreaMapOnMouseDown))
            {
                buff.append ("onmousedown=\"");
                buff.append (getPushPinAreaMapOnMouseDown (i));
                buff.append ("\" ");
            }                              

            if (hasValue (pushPinAreaMapOnMouseUp))
            {
                buff.append ("onmouseup=\"");
                buff.append (getPushPinAreaMapOnMouseUp (i));
                buff.append ("\" ");
            }
            if (hasValue (pushPinAreaMapOnMouseMove))
            {
                buff.append ("onmousemove=\"");
                buff.append (getPushPinAreaMapOnMouseMove (i));
                buff.append ("\" ");
            }                      
            if (hasValue (pushPinAreaMapOnMouseOut))
            {
                buff.append ("onmouseout=\"");
                buff.append (getPushPinAreaMapOnMouseOut (i));
                buff.append ("\" ");
            }
            if (hasValue (pushPinAreaMapOnKeyPress))
            {
                buff.append ("onkeypress=\"");
                buff.append (getPushPinAreaMapOnKeyPress (i));
                buff.append ("\" ");
            }                                               

            if (hasValue (pushPinAreaMapOnKeyDown))
            {
                buff.append ("onkeydown=\"");
                buff.append (getPushPinAreaMapOnKeyDown (i));
                buff.append ("\" ");
            }
            if (hasValue (pushPinAreaMapOnKeyUp))
            {
                buff.append ("onkeyup=\"");
                buff.append (getPushPinAreaMapOnKeyUp (i));
                buff.append ("\" ");
            }                      

            if (hasValue (pushPinAreaMapDir))
            {
                buff.append ("dir=\"");
                buff.append (getPushPinAreaMapDir (i));
                buff.append ("\" ");
            }
            if (hasValue (pushPinAreaMapTarget))
            {
                buff.append ("target=\"");
                buff.append (getPushPinAreaMapTarget (i));
                buff.append ("\" ");
            }                                               

            if (hasValue (pushPinAreaMapName))
            {
                buff.append ("name=\"");
                buff.append (getPushPinAreaMapName (i));
                buff.append ("\" ");
            }
            if (hasValue (pushPinAreaMapStyle))
            {
                buff.append ("style=\"");
                buff.append (getPushPinAreaMapStyle (i));
                buff.append ("\" ");
            }                      

            if (hasValue (pushPinAreaMapTitle))
            {
                buff.append ("title=\"");
                buff.append (getPushPinAreaMapTitle (i));
                buff.append ("\" ");
            }
            if (hasValue (pushPinAreaMapLang))
            {
                buff.append ("lang=\"");
                buff.append (getPushPinAreaMapLang (i));
                buff.append ("\" ");
            }                                               

            if (hasValue (pushPinAreaMapClass))
            {
                buff.append ("class=\"");
                buff.append (getPushPinAreaMapClass (i));
                buff.append ("\" ");
            }
            // id is the last attribute emitted. The nohref template is not among the attributes
            // this method writes.
            if (hasValue (pushPinAreaMapId))
            {
                buff.append ("id=\"");
                buff.append (getPushPinAreaMapId (i));
                buff.append ("\" ");
            }                      

        }
        catch (NumberFormatException nfe)
        {
            // A NumberFormatException raised while formatting ends the build at the failing
            // attribute. Every attribute after it is skipped, and the text appended up to that
            // point is returned with only an info-level log entry.
            log.info ("SharedTask.getPushPinAreaMapArguments: error on formatting number");
        }

        // With no templates set, the result is a single space.
        return buff.toString ();

    }

    /**
     * @return Returns the locatorIds.
     */
    public NLLocatorId[] getLocatorIds ()
    {
        // Returns the same array that was given to setLocatorIds, or null if that setter has not
        // been called.
        return locatorIds;
    }

    public void setLocatorIds (NLLocatorId[] locatorIds)
    {
        this.locatorIds = locatorIds;
    }

    public void setResultIndexes (Integer[] indexes)
    {
        this.resultIndexes = indexes;  
    }

    public Integer[] getResultIndexes ()
    {
        // Returns the stored Integer array as given; it is null until setResultIndexes is called.
        return resultIndexes;
    }

    public void setCountryValue (String countryValue)
    {
        this.countryValue = countryValue;
    }

    public String getCountryValue ()
    {
        // The country value and the country column are independent fields; neither setter checks
        // or updates the other.
        return countryValue;
    }

    public void setCountryColumn (String countryColumn)
    {
        this.countryColumn = countryColumn;
    }

    public String getCountryColumn ()
    {
        return countryColumn;
    }

    public void setCoordinate (Coordinate coordinate)
    {
        this.coordinate = coordinate;
    }

    public Coordinate getCoordinate ()
    {
        // Returns the stored Coordinate reference, which is null until setCoordinate is called.
        return coordinate;
    }

    public void setPushPinAreaMapNoHref (String pushPinAreaMapNoHref)
    {
        this.pushPinAreaMapNoHref = pushPinAreaMapNoHref;
    }

    public String getPushPinAreaMapNoHref ()
    {
        String returnValue = "";
        return returnValue;
    }

    public boolean getShowTarget ()
    {
        return showTarget;
    }

    public void setShowTarget (boolean showTarget)
    {
        this.showTarget = showTarget;
    }

    public String getTargetImage ()
    {
        return targetImage;
    }

    public String setTargetImage (String targetImage)
    {
        return this.targetImage = targetImage;
    }

    /**
     * @return Returns the mapCenter.
     */
    public String getMapCenter ()
    {
        // The map center is kept as an opaque string and is null until it is set.
        return mapCenter;
    }

    /**
     * @param mapCenter The mapCenter to set.
     */
    public void setMapCenter (String mapCenter)
    {
        this.mapCenter = mapCenter;
    }

    public void setPushPinAreaMapAlt (String pushPinAreaMapAlt)
    {
        this.pushPinAreaMapAlt = pushPinAreaMapAlt;
    }

    /**
     * Like every indexed push-pin getter, this returns "" for an unset template and never returns
     * null. It formats with i only when the template contains {0}.
     */
    public String getPushPinAreaMapAlt (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapAlt, i);
    }

    public void setPushPinAreaMapTabIndex (String pushPinAreaMapTabIndex)
    {
        this.pushPinAreaMapTabIndex = pushPinAreaMapTabIndex;
    }

    /**
     * The tab index is also a template, so a value such as "{0}" yields the pin number as the
     * tabindex, for example "5" when i is 5.
     */
    public String getPushPinAreaMapTabIndex (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapTabIndex, i);
    }

    public void setPushPinAreaMapAccessKey (String pushPinAreaMapAccessKey)
    {
        this.pushPinAreaMapAccessKey = pushPinAreaMapAccessKey;
    }

    public String getPushPinAreaMapAccessKey (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapAccessKey, i);
    }

    public void setPushPinAreaMapOnBlur (String pushPinAreaMapOnBlur)
    {
        this.pushPinAreaMapOnBlur = pushPinAreaMapOnBlur;
    }

    public String getPushPinAreaMapOnBlur (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapOnBlur, i);
    }

    public void setPushPinAreaMapOnFocus (String pushPinAreaMapOnFocus)
    {
        this.pushPinAreaMapOnFocus = pushPinAreaMapOnFocus;
    }

    public String getPushPinAreaMapOnFocus (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapOnFocus, i);
    }

    public void setPushPinAreaMapOnMouseOver (String pushPinAreaMapOnMouseOver)
    {
        this.pushPinAreaMapOnMouseOver = pushPinAreaMapOnMouseOver;
    }

    public String getPushPinAreaMapOnMouseOver (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapOnMouseOver, i);
    }

    /**
     * For the event-handler templates, {0} lets each pin's script receive its own number. For
     * example, "select({0})" formats to "select(7)" for pin 7.
     */
    public String getPushPinAreaMapOnClick (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapOnClick, i);
    }

    public void setPushPinAreaMapOnClick (String pushPinAreaMapOnClick)
    {
        this.pushPinAreaMapOnClick = pushPinAreaMapOnClick;
    }

    public void setPushPinAreaMapOnDblClick (String pushPinAreaMapOnDblClick)
    {
        this.pushPinAreaMapOnDblClick = pushPinAreaMapOnDblClick;
    }

    public String getPushPinAreaMapOnDblClick (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapOnDblClick, i);
    }

    public void setPushPinAreaMapOnMouseDown (String pushPinAreaMapOnMouseDown)
    {
        this.pushPinAreaMapOnMouseDown = pushPinAreaMapOnMouseDown;
    }

    public String getPushPinAreaMapOnMouseDown (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapOnMouseDown, i);
    }

    public void setPushPinAreaMapOnMouseUp (String pushPinAreaMapOnMouseUp)
    {
        this.pushPinAreaMapOnMouseUp = pushPinAreaMapOnMouseUp;
    }

    public String getPushPinAreaMapOnMouseUp (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapOnMouseUp, i);
    }

    public void setPushPinAreaMapOnMouseMove (String pushPinAreaMapOnMouseMove)
    {
        this.pushPinAreaMapOnMouseMove = pushPinAreaMapOnMouseMove;
    }

    public String getPushPinAreaMapOnMouseMove (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapOnMouseMove, i);
    }

    public void setPushPinAreaMapOnMouseOut (String pushPinAreaMapOnMouseOut)
    {
        this.pushPinAreaMapOnMouseOut = pushPinAreaMapOnMouseOut;
    }

    public String getPushPinAreaMapOnMouseOut (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapOnMouseOut, i);
    }

    public void setPushPinAreaMapOnKeyPress (String pushPinAreaMapOnKeyPress)
    {
        this.pushPinAreaMapOnKeyPress = pushPinAreaMapOnKeyPress;
    }

    public String getPushPinAreaMapOnKeyPress (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapOnKeyPress, i);
    }

    public void setPushPinAreaMapOnKeyDown (String pushPinAreaMapOnKeyDown)
    {
        this.pushPinAreaMapOnKeyDown = pushPinAreaMapOnKeyDown;
    }

    public String getPushPinAreaMapOnKeyDown (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapOnKeyDown, i);
    }

    public void setPushPinAreaMapOnKeyUp (String pushPinAreaMapOnKeyUp)
    {
        this.pushPinAreaMapOnKeyUp = pushPinAreaMapOnKeyUp;
    }

    public String getPushPinAreaMapOnKeyUp (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapOnKeyUp, i);
    }

    public String getPushPinAreaMapDir (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapDir, i);
    }

    public void setPushPinAreaMapDir (String pushPinAreaMapDir)
    {
        this.pushPinAreaMapDir = pushPinAreaMapDir;
    }

    public String getPushPinAreaMapTarget (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapTarget, i);
    }

    public void setPushPinAreaMapTarget (String pushPinAreaMapTarget)
    {
        this.pushPinAreaMapTarget = pushPinAreaMapTarget;
    }

    public String getPushPinAreaMapName (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapName, i);
    }

    public void setPushPinAreaMapName (String pushPinAreaMapName)
    {
        this.pushPinAreaMapName = pushPinAreaMapName;
    }

    public String getPushPinAreaMapStyle (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapStyle, i);
    }

    public void setPushPinAreaMapStyle (String pushPinAreaMapStyle)
    {
        this.pushPinAreaMapStyle = pushPinAreaMapStyle;
    }

    public String getPushPinAreaMapTitle (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapTitle, i);
    }

    public void setPushPinAreaMapTitle (String pushPinAreaMapTitle)
    {
        this.pushPinAreaMapTitle = pushPinAreaMapTitle;
    }

    public String getPushPinAreaMapLang (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapLang, i);
    }

    public void setPushPinAreaMapLang (String pushPinAreaMapLang)
    {
        this.pushPinAreaMapLang = pushPinAreaMapLang;
    }

    public String getPushPinAreaMapClass (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapClass, i);
    }

    public void setPushPinAreaMapClass (String pushPinAreaMapClass)
    {
        this.pushPinAreaMapClass = pushPinAreaMapClass;
    }

    public String getPushPinAreaMapId (int i) throws NumberFormatException
    {
        return getFormatValue (this.pushPinAreaMapId, i);
    }

    public void setPushPinAreaMapId (String pushPinAreaMapId)
    {
        this.pushPinAreaMapId = pushPinAreaMapId;
    }
    
    /**
     * Returns the array stored by setCoordinates, or null if that setter has not been called.
     */
    public LocatorCoordinate[] getLocatorCoordinates()
	{
		return locatorCoordinates;
	}

	public void setCoordinates(LocatorCoordinate[] locatorCoordinates)
	{
		this.locatorCoordinates = locatorCoordinates;
	}

   
    /**
     * This flag and the three showing flags below default to false until their setters are called.
     */
    public boolean isMapping ()
    {
        return mapping;
    }

    public void setMapping (boolean mapping)
    {
        this.mapping = mapping;
    }

    public boolean isShowingFeature ()
    {
        return showingFeature;
    }

    public void setShowingFeature (boolean showingFeature)
    {
        this.showingFeature = showingFeature;
    }

    public boolean isShowingSearch ()
    {
        return showingSearch;
    }

    public void setShowingSearch (boolean c)
    {
        showingSearch = c;
    }

    public boolean isShowingOthers ()
    {
        return showingOthers;
    }

    public void setShowingOthers (boolean c)
    {
        showingOthers = c;
    }    
    
    /**
     * The map width and height default to 0 until they are set; no range is checked here.
     */
    public int getMapWidth ()
    {
        return mapWidth;
    }

    public void setMapWidth (int mapWidth)
    {
        this.mapWidth = mapWidth;
    }

    public int getMapHeight ()
    {
        return mapHeight;
    }

    public void setMapHeight (int mapHeight)
    {
        this.mapHeight = mapHeight;
    }

    /**
     * The search marker label settings are held as given; the boolean defaults to false and the
     * strings default to null.
     */
    public void setSearchMarkerShowLabel (boolean searchMarkerShowLabel)
    {
        this.searchMarkerShowLabel = searchMarkerShowLabel;
    }

    public boolean getSearchMarkerShowLabel ()
    {
        return searchMarkerShowLabel;
    }

    public String getSearchMarkerImage ()
    {
        return searchMarkerImage;
    }

    public void setSearchMarkerImage (String searchMarkerImage)
    {
        this.searchMarkerImage = searchMarkerImage;
    }

    public String getSearchMarkerLabel ()
    {
        return searchMarkerLabel;
    }

    public void setSearchMarkerLabel (String label)
    {
        searchMarkerLabel = label;
    }

    public String getLabelFontStyle()
    {
        return labelFontStyle;
    }

    public void setLabelFontStyle (String labelFontStyle)
    {
        this.labelFontStyle = labelFontStyle;
    }

    public String getLabelFont ()
    {
        return labelFont;
    }

    public void setLabelFont (String labelFont)
    {
        this.labelFont = labelFont;
    }

    /**
     * The label font size is 0 if it was never set.
     */
    public int getLabelFontSize ()
    {
        return labelFontSize;
    }

    public void setLabelFontSize (int fontSize)
    {
        this.labelFontSize = fontSize;
    }

    public String getLabelForegroundColor ()
    {
        return labelForegroundColor;
    }

    public void setLabelForegroundColor (String labelForegroundColor)
    {
        this.labelForegroundColor = labelForegroundColor;
    }

    public String getLabelBackgroundColor ()
    {
        return labelBackgroundColor;
    }

    public void setLabelBackgroundColor (String labelBackgroundColor)
    {
        this.labelBackgroundColor = labelBackgroundColor;
    }

    public String getLabelVertPos ()
    {
        return labelVertPos;
    }

    public void setLabelVertPos (String labelVertPos)
    {
        this.labelVertPos = labelVertPos;
    }

    public String getLabelHorPos ()
    {
        return labelHorPos;
    }

    public void setLabelHorPos (String labelHorPos)
    {
        this.labelHorPos = labelHorPos;
    }

    /**
     * A null field is returned as a new empty String, so the marker lookup below can test length()
     * without a null check.
     */
    public String getFeatureMarkerImage ()
    {
        if (featureMarkerImage == null)
            return new String ();
        return featureMarkerImage;
    }

    public void setFeatureMarkerImage (String featureMarkerImage)
    {
        this.featureMarkerImage = featureMarkerImage;
    }

    /**
     * The default marker follows the same rule: null is returned as an empty String.
     */
    public String getDefaultFeatureMarkerImage ()
    {
        if (defaultFeatureMarkerImage == null)
            return new String ();
        return defaultFeatureMarkerImage;
    }

    public void setDefaultFeatureMarkerImage (String defaultFeatureMarkerImage)
    {
        this.defaultFeatureMarkerImage = defaultFeatureMarkerImage;
    }

    /**
     * Resolves the marker image for one result item by taking the first non-empty value from three
     * sources: the task's own marker, then the item's marker, then the default marker. For
     * example, with the task marker unset, an item marker of "", and a default of "pin.gif", the
     * result is "pin.gif" and an info entry is logged. When all three are empty, "" is returned
     * and an error is logged.
     */
    public String getFeatureMarkerImage (ResultItem item)
    {
        // the task's FEATURE_MARKER is prefered
        String marker = getFeatureMarkerImage ();

        // if the task's FEATURE_MARKER is missing, then look for one
        // in the ResultItem (from the search results)
        if (marker.length () == 0)
        {
            // This step needs a non-null item whose getFeatureMarker result is non-null, because
            // that result is checked with length() straight away.
            marker = item.getFeatureMarker ();
            // still missing, so take the default FEATURE_MARKER
            if (marker.length () == 0)
            {
                // The default is read only after both the task marker and the item marker are
                // empty, so a task-level marker always overrides the item's marker.
                marker = getDefaultFeatureMarkerImage ();
                // Both log messages include the item's string form, which helps locate the data
                // row that had no marker.
                if (marker.length () > 0)
                {
                    log.info ("SearchTask: No FEATURE_MARKER found. Defaulted to '" + marker
                            + "' for ResultItem:\n" + item);
                }
                else
                {
                    // even the default is missing 
                    log.error ("SearchTask: No FEATURE_MARKER found and no default for ResultItem:\n"
                            + item);
                }
            }
        }
        return marker;
    }

    public String getGroupMarker ()
    {
        // Unlike the feature markers, the group marker has no empty-string fallback; it returns
        // null if it was never set.
        return groupMarker;
    }

    public void setGroupMarker (String groupMarker)
    {
        this.groupMarker = groupMarker;
    }

    public String getMapBackground ()
    {
        // Returns "AntiqueWhite1" unless a setter has replaced it, and returns null if null was
        // set.
        return mapBackground;
    }

    public void setMapBackground (String mapBackground)
    {
        this.mapBackground = mapBackground;
    }

    public String getProductFile ()
    {
        return productFile;
    }

    public void setProductFile (String productFile)
    {
        this.productFile = productFile;
    }

    public String getProductFilePrefix ()
    {
        return productFilePrefix;
    }

    public void setProductFilePrefix (String productFilePrefix)
    {
        this.productFilePrefix = productFilePrefix;
    }

    public Distance getMaxMapDistance ()
    {
        // The Distance reference is stored as given and is null until set.
        return maxMapDistance;
    }

    public void setMaxMapDistance (Distance maxMapDistance)
    {
        this.maxMapDistance = maxMapDistance;
    }

    public int getMaxMapQuality ()
    {
        // The maximum map quality is 0 if it was never set; no range is checked.
        return maxMapQuality;
    }

    public void setMaxMapQuality (int maxMapQuality)
    {
        this.maxMapQuality = maxMapQuality;
    }

    public boolean isEmptyMapping ()
    {
        return emptyMapping;
    }

    public void setEmptyMapping (boolean emptyMapping)
    {
        this.emptyMapping = emptyMapping;
    }

    /**
     * The pushpin flag defaults to false, the width and height to 0, and the shape and URL to null
     * until their setters run.
     */
    public boolean isUsingPushpins ()
    {
        return usingPushpins;
    }

    public void setUsingPushpins (boolean usingPushpins)
    {
        this.usingPushpins = usingPushpins;
    }

    public String getPushpinShape ()
    {
        return pushpinShape;
    }

    public void setPushpinShape (String pushpinShape)
    {
        this.pushpinShape = pushpinShape;
    }

    public int getPushpinWidth ()
    {
        return pushpinWidth;
    }

    public void setPushpinWidth (int pushpinWidth)
    {
        this.pushpinWidth = pushpinWidth;
    }

    public int getPushpinHeight ()
    {
        return pushpinHeight;
    }

    public void setPushpinHeight (int pushpinHeight)
    {
        this.pushpinHeight = pushpinHeight;
    }

    public String getPushpinUrl ()
    {
        return pushpinUrl;
    }

    public void setPushpinUrl (String pushpinUrl)
    {
        this.pushpinUrl = pushpinUrl;
    }

    /**
     * A flag indicating if a fax is sent.
     */
    public void setSendFax (boolean sendFax)
    {
        // The flag is false until it is set.
        this.sendFax = sendFax;
    }

    /**
     * A flag indicating if a fax is sent.
     */
    public boolean getSendFax ()
    {
        return sendFax;
    }

    /**
     * Fax number
     */
    public void setFaxNumber (String faxNumber)
    {
        this.faxNumber = faxNumber;
    }

    /**
     * Fax Number.
     */

    public String getFaxNumber ()
    {
        return this.faxNumber;
    }

    /**
     * A flag indicating if map0 is included in fax
     */
    public void setFaxMap0 (boolean faxMap0)
    {
        this.faxMap0 = faxMap0;
    }

    /**
     * A flag indicating if map0 is included in fax
     */
    public boolean getFaxMap0 ()
    {
        return this.faxMap0;
    }

    /**
     * This is the setter that pairs with getFaxMap1; the flag is false until it is set.
     */
    public void setFaxMap1 (boolean faxMap1)
    {
        this.faxMap1 = faxMap1;
    }

    /**
     * A flag indicating if map1 is included in fax
     */
    public boolean getFaxMap1 ()
    {
        return this.faxMap1;
    }

    /**
     * A flag indicating if map2 is included in fax
     */
    public void setFaxMap2 (boolean faxMap2)
    {
        this.faxMap2 = faxMap2;
    }

    /**
     * A flag indicating if map2 is included in fax
     */
    public boolean getFaxMap2 ()
    {
        return this.faxMap2;
    }

    /**
     * A flag indicating if map3 is included in fax
     */
    public void setFaxMap3 (boolean faxMap3)
    {
        this.faxMap3 = faxMap3;
    }

    /**
     * A flag indicating if map3 is included in fax
     */
    public boolean getFaxMap3 ()
    {
        return this.faxMap3;
    }

    /**
     * number of items shown in search results
     */
    public void setFaxResults (int faxresults)
    {
        // The result count defaults to 0 and is stored without any bounds check.
        this.faxResults = faxresults;
    }

    /**
     * number of items shown in search results
     */
    public int getFaxResults ()
    {
        return this.faxResults;
    }

    /**
     * A flag indicating if fax print landscape 
     */
    public void setFaxLandscape (boolean faxLandscape)
    {
        this.faxLandscape = faxLandscape;
    }

    /**
     * gets fax print landscape flag
     */
    public boolean getFaxLandscape ()
    {
        return this.faxLandscape;
    }

    /**
     * set the fax page 
     */
    public void setFaxPage (String faxPage)
    {
        // The page, path, columns and table values are plain strings that stay null until their
        // setters run.
        this.faxPage = faxPage;
    }

    /**
     * gets fax page 
     */
    public String getFaxPage ()
    {
        return this.faxPage;
    }

    /**
     * set the fax tif path 
     */
    public void setFaxPath (String faxPath)
    {
        this.faxPath = faxPath;
    }

    /**
     * gets fax tif path
     */
    public String getFaxPath ()
    {
        return this.faxPath;
    }

    /**
     * gets fax columns 
     */
    public String getFaxColumns ()
    {
        return this.faxColumns;
    }

    /**
     * sets fax columns
     */
    public void setFaxColumns (String faxColumns)
    {
        this.faxColumns = faxColumns;
    }

    /**
     * gets fax table
     */
    public String getFaxTable ()
    {
        return this.faxTable;
    }

    /**
     * sets fax table
     */
    public void setFaxTable (String faxTable)
    {
        this.faxTable = faxTable;
    }

    /**
     * gets fax map0 width
     */
    public int getFaxMap0Width ()
    {
        // Each of the four fax maps has its own width and height pair, and each value is 0 until
        // it is set.
        return this.faxMap0Width;
    }

    /**
     * sets fax map0 width
     */
    public void setFaxMap0Width (int faxMap0Width)
    {
        this.faxMap0Width = faxMap0Width;
    }

    /**
     * gets fax map0 height
     */
    public int getFaxMap0Height ()
    {
        return this.faxMap0Height;
    }

    /**
     * sets fax map0 height
     */
    public void setFaxMap0Height (int faxMap0Height)
    {
        this.faxMap0Height = faxMap0Height;
    }

    /**
     * gets fax map1 width
     */
    public int getFaxMap1Width ()
    {
        return this.faxMap1Width;
    }

    /**
     * sets fax map1 width
     */
    public void setFaxMap1Width (int faxMap1Width)
    {
        this.faxMap1Width = faxMap1Width;
    }

    /**
     * gets fax map1 height
     */
    public int getFaxMap1Height ()
    {
        return this.faxMap1Height;
    }

    /**
     * sets fax map1 height
     */
    public void setFaxMap1Height (int faxMap1Height)
    {
        this.faxMap1Height = faxMap1Height;
    }

    /**
     * gets fax map2 height
     */
    public int getFaxMap2Height ()
    {
        return this.faxMap2Height;
    }

    /**
     * sets fax map2 height
     */
    public void setFaxMap2Height (int faxMap2Height)
    {
        this.faxMap2Height = faxMap2Height;
    }

    /**
     * gets fax map2 width
     */
    public int getFaxMap2Width ()
    {
        return this.faxMap2Width;
    }

    /**
     * sets fax map2 width
     */
    public void setFaxMap2Width (int faxMap2Width)
    {
        this.faxMap2Width = faxMap2Width;
    }

    /**
     * gets fax map3 width 
     */
    public int getFaxMap3Width ()
    {
        return this.faxMap3Width;
    }

    /**
     * sets fax map3 width 
     */
    public void setFaxMap3Width (int faxMap3Width)
    {
        this.faxMap3Width = faxMap3Width;
    }

    /**
     * gets fax map3 height
     */
    public int getFaxMap3Height ()
    {
        return this.faxMap3Height;
    }

    /**
     * sets fax map3 height
     */
    public void setFaxMap3Height (int faxMap3Height)
    {
        this.faxMap3Height = faxMap3Height;
    }

    public PostalAddress getPostalAddress ()
    {
        return postalAddress;
    }

    public void setPostalAddress (PostalAddress pa)
    {
        postalAddress = pa;
    }

    /**
     * The setter is named setPhoneNumber but stores the same Phone object that getPhone returns.
     */
    public void setPhoneNumber (Phone phone)
    {
        this.phone = phone;
    }

    public Phone getPhone ()
    {
        return this.phone;
    }

    /**
     * This stored flag defaults to false. configureSecureMaps does not read it; that method
     * decides from its own boolean argument.
     */
    public boolean getSecureMap ()
    {
        return secureMap;
    }

    public void setSecureMap (boolean secureMap)
    {
        this.secureMap = secureMap;
    }
    
    /**
     * If the secureMap argument is true, this switches the given map connection to the secure URL
     * base supplied by the context's map driver. If the argument is false, the connection's URL
     * base is left as it was. It throws ConnectionException as declared.
     */
    public void configureSecureMaps (MapConnection mconn, boolean secureMap, Context context) throws ConnectionException
    {
        // The cast runs before the flag is checked, so a connection that is not a StdMapConnection
        // fails with ClassCastException even when secureMap is false.
        StdMapConnection smconn = (StdMapConnection) mconn;
     if (secureMap) {
         // The context must hold a StdMapDriver under the key "map.driver"; any other type under
         // that key fails the cast.
         StdMapDriver driver = (StdMapDriver) context.getDriver ("map.driver");
         String securebase = driver.getDefaultSecureURLBase ();
         // Any URL base the connection already had is overwritten with the driver's default secure
         // base.
         smconn.setURLBase (securebase);
     }
    }

	/**
	 * The fields below back the map accessors above. Any field without an initializer starts at
	 * the Java default: null, 0 or false.
	 */
	private String mapCenter = null;
	private boolean searchMarkerShowLabel;
	private String searchMarkerLabel = null;
	private String labelFont = null;
	private int labelFontSize;
	private String labelForegroundColor = null;
	private String labelBackgroundColor = null;
	private String labelFontStyle = null;
	private String labelVertPos = null;
	private String labelHorPos = null;
	private String featureMarkerImage = null;
	private String defaultFeatureMarkerImage = null;
	private String groupMarker;
	/**
	 * This is the only map field with a non-null initial value, so getMapBackground returns this
	 * name until setMapBackground replaces it.
	 */
	private String mapBackground = "AntiqueWhite1";
	private String productFile;
	private String productFilePrefix;
	private boolean usingPushpins;
	private String pushpinShape;
	private int pushpinWidth;
	private int pushpinHeight;
	private String pushpinUrl;
	private Distance maxMapDistance;
	private int maxMapQuality;
	private boolean emptyMapping;


	/**
	 * The fields below back the fax accessors. They default to false, 0 or null until the FaxTask
	 * setters run.
	 */
	private boolean sendFax;
	private String faxNumber;
	/**
	 * The four include-map flags are declared on one line, one flag per fax map numbered 0 to 3.
	 */
	private boolean faxMap0;private boolean faxMap1;private boolean faxMap2;private boolean faxMap3;
	private int faxResults;
	private boolean faxLandscape;
	/**
	 * The explicit false matches the Java default; only setSecureMap changes it.
	 */
	private boolean secureMap = false;
	private String faxPage;
	private String faxPath;
	private String faxColumns;
	private String faxTable;
	private int faxMap0Width;
	private int faxMap0Height;
	private int faxMap1Width;
	private int faxMap1Height;
	private int faxMap2Width;
	private int faxMap2Height;
	private int faxMap3Width;
	private int faxMap3Height;
	/**
	 * The view flags and map dimensions back the accessors near the middle of the class and start
	 * at false and 0.
	 */
	private boolean mapping;
	private boolean showingFeature;
	private boolean showingSearch;
	private boolean showingOthers;
	private int mapWidth;
	private int mapHeight;
	private String searchMarkerImage;
}
