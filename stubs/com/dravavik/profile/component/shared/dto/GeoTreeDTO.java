package com.dravavik.profile.component.shared.dto;

/**
 * Stand-in for the profile platform's geography tree of a local website instance. The site-map plug-in names this type only in the
 * component manager methods it does not serve, so this stand-in has no members.
 */
public class GeoTreeDTO {
}
