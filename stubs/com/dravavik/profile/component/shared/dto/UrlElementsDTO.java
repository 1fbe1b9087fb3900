package com.dravavik.profile.component.shared.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the profile platform's URL pattern: its elements in URL order.
 */
public class UrlElementsDTO {

    private final List<UrlElementDTO> urlElementDTOs = new ArrayList<UrlElementDTO>();

    public List<UrlElementDTO> getUrlElementDTOs() {
        return urlElementDTOs;
    }

    public void addUrlElementDTO(UrlElementDTO urlElementDTO) {
        urlElementDTOs.add(urlElementDTO);
    }
}
