/*
 * Base for rule handlers: keeps the HandlerConfig passed to initialize or reset, shares one static
 * logger, and implements branding. handleBranding may delegate the rule to a handler class named
 * in the brand manager's properties, then, if the rule carries a brand id, loads that brand's
 * properties from the classpath and replaces this instance's brand manager.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.branding.taglibs.BrandConstants;
import com.dravavik.locator.branding.taglibs.BrandManager;
import com.dravavik.locator.branding.taglibs.BrandManagerUtil;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Handler;
import com.dravavik.locator.core.HandlerConfig;
import com.dravavik.locator.core.InitException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public abstract class BaseHandler implements Handler {

	private BrandManager brandManager;
	
	protected static Logger log = LogUtil.getLogger("business.request.values");

	public void initialize(HandlerConfig config) throws InitException {
		setConfig(config);
	}

	public void reset(HandlerConfig config) throws InitException {
		setConfig(config);
	}

	public HandlerConfig getConfig() {
		return config;
	}

	public void setConfig(HandlerConfig v) {
		config = v;
	}

	public void handleBranding(Rule rule, Object target)
			throws EngineException {
		// Delegation runs before the rule's brand id is loaded below, so that brand plays no part
		// in choosing this delegate.
		BrandManager bm = BrandManagerUtil.findBrandManager(this);
		String handlerClassKey = rule
				.getAttribute("classForBrandKey");
		String handlerClass = null;
		if (bm != null) {
			handlerClass = bm.getProperty(handlerClassKey);
		}

		// A missing or empty class name skips delegation; otherwise a new instance is created on
		// every call and given this handler's config.
		if (handlerClass != null && ! "".equals(handlerClass) ) {
			Handler handler = getHandler(handlerClass);
			handler.initialize(getConfig());
			handler.handleRule(rule, target);
		}

		// get brand id (if one is passed in) from neutral rule
		String brandId = rule.getAttribute(BrandConstants.BRAND_ID);

		if (brandId != null) {
			log.info("brandId set in Neutral Layer = " + brandId);
			setBrandManager(loadBrand(brandId));
		}
	}

	protected Handler getHandler(String handlerClass) throws EngineException {
		Handler handler = null;
		try {
			// Requires a public no-argument constructor; an unknown class, a failed construction
			// or a class that is not a Handler all surface as EngineException.
			handler = (Handler) Class.forName(handlerClass).newInstance();
		} catch (Exception e) {
			throw new EngineException("cant create handler " + handlerClass);
		}
		return handler;
	}

	protected BrandManager loadBrand(String brandId) throws EngineException {
		Properties brandingProps = getBrandingProperties(brandId);
		return BrandManager.getManager(brandingProps);
	}

	protected String getBrandCustomHandlerClassString(Rule rule)
			throws EngineException {
		String customHandlerClassString = null;
		// Any exception, a null brand manager included, leaves the result null.
		try {
			customHandlerClassString = getBrandManager().getProperty(
					BrandConstants.SEARCH_CUSTOM_HANDLER_CLASS);
		} catch (Exception e) {
			// NPE - if neutralApp does not pass branding props to neutral layer
		}

		return customHandlerClassString;
	}

	protected Properties getBrandingProperties(String brandId)
			throws EngineException {

		Properties brandingProps = new Properties();
		try {
			// Brand id "north" reads /resources/north.properties; a missing resource yields empty
			// properties instead of an error.
			InputStream is = getClass().getResourceAsStream(
					"/resources/" + brandId + ".properties");
			if (is == null) {
				log
						.info("Application is not passing branding properties to neutral layer");
				return brandingProps;
			}

			try {
				brandingProps.load(is);
			} finally {
				// Closing in finally releases the stream even when load fails; that IOException
				// then becomes EngineException.
				is.close();
			}
			return brandingProps;
		} catch (IOException ioe) {
			throw new EngineException("unable to load branding properties"
					+ ioe.getMessage());
		}
	}

	public BrandManager getBrandManager() {
		return brandManager;
	}

	public void setBrandManager(BrandManager brandManager) {
		this.brandManager = brandManager;
	}

	private HandlerConfig config;

}
