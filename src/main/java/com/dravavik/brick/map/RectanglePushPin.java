/*
 * Builds the rect area of the image map for a marker at a pixel, working out the corners from the
 * fixed width and height and handing them to PushPin.area with the link.
 */
package com.dravavik.brick.map;

/**
 * A rectangular pushpin of the given width and height in pixels, centred on the marker.
 */
public class RectanglePushPin extends PushPin {
    private final int width;
    private final int height;

    public RectanglePushPin(String url, int width, int height) {
        this(url, null, width, height);
    }

    public RectanglePushPin(String url, String areaMapArguments, int width, int height) {
        super(url, areaMapArguments);
        this.width = width;
        this.height = height;
    }

    String getArea(int x, int y) {
        // Integer halving puts an odd side's extra pixel right or below: width 5 at x 10 gives
        // left 8, right 13.
        int left = x - width / 2;
        int top = y - height / 2;
        return area("rect", left + "," + top + "," + (left + width) + "," + (top + height));
    }

    public String toString() {
        return super.toString() + "[width=" + width + ", height=" + height + "]";
    }
}
