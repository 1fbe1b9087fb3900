package com.dravavik.gate.iLocator.response;

/**
 * A map image of a response: its address and size in pixels.
 */
public class XMLLocatorMap {
    private long height;
    private long width;
    private String src;

    public long getHeight() {
        return height;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
