package com.dravavik.profile.component.shared.dto;

/**
 * Stand-in for the profile platform's URL element: one element of a URL pattern, by the name
 * UrlConstructor.urlTemplateElementToString gives it.
 */
public class UrlElementDTO {

    private String element;

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }
}
