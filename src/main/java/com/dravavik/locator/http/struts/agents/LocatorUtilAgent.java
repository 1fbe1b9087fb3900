package com.dravavik.locator.http.struts.agents;

import com.dravavik.locator.branding.taglibs.BrandConstants;
import com.dravavik.locator.branding.taglibs.BrandManager;
import com.dravavik.locator.core.AttributeSet;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.HttpSessionAdapter;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.http.struts.forms.InvalidSearchFormException;
import com.dravavik.locator.http.struts.util.SearchBean;
import com.dravavik.locator.util.StringUtil;
import com.dravavik.util.log.Logger;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMessage;

/**
 * The LocatorUtilAgent contains methods that may be useful to
 * several different Struts Agents. The specifics of how and when
 * these methods should be used should be described on a per method
 * basis
 */
public abstract class LocatorUtilAgent extends LocatorAgent {


	// Several of the types of response from the Neutrallayer are
    // potentially meaningfull to calling Agents. These Strings represent the
    // most common types of erroneous results

    public static final String EX_TYPE_ERROR                = "exTypeError";
    public static final String EX_NEUTRAL_LAYER             = "exNeutralLayer";
    public static final String EX_RETURN_UNDEFINED_TYPE     = "exUndefinedReturnType";
    /**
     * These two return codes are private, so subclasses see them only on exceptions thrown from
     * this class.
     */
    private static String EX_ID_IN_RESULTS                  = "exNoIdInResults";
    private static String EX_RESULTS_NOT_IN_SESSION         = "exResultsNotInSession";
    private static final String EX_FEATURE_NUM_NOT_FOUND     = "exfeatureNumNotFound";
    private static final String EX_GROUP_LIST_NOT_FOUND      = "exGroupListNotFound";
    public static final String EX_CHECK_NO_RESULTS          = "exCheckNoResults";
    public static final String EX_CONFIG_CUSTOM              = "exConfigureCustom";
    public static final String EX_CONFIG_SEARCH_ADDRESS     = "exConfigSearchAddress";


    private static Logger log = new Logger("http.logic.agent.locator.util");



    /**
     * This method should be overridden if particular agent needs to
     * does not perform processing. It is invoked by the execute
     * method before the request is processed by the neutral layer.
     *
     * You define the overridden method just like other other execute methods
     * called by the LocatorAgent. e.g
     * <PRE>
     * public void processRequest( HttpServletRequest request,
     *                             HttpServletResponse response,
     *                             ActionForm form,
     *                             Request neutralRequest,
     *                             Result neutralResult )
     *    throws LocatorAgentException
     * </PRE>
     * <P>
     *
     * Exceptions thrown will bubble up to the execute method
     *
     * @throws LocatorAgentException
     *
     * @param request the HttpServletRequest request for the agent
     * @param response the HttpServletResponse request for the agent
     * @param form       the actionForm (if any) containing the form elements with user information for forming the neutral request
     * @param neutralRequest the neutral Request object for this request
     * @param neutralResult  the neutral Result from this request
     */
   @Override
   public void processRequest( HttpServletRequest request,
                               HttpServletResponse response,
                               ActionForm form,
                               Request neutralRequest,
                               Result neutralResult )
       throws LocatorAgentException {
   }

   /**
     * This method should be overridden if particular agent needs to
     * does not perform processing. It is invoked by the execute
     * method <B> after</B> the request has been processed by the neutral layer.
     *
     * You define the overridden method just like other other execute methods
     * called by the LocatorAgent. e.g
     * <PRE>
     * public void processResult( HttpServletRequest request,
     *                            HttpServletResponse response,
     *                            ActionForm form,
     *                            Request neutralRequest,
     *                            Result neutralResult )
     *    throws LocatorAgentException
     * </PRE>
     * <P>
     *
     * Exceptions thrown will bubble up to the execute method
     *
     * @throws LocatorAgentException
     *
     * @param request the HttpServletRequest request for the agent
     * @param response the HttpServletResponse request for the agent
     * @param form       the actionForm (if any) containing the form elements with user information for forming the neutral request
     * @param neutralRequest the neutral Request object for this request
     * @param neutralResult  the neutral Result from this request
     */
   @Override
   public void processResult( HttpServletRequest request,
                                HttpServletResponse response,
                                ActionForm form,
                                Request neutralRequest,
                                Result neutralResult )
        throws LocatorAgentException {
   }


   /**
    * Takes an ActionForm and constructs the apropriate
    * search rule for in neutralRequest
    *
    * @param request the request object for this transaction
    * @param response the response object for this transaction
    * @param form the activeForm that contains the values reflecting the address fields
    * @param neutralRequest the request object that contains the updated parameters
    * @param neutralResult the result object that may aaid in making determinations about how to procees the service
    * @throws LocatorAgentException if there is a probelm building the search address rule
    */

    protected void configureSearchAddress ( HttpServletRequest request,
                                            HttpServletResponse response,
                                            ActionForm form,
                                            Request neutralRequest,
                                            Result neutralResult )
        throws LocatorAgentException {

        // Any form problem reaches the caller as a LocatorAgentException with return code
        // EX_CONFIG_SEARCH_ADDRESS, whatever field failed.
        try {
            createSearchAddressRule(request,response,form, neutralRequest,neutralResult);
        } catch ( InvalidSearchFormException isfe ) {
            StringBuffer msgBuff = new StringBuffer();

            msgBuff.append("LocatorUtilAgent.configureSearchAddress: ");
            msgBuff.append("Exception while calling method");


                log.warn(msgBuff.toString());
                LocatorAgentException lae = new LocatorAgentException(
                    msgBuff.toString(),
                    EX_CONFIG_SEARCH_ADDRESS
                );

            throw lae;
        }

        return;
    }

    /**
     * Sets up the custom rules from the form's rule properties (see createCustomRule).
     *
     * @throws LocatorAgentException with return code EX_CONFIG_CUSTOM if a rule property
     * cannot be read
     */
    protected void configureCustomRule ( HttpServletRequest request,
                                         HttpServletResponse response,
                                         ActionForm form,
                                         Request neutralRequest,
                                         Result neutralResult )
        throws LocatorAgentException {

        try {
            createCustomRule(request, response, form, neutralRequest, neutralResult);
        } catch ( InvalidSearchFormException isfe ) {
            String msg = "LocatorUtilAgent.configureCustomRule: Exception while calling method";
            log.warn(msg);
            throw new LocatorAgentException(msg, EX_CONFIG_CUSTOM);
        }
    }

    /**
     * Uses the form's elements to set up the values that will define the request
     * for the search address rul in the neutralRequest.
     *
     * @param request the request object for this transaction
     * @param response the response object for this transaction
     * @param form the activeForm that contains the values reflecting the address fields
     * @param neutralRequest the request object that contains the updated parameters
     * @param neutralResult the result object that may aaid in making determinations about how to procees the service
     * @throws InvalidSearchFormException if there are problems retrieving fields or there are missing fields in the form
     */
	protected void createSearchAddressRule(HttpServletRequest request,
	 	 	 	 	 HttpServletResponse response,
	 	 	 	 	 ActionForm form,
	 	 	 	 	 Request neutralRequest,
	 	 	 	 	 Result neutralResult )
	 	 	throws InvalidSearchFormException {

		Rule searchAddr = neutralRequest.getRule("search-address", true);

		String street1				= null;
		String street2  			= null;
		String building 			= null;
		String intersection 		= null;
		String city 				= null;
		String county				= null;
		String stateProvince 		= null;
		String postalCode 			= null;
		String latitude				= null;
		String longitude 			= null;
		String country 				= null;
		String phoneNumber			= null;
		String fullAddress 			= null;
		String userInputAddress		= null;
		String region				= null;

		// All fields are read before anything is stored. A failed read throws before the session
		// bean or any search-address attribute is set by this call.
		try{
				street1			= (String) this.getFormProperty(form,"street1");
				street2			= (String) this.getFormProperty(form,"street2");
				building 		= (String) this.getFormProperty(form,"building");
				intersection 	= (String) this.getFormProperty(form,"intersection");
				city 			= (String) this.getFormProperty(form,"city");
				stateProvince 	= (String) this.getFormProperty(form,"stateProvince");
				postalCode 		= (String) this.getFormProperty(form,"postalCode");
				country 		= (String) this.getFormProperty(form,"country");
				county 			= (String) this.getFormProperty(form,"county");
				phoneNumber		= (String) this.getFormProperty(form,"phoneNumber");
				fullAddress  	= (String) this.getFormProperty(form,"fullAddress");
				userInputAddress = (String) this.getFormProperty(form,"userInputAddress");
				region =   (String) this.getFormProperty(form,"region");



        } catch ( Exception e ) {

                    StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("LocatorUtilAgent.createSearchAddressRule: ");
            msgBuffer.append("Problem retrieving address fields from ");
            msgBuffer.append(form.getClass().getName());
            msgBuffer.append(". The struts ");
            msgBuffer.append("form is probably missing fields.");

            log.warn( msgBuffer.toString(), e);

            throw new InvalidSearchFormException(msgBuffer.toString(), e);
        }

        SearchBean searchBean = new SearchBean();
        searchBean.setStreet1( street1 );
        searchBean.setStreet2( street2 );
        searchBean.setBuilding( building );
        searchBean.setIntersection( intersection );

        searchBean.setCity( city );
        searchBean.setCounty( county );
        searchBean.setStateProvince( stateProvince );
        searchBean.setPostalCode( postalCode );

        searchBean.setLatitude( latitude );
        searchBean.setLongitude( longitude );
        searchBean.setCountry( country );

        searchBean.setPhoneNumber( phoneNumber );
        searchBean.setFullAddress( fullAddress );
        searchBean.setUserInputAddress( userInputAddress );
        searchBean.setRegion( region );

        // The session's searchBean holds the form values as read, separately from the rule
        // attributes set below.
        setSessionAttribute(
            request,
            "searchBean",
            searchBean
        );


		if(log.isDebugEnabled()){
            StringBuffer messageBuff = new StringBuffer();
			messageBuff.append(" LocatorUtilAgent.createSearchAddressRule: ");
			messageBuff.append(" Creating ");
			messageBuff.append("search-address");
			messageBuff.append(" rule. ");
    		messageBuff.append(" Setting ");
    		messageBuff.append("street-1");
    		messageBuff.append("=");
    		messageBuff.append(street1);
    		messageBuff.append(" Setting ");
			messageBuff.append("street-2");
			messageBuff.append("=");
			messageBuff.append(street2);
			messageBuff.append(" Setting ");
			messageBuff.append("building");
			messageBuff.append("=");
			messageBuff.append(building);
			messageBuff.append(" Setting ");
			messageBuff.append("intersection");
			messageBuff.append("=");
			messageBuff.append(intersection);
			messageBuff.append(" Setting ");
			messageBuff.append("city");
			messageBuff.append("=");
			messageBuff.append(city);
			messageBuff.append(" Setting ");
			messageBuff.append("country");
			messageBuff.append("=");
			messageBuff.append(country);
			messageBuff.append(" Setting ");
			messageBuff.append("county");
			messageBuff.append("=");
			messageBuff.append(county);
			messageBuff.append(" Setting ");
			messageBuff.append("phone-number");
			messageBuff.append("=");
			messageBuff.append(phoneNumber);

			messageBuff.append(" Setting ");
			messageBuff.append("state-province");
			messageBuff.append("=");
			messageBuff.append(stateProvince);




			messageBuff.append(" Setting ");
			messageBuff.append("postal-code");
			messageBuff.append("=");
			messageBuff.append(postalCode);




			messageBuff.append(" Setting ");
			messageBuff.append("latitude");
			messageBuff.append("=");
			messageBuff.append(latitude);
			messageBuff.append(" Setting ");
			messageBuff.append("longitude");
			messageBuff.append("=");
			messageBuff.append(longitude);

			log.debug(messageBuff.toString());

		}

        // These attribute names are the keys carried on the search-address rule. fullAddress,
        // userInputAddress and region use camel case while the rest are hyphenated, so a key must
        // be changed here and wherever it is read together.
        searchAddr.setAttribute("street-1", street1);
        searchAddr.setAttribute("street-2", street2);
        searchAddr.setAttribute("city", city);
        searchAddr.setAttribute("state-province", stateProvince);
        searchAddr.setAttribute("postal-code", postalCode);
        searchAddr.setAttribute("building", building);
        searchAddr.setAttribute("intersection", intersection);
        searchAddr.setAttribute("country", country);
        searchAddr.setAttribute("county", county);
        searchAddr.setAttribute("latitude", latitude);
        searchAddr.setAttribute("longitude", longitude);
        searchAddr.setAttribute("fullAddress", fullAddress );
        searchAddr.setAttribute("userInputAddress", userInputAddress );
        searchAddr.setAttribute("region", region );
        searchAddr.setAttribute("phone-number", phoneNumber);

	}

	/**
	 * Configures rules from the elements passed in on the form.
	 * <BR>
	 * <BR>
     * This method reads through the properties of the passed ActionForm
     * and looks for fields whose names carry information for rules
     * that need to be configured. Form fields are named with the
     * structure Rule<b>__</b>Attribute
     * e.g. <B>search_address__street_1</B>
     *
     * The double underscore seperates the name into the
     * rule element and the attribute element respectively. Both parts are
     * converted to XML names, unless the property name starts with an
     * underscore (rule name is kept as is) or ends with an underscore
     * (attribute name is kept as is).
     *
     * Array properties set all values of the attribute, other properties
     * set a single value.
     */

	protected void createCustomRule( HttpServletRequest request,
	                                      HttpServletResponse response,
	                                      ActionForm form,
	                                      Request neutralRequest,
	                                      Result neutralResult )
	                        throws InvalidSearchFormException {

	    PropertyDescriptor[] descriptors = PropertyUtils.getPropertyDescriptors(form);
	    log.debug( "LocatorUtilAgent.createCustomRule: descriptors=" + descriptors);
	    Set attributeMask = createCustomFilter();
	    // One message collects every property handled in the loop and is written once at the end,
	    // only when debug logging is on.
	    StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append ( "LocatorUtilAgent.configureCustom: " );

	    for ( int i = 0; i < descriptors.length; ++i ) {
	    	String name = descriptors[i].getName();
	    	// Properties named in the mask belong to the form class rather than to any rule and
	    	// are never turned into rule attributes.
	    	if (! attributeMask.contains( name ) ) {
				msgBuffer.append( " keyName="+name );
	    		log.debug("LocatorUtilAgent.createCustomRule: AttributeName=" + name );
	    		// preserve name
	    		boolean preserveRule = false;
	    		boolean preserveAttr = false;
	    		// The underscore checks change name itself before the split. The property is
	    		// still read below under the descriptor's original name, not under the
	    		// stripped name.
	    		if ( name.startsWith("_")) {
	    			name = name.substring(1);
	    			preserveRule = true;
	    		}
	    		if ( name.endsWith("_")) {
	    			name = name.substring(0, name.length()-1 );
	    			preserveAttr = true;
	    		}


	    		// Only the first double underscore splits the name, so a__b__c gives rule a and
	    		// attribute b__c. A property with no double underscore is skipped without error.
	    		// For _myRule__attr_ both outer underscores are stripped first, giving rule myRule
	    		// and attribute attr, and neither part is passed through StringUtil.xmlName.
	    		int underIx = name.indexOf( "__" );
				if ( underIx != -1 ) {
					String rName = name.substring(0,underIx);
					if (!preserveRule) {
						rName = StringUtil.xmlName( rName );
					}
					String aName = name.substring(underIx+2);

					if (!preserveAttr) {
						aName = StringUtil.xmlName( aName );
					}

					String val = null;
					String[] vals  = null;
					boolean isArray = false;

					// Any exception while reading the property type or value stops the whole loop
					// with InvalidSearchFormException. Rules already set for earlier properties
					// stay on neutralRequest.
					try {
						log.debug("LocatorUtilAgent.createCustomRule: Creating handler rule for name=" + name);
				    	if ( PropertyUtils.getPropertyType(form, descriptors[i].getName()).isArray() ) {
				    	  	log.debug( "LocatorUtilAgent.createCustomRule: "+name+" is an array property.");
				            vals = this.getMultiValueProperties(form, descriptors[i].getName() );
				            isArray = true;
				    	} else {
				            val = getFormProperty( form, descriptors[i].getName() );
				        }

				    } catch ( Exception e ) {

				    	StringBuffer errorBuff = new StringBuffer();
				        errorBuff.append( "LocatorUtilAgent.createCustomRule: ");
				        errorBuff.append( "Problem retrieving field ");
				        errorBuff.append( name );
				        errorBuff.append( " from ");
				        errorBuff.append( form.getClass().getName() );
				        errorBuff.append( ". The struts ");
				        errorBuff.append( "form is probably missing this field." );

        				log.warn ( errorBuff.toString() );

			    		throw new InvalidSearchFormException( errorBuff.toString(), e );
			    	}

				    Rule rule = neutralRequest.getRule(rName,true);

				    // An array property replaces all values of the attribute; any other property
				    // sets one value.
				    if (isArray) {
				    	rule.setAllAttributes( aName, vals );
			    	} else {
				    	rule.setAttribute(  aName, val );
			    	}


			    	msgBuffer.append( " Setting Rule name=" + rName );
			    	msgBuffer.append( " Setting Attribute Name=" + aName );
			    	msgBuffer.append( " Setting Attribute Value=" );

				    if (isArray) {
				    	msgBuffer.append( vals );
				    } else {
						msgBuffer.append( val);
				    }
                }
			}
	    }
        if (log.isDebugEnabled()) {
            log.debug(msgBuffer.toString());
        }
	}

	/**
	 * Builds a new set on every call, so a subclass can override this, call super and add its own
	 * non-rule property names.
	 */
	protected Set createCustomFilter( ) {
	    Set attributeMask  = new HashSet();
	    // ActionForm properties that do not describe rules and are skipped by createCustomRule
	    attributeMask.add( "class" );
	    attributeMask.add( "multipartRequestHandler" );
	    attributeMask.add("page");

	    attributeMask.add("resultValueMap");

	    attributeMask.add("servlet");
	    attributeMask.add("servletWrapper");

	    attributeMask.add( "validatorResults" );
	    return attributeMask;
	}

	/**
	 * Builds an image path from the configured image name, the zoom level and the locale language.
	 * With no configured name, language en and zoomLevel 3, MIzoombar.gif becomes
	 * /images/en_MIzoombar3.gif.
	 */
	protected String getZoomImage ( String zoomLevel,
									 String image,
									 HttpServletRequest request,
									 HttpServletResponse response,
									 ActionForm form,
									 Request neutralRequest,
									 Result neutralResult ){


		log.debug( "LocatorUtilAgent.getZoomImage: Starting method" );
		String imageName = null;

		String language = getLocale().getLanguage();

		String imageSuffix = getConfigPropertyByKey(image);
		if (imageSuffix == null){
			imageSuffix = "MIzoombar.gif";
			}

		// The first dot is used, so a configured name a.b.gif with zoom level 2 becomes a2.gif.
		int dotIndex = imageSuffix.indexOf(".");


		// Only names ending in gif or jpg, in any case, get the zoom level. Any other name is used
		// as configured and zoomLevel is ignored. A matching upper-case extension comes out in
		// lower case.
		if (imageSuffix.toLowerCase().endsWith("gif")){
			imageSuffix = imageSuffix.substring(0,dotIndex);
			imageSuffix = imageSuffix+zoomLevel+".gif";
		}	else if (imageSuffix.toLowerCase().endsWith("jpg")){
				imageSuffix = imageSuffix.substring(0,dotIndex);
			imageSuffix = imageSuffix+zoomLevel+".jpg";
		}


		StringBuffer imageNameBuff = new StringBuffer();

		imageNameBuff.append( "/images/");
		imageNameBuff.append( language );
		imageNameBuff.append("_");
		imageNameBuff.append( imageSuffix );

		log.debug( "LocatorUtilAgent.getZoomImage: Construtcted zoom image="+ imageNameBuff.toString() );
		return imageNameBuff.toString();
	}

	/** Used to determine if there were any locations found.
     * If there were none, we add an actionMessage and throw an
     * Exception.
     *
     * It it is important to remember that checking to see if
     * there were any results is translation specific and this
     * test should only be made for geocoding requests that are
     * not address standardization and similarity searches.
     *
     * @param request the request object for this transaction
     * @param response the response object for this transaction
     * @param form the activeForm that contains the values reflecting the address fields
     * @param neutralRequest the request object that contains the updated parameters
     * @param neutralResult the result object that may aaid in making determinations about how to procees the service
     * @throws ItemNotFoundException if there aren't any results.
     */
    protected void checkNoResults( HttpServletRequest request,
                                   HttpServletResponse response,
                                   ActionForm form,
                                   Request neutralRequest,
                                   Result neutralResult,
                                   List resultsList)
        throws ItemNotFoundException {


        // Only an empty list counts as no results. The empty list is still stored under results in
        // the session before the exception is thrown.
        if (resultsList.size() < 1) {
            setSessionAttribute(
               request,
               "results",
               resultsList
           );
           // This key is the Struts global message key, so the message is shown with global errors
           // rather than with a single field.
           getActionMessages().add("org.apache.struts.action.GLOBAL_MESSAGE", new ActionMessage("errors.no.results.found"));
           saveActionMessages(request);

           log.debug ("LocatorUtilAgent.checkNoResults: No results found, setting ActionMessage to errors.no.results.found.");

            StringBuffer msg = new StringBuffer();
            msg.append("LocatorUtilAgent.checkNoResults: No locations found: Return=");
            msg.append(neutralResult.getType());
            log.info(msg.toString());

           // The messages are saved on the request before this throw, so they are in place
           // whatever the caller does with the exception.
           throw new ItemNotFoundException(msg.toString());
        }
    }

    protected void processCheckNoResults( HttpServletRequest request,
                                        HttpServletResponse response,
                                        ActionForm form,
                                        Request neutralRequest,
                                        Result neutralResult,
                                        List resultsList)
                                        throws LocatorAgentException {
        // The same exception object is rethrown with its return code set to EX_CHECK_NO_RESULTS.
        // It can leave this method only because ItemNotFoundException is a LocatorAgentException.
        try {
            checkNoResults( request,
                           response,
                           form,
                           neutralRequest,
                           neutralResult,
                           resultsList);
        } catch (ItemNotFoundException infe) {

            StringBuffer msgBuff = new StringBuffer();

            msgBuff.append( "LocatorUtilAgent.processCheckNoResults:");
            msgBuff.append( "Calling checkNoResults ");
            msgBuff.append( "Problem with finding results in the neutralResult. ");
            msgBuff.append( "Setting returnCode=" );
            msgBuff.append( EX_CHECK_NO_RESULTS );

            log.warn( msgBuff.toString(), infe );
            infe.setReturnCode( EX_CHECK_NO_RESULTS );
            throw infe;
        }
    }

    /** Checks to see if the featureNumber in the request. If so retruns the featureNumber String
     * If no it will throw an ItemNotFoundException.
     *
     * Agents performing an operation where the featureNumber is needed should call this method
     * prior to to the performing opperation.
     *
     * @param request the request object for this transaction
     * @throws ItemNotFoundException if there featutreNumber is not in the request
     * @return String containing the featureNumber from the request
     *
     */
     protected String getFeature( HttpServletRequest request )
         throws ItemNotFoundException {

         String featureNumber = null;

         // Only a missing parameter throws. An empty featureNumber value counts as present and is
         // returned as is.
         if ( request.getParameter("featureNumber") != null ) {
             featureNumber = request.getParameter("featureNumber");
             log.debug("LocatorUtilAgent.getFeature: featureNumber=" + featureNumber + " found on request." );
             return featureNumber;
         }
         StringBuffer msgBuffer = new StringBuffer();
         msgBuffer.append( "LocatorUtilAgent:getFeature:");
         msgBuffer.append( " featureNumber was not found as a request parameter. ");
         msgBuffer.append( " featureNumber id is required for this operation. ");
         throw new ItemNotFoundException( msgBuffer.toString() );
     }


    /** Checks to see if the id is in the request. If so retruns the id String
     * If no it will throw an ItemNotFoundException.
     *
     * Agents performing an operation where the Id is needed should call this method
     * prior to to the performing opperation.
     *
     * @param request the request object for this transaction
     * @throws ItemNotFoundException if there id is not in the request
     * @return String containing the id from the request
     *
     */

    protected String getId( HttpServletRequest request )
        throws ItemNotFoundException {

        String uniqueId = null;

        // Only a missing parameter throws. An empty id value counts as present and is returned as
        // is.
        if ( request.getParameter("id") != null ) {
            uniqueId = request.getParameter("id");
            log.debug("LocatorUtilAgent.getId: uniqueId=" + uniqueId + " found on request." );
            return uniqueId;
        }
        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append( "LocatorUtilAgent:getId:");
        msgBuffer.append( " unique_id was not found as a request parameter. ");
        msgBuffer.append( " unique id is required for this operation. ");
        throw new ItemNotFoundException( msgBuffer.toString() );
    }

    /** This method will get single map from the session based on the id of the request.
     *  If the id exists in the session as part of a result entry, that map is returned.
     *  Otherwise the neutral layer is queried again for the id.
     *
     * @param request the request object for this transaction
     * @throws ItemNotFoundException if there id is not in the request
     * @throws LocatorAgentException if there are problems while invoking the NL request
     */

    protected Map findIdMap ( HttpServletRequest request
                          )
        throws LocatorAgentException  {


        String uniqueId = null;
        List resultList = null;
        Map resultMap = null;

        // A missing id is rethrown as the same exception with return code EX_ID_IN_RESULTS.
        try{
            uniqueId = this.getId( request);
        }
        catch ( ItemNotFoundException infe ) {

            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append(" LocatorUtilAgent.findIdMap: ");
            msgBuffer.append(" Exception finding id in the request ");
            log.error(  msgBuffer.toString() );
            infe.setReturnCode( EX_ID_IN_RESULTS );
            throw infe;
        }
        log.debug( "Locator.findIdMap: Entering findIdMap searching for uniqueId=" + uniqueId );

        List newList = null;

        // Cached results are read from the namespace or from the session depending on
        // isNamespaceOnly. This must match where the results list was stored, or every lookup goes
        // back to the server.
        if (this.isNamespaceOnly()) {
            resultList = (List) getNamespaceAttribute( request, "results" );
        } else {
            resultList = (List) request.getSession().getAttribute( "results" );
        }

        if( resultList != null ) {
            resultMap = this.searchList( resultList, uniqueId );
        }


        // nothing in the cached results matches this id, so we go back
        // to the server and set up a new interaction.

        if (resultMap == null) {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append( " LocatorUtilAgent.findIdMap: " );
            msgBuffer.append( " No matching items in Results Map found for. " );
            msgBuffer.append( " UniqueId=" + uniqueId );
            msgBuffer.append( " Going back to server to retrieve information" );


            log.debug( msgBuffer.toString() );

            // A separate Request and Result are built here, so the caller's neutral objects are
            // not touched by the lookup.
            Request neutralRequest =  new Request( new HttpSessionAdapter(request.getSession()));
            Result neutralResult = new Result();

            neutralRequest.setType( "search" );


            // The lookup is a search whose search-address rule carries only location-id, under the
            // namespace searchId.
            Rule searchAddr = neutralRequest.getRule("search-address", true );
            searchAddr.setAttribute( "location-id", uniqueId );

            // set up our namespace info
            Rule nameSpace = neutralRequest.getRule( "namespace", true);
            nameSpace.setAttribute( "name", "searchId" );

            // The brand for the lookup comes from the BrandManager bean held in the session.
            this.configureBrandId(neutralRequest, (BrandManager)request.getSession().getAttribute(BrandConstants.BRAND_MANAGER_BEAN));

            if (log.isDebugEnabled()) {
                StringBuffer msgBuffer2 = new StringBuffer();
                msgBuffer2.append("LocatorUtilAgent.findIdMap: ");
                msgBuffer2.append( " Setting up search rule type=search ");
                msgBuffer2.append( " Setting Rule search-address ");
                msgBuffer2.append( " Setting location-id to ");
                msgBuffer2.append( uniqueId );
                msgBuffer2.append(" Setting up namespace rule namespace ");
                msgBuffer2.append(" Setting namespace to searchId");


                log.debug(msgBuffer2.toString());


            }

            // Engine failures keep the cause and carry return code EX_NEUTRAL_LAYER.
            try {
                this.getEngine().process(neutralRequest, neutralResult );
            } catch (EngineException e) {
                String msg = "LocatorUtilAgent.findIdMap:Problem while processing the NL request ";
                log.error(msg, e);
                throw new LocatorAgentException( msg, e, EX_NEUTRAL_LAYER);
            }

            log.debug ( "LocatorUtilAgent.findIdMap: neutral layer returned "+neutralResult.getType());

            // Only found-locations is treated as success. error gives EX_TYPE_ERROR, and any other
            // type gives EX_RETURN_UNDEFINED_TYPE.
            if ( "found-locations".equals(neutralResult.getType())) {

                List resultsList = new ArrayList();

                resultsList = this.getHashMapUtil().process("found-locations", neutralResult.getResultPage(), "1");

                resultMap = this.searchList( resultsList, uniqueId );

                // This size check runs after searchList, which returns null for an empty page. An
                // empty page ends here with EX_RETURN_UNDEFINED_TYPE and is logged at both info
                // and error.
                if (resultsList.size() < 1) {
                    String msg = "LocatorUtilAgent.findIdMap: No locations found: Return=" + neutralResult.getType();
                    log.info(msg);
                    String msg2 = "LocatorUtilAgent.findIdMap:  no results";
                    log.error ( msg2);
                    throw new LocatorAgentException(msg, EX_RETURN_UNDEFINED_TYPE);
                }
            }else if ( "error".equals(neutralResult.getType())) {

                String msg = "LocatorUtilAgent.findIdMap: error type on neutralResult.";
                throw new LocatorAgentException(msg, EX_TYPE_ERROR );

            }else {

                String msg = "LocatorUtilAgent.findIdMap: unexpected neutralResult type: " + neutralResult.getType();

                throw new LocatorAgentException(msg, EX_RETURN_UNDEFINED_TYPE );
            }
        }


        if (log.isDebugEnabled()) {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append(" LocatorUtilAgent.findIdMap: ");
            msgBuffer.append( " Getting resultMap. with attributes: ");
            msgBuffer.append( " Setting attribute: location-id=");
            msgBuffer.append( (String) resultMap.get( "LocationId" ));
            msgBuffer.append( " Setting attribute: latitude=");
            msgBuffer.append( (String) resultMap.get( "LATITUDE" ));
            msgBuffer.append( " Setting attribute: longitude=");
            msgBuffer.append( (String) resultMap.get( "LONGITUDE" ));
            msgBuffer.append( " Setting attribute: result-index=");
            msgBuffer.append( (String) resultMap.get( "featureNumber" ));
            log.debug(msgBuffer.toString());

        }

        return resultMap;
    }

    /**
     * Linear scan that returns the first entry whose LocationId equals uniqueId, or null if none
     * does. An empty list returns null.
     */
    protected Map searchList( List resultsList, String uniqueId ) {

        log.debug ( "LocatorUtilAgent.searchList: Entering method searching on id=" + uniqueId );
        Iterator listIterator = resultsList.iterator();
        Map resultMap = null;
        boolean resultFound = false;
        int i = 1;

       while ( listIterator.hasNext() ) {


            resultMap = (Map) listIterator.next();
            log.debug( "LocatorUtilAgent.findIdMap:Current uniqueId=" + resultMap.get( "LocationId" ) );

            // Every entry checked before a match must carry a LocationId, because equals is called
            // on that value.
            if ( resultMap.get( "LocationId" ).equals(uniqueId )) {
                log.debug( "LocatorUtilAgent.findIdMap:  Found matching uniqueId=" + uniqueId );
                resultFound = true;
                break;
            }

            ++i;
       }
        if ( resultFound == false ) {
            log.debug( "LocatorUtilAgent.searchList: id=" + uniqueId + " not found." );
            resultMap = null;
        }
        return resultMap;
    }

	/**
	 * Returns every cached result entry whose Group equals the featureNumber request parameter.
	 * Results are read from the namespace or the session, as in findIdMap.
	 */
	protected List findGroupMaps( HttpServletRequest request ) throws LocatorAgentException {

		List groupList = new ArrayList();
    	List resultsList = null;

        if (this.isNamespaceOnly()) {
            resultsList = (List) getNamespaceAttribute( request, "results" );
        } else {
            resultsList = (List) request.getSession().getAttribute( "results" );
        }

		String featureNumber = request.getParameter("featureNumber");

		// A missing featureNumber parameter fails with EX_FEATURE_NUM_NOT_FOUND before the results
		// list is used.
		if (featureNumber == null){
			StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append(" LocatorUtilAgent.findGroupMaps: ");
            msgBuffer.append(" Exception finding ");
            msgBuffer.append( "featureNumber" );
            msgBuffer.append(" in the request ");
			throw new LocatorAgentException( msgBuffer.toString(), EX_FEATURE_NUM_NOT_FOUND );
		}


		// A missing results list fails with EX_RESULTS_NOT_IN_SESSION. A list with no matching
		// group gives back an empty list, not an exception.
		if( resultsList != null ) {
			groupList = this.getMapsFromResultsList( groupList, resultsList, featureNumber );
		}
        else {
			StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append(" LocatorUtilAgent.findGroupMaps: ");
            msgBuffer.append( "results" );
            msgBuffer.append(" is not in session as required.");
            log.info(msgBuffer.toString());

			throw new LocatorAgentException( msgBuffer.toString(), EX_RESULTS_NOT_IN_SESSION );

        }

        return groupList;
	}

	/**
	 * Appends matches to the given groupList and returns that same list.
	 */
	protected List getMapsFromResultsList( List groupList, List resultsList,  String featureNumber )
		throws LocatorAgentException {

    	Iterator resultsItr = resultsList.iterator();
        Map resultMap = null;
        String resultFeature = null;

        while ( resultsItr.hasNext() ) {

            resultMap = (Map) resultsItr.next();

            resultFeature = ( String ) resultMap.get( "Group");

            // The featureNumber parameter is compared with each entry's Group, not with its
            // featureNumber. Entries without a Group never match.
            if ( featureNumber.equals( resultFeature ) ) {
                if (log.isDebugEnabled()) {
					StringBuffer msgBuffer = new StringBuffer();
					msgBuffer.append("LocatorUtilAgent.getMapsFromResultsList ");
					msgBuffer.append("Matching ");
					msgBuffer.append("featureNumber" );
					msgBuffer.append("=");
					msgBuffer.append(resultMap.get( "featureNumber"));
					msgBuffer.append(" ");
					msgBuffer.append("Group");
					msgBuffer.append("=");
					msgBuffer.append(featureNumber);
					msgBuffer.append(" For LocationId=");
					msgBuffer.append( (String) resultMap.get("LocationId" ));
					msgBuffer.append(" was found in session result list. ");
					log.debug(msgBuffer.toString());
				}
                groupList.add( resultMap );
            }
        }

		if ( groupList == null ) {
			StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append(" LocatorUtilAgent.getMapsFromResultsList: ");
            msgBuffer.append("Group");
            msgBuffer.append(" of ");
            msgBuffer.append(featureNumber);
            msgBuffer.append(" was not found in the session results.");
			throw new LocatorAgentException( msgBuffer.toString(), EX_GROUP_LIST_NOT_FOUND );
		}

        return groupList;
    }


	/**
	 * Both this method and putIdMapInRequest write drillResults, one with a List and one with a
	 * Map, so the view must handle either type.
	 */
	protected void putGroupListInRequest( HttpServletRequest request, List groupList ) {
		setRequestAttribute( request, "drillResults", groupList );
    }

	protected void putIdMapInRequest( HttpServletRequest request, Map resultMap ) {
		setRequestAttribute( request, "drillResults", resultMap );
	}

	/**
	 * Grouping is decided from the first entry alone. A null or empty list gives false.
	 */
	protected boolean isGroupingOn( List resultsList ) {
		if ( resultsList == null || resultsList.isEmpty() ){
			return false;
		}

		Map resultMap = ( Map ) resultsList.get( 0 );
		if ( resultMap.get( "Group" ) == null ) {
			log.debug( "LocatorUtilAgent.isGroupingOn: return false" );
			return false;
		}

		log.debug( "LocatorUtilAgent.isGroupingOn: return true" );
		return true;
	}

	protected void createMapLabel( HttpServletRequest request,
	                               HttpServletResponse reponse,
	                               ActionForm form,
	                               Request neutralRequest,
	                               Result neutralResultl ) {
		Rule mapDisp = neutralRequest.getRule( "options-map-display", true );
		// addressLabel is taken from the session as is; when it is absent the marker label is set
		// to null.
		String addressLabel = (String)request.getSession().getAttribute("addressLabel");

		mapDisp.setAttribute( "search-marker-label", addressLabel );
		log.debug( "ResultsDisplayAgent.createMapLabel:Setting search marker label to: " + addressLabel );
	}

	/**
	 * Returns the Group value of the last entry in the list as an int. When the last entry has no
	 * Group, it walks backwards to the nearest entry that has one. For five entries with Group
	 * values "1", "1", "2", null, null, the walk stops at index 2 and the method returns 2. The
	 * list must not be empty, and at least one entry must hold Group as a string of digits, since
	 * the value goes through Integer.parseInt.
	 */
	protected int getSizeByGroup( List resultsList ) {
		Map resultMap = ( Map ) resultsList.get( resultsList.size()-1 );
		int resultSize;

		if ( resultMap.get("Group") == null  ) {
			resultSize = resultsList.size() - 1;
			for ( int i = resultSize; i >= 0; --i ) {
				resultMap = ( Map ) resultsList.get( i );
				if ( resultMap.get("Group") != null) {
					break;
				}
			}
   		}
		return Integer.parseInt((String)resultMap.get("Group" ));
	}

	/**
 	 * Checks the result for a matched address. If there is no
	 * matched address information that is passed in the search request
	 * is used instead.
	 *
	 * @throws LocatorAgentException
	 */

	protected void processMatchedAddress( HttpServletRequest request,
    							          HttpServletResponse response,
										  ActionForm form,
										  Request neutralRequest,
										  Result neutralResult,
										  SearchBean searchBean )
    throws LocatorAgentException {

    	// Passing false here means the result may have no matched-address, in which case the null
    	// branch below fills the bean from the form.
    	AttributeSet matchedAddress = neutralResult.getRule( "matched-address", false );

    	if ( matchedAddress != null ) {

			searchBean.setCountry( matchedAddress.getAttribute( "country" ) );

			searchBean.setStreet1( matchedAddress.getAttribute( "street-1" ) );

			searchBean.setStreet2( matchedAddress.getAttribute( "street-2" ) );

			searchBean.setIntersection( matchedAddress.getAttribute( "intersection" ) );

			searchBean.setCity( matchedAddress.getAttribute( "city" ) );

			searchBean.setCounty( matchedAddress.getAttribute( "county" )  );

			searchBean.setStateProvince(matchedAddress.getAttribute( "state-province")  );

			searchBean.setPostalCode( matchedAddress.getAttribute( "postal-code" ) );

			searchBean.setBuilding( matchedAddress.getAttribute( "building" ) );

			// locationId, latitude, longitude and geocodeQuality are set only from a matched
			// address. The form fallback leaves them as they were on the bean.
			searchBean.setLocationId( matchedAddress.getAttribute( "location-id" ) );

			searchBean.setLatitude(matchedAddress.getAttribute( "latitude" ));

			searchBean.setLongitude(matchedAddress.getAttribute( "longitude" ));

			searchBean.setGeocodeQuality( matchedAddress.getAttribute( "geocode-quality" ) );
      		if (log.isDebugEnabled()) {
				StringBuffer msgBuffer = new StringBuffer();

				msgBuffer.append(" wLocatorUtilAgent.processMatchedAddress: ");

				msgBuffer.append(" Setting ");
				msgBuffer.append("street1");
				msgBuffer.append("=");
				msgBuffer.append(searchBean.getStreet1());
				msgBuffer.append(" Setting ");
				msgBuffer.append("street2");
				msgBuffer.append("=");
				msgBuffer.append(searchBean.getStreet2());
				msgBuffer.append(" Setting ");
				msgBuffer.append("building");
				msgBuffer.append("=");
				msgBuffer.append(searchBean.getBuilding());
				msgBuffer.append(" Setting ");
				msgBuffer.append("intersection");
				msgBuffer.append("=");
				msgBuffer.append(searchBean.getIntersection());
				msgBuffer.append(" Setting ");
				msgBuffer.append("county");
				msgBuffer.append("=");
				msgBuffer.append(searchBean.getCounty());
				msgBuffer.append(" Setting ");
				msgBuffer.append("city");
				msgBuffer.append("=");
				msgBuffer.append(searchBean.getCity());
				msgBuffer.append(" Setting ");
				msgBuffer.append("stateProvince");
				msgBuffer.append("=");
				msgBuffer.append(searchBean.getStateProvince());
				msgBuffer.append(" Setting ");
				msgBuffer.append("postalCode");
				msgBuffer.append("=");
				msgBuffer.append(searchBean.getPostalCode());
				msgBuffer.append(" Setting ");
				msgBuffer.append("country");
				msgBuffer.append("=");
				msgBuffer.append(searchBean.getCountry());
				msgBuffer.append(" Setting ");
				msgBuffer.append("locationId");
				msgBuffer.append("=");
				msgBuffer.append(searchBean.getLocationId());
				msgBuffer.append(" Setting ");
				msgBuffer.append("latitude");
				msgBuffer.append("=");
				msgBuffer.append(searchBean.getLatitude());
				msgBuffer.append(" Setting ");
				msgBuffer.append("longitude");
				msgBuffer.append("=");
				msgBuffer.append(searchBean.getLongitude());
				msgBuffer.append(" Setting ");
				msgBuffer.append("geocodeQuality");
				msgBuffer.append("=");
				msgBuffer.append(searchBean.getGeocodeQuality());

				log.debug(msgBuffer.toString());
			}

    	} else {
       		if ( log.isDebugEnabled() ) {
				StringBuffer msgBuff = new StringBuffer();

				msgBuff.append( "LocatorUtilAgent.processMatchedAddress:");
				msgBuff.append( " There was no matched-address in ");
				msgBuff.append( " the neutralResult.");
				msgBuff.append( " Setting Address from searchForm elements.");

				log.debug( msgBuff.toString() );
			}

              // The fallback copies only address fields from the form: street, building,
              // intersection, county, city, state, postal code and country.
              try {
                 this.populateFromForm(form, searchBean);
             } catch ( InvalidSearchFormException isfe ) {
                  StringBuffer msgBuff = new StringBuffer();
                  msgBuff.append( " LocatorUtilAgent.processMatchedAddress:");
                  msgBuff.append( " Exception on populateFromFrom: " );
                  msgBuff.append( isfe.toString() );
                  msgBuff.append( " Setting returnCode=" );
                  msgBuff.append( "exProcessMatchedAddress" );

                  log.error(msgBuff.toString(), isfe);
                  // Form problems reach the caller with return code exProcessMatchedAddress.
                  LocatorAgentException lae = new LocatorAgentException(
                      msgBuff.toString(),
                      "exProcessMatchedAddress" );
                  throw lae;
             }
    	}
    }


     /**
     * Uses the form's elements to edit values into a search bean
     *
     *
     * @param form the activeForm that contains the values reflecting the address fields
     * @param searchBean the SearchBean for this transaction
     * @throws InvalidSearchFormException if there are problems retrieving fields or there are missing fields in the form
     */
    protected void populateFromForm( ActionForm form, SearchBean searchBean ) throws InvalidSearchFormException {

        // Fields are set one at a time. If a read fails partway, the bean keeps the fields already
        // copied, and the exception is thrown after that.
        try {
        	searchBean.setStreet1( (String) this.getFormProperty( form, "street1"));
        	searchBean.setStreet2( (String) this.getFormProperty( form, "street2"));

        	searchBean.setBuilding((String)this.getFormProperty(form, "building"));
			searchBean.setIntersection((String)this.getFormProperty(form, "intersection"));
        	searchBean.setCounty( (String) this.getFormProperty( form, "county" ) );

			searchBean.setCity((String)this.getFormProperty(form, "city"));
			searchBean.setStateProvince((String)this.getFormProperty(form, "stateProvince"));
			searchBean.setPostalCode((String)this.getFormProperty(form, "postalCode"));
			searchBean.setCountry( (String)this.getFormProperty(form, "country"));




       } catch (  Exception e ) {

                StringBuffer msgBuffer = new StringBuffer();
                msgBuffer.append("ResultsDisplayAgent.populateFromForm: ");
                msgBuffer.append(" Problem retrieving address fields from ");
                msgBuffer.append(form.getClass().getName());
                msgBuffer.append(". The struts form is probably missing fields. ");

                log.warn (msgBuffer.toString(), e);
                throw new InvalidSearchFormException(msgBuffer.toString(), e );

        }
        if ( log.isDebugEnabled() ) {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append(" ResultsDisplayAgent.populateFromForm: ");
			msgBuffer.append(" Setting ");
    		msgBuffer.append("street1");
    		msgBuffer.append("=");
    		msgBuffer.append(searchBean.getStreet1());
    		msgBuffer.append(" Setting ");
			msgBuffer.append("street2");
			msgBuffer.append("=");
			msgBuffer.append(searchBean.getStreet2());
			msgBuffer.append(" Setting ");
			msgBuffer.append("building");
			msgBuffer.append("=");
			msgBuffer.append(searchBean.getBuilding());
			msgBuffer.append(" Setting ");
			msgBuffer.append("intersection");
			msgBuffer.append("=");
			msgBuffer.append(searchBean.getIntersection());
			msgBuffer.append(" Setting ");
			msgBuffer.append("county");
			msgBuffer.append("=");
			msgBuffer.append(searchBean.getCounty());
			msgBuffer.append(" Setting ");
			msgBuffer.append("city");
			msgBuffer.append("=");
			msgBuffer.append(searchBean.getCity());
			msgBuffer.append(" Setting ");
			msgBuffer.append("stateProvince");
			msgBuffer.append("=");
			msgBuffer.append(searchBean.getStateProvince());
			msgBuffer.append(" Setting ");
			msgBuffer.append("postalCode");
			msgBuffer.append("=");
			msgBuffer.append(searchBean.getPostalCode());
			msgBuffer.append(" Setting ");
			msgBuffer.append("country");
			msgBuffer.append("=");
			msgBuffer.append(searchBean.getCountry());
            log.debug(msgBuffer.toString());
            }

    }
}
