package com.dravavik.locator.tasks;

import com.dravavik.brick.map.MapConnection;
import com.dravavik.brick.map.MapDirector;
import com.dravavik.brick.map.MapResult;
import com.dravavik.brick.map.StreetMap;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.core.Session;
import com.dravavik.locator.util.ErrorUtil;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Distance;
import com.dravavik.util.log.Logger;

/**
  * Performs zooming and panning operations on a map.
  *
  */
 public class ZoomPanTask extends BaseTask {

  private static Logger log = LogUtil.getLogger("business.logic.process");

  //zoom parameters
  private Double    zoomPercent;
  private Distance  zoomLevels[];
  /**
   * -1 means no zoom level was set. Levels count from 1, so level 1 selects zoomLevels[0].
   */
  private int       zoomLevel = -1;
  private Distance  absoluteZoom;

  //pan parameters
  private Double    panNorthRelative;
  private Double    panEastRelative;
  private Distance  panNorthAbsolute;
  private Distance  panEastAbsolute;
  private Coordinate center = null;

  /**
   * After any zoom, the map radius is clamped to these bounds: the minimum is applied first, then
   * the maximum.
   */
  private Distance  minZoomRadius;
  private Distance  maxZoomRadius;

  /**
   * @return the zoomPercent
   */
  public Double getZoomPercent() {
    return zoomPercent;
  }
  /**
   * @param v the zoomPercent to set
   */
  public void setZoomPercent(Double v) {
    this.zoomPercent = v;
  }
  /**
   * @see com.dravavik.locator.tasks.BaseTask#getZoomLevels()
   */
  public Distance[] getZoomLevels() {
    return zoomLevels;
  }
  /**
   * @see com.dravavik.locator.tasks.BaseTask#setZoomLevels(com.dravavik.util.auxil.Distance[])
   */
  public void setZoomLevels(Distance[] v) {
    this.zoomLevels = v;
  }

  /**
   * @return the zoomLevel
   */
  public int getZoomLevel() {
    return zoomLevel;
  }
  /**
   * @param v the zoomLevel to set
   */
  public void setZoomLevel(int v) {
    this.zoomLevel = v;
  }
  /**
   * @return the absoluteZoom
   */
  public Distance getAbsoluteZoom() {
    return absoluteZoom;
  }
  /**
   * @param v the absoluteZoom to set
   */
  public void setAbsoluteZoom(Distance v) {
    this.absoluteZoom = v;
  }
  /**
   * @return the panNorthRelative
   */
  public Double getPanNorthRelative() {
    return panNorthRelative;
  }
  /**
   * @param v the panNorthRelative to set
   */
  public void setPanNorthRelative(Double v) {
    this.panNorthRelative = v;
  }
  /**
   * @return the panEastRelative
   */
  public Double getPanEastRelative() {
    return panEastRelative;
  }
  /**
   * @param v the panEastRelative to set
   */
  public void setPanEastRelative(Double v) {
    this.panEastRelative = v;
  }
  /**
   * @return the panNorthAbsolute
   */
  public Distance getPanNorthAbsolute() {
    return panNorthAbsolute;
  }
  /**
   * @param v the panNorthAbsolute to set
   */
  public void setPanNorthAbsolute(Distance v) {
    this.panNorthAbsolute = v;
  }
  /**
   * @return the panEastAbsolute
   */
  public Distance getPanEastAbsolute() {
    return panEastAbsolute;
  }
  /**
   * @param v the panEastAbsolute to set
   */
  public void setPanEastAbsolute(Distance v) {
    this.panEastAbsolute = v;
  }
  /**
   * @return the center coordinates of the map
   */
  public Coordinate getCenter() {
    return center;
  }
  /**
   * @param v the center coordinates of the map
   */
  public void setCenter(Coordinate v) {
    this.center = v;
  }

  /**
   * @return the minZoomRadius
   */
  public Distance getMinZoomRadius() {
    return minZoomRadius;
  }
  /**
   * @param v the minZoomRadius to set
   */
  public void setMinZoomRadius(Distance v) {
    this.minZoomRadius = v;
  }
  /**
   * @return the maxZoomRadius
   */
  public Distance getMaxZoomRadius() {
    return maxZoomRadius;
  }
  /**
   * @param v the maxZoomRadius to set
   */
  public void setMaxZoomRadius(Distance v) {
    this.maxZoomRadius = v;
  }

  ////////////////////////////////////////////////////////////////

  /**
   * Zoom/pans the current map according to the specified parameters.
   *
   * @param request The request, which should have parameters specifying the type of zoom/pan.
   * @param result  Returns the result, with the new image map definition.
   *
   * @see com.dravavik.locator.tasks.BaseTask#execute(com.dravavik.locator.core.Request, com.dravavik.locator.core.Result)
   */
  public void execute(Request request, Result result) throws EngineException {

    // Base task work runs before the map is touched. cleanUp is empty here and protected, so a
    // subclass can act after the zoom/pan.
    super.execute(request, result);

    zoomPanMap(request, result);
    cleanUp(request, result);
  }

  ////////////////////////////////////////////////////////////////
  //Internal Helper Methods
  ////////////////////////////////////////////////////////////////

  protected void zoomPanMap(Request request, Result result) throws EngineException {

    Session session = request.getSession();
    StreetMap smap = null;
    if (session != null) {
      // The map comes from the "streetMap" session attribute. Without a session, smap stays null.
      smap = (StreetMap)getAttribute("streetMap", session);
    }

    //quit if there is no current map
    if(smap == null) {
      // Z0001 is reported both when there is no session and when the session holds no map.
      ErrorUtil.codeResultError("Z0001", result);
    }

    // The session is written back only after connect and goodMapResult have both returned without
    // an exception.
    try {
      //do zooming/panning operation
      doZoomPanMap(result, smap);

      //call the map vendor to get map and calculate image map
      MapConnection mconn = MapDirector.getConnection(super.getContext());
      // Secure-map settings are applied to the connection before connect is called.
      super.configureSecureMaps(mconn, super.getSecureMap(), super.getContext());
      MapResult mr = mconn.connect(smap);

      //success, map on hand
      goodMapResult(smap, mr, result);

      //update session with new data
      if(session != null) {
        setAttribute("streetMap", smap, session);
      }
    }
    catch (EngineException ee) { throw ee; }
    catch (RuntimeException re) { throw re; }
    catch (Exception e) {
      // The catches above rethrow EngineException and RuntimeException unchanged. Only the
      // remaining checked exceptions become the M0000 result error.
      ErrorUtil.codeResultError("M0000", result, e);
    }
  }

  /**
   * Zoom uses one source, in this priority: absolute radius, then zoom level, then percent. Once
   * one is set, the later ones are ignored. After that the radius is clamped, then the map is
   * panned.
   */
  protected void doZoomPanMap(Result result, StreetMap smap) throws EngineException {

    //do zooming
    //TODO: consider specifying location of desired zoom, i.e. "zoom in on NW quadrant"
    if(getAbsoluteZoom() != null) {
      smap.zoomToRadius(getAbsoluteZoom());
    }
    else if(getZoomLevel() != -1) {   
        
     int level = getZoomLevel();
     
     Distance[] levels = getZoomLevels();
  
     /**
       * Report an error if the level is outside
       * the bounds of the array.
       */
     if ( level > levels.length || level < 1 ) {
       // Valid levels are 1 to levels.length. For example, with 5 levels both 0 and 6 are out of
       // range.
       ErrorUtil.codeResultError("Z0002", result, new Object[]{new Integer(level)});
     }
    
     // Levels are 1-based, so level 3 uses levels[2].
     smap.zoomToRadius(levels[level-1]);
    }
    else if(getZoomPercent() != null) {
      smap.zoomByPercent(getZoomPercent());
    }

    // First, if out of bounds of minZoomRadius configured in rules file, enlarge the map.
    if ( (smap.getMapRadius()).lessThan(getMinZoomRadius())) {
       // Min is applied before max, so if minZoomRadius exceeds maxZoomRadius the final radius is
       // maxZoomRadius. Both clamps run even when no zoom parameter is given, so a pan-only
       // request can still change the radius.
       smap.zoomToRadius(getMinZoomRadius());
    }

    // Second, reduce map if out of bounds of maxZoomRadius configured in rules file.
    if ( (smap.getMapRadius()).greaterThan(getMaxZoomRadius())) {
      smap.zoomToRadius(getMaxZoomRadius());
    }

    //do panning
    Distance zeroDist = new Distance(0.0, 2);
    // A center coordinate overrides all four pan offsets.
    if(getCenter() != null) {
      smap.panToCoordinate(getCenter());
    }
    else {
      //North-South first
      if (getPanNorthAbsolute() != null) {
        // On each axis an absolute distance wins over a relative percent, and north-south is
        // applied before east-west. panByDistance and panByPercent take the east component first
        // and the north component second.
        smap.panByDistance(zeroDist, getPanNorthAbsolute());
      }
      else if (getPanNorthRelative() != null) {
        smap.panByPercent(0.0, getPanNorthRelative().doubleValue());
      }

      //now East-West
      if (getPanEastAbsolute() != null) {
        smap.panByDistance(getPanEastAbsolute(), zeroDist);
      }
      else if (getPanEastRelative() != null) {
        smap.panByPercent(getPanEastRelative().doubleValue(), 0.0);
      }
    }
  }

  protected void goodMapResult(StreetMap smap, MapResult mr, Result result) {

    //set up the result type and minimum defaults
    result.setType("map");
    Rule mapdata = result.getRule("map-data", true);
    // The zoom level is derived from the final radius, so it reflects any clamping rather than the
    // requested level.
    int mapZoomLevel = super.processZoomLevel( smap.getMapRadius().getValue(), getZoomLevels() );
    mapdata.setAttribute("zoom-level",  String.valueOf( mapZoomLevel ) );
    mapdata.setAttribute("max-zoom-level",  String.valueOf ( super.processMaxZoomLevel( getZoomLevels() ) ) );

    //provide geo-width and height of display region
    int xpix = smap.getXPixels();
    int ypix = smap.getYPixels();
    Distance diam = smap.getMapRadius().scale(2.0);
    Distance ygeo, xgeo;
    // The shorter pixel side spans the diameter and the longer side is scaled by the pixel ratio.
    // For example, radius 5 gives diameter 10, and at 400x300 pixels the height is 10 and the
    // width is 10 * 400/300 ≈ 13.33.
    if (xpix >= ypix) {
      ygeo = diam;
      xgeo = ygeo.scale((double) xpix / ypix);
    }
    else {
      xgeo = diam;
      ygeo = xgeo.scale((double) ypix / xpix);
    }
    String xgeostr = String.valueOf( xgeo.convert(2) ) + "mi";
    String ygeostr = String.valueOf( ygeo.convert(2) ) + "mi";
    mapdata.setAttribute("geo-width",  xgeostr);
    mapdata.setAttribute("geo-height", ygeostr);

    mapdata.setAttribute("center-latitude",  String.valueOf(smap.getMapCenter().getLat()));
    mapdata.setAttribute("center-longitude", String.valueOf(smap.getMapCenter().getLon()));
    mapdata.setAttribute("geo-radius", String.valueOf(smap.getMapRadius().convert(2)) + "mi");

    //image map display size
    mapdata.setAttribute("width", String.valueOf(smap.getXPixels()));
    mapdata.setAttribute("height", String.valueOf(smap.getYPixels()));

    //get map data from connector result
    mapdata.setAttribute("url", mr.getURL());
    mapdata.setAttribute("vendor", mr.getVendor());
    mapdata.setAttribute("disclaimer", mr.getDisclaimer());
    mapdata.setAttribute("terms-text", mr.getTermsText());
    mapdata.setAttribute("terms-url", mr.getTermsURL());
    mapdata.setAttribute("privacy-text", mr.getPrivacyText());
    mapdata.setAttribute("privacy-url", mr.getPrivacyURL());

    //TODO: combine this in map calculation functions
    String imageMap = mr.getImageMap();
    // The image-map attribute is omitted when the vendor returns null or an empty string.
    if ((imageMap != null) && (imageMap.length() > 0)) {
      mapdata.setAttribute("image-map", imageMap);
    }

  }

  protected void cleanUp(Request request, Result result) { }
}
