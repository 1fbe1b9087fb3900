package com.dravavik.profile.component.shared.manager;

import com.dravavik.common.geo.Address;
import com.dravavik.profile.component.shared.dto.ComponentDataDTO;
import com.dravavik.profile.component.shared.dto.UrlElementsDTO;
import com.dravavik.profile.componentInterface.ComponentException;
import com.dravavik.profile.componentInterface.Context;

import java.util.List;

/**
 * Stand-in for the profile platform's component manager, the plug-in a host loads to fill its
 * pages. Only the two calls a host makes of a site-map plug-in are declared.
 */
public interface ComponentManager {

    /**
     * @return the pieces of html for the page, each aimed at a page element
     */
    List<ComponentDataDTO> findPageContent(String webSiteInstanceName, String domain,
            String subFolder, String relativePageURL, List<Address> addressList, String protocol,
            long port, String contextPath, Context context) throws ComponentException;

    /**
     * @return the URL pattern of the links the plug-in's content holds
     */
    UrlElementsDTO findUrlElement(String protocol, String domain, long port, String contextPath,
            String subFolder, String websiteInstanceName, Context context)
            throws ComponentException;
}
