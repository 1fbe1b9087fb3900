package com.dravavik.locator.http.struts.plugins;

import com.dravavik.locator.dao.seositemap.SEOSiteMapConstants;
import com.dravavik.locator.dao.seositemap.SEOSiteMapService;
import com.dravavik.util.collections.Tree;
import com.dravavik.util.log.Logger;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.ServletException;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

/**
 * Struts PlugIn that loads the SEO site map coverage data into the servlet context
 * at startup and reloads it periodically.
 *
 */
public class SEOSiteMapPlugin implements Runnable, PlugIn, SEOSiteMapConstants
{
  /**
   * Configures and loads the coverage data, so runs once at plug-in startup and then every three
   * hours from the timer thread.
   */
  private Logger log = new Logger(SEOSiteMapPlugin.class);

  private ActionServlet servlet = null;
  private ModuleConfig config = null;
  /**
   * Created with the plug-in and scheduled by startTimer; the first reload comes only after a full
   * period.
   */
  private final Timer TIMER = new Timer();

  private boolean delayAppStart;
  private String tableName, columnMask, customWhereClause, caseInsensitive;

  public boolean isDelayAppStart()
  {
    return delayAppStart;
  }

  public void setDelayAppStart(boolean newDelayAppStart)
  {
    delayAppStart = newDelayAppStart;
  }

  public String getTableName()
  {
    return tableName;
  }

  public void setTableName(String newTableName)
  {
    tableName = newTableName;
  }

  public String getColumnMask()
  {
    return columnMask;
  }

  public void setColumnMask(String newColumnMask)
  {
    columnMask = newColumnMask;
  }

  public String getCustomWhereClause()
  {
    return customWhereClause;
  }

  public void setCustomWhereClause(String newCustomWhereClause)
  {
    customWhereClause = newCustomWhereClause;
  }

  /** Gets the case-insensitive flag as a String */
  public final String getCaseInsensitive() {
	    return caseInsensitive;
  }

  public final void setCaseInsensitive(String newCaseInsensitive) {
	    caseInsensitive = newCaseInsensitive;
  }

  /**
   * Sets servlet and config, loads the coverage data and starts the reload timer
   */
  public void init(ActionServlet actionServlet, ModuleConfig moduleConfig) throws ServletException
  {

    servlet = actionServlet;
    config = moduleConfig;

    // With delayAppStart the load runs on the startup thread, so init returns only after it
    // finishes. A failed load is only logged, so startup still goes on without the context
    // attribute.
    if (isDelayAppStart())
    {
      log.debug("Will not start application until all site map info is loaded");
      // By calling run() directly, the application can only start up once this method completes
      run();
    }
    else
    {
      // By starting a thread here, calling run(), the thread will get the data in the background
      // while the application starts up.  When it is done, it will set a servlet attribute.
      log.debug("Starting application before all site map info is loaded");
      // Background load: until it finishes, "seoCoverageData" is absent from the servlet context,
      // and readers must handle null.
      Thread myThread = new Thread(this);
      myThread.start();
    }

    // Scheduled in both branches, so the first timed reload is independent of how long the initial
    // load took.
    startTimer();
  }

  public final void destroy()
  {
    TIMER.cancel();
  }

  /**
   * Loads the coverage data into the servlet context; runs either directly or in a background thread.
   */
  @Override
  public final void run()
  {
    SEOSiteMapService service = getSeoSiteMapService();
    try
    {
      loadSeoCoverageData(service);
    }
    catch (Exception e)
    {
      log.error("Error Loading SEO Site List information ", e);
    }
  }

  /**
   * Loads the coverage data and stores it in the servlet context
   * @param service the seo service
   */
  public void loadSeoCoverageData(SEOSiteMapService service)
  {

    Date startDate = new Date();
    Tree seoData = service.getSeoCoverageData();
    Date endDate = new Date();

    long runTime = endDate.getTime() - startDate.getTime();

    log.info("Loading the coverage data took " + runTime + " milliseconds");

    //Set the data in the servlet context so it can be retrieved from other places
    servlet.getServletContext().setAttribute("seoCoverageData", seoData);

  }

  /**
  * Schedules a reload of the coverage data every three hours after startup.
  */
  protected void startTimer()
  {
    TIMER.schedule(new TimerTask()
    {
      @Override
      public void run()
      {
        SEOSiteMapService service = getSeoSiteMapService();
        try
        {
          loadSeoCoverageData(service);
        }
        catch (Exception e)
        {
          log.error("Error Re-Loading SEO Site List information ", e);
        }
      }
    }, 3 * 60L * 60L * 1000L, 3 * 60L * 60L * 1000L);
  }


  /**
   * Builds a new service from the current plug-in parameters on every call, so each reload picks
   * up the settings as they stand.
   */
  public SEOSiteMapService getSeoSiteMapService()
  {
    SEOSiteMapService service = new SEOSiteMapService();

    // The table name and column mask have to be passed in as plug-in parameters.
    service.setTableName(getTableName().trim());

    // Table name and column mask must be set: trim() on a null value throws NullPointerException.
    service.setColumnMask(getColumnMask().trim());

    service.setCaseInsensitive(getCaseInsensitive());


    // A leading "WHERE" keyword is stripped from the custom clause
    String custWhere = getCustomWhereClause();
    if(custWhere != null)
        custWhere = custWhere.trim();
    // Example: " where region = 'X' " becomes "region = 'X'". The check ignores case. A null
    // clause stays null, and an empty one stays empty.
    if(custWhere != null && custWhere.toUpperCase().startsWith("WHERE"))
        custWhere = custWhere.substring(5).trim();
    service.setCustomWhereClause(custWhere);

    return service;
  }

  
}
