package com.dravavik.brick.map;

import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Distance;

import java.util.Iterator;

/**
 * Stands in for the map image renderer, which is not part of this program. Instead of drawing
 * the map it points at a blank placeholder image of the map's size: the URL base, then
 * <code>blankmap.png?width=W&amp;height=H</code>. The image map is computed for real: one area
 * for each marker with a pushpin that falls on the image, at the pixel the map's scale gives the
 * marker. The centre of the image is the map's centre and a pixel spans twice the radius over the
 * shorter pixel side.
 * <p>
 * The product file and its prefix name the map data a renderer would draw from; the placeholder
 * draws nothing, so they are only kept.
 */
public class StdMapConnection implements MapConnection {
    private static final String PLACEHOLDER_IMAGE = "blankmap.png";

    private final StdMapDriver driver;
    private String urlBase;
    private String productFile;
    private String productFilePrefix;

    StdMapConnection(StdMapDriver driver) {
        this.driver = driver;
        urlBase = driver.getDefaultURLBase();
    }

    public void setURLBase(String urlBase) {
        this.urlBase = urlBase;
    }

    /** May be null for none. */
    public void setProductFile(String productFile) {
        this.productFile = productFile;
    }

    public void setProductFilePrefix(String productFilePrefix) {
        this.productFilePrefix = productFilePrefix;
    }

    public MapResult connect(StreetMap map) {
        String url = urlBase + PLACEHOLDER_IMAGE + "?width=" + map.getXPixels()
            + "&height=" + map.getYPixels();
        return new MapResult(url, imageMap(map), driver);
    }

    private String imageMap(StreetMap map) {
        double milesPerPixel = 2 * map.getMapRadius().convert(Distance.MILES)
            / Math.min(map.getXPixels(), map.getYPixels());
        StringBuffer buff = new StringBuffer();
        for (Iterator i = map.getMarkers().iterator(); i.hasNext(); ) {
            CoordinateMarker marker = (CoordinateMarker) i.next();
            PushPin pin = marker.getPushPin();
            if (pin != null) {
                Coordinate point = marker.getCoordinate();
                int x = (int) Math.round(map.getXPixels() / 2.0 + map.eastMiles(point) / milesPerPixel);
                int y = (int) Math.round(map.getYPixels() / 2.0 - map.northMiles(point) / milesPerPixel);
                if (x >= 0 && x < map.getXPixels() && y >= 0 && y < map.getYPixels()) {
                    buff.append(pin.getArea(x, y)).append("\n");
                }
            }
        }
        return buff.toString();
    }
}
