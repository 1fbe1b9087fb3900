package com.dravavik.brick.map;

import java.io.Serializable;

/**
 * The clickable area of a marker: a link that the map's image map places over the marker.
 * Subclasses give the area's shape.
 */
public abstract class PushPin implements Serializable {
    private final String url;
    private final String areaMapArguments;

    /**
     * url is where the area links to; null gives an area without a link. areaMapArguments are
     * further attributes of the area element, written as given straight after the tag name, so
     * they begin and end with a space, such as <code> alt="Store 3" </code>; null for none.
     */
    PushPin(String url, String areaMapArguments) {
        this.url = url;
        this.areaMapArguments = areaMapArguments;
    }

    /** The area element for a marker at pixel x, y of the image. */
    abstract String getArea(int x, int y);

    /** An area element of the given shape and pixel coordinates, linking to the pin's URL. */
    String area(String shape, String coords) {
        StringBuffer buff = new StringBuffer("<area");
        buff.append(areaMapArguments == null ? " " : areaMapArguments);
        buff.append("shape=\"").append(shape).append("\" coords=\"").append(coords).append("\" ");
        if (url == null) {
            buff.append("nohref");
        } else {
            buff.append("href=\"").append(escape(url)).append("\"");
        }
        buff.append(">");
        return buff.toString();
    }

    public String toString() {
        return getClass().getName() + "[url=" + url + "]";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;");
    }
}
