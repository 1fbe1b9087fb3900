package com.dravavik.profile.component.shared.dto;

/**
 * Stand-in for the profile platform's URL template of a page: the URL pattern of its links and
 * the number of the page being served.
 */
public class UrlTemplateDTO {

    private UrlElementsDTO urlElementsDTO;
    private int pageNumber;

    public UrlElementsDTO getUrlElementsDTO() {
        return urlElementsDTO;
    }

    public void setUrlElementsDTO(UrlElementsDTO urlElementsDTO) {
        this.urlElementsDTO = urlElementsDTO;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
