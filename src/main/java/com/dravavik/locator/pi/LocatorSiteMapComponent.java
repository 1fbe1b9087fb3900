package com.dravavik.locator.pi;

import com.dravavik.common.geo.Address;
import com.dravavik.profile.component.SiteMapComponent;
import com.dravavik.profile.component.SiteMapComponentContent;
import com.dravavik.profile.component.shared.dto.SiteMapComponentDataDTO;
import com.dravavik.profile.component.shared.dto.UrlTemplateDTO;
import com.dravavik.profile.componentInterface.ComponentContent;
import com.dravavik.profile.componentInterface.ComponentException;
import com.dravavik.profile.componentInterface.Context;
import com.dravavik.util.log.Logger;

import java.util.List;

/**
 * A SiteMapComponent that has access to the URL template DTO
 * and retrieves the current page from the page parameter.
 */

public class LocatorSiteMapComponent extends SiteMapComponent {

    private Logger log = new Logger(getClass());

    /**
     * Returns the component with appropriate values filled-in.  Initializes
     * SiteMapComponent-specific params (address and URL constructor)
     * @param key the key (ID) associated with the content
     * @param context the context
     * @return the content with appropriate values filled-in
     * @throws ComponentException if the context has no address
     */
    public ComponentContent getContentByKey(long key, Context context) throws ComponentException {
        // A null or empty address list fails the whole component with ComponentException instead
        // of building a site map without an anchor address.
        List<Address> addresses = context.getAddressList();
        if (addresses == null || addresses.size() == 0) {
            String errMsg = "Can't build site map with empty address";
            log.error(errMsg);
            throw new ComponentException(errMsg);
        }
        // Only the first address is used; any further addresses in the context are ignored.
        Address address = addresses.get(0);
        SiteMapComponentDataDTO siteMapComponentDataDTO = context.getSiteMapComponentDataDTO();
        
        SiteMapComponentContent content =
 new SiteMapComponentContent();
        content.setSiteMapComponentDataDTO(siteMapComponentDataDTO);
        content.setAddress(address);
        content.setContext(context);
        content.setUrlConstructor(getUrlConstructor());

        UrlTemplateDTO urlTemplateDTO = context.getUrlTemplateDTO();
        // The current page comes from the URL template DTO on the context.
        int pageNum = urlTemplateDTO.getPageNumber();
        content.setCurrentPageNum(pageNum);

        // Fixed cap of 50 locations; it is not read from the context or the DTO.
        content.setMaxNumberOfLocations(50);
        return content;
    }
}
