package com.dravavik.locator.http.struts.agents;

import com.dravavik.locator.branding.taglibs.BrandConstants;
import com.dravavik.locator.branding.taglibs.BrandManager;
import com.dravavik.locator.core.AttributeSet;
import com.dravavik.locator.core.Engine;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.HttpSessionAdapter;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.http.struts.util.HashMapUtil;
import com.dravavik.locator.http.struts.util.MapBean;
import com.dravavik.util.log.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMessage;

/**
 * This abstract class is employed by HTTP Locator agents in the execution of duties.
 * All the locator agents will extend this class.
 */
abstract public class LocatorAgent extends StrutsAgent {
       
    /**
     * These keys are the return codes handed to the controller. Error return codes are built by
     * appending the rule's error code, so ERROR_RESULT with code "42" gives "errorResult42".
     */
    public static final String SUCCESS_RESULTS = "successResults";
    public static final String SUCCESS_CANDIDATES = "successCandidates";
    public static final String ERROR_RESULT = "errorResult";
    public static final String MAP_WARNING = "mapWarning";

    /**
     * This is the return code carried by the LocatorAgentException thrown when the engine fails in
     * executeNL.
     */
    public static final String EX_NEUTRAL_LAYER = "exNeutralLayer";
    /**
     * This is returned for every non-error result, and for error results whose rule lacks a code
     * or a message.
     */
    public static final String RETURN_UNDEFINED = "returnUndefined";
    
    private HashMapUtil hashMapUtil = new HashMapUtil();

    private Engine engine;

    private static Logger log =
          new Logger("http.logic.agent.locator");
    
    public LocatorAgent() {
        super();
    }
    
    /**
     * HTTP Locator Agent default operation performing the following duties:<p>
     * - creating Locator Nuetral Layer ruled based Request and Result<br/>
     * - invoking Nuetral Layer Engine<br/>
     * - analyzing Neutral Layer based Result and return corresponding return code to the controller.
     * 
     * @param servResp the current HTTP servlet response.
     */
    public String operate(HttpServletRequest servReq, HttpServletResponse servResp,
                            ActionForm actionForm) throws LocatorAgentException{
        // The base operation runs first and its return value is ignored. The code returned here
        // always comes from generateReturnCode.
        super.operate(servReq, servResp, actionForm);

        // creating neutral request
        Request neutralRequest = createNeutralRequest(servReq);

        // creating result
        Result neutralResult = createNeutralResult();

        // EXECUTING NEUTRAL LAYER
        processNeutralLayer(servReq, servResp, actionForm, neutralRequest, neutralResult);

        //process mapWarning(rule)
        processMapWarning(servReq, servResp, actionForm, neutralRequest, neutralResult);

        //Generate the return code corresponding to the neutralResult type
        String returnCode = generateReturnCode(neutralResult, servReq);
        
        // Page properties are looked up with the final return code, so this must stay after
        // generateReturnCode.
        getPageProperties(servReq, servResp, returnCode);
        return returnCode;
    }

    /**
     * See if we had a map warning rule in the result.
     */

    protected void processMapWarning(HttpServletRequest servReq,
            				HttpServletResponse servResp, ActionForm actionForm,
                            Request neutralRequest, Result neutralResult){
        // Passing false lets this lookup return null, and the check below relies on that. A result
        // without the rule gets no warning handling. resolveMapWarning reads the rule again
        // itself.
        AttributeSet resolveMapWarning = neutralResult.getRule("result-map-warning", false);
        if(resolveMapWarning != null){
            log.debug("LocatorAgent.processMapWarning: mapWarning is not null.");
            resolveMapWarning(neutralResult, servReq);
        }
        
    }

    /**
     * Operate (facade) that wraps neutral layer caller method.
     */
     public void processNeutralLayer(HttpServletRequest servReq,
                            HttpServletResponse servResp, ActionForm actionForm,
                            Request neutralRequest, Result neutralResult)
                            throws LocatorAgentException{

        //****brandId start****
        BrandManager bm = BrandManager.getManager(servReq, BrandConstants.BRAND_MANAGER_BEAN);
        // The brand id goes into the "search-custom" rule before processRequest runs, so
        // subclasses see it and may overwrite it before the engine runs.
        configureBrandId(neutralRequest, bm);

        // processing request and result
        processRequest(servReq, servResp, actionForm, neutralRequest, neutralResult);
        // The engine runs strictly between request set-up and result processing. If it throws,
        // processResult is skipped and the exception reaches the caller.
        executeNL(neutralRequest, neutralResult);
        processResult(servReq, servResp, actionForm, neutralRequest, neutralResult);
    }

    /**
     * Abstract method invoked by the agent to set up
     * neutralRequest ruled based contents.
     *
     * @param servReq the current HTTP servlet request.
     * @param servResp the current HTTP servlet response.
     * @param actionForm the current actionForm
     * @param neutralRequest the Neutral Layer request.
     * @param neutralResult the Neutral Layer result.
     */
    abstract public void processRequest(HttpServletRequest servReq,
                            HttpServletResponse servResp, ActionForm actionForm,
                            Request neutralRequest, Result neutralResult)
                            throws LocatorAgentException;

    /**
     * Abstract method invoked by the agent to set up
     * the agent specific contents of the result
     * which will be processed by the HTTP presentation layer.
     *
     * @param servReq the current HTTP servlet request.
     * @param servResp the current HTTP servlet response.
     * @param actionForm the current actionForm
     * @param neutralRequest the request returned by neutral layer.
     * @param neutralResult the result returned by neutral layer
     */
    abstract public void processResult(HttpServletRequest servReq,
                            HttpServletResponse servResp, ActionForm actionForm,
                            Request neutralRequest, Result neutralResult)
                            throws LocatorAgentException;

    /**
     * Null arguments and a missing engine are rejected up front. Only EngineException is wrapped,
     * with EX_NEUTRAL_LAYER as its return code. Other runtime exceptions pass through unwrapped.
     */
    public void executeNL(Request neutralRequest, Result neutralResult) throws LocatorAgentException {

    	// setEngine must be called before operate; otherwise every request fails here.
    	if (engine == null)
            throw new LocatorAgentException("Engine is null");
    	if (neutralRequest == null)
        	throw new LocatorAgentException("neutralRequest is null");    	
        if  (neutralResult == null)
            throw new LocatorAgentException("neutralResult is null");

        try {

            engine.process(neutralRequest, neutralResult);
           
        } catch ( EngineException ee ) {
        	String msg = "LocatorAgent.executeNL:Problem while processing the request ";
        	log.error("LocatorAgent.executeNL Throwable=",ee );
                throw new LocatorAgentException(msg, ee, EX_NEUTRAL_LAYER);
             
        }
    }

    public Engine getEngine() {
        return engine;
    }
    
    public void setEngine(Engine engine) {
        this.engine = engine;
    }
    
    public Result createNeutralResult(){
        return new Result();
    }

    /**
     * getSession() with no argument creates a session when none exists, so every locator request
     * ends up with an HTTP session.
     */
    public Request createNeutralRequest(final HttpServletRequest servReq){
        return new Request(new HttpSessionAdapter(servReq.getSession()));
    }

    /**
     * One helper instance is kept per agent and reused on every call.
     */
    public HashMapUtil getHashMapUtil(){
        return this.hashMapUtil;
    }

  
    /**
     * Analyzes the neutralResult and returns against one of return codes.
     * @param neutralResult the Neutral Layer based result object.
     * @param servReq the current HTTP servlet request.
     * @return the resolved error return code or returnUndefined
     */
    public String generateReturnCode(Result neutralResult, HttpServletRequest servReq) {
    	String returnCode = null;
        
        String type = neutralResult.getType();

        // A null type is not "error", so it yields RETURN_UNDEFINED.
        if ("error".equals(type)) {
        	returnCode = resolveErrors(neutralResult, servReq);
        } else {
        	returnCode = RETURN_UNDEFINED;
        }
        
        return returnCode;
    }

    /**
     * Resolves the errors in the Neutral Layer Result.
     * @param neutralResult the Neutral Layer based result object.
     * @return errorResult appended with the returned error code.
     */
    protected String resolveErrors(Result neutralResult, HttpServletRequest servReq){
    	String returnCode = null;

    	// This expects every result of type "error" to carry a "result-error" rule. The returned
    	// set is used without a null check.
    	AttributeSet errors = neutralResult.getRule("result-error", false);
    	String errorCode = errors.getAttribute("error-code");
        String errorMessage = errors.getAttribute("error-message");
        String trace = errors.getAttribute("error-trace");

        // Both code and message must be present to use a code-specific message. Code "42" becomes
        // the resource key "errors.result.error.42" and the return code "errorResult42".
        if  (errorCode != null && errorMessage != null){
        	getActionMessages().add("org.apache.struts.action.GLOBAL_MESSAGE",
        				new ActionMessage("errors.result.error." + errorCode));
			// The messages are saved into the request so the forwarded JSP can display them.
			saveActionMessages(servReq);

        	logError("LocatorAgent.resolveErrors: Error=", errorCode, errorMessage, trace);
        	returnCode = ERROR_RESULT + errorCode;
		} else {
			//for debug
			if (errorCode == null)
				errorCode = "null";
			else //errorMessage is null
				errorMessage = "null";
			
			//a general generic msg for unknow error
			getActionMessages().add("org.apache.struts.action.GLOBAL_MESSAGE",
	                new ActionMessage("errors.result.error.other"));
			saveActionMessages(servReq);

			logError("LocatorAgent.resolveErrors: Error=", errorCode, errorMessage, trace);
    		returnCode = RETURN_UNDEFINED;
    	}
    	// Every error result is logged at warn level, whichever branch ran.
    	log.warn("LocatorAgent.resolveErrors: returnCode=" + returnCode);
        return returnCode;
    }

    /**
     * Resolves the map warnings.
     * @param neutralResult the Neutral Layer based result object.
     */
    protected void resolveMapWarning(Result neutralResult, HttpServletRequest servReq){
		AttributeSet warnings =
			neutralResult.getRule("result-map-warning", false);
	
		if (warnings != null) {
			String warningCode =
				warnings.getAttribute("warning-code");
			String warningMessage =
				warnings.getAttribute("warning-message");
			String traceMessage =
				warnings.getAttribute("warning-trace");
			StringBuffer msgBuffer = new StringBuffer();
			msgBuffer.append("LocatorAgent resolveMapWarning: ");

			if (warningCode != null && warningMessage != null) {
				// The "map" request attribute is read as it stands when this runs. A map that
				// already has a source is kept; otherwise the broken-map image replaces it.
				MapBean map = (MapBean) servReq.getAttribute("map");
				if (map != null && map.getSource() != null) {
					//a map was still generated, so keep it
					log.warn("LocatorAgent.resolveMapping: Map warning, but map still generated. Not showing broken image.");
				} else {
					setBrokenMapImage(servReq);
				}
				
				//either way still put in error message in the messages for the jsp.
				getActionMessages().add("org.apache.struts.action.GLOBAL_MESSAGE",
					new ActionMessage("errors.result.error." + warningCode));
				saveActionMessages(servReq);
				logError(
					"LocatorAgent.resolveMapping: Warning=",
					warningCode,
					warningMessage,
					traceMessage);
				// The prefixed code, for example "mapWarning42", only appears in the debug log.
				// This method returns nothing and does not change the return code.
				warningCode = MAP_WARNING + warningCode;
			} else {
				//for debug
				if (warningCode == null){
					msgBuffer.append(" warning code is null");
					warningCode = "null";
				}else{ //warningMsg is null
					msgBuffer.append(" warning message is null");
					warningMessage = "null";
				}
				getActionMessages().add("org.apache.struts.action.GLOBAL_MESSAGE",
					new ActionMessage("errors.result.warning.other"));
				saveActionMessages(servReq);
				logError(
					"LocatorAgent.resolveMapWarning: Warning=",
					warningCode,
					warningMessage,
					traceMessage);
			}
			log.debug("LocatorAgent.resolveMapWarning: returning warningCode=" + warningCode);
			log.debug(msgBuffer.toString());
		} else {
			log.debug("LocatorAgent.resolveMapWarning: map warning rule was null");
		}
    }
    
    /**
     * A utility for placing the image data into the map bean for
     * browsers that can display a broken image.
     * @param servReq the servlet request object
     */
    protected void setBrokenMapImage(HttpServletRequest servReq){

		MapBean mapBean = new MapBean();
		StringBuffer msgBuffer = new StringBuffer();
		// The "forward" parameter is copied into the replacement map bean. It may be null.
		String forwardMapping = servReq.getParameter(LocatorRequestParams.FORWARD);
        
        msgBuffer.append("LocatorAgent.setBrokenMapImage: ");

        //see if we should show an image.
        String showBrokenMapImage =
            getConfigPropertyByKey("show.broken.map.image");
        msgBuffer.append("show.broken.map.image");
        msgBuffer.append(showBrokenMapImage);

        //get image height and width
        String imageHeight =
            getConfigPropertyByKey("broken.map.height");
        String imageWidth =
            getConfigPropertyByKey("broken.map.width");

        // Only the exact, case-sensitive value "true" enables the image. Any other value leaves
        // the "map" request attribute untouched.
        if (showBrokenMapImage != null && showBrokenMapImage.equals("true")) {

            String language = getLocale().getLanguage();
            String imageSuffix =
            getConfigPropertyByKey("broken.map.image.suffix");

            //if there is no property it's brokenImage.gif
            if (imageSuffix == null) {
                // With language "en" and context path "/loc", the default gives
                // "/loc/images/en_brokenImage.gif".
                imageSuffix = "brokenImage.gif";

                //make sure it ends in .gif or .jpg
            } else if (
                !((imageSuffix.toLowerCase().endsWith(".gif"))
                    || (imageSuffix.toLowerCase().endsWith(".jpg")))) {
                // The extension check ignores case, so "x.JPG" is kept while "broken" becomes
                // "broken.gif" and "x.png" becomes "x.png.gif".
                imageSuffix = imageSuffix.concat(".gif");
            }

            //get the whole thing.
            StringBuffer imageNameBuff = new StringBuffer();
            imageNameBuff.append(servReq.getContextPath());
            imageNameBuff.append("/images/");
            imageNameBuff.append(language);
            imageNameBuff.append("_");
            imageNameBuff.append(imageSuffix);
  			
  			mapBean.setForwardMapping(forwardMapping);
  			// Height and width are passed on as raw property strings. They stay null when the
  			// properties are absent.
  			mapBean.setHeight(imageHeight);
  			mapBean.setWidth(imageWidth);
  			mapBean.setSource(imageNameBuff.toString());
  			
            msgBuffer.append(" Setting broken image path to ");
            msgBuffer.append(imageNameBuff.toString());
            log.debug("LocatorAgent.setBrokenMapImage:  Putting map into request.");
            // This overwrites any earlier "map" attribute. "mapBroken" tells the page that the
            // image is the placeholder.
            servReq.setAttribute("map", mapBean);
            servReq.setAttribute("mapBroken", Boolean.TRUE);
            
        } else {
            msgBuffer.append(" property ");
            msgBuffer.append("show.broken.map.image");
            msgBuffer.append(" is not set to true");
            msgBuffer.append(" not setting image in map bean. ");
        }

        if(log.isDebugEnabled()){
            log.debug(msgBuffer.toString());
        }
    }
   
    
    /** Logs the error.
     * @param classMethod
     * @param errorCode
     * @param errorMessage
     * @param trace
     */
    protected void logError(
        String classMethod,
        String errorCode,
        String errorMessage,
        String trace) {
        // Null arguments are written out as the text "null". Everything is logged at warn level,
        // including errors.
        StringBuffer logBuffer = new StringBuffer();

        logBuffer.append(classMethod + " ");
        logBuffer.append(errorCode);
        logBuffer.append(" Error Message=");
        logBuffer.append(errorMessage);
        logBuffer.append(" trace=");
        logBuffer.append(trace);
        log.warn(logBuffer.toString());
    }
    
    /**
     * Override this method for your specific context brand id.
     * @param neutralRequest
     * @param bm
     * @throws LocatorAgentException
     */
    protected void configureBrandId(Request neutralRequest, BrandManager bm)
        throws LocatorAgentException {

        // Without a brand manager in the request, no brand id is set.
        if (bm != null) {
            Rule searchCustomRule =
                neutralRequest.getRule("search-custom", true);
            // Unlike the result lookups, this passes true and uses the rule without a null check.
            searchCustomRule.setAttribute(
                BrandConstants.BRAND_ID,
                bm.getBrandId());
        }
    }
}
