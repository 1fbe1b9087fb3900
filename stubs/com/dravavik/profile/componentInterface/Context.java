package com.dravavik.profile.componentInterface;

import com.dravavik.common.geo.Address;
import com.dravavik.profile.component.shared.dto.SiteMapComponentDataDTO;
import com.dravavik.profile.component.shared.dto.UrlTemplateDTO;

import java.util.List;

/**
 * Stand-in for the profile platform's request context, which the host fills for one page and
 * hands to the component manager and its components: the page's addresses, its URL template and
 * the site map's location tree.
 */
public class Context {

    private List<Address> addressList;
    private UrlTemplateDTO urlTemplateDTO;
    private SiteMapComponentDataDTO siteMapComponentDataDTO;

    public List<Address> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }

    public UrlTemplateDTO getUrlTemplateDTO() {
        return urlTemplateDTO;
    }

    public void setUrlTemplateDTO(UrlTemplateDTO urlTemplateDTO) {
        this.urlTemplateDTO = urlTemplateDTO;
    }

    public SiteMapComponentDataDTO getSiteMapComponentDataDTO() {
        return siteMapComponentDataDTO;
    }

    public void setSiteMapComponentDataDTO(SiteMapComponentDataDTO siteMapComponentDataDTO) {
        this.siteMapComponentDataDTO = siteMapComponentDataDTO;
    }
}
