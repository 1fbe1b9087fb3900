package com.dravavik.locator.http.struts.util;

import com.dravavik.util.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContext;

/*
 * Utility class that provides access to the Locator Properties file.
 */
public class LocatorPropertiesUtil {

    private static Logger log = new Logger("http.util.properties");

    // static variables
    // context param for location of file
    private static final String LOCATOR_ACTION_CONFIG =
            "locator-action-config";
    // default location of file in war root/WEB-INF
    private static final String DEFAULT_PATH =
        "/WEB-INF/locator-action-config.properties";

    // instance variables
    private Properties locatorActionProperties = null;

    /* Configure LocatorAction.
     * Load Locator properties file.
     * 1. Use context property specified in web.xml
     * 2. Default: /WEB-INF/locator-action-config.properties (under war root)
     */

    private static final LocatorPropertiesUtil locatorPropertiesUtil =
            new LocatorPropertiesUtil();

    // protected constructor
    protected LocatorPropertiesUtil() { }

    // static method to access locator_action properties file
    public static Properties getProperties(ServletContext scontext) {

        // static reference to our singlton
        return locatorPropertiesUtil.init(scontext);
    }

    /**
     * Initialialize LocatorAction Properties file
     * only if not already initialized (file only needed to be
     * loaded once)
     *
     * @param scontext - servlet context object
     */
    private Properties init(ServletContext scontext) {

        // check to see if already initialized
        if (locatorPropertiesUtil .getLocatorActionProperties() != null) {
            // Once a load has succeeded, every later call returns the same cached Properties
            // object, whatever context is passed in.
            if (log.isDebugEnabled()) {
                StringBuffer msgBuffer = new StringBuffer();
                msgBuffer.append("LocatorPropertiesUtil.init:");
                msgBuffer .append("Loading cached Locator Action Properties");
                log.debug(msgBuffer.toString());
            }
            return locatorPropertiesUtil.getLocatorActionProperties();
        }

        // Step 1: determine location of locator properties file
        String filePath = scontext.getInitParameter(LOCATOR_ACTION_CONFIG);

        // The locator-action-config context parameter overrides the default path. Its value is
        // resolved through the servlet context, like the WEB-INF default.
        if (filePath == null) {
            // use default path
            if (log.isDebugEnabled()) {
                StringBuffer msgBuffer = new StringBuffer();
                msgBuffer.append("LocatorPropertiesUtil.init:");
                msgBuffer.append("Using DEFAULT_PATH="
                        + LocatorPropertiesUtil.locatorPropertiesUtil
                        .DEFAULT_PATH);
                msgBuffer.append(" to load file.");
                log.debug(msgBuffer.toString());
            }
            filePath = locatorPropertiesUtil.DEFAULT_PATH;
        }

        // Step 2: load properties file
        Properties properties = new Properties();
        if (log.isDebugEnabled()) {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append(" LocatorAction.loadLocActProp:");
            msgBuffer.append(filePath);
            log.debug(msgBuffer.toString());
        }
        // The result is cached only after load returns normally. An IOException is logged and
        // nothing is cached, so the next call tries to load the file again.
        try (InputStream in = scontext.getResourceAsStream(filePath)) {
            if (in == null) {
                throw new IOException("Resource not found: " + filePath);
            }
            properties.load(in);
            locatorPropertiesUtil .setLocatorActionProperties(properties);
        }
        catch(IOException ioe) {
            log.error(" LocatorAction.loadLocActProp: "
                    + " Problem with loading Properties file. "
                    + filePath, ioe);
        }

        // This is null when no load has ever succeeded. Callers get null on the failing call and
        // on every call until a load works.
        return locatorPropertiesUtil.getLocatorActionProperties();
    }

    private void setLocatorActionProperties(Properties locProp) {
        locatorActionProperties = locProp;
    }

    /**
     * This stays null until init has loaded the file once.
     */
    public Properties getLocatorActionProperties() {
        return locatorActionProperties;
    }
}
