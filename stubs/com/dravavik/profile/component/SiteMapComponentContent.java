package com.dravavik.profile.component;

import com.dravavik.common.geo.Address;
import com.dravavik.profile.component.shared.dto.GeoDTO;
import com.dravavik.profile.component.shared.dto.SiteMapComponentDataDTO;
import com.dravavik.profile.componentInterface.Context;
import com.dravavik.profile.componentInterface.SimpleComponentContent;
import com.dravavik.url.construction.UrlConstructor;

import java.util.List;

/**
 * Stand-in for the profile platform's site map content. Its html is the whole location tree it
 * is given as nested lists of links: one &lt;ul&gt; a level, one &lt;li&gt;&lt;a href=...&gt; a
 * place, its places below in a &lt;ul&gt; inside its &lt;li&gt;. The links come from the URL
 * constructor and the URL pattern of the context's URL template. The anchor address, the page
 * number and the location cap are taken but not used: this stand-in renders one page with every
 * location.
 */
public class SiteMapComponentContent extends SimpleComponentContent {

    private SiteMapComponentDataDTO siteMapComponentDataDTO;
    private Context context;
    private UrlConstructor urlConstructor;

    public void setSiteMapComponentDataDTO(SiteMapComponentDataDTO siteMapComponentDataDTO) {
        this.siteMapComponentDataDTO = siteMapComponentDataDTO;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setUrlConstructor(UrlConstructor urlConstructor) {
        this.urlConstructor = urlConstructor;
    }

    /** Not used by this stand-in. */
    public void setAddress(Address address) {
    }

    /** Not used by this stand-in. */
    public void setCurrentPageNum(int currentPageNum) {
    }

    /** Not used by this stand-in. */
    public void setMaxNumberOfLocations(int maxNumberOfLocations) {
    }

    public String getHtml() {
        StringBuilder html = new StringBuilder();
        appendList(siteMapComponentDataDTO.getGeoDTOs(), "", html);
        return html.toString();
    }

    /*
     * One list of places, each with the list of its own places inside its item; nothing for no
     * places.
     */
    private void appendList(List<GeoDTO> geos, String indent, StringBuilder html) {
        if (geos.isEmpty()) {
            return;
        }
        html.append(indent).append("<ul>\n");
        for (GeoDTO geo : geos) {
            String url = urlConstructor.constructUrl(
                context.getUrlTemplateDTO().getUrlElementsDTO(), geo);
            html.append(indent).append("<li><a href=\"").append(escape(url)).append("\">")
                .append(escape(geo.getName())).append("</a>");
            if (!geo.getChildren().isEmpty()) {
                html.append('\n');
                appendList(geo.getChildren(), indent + "  ", html);
                html.append(indent);
            }
            html.append("</li>\n");
        }
        html.append(indent).append("</ul>\n");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;");
    }
}
