package com.dravavik.common.geo;

/**
 * Stand-in for the profile platform's geographic address. The site-map plug-in only passes
 * addresses along (the address list of a page and the anchor address of the site map) and reads
 * none of their members, so this stand-in has none.
 */
public class Address {
}
