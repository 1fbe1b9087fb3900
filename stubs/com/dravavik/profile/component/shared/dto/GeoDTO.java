package com.dravavik.profile.component.shared.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the profile platform's geography node of a site map: a named place of one level,
 * its parent and its children in the order they were added.
 */
public class GeoDTO {

    private GeoType geoType;
    private String name;
    private GeoDTO parent;
    private final List<GeoDTO> children = new ArrayList<GeoDTO>();

    public GeoType getGeoType() {
        return geoType;
    }

    public void setGeoType(GeoType geoType) {
        this.geoType = geoType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GeoDTO getParent() {
        return parent;
    }

    public void setParent(GeoDTO parent) {
        this.parent = parent;
    }

    public List<GeoDTO> getChildren() {
        return children;
    }

    public void addChild(GeoDTO child) {
        children.add(child);
    }
}
