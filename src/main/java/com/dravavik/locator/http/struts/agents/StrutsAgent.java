package com.dravavik.locator.http.struts.agents;

import com.dravavik.locator.dao.pageProperties.PagePropertyService;
import com.dravavik.locator.dao.pageProperties.ReplacementVariableService;
import com.dravavik.locator.dao.pageProperties.VariableReplacer;
import com.dravavik.locator.http.struts.forms.InvalidSearchFormException;
import com.dravavik.util.auxil.Context;
import com.dravavik.util.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.util.MessageResources;

/**
 * Base for Struts agents. It holds per-agent config properties, message resources, locale, action
 * config and action messages. The base operate only switches on namespaceOnly and returns null, so
 * subclasses do the real work.
 */
public abstract class StrutsAgent implements Agent {
    /**
     * This is the runtime class name, so each subclass gets its own fully qualified name.
     * getPageProperties passes it as the agent name for the page property lookup.
     */
    private String                  NAME             = this.getClass()
                                                           .getName();

    private Properties              configProperties;

    private MessageResources        messageResources;

    private ActionConfig            actionConfig;

    private Locale                  locale;

    /**
     * Created once per agent instance. Messages build up across calls and are not cleared here,
     * and saveActionMessages publishes this same object.
     */
    private ActionMessages          actionMessages   = new ActionMessages();

    private static Logger           log              = new Logger(
                                                             "http.logic.agent.struts");

    /**
     * A boolean reflecting whether any Agent using this StrutsAgent -parent- class should 'use LIM' or
     * not during its operation -managed as a bean prop of the agent- as opposed to specifying the
     * use of LIM from the agent's configuration -the default.
     */
    private boolean                 useLIM           = false;

    /**
     * When true, setSessionAttribute writes only into the session "namespace" map and skips the
     * plain session. The shown code only ever sets it to true.
     */
    private boolean namespaceOnly;

    public final boolean isNamespaceOnly() {
      return namespaceOnly;
    }

    public final void setNamespaceOnly(boolean newNamespaceOnly) {
      namespaceOnly = newNamespaceOnly;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Mutator method for the locale used when looking up message properties of this agent.
     * 
     * @param locale the locale to use, for example: {en}, {en_US}, {fr_CA}
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public ActionMessages getActionMessages() {
        return actionMessages;
    }

    /**
     * Method called by an agent after the agent finishes processing its action messages in order to
     * make them -if any- available in the page as a request-scoped attribute stored under {@link
     * Constants.R_AGENT_ACTION_MESSAGES}.
     * 
     * @param request The httpServletRequest of this web application's HTTP invokation chain
     */
    public void saveActionMessages(HttpServletRequest request) {
        request.setAttribute(Constants.R_AGENT_ACTION_MESSAGES, actionMessages);
    }

    /**
     * Mutator method for the messageResources set for this action-servlet. Abstraction presumably
     * similar to the semantics of resource bundle bundles under Java i18n...
     * 
     * @param messageResources MessageResources for a particular context, ie: application/locale/etc...
     */
    public void setMessageResources(MessageResources messageResources) {
        this.messageResources = messageResources;
    }

    /**
     * Accessor method for the messageResources set for this action-servlet. Abstraction presumably
     * similar to the semantics of resource bundle bundles under Java i18n...
     * 
     * @return MessageResources for a particular context, ie: application/locale/etc...
     */
    public MessageResources getMessageResources() {
        return messageResources;
    }

    /**
     * Accessor method for the j2ee properties that support the operation for this agent, per various
     * config/localization params...
     * 
     * @return java properties, eg: config, localization, messagebundle ...
     */
    public Properties getConfigProperties() {
        return configProperties;
    }

    /**
     * Mutator method for the j2ee properties that support the operation for this agent, per various
     * config/localization params...
     * 
     * @param configProperties java properties, eg: config, localization, messagebundle ...
     */
    public void setConfigProperties(Properties configProperties) {
        this.configProperties = configProperties;
    }

    public ActionConfig getActionConfig() {
        return actionConfig;
    }

    public void setActionConfig(ActionConfig actionConfig) {
        this.actionConfig = actionConfig;
    }

    /**
     * Method for looking up config values for agents.
     * 
     * @param key The agent property key to be looked up
     * @return the configuration value of the key param, which is generally assumed to be always
     *         existent.
     */
    protected String getConfigPropertyByKey(String key) {
        // Returns null when the key is missing or the properties were never set. The
        // NullPointerException catch covers an unset properties object and a null key. Values are
        // trimmed, so "  25 " comes back as "25".
        String property = null;

        try {
            property = getConfigProperties()
                .getProperty(key);
        }
        catch (NullPointerException npe) {
            log
                .info("StrutsAgent.getConfigPropertyByKey: key="
                    + key
                    + " had no value in properties file.");
        }

        if (property != null) {
            property = property.trim();
        }

        // The debug message is built only when debug is on, so lookups cost nothing extra
        // otherwise.
        if (log.isDebugEnabled()) {
            StringBuffer msgBuffer = new StringBuffer();

            msgBuffer.append("StrutsAgent.getConfigPropertyByKey: ");
            msgBuffer.append(" in actions/agents config file under key=");
            msgBuffer.append(key);
            msgBuffer.append(" value=");
            msgBuffer.append(property);
            log.debug(msgBuffer.toString());
        }

        return property;
    }

    /**
     * Method for retrieving the property of an object. This method is used by the provided
     * SearchForm, which may not actually have the property in which case an InvalidSearchFormEx
     * exception will be thrown. This is not an error condition; it simply indicates that the provided
     * form does not have the needed property.
     * 
     * @param form An ActionForm object with the request data.
     * @param key The key of the object or property to be found.
     * @return the string content of the given field for the given form param to a request and of a
     *         locator search servlet.
     * @throws an InvalidSearchFormException if key is not a valid property.
     */
    public String getFormProperty(ActionForm form, String key)
        throws InvalidSearchFormException {

        // The key is passed both as the parameter constant and as the value, so it shows up twice
        // in the debug line.
        logParseRequest(key, "StrutsAgent.getFormProperty:", key, log);

        // One message, naming the key, is shared by all three wrapped exceptions. Only these
        // checked reflection exceptions become InvalidSearchFormException; unchecked ones pass
        // through unchanged.
        StringBuffer excBuff = new StringBuffer();
        excBuff.append("StrutsAgent.getFormProperty exception getting property key=");
        excBuff.append(key);
        try {
            // Reads a simple, non-nested bean property and returns its value converted to a
            // String.
            return BeanUtils
                .getSimpleProperty(form, key);
        }
        catch (IllegalAccessException iae) {
            throw new InvalidSearchFormException(
                excBuff.toString(), iae);
        }
        catch (InvocationTargetException ite) {
            throw new InvalidSearchFormException(
                excBuff.toString(), ite);
        }
        catch (NoSuchMethodException nsme) {
            throw new InvalidSearchFormException(
                excBuff.toString(), nsme);
        }
    }

    /**
     * Method for retrieving a multivalued property from the given form using the given key.
     * 
     * @param form An ActionForm object with the request data.
     * @param key The key of the object or property to be found.
     * @return the value for the given key, format multivalued.
     * @throws an InvalidSearchFormException if key is not a valid property.
     */
    public String[] getMultiValueProperties(ActionForm form, String key)
        throws InvalidSearchFormException {

        log
            .debug("StrutsAgent.getMultiValueProperties: Getting array property from form using key="
                + key);

        StringBuffer excBuff = new StringBuffer();
        excBuff.append("StrutsAgent.getMultiValueProperties Exception getting property key=");
        excBuff.append(key);

        try {
            // BeanUtils turns the property into a String array. A single non-array value comes
            // back as a one-element array.
            return BeanUtils
                .getArrayProperty(form, key);
        }
        catch (IllegalAccessException iae) {
            throw new InvalidSearchFormException(
                excBuff.toString(), iae);
        }
        catch (InvocationTargetException ite) {
            throw new InvalidSearchFormException(
                excBuff.toString(), ite);
        }
        catch (NoSuchMethodException nsme) {
            throw new InvalidSearchFormException(
                excBuff.toString(), nsme);
        }
    }

    /**
     * log the fact that we are trying to parse a request
     */
    public static void logParseRequest(String requestParamConst,
        String classMethod, String param, Logger logger) {
        StringBuffer messageBuff = new StringBuffer();
        messageBuff.append(classMethod);
        messageBuff.append(requestParamConst);
        messageBuff.append(" ");
        messageBuff.append(param);
        logger.debug(messageBuff.toString());
    }

    /**
     * Method for loading param values into attributes when they are unset
     * 
     * @param request An HttpServletRequest object with the request data.
     * @param key The key of the object or property to be found.
     */
    protected void paramToAttr(HttpServletRequest request, String key) {
        // A request attribute that is already set wins over the parameter. An empty parameter is
        // never copied. A non-String attribute under the same key causes a ClassCastException at
        // the cast.
        String paramVal = request
            .getParameter(key);
        String attrVal = (String) request
            .getAttribute(key);

        if (isEmpty(attrVal)
            && !isEmpty(paramVal)) {
            request.setAttribute(key,
                paramVal);
        }
    }

    /**
     * Method for retrieving a request parameter value from the given servlet request using the provided
     * key.
     * 
     * @param request An HttpServletRequest object with the request data.
     * @param key The key of the object or property to be found.
     * @return the value for the given key or null
     */
    protected String getRequestParameter(HttpServletRequest request, String key) {
        // Behaves like request.getParameter: null when the parameter is absent, an empty string
        // when it is present but blank.
        String value = null;
        if (request
            .getParameter(key) != null) {
            value = request
                .getParameter(key);
            log.debug("StrutsAgent.getRequestParameter: value="
                + key);
        }
        else {
            log.debug("StrutsAgent.getRequestParamseter: value="
                + value);
        }
        return value;
    }

    /**
     * Method for identifying a string that is null or has zero length.
     * 
     * @param val A string object with data
     * @return true if the val is empty, else false
     */
    protected boolean isEmpty(String val) {
        // Whitespace is not trimmed, so " " counts as not empty.
        return ((val == null) || (val.length() == 0));
    }

    /**
     * Method for retrieving an agent specific message property from the given message resources using
     * the provided key.
     * 
     * @param key The key of the object or property to be found.
     * @return the value for the given key or null
     */
    protected String getMessageProperty(String key) {
        // Returns null when no resources are set or the key has no message. Once resources are
        // set, the locale must be non-null, because the debug lines call getLocale().toString()
        // even when debug is off.
        if (getMessageResources() == null) {
            log
                .debug("StrutsAgent.getMessageProperty MessageResources is null");
            return null;
        }
        else {
            log
                .debug("StrutsAgent.getMessageProperty resources="
                    + getMessageResources()
                    + " looking for key="
                    + key);
            if (getMessageResources()
                .getMessage(getLocale(),
                    key) != null) {
                log
                    .debug("StrutsAgent.getMessageProperty text="
                        + getMessageResources()
                            .getMessage(
                                getLocale(),
                                key)
                        + " locale="
                        + getLocale()
                            .toString());
                return getMessageResources()
                    .getMessage(getLocale(),
                        key);
            }
        }
        log
            .debug("StrutsAgent.getMessageProperty text is null, locale="
                + getLocale()
                    .toString());
        return null;
    }

    /**
     * Method for placing an object under the given key, in the given request scope attribute map.
     * 
     * @param request the current request
     * @param key the attribute name
     * @param object the attribute value
     */
    protected void setRequestAttribute(HttpServletRequest request, String key,
        Object object) {

        if (log
            .isDebugEnabled()) {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("StrutsAgent.setRequestAttribute: Putting attribute into request.");
            msgBuffer.append("Key=");
            msgBuffer.append(key);
            log.debug(msgBuffer
                .toString());

        }
        request
            .setAttribute(key, object);
    }

    protected void setNamespaceAttribute(
                                HttpServletRequest request,
                                String key,
                                Object object) {

        if (log
            .isDebugEnabled()) {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("StrutsAgent.setsetNamespaceAttribute: ");
            msgBuffer.append("Putting attribute into current "
                +" namespace");
            msgBuffer.append("Key=");
            msgBuffer.append(key);
            log.debug(msgBuffer
                      .toString());

        }

        // The namespace map is read from the session attribute "namespace" and never created here.
        // When it is missing, the value is dropped and only a warning is logged. getSession()
        // creates a session if none exists.
        Map namespace =
              (Map)request.getSession().
               getAttribute("namespace");
        if(namespace != null){
          namespace.put(key, object);
        } else {
          log.warn("Current namespce has not been set.");
        }
    }

    /**
     * Get an object from the current namespace attribute associateds with this
     * key.  Returns null if not found; logs a warning if the current namespace has not been set.
     * @param request
     * @param key
     * @return the stored object or null
     */
    protected Object getNamespaceAttribute(HttpServletRequest request,
                                    String key){
        Object retc = null;
        // Returns null both when the key is absent and when no namespace map is in the session.
        Map namespace = (Map) request.getSession().getAttribute("namespace");
        if(namespace != null){
          retc = namespace.get(key);
        }else {
          log.warn("Current namespce has not been set, can not retrieve "+key);
        }
        return retc;
        
    }

    /**
     * namespaceOnly is re-read from the default context on each call. A value of "true", in any
     * case, switches it on; any other value leaves the current flag as it is. A null return means
     * no forward; subclasses override this.
     */
    @Override
    public String operate(HttpServletRequest request, HttpServletResponse response,
                          ActionForm form) throws LocatorAgentException {
        if("true".equalsIgnoreCase(Context.getDefaultContext().getProperty("namespaceOnly"))){
                this.setNamespaceOnly(true);
        }
      return null;
    }

    /**
     * Method for placing an object under the given key, in the sessions scope map.
     * 
     * @param request the current request
     * @param key the attribute name
     * @param object the attribute value; lists are stored as a copy
     */
    protected void setSessionAttribute(HttpServletRequest request, String key,
        Object object) {
      // Lists are shallow-copied into an ArrayList, so later changes to the caller's list do not
      // reach the stored value. The session and the namespace share this one copy. Other objects
      // are stored as they are.
      Object modObject = object;
      if(object instanceof List){
          ArrayList alist = new ArrayList(( List)object); 
          modObject = alist;
      }
      // The session is skipped in namespace-only mode, but the namespace map is written in every
      // case.
      if(!isNamespaceOnly()){
        if (log.isDebugEnabled()) {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("StrutsAgent.setSessionAttribute: Putting attribute into session.");
            msgBuffer.append("Key=");
            msgBuffer.append(key);
            log.debug(msgBuffer.toString());
        }
        request
            .getSession()
                .setAttribute(key, modObject);
    }
      setNamespaceAttribute(request, key, modObject);
    }

    protected String getName() {
      return NAME;
    }

    /**
     * Override this method to get the map of replacement values
     * for any replacement variables.
     * @return the replacement values, or null to disable page properties
     */
    protected Map getPagePropertyReplacementMap(){
        // Null is the default, which turns page properties off for agents that do not override
        // this.
        return null;
    }


    /**
     * Retrieve all page properties for this given Agent, return code
     * and replacement value map. Stores the page properties in the session.
     * A null replacement value map will cause this method to do nothing.
     * @param request
     * @param response
     * @param returnCode
     */
    protected void getPageProperties(
                        HttpServletRequest request,
                        HttpServletResponse response,
                        String returnCode){

        // The context comes from the request attribute and falls back to the default context. The
        // disable check runs first, so a disabled agent never reaches the services.
        Context ctx = (Context)request.getAttribute("com.dravavik.context");
        Map replaceValues = this.getPagePropertyReplacementMap();
        
        // Are we disabling page properties?
        if (replaceValues == null)
            return;

        if(ctx == null){
          ctx = Context.getDefaultContext();
        }

        // Client and tool are upper-cased and the locale is passed as its toString form, for
        // example "en_US". These, with the agent's class name and the return code, form the lookup
        // key.
        String client = ctx.getClientName().toUpperCase();
        String tool  = ctx.getToolName().toUpperCase() ;
        String agentName = this.getName();
        String locale = ctx.getLocale().toString();

        log.debug("Getting page properites for agent: "+agentName+" forward "+returnCode);

        // Get the PageProperties and ReplacementValue data
        Map pageProperties = null;
        PagePropertyService ppsService = new PagePropertyService();
		pageProperties = ppsService.getPageProperties(client,
                                              tool,
                                              agentName,
                                              returnCode,
                                              locale);

        log.debug("Page props : "+pageProperties);

        ReplacementVariableService rvService = new ReplacementVariableService();

        Map replacementVariables = rvService.getReplacementVariables(client,
                                                           tool,
                                                           locale);

        VariableReplacer  replacer = new VariableReplacer();
        replacer.setVariables(replacementVariables);
        replacer.setReplacementValues(replaceValues);
        // Values are overwritten only under keys that already exist, so the key set does not
        // change while it is being iterated.
        Iterator propIter = pageProperties.keySet().iterator();
        while(propIter.hasNext()){
          String key = (String)propIter.next();
          String propVal = (String)pageProperties.get(key);
          String replacedVal = replacer.replacevariables(propVal);
          pageProperties.put(key,replacedVal);
        }
        
        log.debug("Setting pageProperties: "+pageProperties+"in RequestScope");
        // Stored in the session under "pageProperties". Each call replaces the previous agent's
        // map.
        request.getSession().setAttribute("pageProperties",pageProperties);
    }




    /**
     * Turn on or off use of the simple LIM interface per this Strutt's operation. False by default.
     */
    public void setUseLIM(boolean useLIM) {
    	this.useLIM = useLIM;
    }

    /**
     * Check whether this Strutt's operation uses LIM.
     * 
     * @return true if this agent's operation will use LIM, else false.
     */
    public boolean getUseLIM() {
    	return useLIM;
    }


    
}
