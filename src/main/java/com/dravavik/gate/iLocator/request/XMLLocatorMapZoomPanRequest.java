package com.dravavik.gate.iLocator.request;

/**
 * A zoom or pan of the last map (type 2): a zoom level or percent, and a pan by absolute or
 * relative amounts north and east. Zero means not given.
 */
public class XMLLocatorMapZoomPanRequest extends XMLLocatorRequest {
    private int zoomLevel;
    private double zoomPercent;
    private double panNorth;
    private double panEast;
    private double panRelativeNorth;
    private double panRelativeEast;

    public int getType() {
        return 2;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public double getZoomPercent() {
        return zoomPercent;
    }

    public void setZoomPercent(double zoomPercent) {
        this.zoomPercent = zoomPercent;
    }

    public double getPanNorth() {
        return panNorth;
    }

    public void setPanNorth(double panNorth) {
        this.panNorth = panNorth;
    }

    public double getPanEast() {
        return panEast;
    }

    public void setPanEast(double panEast) {
        this.panEast = panEast;
    }

    public double getPanRelativeNorth() {
        return panRelativeNorth;
    }

    public void setPanRelativeNorth(double panRelativeNorth) {
        this.panRelativeNorth = panRelativeNorth;
    }

    public double getPanRelativeEast() {
        return panRelativeEast;
    }

    public void setPanRelativeEast(double panRelativeEast) {
        this.panRelativeEast = panRelativeEast;
    }
}
