package com.dravavik.locator.pi;

import com.dravavik.common.geo.Address;
import com.dravavik.locator.dao.seositemap.SEOSiteMapService;
import com.dravavik.profile.component.shared.dto.ComponentDataDTO;
import com.dravavik.profile.component.shared.dto.UrlTemplateDTO;
import com.dravavik.profile.componentInterface.Context;
import com.dravavik.url.construction.UrlConstructor;

import java.util.Collections;
import java.util.List;

/**
 * Plays the profile host's part for the site-map plug-in and prints the site map of the seed
 * locations: it wires a LocatorComponentManager with an SEOSiteMapService over the location table
 * (country, state, city) and a LocatorSiteMapComponent, asks it for a page's content and prints
 * the html.
 */
public class SiteMapExample {

    public static void main(String[] args) throws Exception {
        SEOSiteMapService service = new SEOSiteMapService();
        service.setTableName("LOCATIONS");
        service.setColumnMask("COUNTRY,STATE_PROV,CITY");
        // The case-folding query (DISTINCT with ORDER BY upper(...)) does not run on H2.
        service.setCaseInsensitive("false");

        LocatorSiteMapComponent component = new LocatorSiteMapComponent();
        component.setUrlConstructor(new UrlConstructor());

        LocatorComponentManager manager = new LocatorComponentManager();
        manager.setSiteMapComponent(component);
        manager.setSeoDataService(service);

        // The host's context for page 1 of a site-map page anchored at one address.
        List<Address> addresses = Collections.singletonList(new Address());
        UrlTemplateDTO urlTemplateDTO = new UrlTemplateDTO();
        urlTemplateDTO.setPageNumber(1);
        Context context = new Context();
        context.setAddressList(addresses);
        context.setUrlTemplateDTO(urlTemplateDTO);

        List<ComponentDataDTO> content = manager.findPageContent("locator", "localhost", "",
            "sitemap.html", addresses, "http", 8080, "/locator", context);
        System.out.println(content.get(0).getHtml());
        // The manager's reload timer runs on a non-daemon thread, so the JVM would not end.
        System.exit(0);
    }
}
