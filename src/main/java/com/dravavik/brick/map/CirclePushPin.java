package com.dravavik.brick.map;

/**
 * A round pushpin: a circle of the given diameter in pixels, centred on the marker.
 */
public class CirclePushPin extends PushPin {
    private final int size;

    public CirclePushPin(String url, int size) {
        this(url, null, size);
    }

    public CirclePushPin(String url, String areaMapArguments, int size) {
        super(url, areaMapArguments);
        this.size = size;
    }

    String getArea(int x, int y) {
        return area("circle", x + "," + y + "," + size / 2);
    }

    public String toString() {
        return super.toString() + "[size=" + size + "]";
    }
}
