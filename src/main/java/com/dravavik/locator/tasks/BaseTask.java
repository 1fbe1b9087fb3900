package com.dravavik.locator.tasks;

import com.dravavik.brick.map.MapConnection;
import com.dravavik.brick.map.StdMapConnection;
import com.dravavik.brick.map.StdMapDriver;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Event;
import com.dravavik.locator.core.HandlerConfig;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.Session;
import com.dravavik.locator.core.Task;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.auxil.ConnectionException;
import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.Distance;
import com.dravavik.util.env.bc.ContextAdapter;
import com.dravavik.util.env.thread.ThreadContext;
import com.dravavik.util.log.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * BaseTask implements methods that will be needed by every
 * task that extends this class.
 */
public abstract class BaseTask implements Task {
    private static Logger log = LogUtil.getLogger("business.logic.process");

    /*
     * Task properties
     */
    private String namespace = "main";
    private Distance[] zoomLevels = null;
    private String fromNamespace = "main";
    private HandlerConfig config;
    private boolean setUseZoomLevel = false;
    private boolean useResultReport = true;
    /**
     * This is 1-based and only isCorrectZoomLevel changes it. The value persists between calls, so
     * an unmatched search reuses the last level found.
     */
    private int mapZoomLevel = 1;
    private boolean secureMap = false;
    private boolean namespaceOnly = false;
    private int loopNum = 1;
   
    /* (non-Javadoc)
     * @see com.dravavik.locator.core.Task#execute(com.dravavik.locator.core.Request, com.dravavik.locator.core.Result)
     */
    public void execute(Request request, Result result)
        throws EngineException
    {     
        /* retrieve attributes */
        Object curNamespace = request.getSession().getAttribute(namespace);
        // The session attribute is looked up and stored under the namespace field, the same
        // configured name that setAttribute uses, so later calls see this entry.
        if (curNamespace == null) {
            /* insert a new namespace into the sessions */
            request.getSession().setAttribute(namespace, new HashMap());
        }
        else {
            request.getSession().setAttribute(namespace, curNamespace);
        }
        
        /* Default namespaceOnly, but allow it to be overridden by config. */
        final String no = Context.getDefaultContext().
                                    getProperty("namespaceOnly");
       // This only ever turns namespaceOnly on. A missing or different property value leaves the
       // earlier setting, so once true it stays true for this instance.
       if ("true".equalsIgnoreCase(no)) {
           setNamespaceOnly(true);
        }
    }
    /* (non-Javadoc)
     * @see com.dravavik.locator.core.Task#initialize(com.dravavik.locator.core.HandlerConfig)
     */
    public void initialize(HandlerConfig config) {
        setConfig(config);
    }
    /* (non-Javadoc)
     * @see com.dravavik.locator.core.Task#reset(com.dravavik.locator.core.HandlerConfig)
     */
    public void reset(HandlerConfig config) {
        setConfig(config);
    }
    
    /**
     *  fireEvent
     *  delegate to the processor
     *  @param event
     *  @throws EngineException
     */
    public void fireEvent(Event event)
        throws EngineException
    {
        // Requires initialize or reset to have supplied a config first; with no config this throws
        // NullPointerException.
        config.getProcessor().fireEvent(event);
    }
    
    /* Getter Setters */
    public HandlerConfig getConfig() {
        return config;
    }
    public void setConfig(HandlerConfig config) {
        this.config = config;
    }
    public String getNamespace() {
        return namespace;
    }
    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }
    public String getFromNamespace() {
        return fromNamespace;
    }
    public void setFromNamespace(String fromNamespace) {
        this.fromNamespace = fromNamespace;
    }
    /**
     * The attribues are scoped to a namespace, allowing
     * tasks to share their data. Reads from the fromNamespace.
     *
     * @param name attribute name
     * @param session session holding the namespace
     */
    protected Object getAttribute(String name, Session session) 
    {
        // Reads come from fromNamespace while setAttribute writes to namespace, so a task can read
        // one task's data and publish its own elsewhere; both default to "main". Returns null both
        // when the namespace map is missing and when the name is absent.
        final Map space = (Map)session.getAttribute(fromNamespace);
        if (space == null) return null;
        return space.get(name);
    }      
    
    /**
     * Save an object in the session, within the taskNamespace.
     * 
     * @param name attribute name
     * @param value attribute value
     * @param session session holding the namespace
     */
    protected void setAttribute(String name, Object value, Session session) 
    {
        // The map is created lazily and registered in the session before the put, so later reads
        // under this name find the same instance.
        Map space = (Map)session.getAttribute(namespace);
        if (space == null) {
            log.info("Namespace: " + namespace + " not found in session, initalizing the namespace");
            space = new HashMap();
            session.setAttribute(namespace, space);
        }
        space.put(name, value);
    }

    /**
     * Return the default context, without releasing it.
     */
    protected Context getContext() {

        final ThreadContext tctx = ThreadContext.getContext();
        Context context = Context.getDefaultContext();

        final ContextAdapter contextAdapter;
        try {
            // A context that is not a ContextAdapter is returned unchanged, without the request
            // dir or URL applied.
            contextAdapter = (ContextAdapter) context;
        }
        catch (ClassCastException ex) {
            log.warn("BaseTask.getContext: context is not context adapter: context=" +
                      context.getClass().getName(), ex);
            return context;
        }

        // The dir and URL come from the current thread's "requestDir" and "requestURL" entries and
        // are written onto the context object itself.
        contextAdapter.setDir((String) tctx.get("requestDir"));
        contextAdapter.setURL((String) tctx.get("requestURL"));

        return contextAdapter;
    }
    
    public boolean getSecureMap(){
        return secureMap;
    }
    
    public void setSecureMap(boolean sm){
        this.secureMap = sm;
    }
    
    public void configureSecureMaps(MapConnection mconn, boolean secureMap, Context context) throws ConnectionException {
        // The connection must be a StdMapConnection and the "map.driver" driver a StdMapDriver,
        // otherwise a ClassCastException is thrown. Only the secureMap argument is consulted, not
        // the field; when it is false the URL base is left as it was.
        final StdMapConnection smconn = (StdMapConnection) mconn;

        if (secureMap) {
            final StdMapDriver driver = (StdMapDriver) context.getDriver("map.driver");
            final String securebase = driver.getDefaultSecureURLBase();
            smconn.setURLBase(securebase);
        }
        
    }    
    /**
     * Determine the zoom level for the DC map.
     * 
     * User's search radius will be used as the base for determining 
     * which zoom level to us. If no zoom level matches, the current
     * map zoom level (initially 1) is kept.
     * 
     * @param radius The distance that the user entered the search criteria.
     * 
     * @return Zoom level to be used for the user when displaying map.
     */
    protected int processZoomLevel(double radius, Distance[] zoomLevels) {
        
        // The counter is 1-based and tracks the current entry, and levels must be ascending for
        // the bracket test to hold. With levels 5, 10 and 25, radius 8 lies 3 from 5 and 2 from
        // 10, giving level 2. Radius 6 gives level 1, and radius 30 matches none.
        int zoomLevelCounter = 1;
        // A null array throws NullPointerException here; an empty one skips the loop.
        final List listOfZoomLevels = Arrays.asList(zoomLevels);
         Iterator itr = null;
        if (listOfZoomLevels != null && listOfZoomLevels.size() > 0) {
             Distance currentDistance = null;
            double currentZoomVal = 0 ;
            double previousZoomVal = 0;
            itr = listOfZoomLevels.iterator();
            while(itr.hasNext()) {
                currentDistance = (Distance)itr.next();
                try {
                    // If parsing fails, currentZoomVal keeps the previous entry's value and the
                    // loop goes on.
                    currentZoomVal = (new Double(currentDistance.getValue())).doubleValue();
                }
                catch (NumberFormatException nfe) {
                    log.warn("SharedTask.processZoomLevel zoom-level can not be parsed:", nfe);
                }
                log.debug("BaseTask.processZoomLevel: previousZoomVal="+previousZoomVal+" currentZoomVal="+currentZoomVal + " radius="+radius +" zoomLevelCounter="+zoomLevelCounter);
                
                if (isCorrectZoomLevel(previousZoomVal, currentZoomVal, radius, zoomLevelCounter)) {
                    break;
                }
                zoomLevelCounter++;
                // previousZoomVal starts at 0, so the first entry brackets radii between 0 and its
                // own value.
                previousZoomVal = currentZoomVal;
            }
        }
        log.debug("Correct ZoomLevel="+this.getMapZoomLevel());
        // This returns the field, not a local, so when nothing matches the level from the last
        // successful call (initially 1) comes back.
        return getMapZoomLevel();
    
    }
    
    protected boolean isCorrectZoomLevel(double previousZoomVal, double currentZoomVal, double radius, int zoomLevelCounter) {
        boolean isCorrectZoomLevel = false;
         double previousZoomDiff = 0;
         double currentZoomDiff = 0;
        
        // On a match this sets mapZoomLevel and returns true; otherwise the level is left
        // unchanged. The bounds are strict, so a radius equal to previousZoomVal is caught only by
        // the equality test of the step before. A radius above the last level never matches.
        previousZoomDiff = previousZoomVal - radius;
        currentZoomDiff  = currentZoomVal - radius;
        previousZoomDiff = Math.abs(previousZoomDiff);
        currentZoomDiff  = Math.abs(currentZoomDiff);
        
        log.debug("SharedTask.isCorrectZoomLevel: previousZoomDiff="+previousZoomDiff+" currentZoomDiff="+currentZoomDiff+ " radius="+radius + " zoomLevelCounter="+zoomLevelCounter);
        //if the search radius matches our zoom divider, then we should use that.
        if (currentZoomVal == radius) {
            isCorrectZoomLevel = true;
            setMapZoomLevel(zoomLevelCounter);
        }
        else if(radius>previousZoomVal && radius < currentZoomVal) {
            
            // Ties go to the larger level: radius 7.5 between 5 and 10 is 2.5 from each and yields
            // level 2.
            if (previousZoomDiff < currentZoomDiff) {
                isCorrectZoomLevel = true;
                // On the first entry the lower bound is the implicit 0 and counter-1 would be 0,
                // so the level is held at 1.
                if (zoomLevelCounter > 1) {
                    setMapZoomLevel(zoomLevelCounter-1);
                }
                else {
                    setMapZoomLevel(1);
                }
            }
            else {
                isCorrectZoomLevel = true;
                setMapZoomLevel(zoomLevelCounter);
            }
            
        }
         
        return isCorrectZoomLevel;
    }
    
    /***Processes the Maximum Zoom Level that is to be used for the user when displaying
     * the map.
     * 
     * @param zoomLevels Zoom levels for the map.
     * 
     * @return int The maximum zoom level that can be used depending on the maximum number of zoom 
     * levels.
     */
    protected int processMaxZoomLevel(Distance[] zoomLevels) {
        
        // This is the number of configured levels, or 0 for an empty array; a null array throws
        // NullPointerException from Arrays.asList.
        int maxZoomLevel = 0;
        final List listOfZoomLevels = Arrays.asList(zoomLevels);
                
        if (listOfZoomLevels != null && listOfZoomLevels.size() > 0) {
           maxZoomLevel = listOfZoomLevels.size();
                        
        }
        return maxZoomLevel;
    }
    
    public Distance[] getZoomLevels() {
        return this.zoomLevels;
    }
    
    public void setZoomLevels(Distance[] zoomLevels) {
       this.zoomLevels = zoomLevels;
    }
    
    public void setUseZoomLevel(boolean setUseZoomLevel){
        this.setUseZoomLevel = setUseZoomLevel;
    }
    
    public boolean getUseZoomLevel() {
        return this.setUseZoomLevel;
    }
    
    public void setUseResultReport(boolean useResultReport){
        this.useResultReport = useResultReport;
    }
    
    public boolean getUseResultReport() {
        return this.useResultReport;
    }
    
    private void setMapZoomLevel(int mapZoomLevel){
        this.mapZoomLevel = mapZoomLevel;
    }
    
    protected int getMapZoomLevel(){
        return this.mapZoomLevel;
    }

    public final boolean isNamespaceOnly() {
        return namespaceOnly;
    }
    
    public final void setNamespaceOnly(final boolean newNamespaceOnly) {
        this.namespaceOnly = newNamespaceOnly;
    }  
    
    public int getLoopNum() {
        return loopNum;
    }
    
    public void setLoopNum(int loopNum) {
        this.loopNum = loopNum;
    }      
}
