package com.dravavik.url.construction;

import com.dravavik.profile.component.shared.dto.GeoDTO;
import com.dravavik.profile.component.shared.dto.GeoType;
import com.dravavik.profile.component.shared.dto.UrlElementDTO;
import com.dravavik.profile.component.shared.dto.UrlElementsDTO;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Stand-in for the profile platform's URL constructor: it names the elements of a URL pattern and
 * builds a location's link from a pattern. The link is a site-relative path with one segment for
 * each geography element of the pattern, in the pattern's order, holding the name of the
 * location's place of that level; elements the location has no place for, and the page elements,
 * are left out.
 */
public class UrlConstructor {

    /**
     * The elements a URL pattern is made of.
     */
    public enum UrlTemplateElements {
        PAGE_NUMBER, POSTAL, CITY, STATE, COUNTRY, PAGE
    }

    /**
     * @return the element's name as a URL pattern holds it, e.g. "country"
     */
    public static String urlTemplateElementToString(UrlTemplateElements element) {
        return element.name().toLowerCase(Locale.ROOT);
    }

    /**
     * The link to a location, e.g. "/Denver/CO/USA" for the city Denver under the pattern city,
     * state, country.
     *
     * @param pattern the URL pattern
     * @param geo the location
     * @return the link
     */
    public String constructUrl(UrlElementsDTO pattern, GeoDTO geo) {
        StringBuilder url = new StringBuilder();
        for (UrlElementDTO urlElementDTO : pattern.getUrlElementDTOs()) {
            UrlTemplateElements element =
                UrlTemplateElements.valueOf(urlElementDTO.getElement().toUpperCase(Locale.ROOT));
            String name = placeName(geo, element);
            if (name != null) {
                url.append('/').append(
                    URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"));
            }
        }
        return url.length() == 0 ? "/" : url.toString();
    }

    /*
     * The name of the location's place of the element's level: the location itself or one of its
     * parents. Null for the page elements and for levels the location lies above.
     */
    private static String placeName(GeoDTO geo, UrlTemplateElements element) {
        GeoType level;
        switch (element) {
        case COUNTRY:
            level = GeoType.COUNTRY;
            break;
        case STATE:
            level = GeoType.STATE;
            break;
        case CITY:
            level = GeoType.CITY;
            break;
        case POSTAL:
            level = GeoType.POSTAL;
            break;
        default:
            return null;
        }
        for (GeoDTO place = geo; place != null; place = place.getParent()) {
            if (place.getGeoType() == level) {
                return place.getName();
            }
        }
        return null;
    }
}
