/*
 * Carries one brand's settings, read from a Properties object, and lets pages and handlers find
 * them again. getManager(Properties) builds an instance: it copies the id, url, template and
 * report entries into fields once and keeps the Properties for later lookups. getManager(request,
 * key) instead finds an instance already stored under key. The getProperty variants and
 * getPropertyAsList all read the held Properties, so a manager built without one answers null to
 * every lookup.
 */
package com.dravavik.locator.branding.taglibs;

import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class BrandManager implements Serializable {
    /**
     * Log.
     */
    protected static Logger log = LogUtil.getLogger(BrandManager.class.getName());
    
    private static final String ID_KEY = "id";

    private static final String TEMPLATE_KEY = "template";
    
    private static final String URL_KEY = "url";
    
    private static final String REPORT_KEY = "report";
    
    private String serverName;
    
    private String brandId;
    
    private String templatePath;
    
    private String reportBrand;
    
    private Properties brandProperties;
    
    /**
     * Attempt to retrieve the BrandManager instance from one of three locations. 
     * Priority to retrieving the instance will be as follows:
     * request attribute, session atribute and last application attribute.
     * @param request
     * @param key.
     */
    public static BrandManager getManager(HttpServletRequest request, String key) {
        
        //check as a request attribute
        BrandManager bm = (BrandManager) request.getAttribute(key);

        //check as a session attribute
        if(bm == null) {
            // getSession() with no argument creates a session when the request has none, so this
            // lookup can start one. A later scope is only consulted when the earlier ones held
            // nothing, so a request attribute hides a session or application attribute stored
            // under the same key.
            bm = (BrandManager) request.getSession().getAttribute(key);
        }
        
        //check as an application attribute
        if(bm == null) {
            bm = (BrandManager) request.getSession().getServletContext().getAttribute(key);
        }
        
        // Null when no scope holds the key; a value of another type under the key fails the cast
        // with ClassCastException.
        return bm;
    }
    
    /**
     * props must not be null, and an absent entry leaves its field null. The four fields are read
     * once here, while the Properties object is kept by reference, so later changes to it show
     * through getProperty but not through getBrandId, getServerName, getTemplatePath or
     * getReportBrand.
     */
    public static BrandManager getManager(Properties props) {
        
        BrandManager bManager = new BrandManager();
        bManager.setBrandProperties(props);
        bManager.setBrandId(props.getProperty(ID_KEY));
        
        bManager.setServerName(props.getProperty(URL_KEY));
        bManager.setTemplatePath(props.getProperty(TEMPLATE_KEY));
        
        bManager.setReportBrand(props.getProperty(REPORT_KEY));
        return bManager;
    }
    
    public static BrandManager getManager(Properties props, Locale locale) {
        BrandManager bManager = BrandManager.getManager(props);
       
        return bManager;
    }
    
    private void setTemplatePath(String path, String localeString) {
        
        if (localeString != null && !"".equals(localeString) && !"en".equals(localeString)) {            
            this.setTemplatePath(path.replaceFirst("\\.", "_" + localeString + "."));
        } else {
            this.setTemplatePath(path);
        }
    }

    /**
     * @return the templatePath
     */
    public String getTemplatePath() {
        return templatePath;
    }

    /**
     * @param templatePath the templatePath to set
     */
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    /**
     * @return the serverName
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * @param serverName the serverName to set
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * @return the brandId
     */
    public String getBrandId() {
        return brandId;
    }

    /**
     * @param brandId the brandId to set
     */
    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    /**
     * @return the reportBrand
     */
    public String getReportBrand() {
        return reportBrand;
    }

    /**
     * @param reportBrand the reportBrand to set
     */
    public void setReportBrand(String reportBrand) {
        this.reportBrand = reportBrand;
    }

    /**
     * @return the brandProperties
     */
    public Properties getBrandProperties() {
        return brandProperties;
    }

    /**
     * @param brandProperties the brandProperties to set
     */
    public void setBrandProperties(Properties brandProperties) {
        this.brandProperties = brandProperties;
    }
    
    /**
     * Splits on commas with no trimming, so "a, b" gives ["a", " b"] and "a,,b" gives ["a", "",
     * "b"]. A missing or empty value gives null, not an empty list, and the list from
     * Arrays.asList is fixed-size, so add and remove throw.
     */
    public List getPropertyAsList(String key) {
        String property = getProperty(key);
        List returnList = null;
        
        if (property != null && !"".equals(property)) {
            String[] stringArray = property.split(",");
            returnList = Arrays.asList(stringArray);
        }
        
        return returnList;
    }
    
    /**
     * The default only applies once properties are held and key is non-null; with no properties,
     * getProperty("x", "y") returns null, not "y".
     */
    public String getProperty(String key, String defaultValue) {
        String value = null;
        
        if(brandProperties != null && key != null) {
            value = brandProperties.getProperty(key, defaultValue); 
        }
        
        return value;
    }
    
    public String getProperty(String key) {
        String value = null;
        
        if(brandProperties != null && key != null) {
            value = brandProperties.getProperty(key); 
        }
        
        return value;
    }
    
    /**
     * Builds "[ k1=v1 k2=v2 ]" in the key set's unsorted iteration order, giving "[ ]" for empty
     * properties and the empty string for none. A non-String key in the Properties fails the cast.
     */
    @Override
    public String toString() {
        String toString = "";
        
        if(getBrandProperties() != null) {
            StringBuffer sb = new StringBuffer("[ ");
            Set keySet = getBrandProperties().keySet();
            Iterator keyIter = keySet.iterator();
            while(keyIter.hasNext()) {
                String key = (String) keyIter.next();
                String value = getProperty(key);
                sb.append(key + "=" + value + " ");
            }
            
            sb.append("]");
            
            toString = sb.toString();
        }
        
        return toString;
    }
}
