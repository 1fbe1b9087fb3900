package com.dravavik.profile.component.shared.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the profile platform's site map data: the top-level geography nodes of the
 * location tree, in the order they were added.
 */
public class SiteMapComponentDataDTO {

    private final List<GeoDTO> geoDTOs = new ArrayList<GeoDTO>();

    public List<GeoDTO> getGeoDTOs() {
        return geoDTOs;
    }

    public void addGeoDTO(GeoDTO geoDTO) {
        geoDTOs.add(geoDTO);
    }
}
