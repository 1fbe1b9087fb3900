/*
 * Builds one locator Engine from an XML config resource in the web application and caches it in a
 * static field for every later caller. Both getInstance overloads resolve to a ServletContext and
 * call the synchronized init, so only the first successful call reads the config and concurrent
 * first calls cannot build two engines. The config path comes from a context init parameter, or a
 * default under WEB-INF when that parameter is not set.
 */
package com.dravavik.locator.http.struts.util;

import com.dravavik.locator.core.ConfigurationException;
import com.dravavik.locator.core.Engine;
import com.dravavik.util.log.Logger;

import java.net.MalformedURLException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 *
 *
 * Util class to return a Locator Engine instance
 */
public class EngineUtil
{

  private static final String DEFAULT_ENGINE_CONF_PATH = "/WEB-INF/locator-config.xml";
  /**
   * Name of the context init parameter whose value is the config resource path; when it is unset,
   * init uses DEFAULT_ENGINE_CONF_PATH.
   */
  private static final String ENGINE_CONF_PATH = "locator-config-xml";
  private static Logger log = new Logger("http.util.engine");
  private static final EngineUtil instance = new EngineUtil();  // keep via singleton pattern
  private static Engine engine = null;

  
  public static Engine getInstance(HttpServletRequest request) throws ServletException
  {
	// getSession() creates a session when the request has none, so this overload may start a
	// session just to reach the context.
	return init(request.getSession().getServletContext());
  }

  public static Engine getInstance(javax.servlet.ServletContext scontext) throws ServletException
  {
      return init(scontext);
  }

  /**
   * Initialize Engine, loading it once from the configured file and caching it
   */
  private static synchronized Engine init(javax.servlet.ServletContext scontext) throws ServletException
  {

    StringBuffer msgBuffer;

    // Fast path: once an engine is cached, the config parameter is never read again, so later
    // changes to it have no effect.
    if (engine != null)
    {
      if(log.isDebugEnabled())
      {
        msgBuffer = new StringBuffer();
        msgBuffer.append("EngineUtil.init:");
        msgBuffer.append("Loading cached engine");
        log.debug(msgBuffer.toString());
      }
      return engine;
    }
    
	String filePath = scontext.getInitParameter(ENGINE_CONF_PATH);


    if (filePath == null)          //Default to
    {
      if (log.isDebugEnabled())
      {
        msgBuffer = new StringBuffer();
        msgBuffer.append("EngineUtil.init:");
        msgBuffer.append("Using DEFAULT_ENGINE_CONF_PATH=");
        msgBuffer.append(DEFAULT_ENGINE_CONF_PATH);
        msgBuffer.append(" to load file.");
        log.debug(msgBuffer.toString());
      }
      filePath = DEFAULT_ENGINE_CONF_PATH;
    }

    // getResource is only used for the debug message; a MalformedURLException changes the log text
    // but loading still goes on.
    try
    {
      if (log.isDebugEnabled())
      {
        msgBuffer = new StringBuffer();
        msgBuffer.append("EngineUtil.init:");
        msgBuffer.append("Getting new instance of Engine using ");
        msgBuffer.append(scontext.getResource(filePath));
        log.debug(msgBuffer.toString());
      }
    }
    catch (java.net.MalformedURLException mue)
    {
      if (log.isDebugEnabled())
      {
        msgBuffer = new StringBuffer();
        msgBuffer.append("EngineUtil.init:");
        msgBuffer.append("Getting new instance of Engine");
        log.debug(msgBuffer.toString());
      }
    }


      try
      {
        engine = (Engine.getInstance(scontext.getResourceAsStream(filePath)));
      }
      catch (ConfigurationException cex)  
      {                                    
        msgBuffer = new StringBuffer();
        msgBuffer.append("EngineUtil.init:");
        msgBuffer.append("Couldn't init with this Engine config file in: ");
        msgBuffer.append(filePath);

        // throw ServletException so the application does not start with a broken engine
         
        log.error(msgBuffer.toString(), cex);
        // engine keeps its old null value here, so the next call tries the load again.
        throw new ServletException(msgBuffer.toString(), cex);
        
      }


    return engine; // simple singleton!
  }
}
