package com.dravavik.brick.map;

import com.dravavik.locator.model.Coordinate;

import java.io.Serializable;

/**
 * A marker placed on a street map at a coordinate: its image, an optional label with its style,
 * and an optional pushpin that makes it a link in the map's image map.
 */
public class CoordinateMarker implements Serializable {
    private final Coordinate coordinate;
    private final String image;
    private final PushPin pushPin;
    private String label;
    private String font;
    private int fontSize;
    private String foreground;
    private String background;
    private String fontStyle;
    private String verticalPosition;
    private String horizontalPosition;

    /** The pushpin may be null: the marker is then no link. */
    public CoordinateMarker(Coordinate coordinate, String image, PushPin pushPin) {
        this.coordinate = coordinate;
        this.image = image;
        this.pushPin = pushPin;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The label's font, its size, its colours, its style and its place beside the marker. */
    public void setStyleAttributes(String font, int fontSize, String foreground, String background,
                                   String fontStyle, String verticalPosition,
                                   String horizontalPosition) {
        this.font = font;
        this.fontSize = fontSize;
        this.foreground = foreground;
        this.background = background;
        this.fontStyle = fontStyle;
        this.verticalPosition = verticalPosition;
        this.horizontalPosition = horizontalPosition;
    }

    Coordinate getCoordinate() {
        return coordinate;
    }

    PushPin getPushPin() {
        return pushPin;
    }
}
