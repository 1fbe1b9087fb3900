package com.dravavik.locator.http.struts.agents;

import com.dravavik.locator.core.AttributeSet;
import com.dravavik.locator.core.Engine;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.http.struts.forms.InvalidSearchFormException;
import com.dravavik.locator.http.struts.forms.LocatorSearchForm;
import com.dravavik.locator.http.struts.util.AddressLabel;
import com.dravavik.locator.http.struts.util.SearchBean;
import com.dravavik.locator.report.Reporter;
import com.dravavik.locator.util.addressParsing.AddressParserFactory;
import com.dravavik.locator.util.addressParsing.NormalizedAddress;
import com.dravavik.locator.util.addressParsing.ParseException;
import com.dravavik.locator.util.addressParsing.StringAddressParser;
import com.dravavik.util.log.Logger;

import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.util.MessageResources;

/**
 * Turns a Struts search form into a neutral search request, then routes the neutral result to
 * results, candidates or a no-results forward.
 */
public class SearchAgent extends LocatorUtilAgent {

	/**
	 * @param engine
	 * @param configProperties
	 * @param messageResources
	 * @param actionConfig
	 * @param locale
	 */
	public SearchAgent(Engine engine, Properties configProperties,
			MessageResources messageResources, ActionConfig actionConfig,
			Locale locale) {
		setEngine(engine);
		setConfigProperties(configProperties);
		setMessageResources(messageResources);
		setActionConfig(actionConfig);
		setLocale(locale);
	}

	private static Logger log = new Logger("http.logic.agent.search");
	/**
	 * Default continuation column, used when next.searching.continuation.column is not configured.
	 */
	public static final String UNIQUE_ID = "UNIQUE_ID";
	/**
	 * These codes are attached to LocatorAgentException to pick the failure forward.
	 */
	public static final String EX_CONFIG_MAP_AND_LIST = "exConfigureMapAndList";
	public static final String EX_CONFIG_CUSTOM = "exConfigureCustom";
	public static final String EX_CONFIG_SEARCH_ADDRESS = "exConfigSearchAddress";
	public static final String EX_PROCESS_CANDIDATES_RESULTS = "exProcessCandidatesResults";


	/**
	 * Runs the neutral layer processing and always reports the search.
	 */
	@Override
	public void processNeutralLayer(HttpServletRequest request,
			HttpServletResponse response, ActionForm form,
			Request neutralRequest, Result neutralResult)
			throws LocatorAgentException {
		// The report runs whether or not the base processing throws, so failed searches are
		// reported too. If doReportSearch itself throws, that exception replaces any exception
		// from the base call.
		try {
			// Call the supers implementation of the method
			super.processNeutralLayer(request, response, form, neutralRequest,
					neutralResult);

		} finally {
			// This should report the search if possible and capture failure
			// conditions
			// if they happen.
			new Reporter().doReportSearch(neutralRequest, neutralResult);
		}
	}

	/**
	 * This method takes a request from a Struts Form and translates the Form to
	 * a NeutralLayer Request.
	 *
	 * @param request
	 * @param response
	 * @param form
	 * @param neutralRequest
	 * @param neutralResult
	 * @throws LocatorAgentException
	 */
	@Override
	public void processRequest(HttpServletRequest request,
			HttpServletResponse response, ActionForm form,
			Request neutralRequest, Result neutralResult)
			throws LocatorAgentException {
		// Use base method to set type.
		setSearchType(neutralRequest);

		// A one-line address is split into the form's address fields first.
		parseAddress(request, response, form, neutralRequest, neutralResult);
		// These methods all search the original request both request and form
		// and add appropriate rules to the neutral request
		configureSearchAddress(request, response, form, neutralRequest,
				neutralResult);
		// The steps run in order. If one throws, the rules of the later steps are not added to the
		// request.
		configureMapAndList(request, response, form, neutralRequest,
				neutralResult);
		configureContinuationRule(request, response, form, neutralRequest,
				neutralResult);
		configureCustomRule(request, response, form, neutralRequest,
				neutralResult);
	}

	/**
	 * Adds the values for the mapAndList object to the request
	 *
	 * @param request
	 * @param response
	 * @param form
	 * @param neutralRequest
	 * @param neutralResult
	 * @throws LocatorAgentException
	 */
	public void configureMapAndList(HttpServletRequest request,
			HttpServletResponse response, ActionForm form,
			Request neutralRequest, Result neutralResult)
			throws LocatorAgentException {
		try {
			createMapAndListRule(request, response, form, neutralRequest,
					neutralResult);
		} catch (InvalidSearchFormException isfe) {
			String message = " SearchAgent.configureMapAndList: "
					+ "Exception while calling method";
			log.warn(message);
			throw new LocatorAgentException(message, EX_CONFIG_MAP_AND_LIST);
		}
	}

	/**
	 * This method sets the type for the neutral query
	 * @param neutralRequest
	 */
	protected void setSearchType(Request neutralRequest) {
		// The engine receives every request from this agent as a search.
		neutralRequest.setType("search");
	}

	@Override
	public void processResult(HttpServletRequest request,
			HttpServletResponse response, ActionForm form,
			Request neutralRequest, Result neutralResult)
			throws LocatorAgentException {
		// check th result type
		// for search
		if ("found-locations".equals(neutralResult.getType())) {

			// After search we want to check if we need to redirect to a no
			// results found page
			processCheckNoSearchResults(request, response, form, neutralRequest,
					neutralResult);
			// This runs after the empty-list check, so a label is still built when no locations
			// came back.
			processAddressLabel(request, response, form, neutralRequest,
					neutralResult);
		}
		else if ("candidates".equals(neutralResult.getType())) {
			processCandidatesList(request, response, form, neutralRequest,
					neutralResult);
		}
		else if ("error".equals(neutralResult.getType())) {

			StringBuilder msgBuffer = new StringBuilder();
			msgBuffer.append("SearchAgent.processResults: Return type of ");
			msgBuffer.append("error");
			log.warn(msgBuffer.toString());

		}

		else {

			StringBuilder msgBuffer = new StringBuilder();
			msgBuffer
					.append("SearchAgent.processResults: No locations found: Return=");
			msgBuffer.append(neutralResult.getType());
			log.warn(msgBuffer.toString());

		}
		// This runs for every result type, including error, so the session flag matches the latest
		// search.
		setMapGridSearchMethodParam(request, response, form, neutralRequest,
				neutralResult);
	}

	/**
	 * @param request
	 * @param response
	 * @param form
	 * @param neutralRequest
	 * @param neutralResult
	 * @throws InvalidSearchFormException
	 */
	@Override
	protected void createSearchAddressRule(HttpServletRequest request,
			HttpServletResponse response, ActionForm form,
			Request neutralRequest, Result neutralResult)
			throws InvalidSearchFormException {
		// The map grid and lat/long attributes are added after the base rule handling.
		super.createSearchAddressRule(request, response, form, neutralRequest,
				neutralResult);
		setMapGridSearchAddressRuleAttributes(request, response, form,
				neutralRequest, neutralResult);
		setMapGridLatLongSearchAddressRuleAttributes(request, response, form,
				neutralRequest, neutralResult);

	}

	/**
	 * Copies the map grid and map circle request parameters onto the
	 * search-address rule.
	 *
	 * @param request
	 * @param response
	 * @param form
	 * @param neutralRequest
	 * @param neutralResult
	 */
	protected void setMapGridSearchAddressRuleAttributes(
			HttpServletRequest request, HttpServletResponse response,
			ActionForm form, Request neutralRequest, Result neutralResult) {

		// Only topLatitude is checked. The other five grid values are copied even when absent, so
		// they can be set to null.
		if (request.getParameter("mapGrid.topLatitude") != null) {

			Rule searchAddr = neutralRequest
					.getRule("search-address", true);
			searchAddr.setAttribute("mapGrid.topLatitude", request
					.getParameter("mapGrid.topLatitude"));
			searchAddr.setAttribute("mapGrid.bottomLatitude", request
					.getParameter("mapGrid.bottomLatitude"));
			searchAddr.setAttribute("mapGrid.leftLongitude", request
					.getParameter("mapGrid.leftLongitude"));
			searchAddr.setAttribute("mapGrid.rightLongitude", request
					.getParameter("mapGrid.rightLongitude"));
			searchAddr.setAttribute("mapGrid.centerLatitude", request
					.getParameter("mapGrid.centerLatitude"));
			searchAddr.setAttribute("mapGrid.centerLongitude", request
					.getParameter("mapGrid.centerLongitude"));
		}

		if (request.getParameter("mapcircle.centerLatitude") != null) {

			Rule searchAddr = neutralRequest
					.getRule("search-address", true);
			// This flag is read from the unprefixed parameter isMapCircleSearch, not from a
			// mapcircle-prefixed name.
			searchAddr.setAttribute("mapcircle.isMapCircleSearch", request
					.getParameter("isMapCircleSearch"));
			searchAddr.setAttribute("mapcircle.centerLatitude", request
					.getParameter("mapcircle.centerLatitude"));
			searchAddr.setAttribute("mapcircle.centerLongitude", request
					.getParameter("mapcircle.centerLongitude"));
			searchAddr.setAttribute("mapcircle.radius", request
					.getParameter("mapcircle.radius"));

		}

	}

	protected void setMapGridLatLongSearchAddressRuleAttributes(
			HttpServletRequest request, HttpServletResponse response,
			ActionForm form, Request neutralRequest, Result neutralResult)
			throws InvalidSearchFormException {

		Rule rule = neutralRequest.getRule("search-address", true);
		// Boolean parsing is true only for "true" in any case; a null or other value reads as
		// false.
		boolean isFormSubmitSearch = new Boolean(getFormProperty(form,
				"formSubmitSearch")).booleanValue();
		boolean isNewCoordinates = new Boolean(getFormProperty(form,
				"newCoordinates")).booleanValue();
		// A form submit without new coordinates clears any previous position
		if (isFormSubmitSearch & !isNewCoordinates) {
			// Both attributes are set to null rather than left as they were, so no earlier
			// position carries into this search.
			rule.setAttribute("latitude", null);
			rule.setAttribute("longitude", null);
		} else {

			// The form values are copied as they are, including null when the form has none.
			rule.setAttribute("latitude", getFormProperty(form, "latitude"));
			rule.setAttribute("longitude", getFormProperty(form, "longitude"));
		}
	}

	/**
	 * Flags in the session whether the result came from a map grid search.
	 *
	 * @param request
	 * @param response
	 * @param form
	 * @param neutralRequest
	 * @param neutralResult
	 */
	protected void setMapGridSearchMethodParam(HttpServletRequest request,
			HttpServletResponse response, ActionForm form,
			Request neutralRequest, Result neutralResult) {

		// Passing false means a missing rule comes back as null, which is handled below.
		Rule resultSearchDataRule = neutralResult.getRule("search-data",
				false);
		String searchMethod = "";
		if (resultSearchDataRule != null)
			searchMethod = resultSearchDataRule
					.getAttribute("search-method");

		// The flag is always written as "true" or "false", never removed, so a value left from an
		// earlier search is overwritten. A missing search-data rule or search-method gives
		// "false".
		if ("mapgrid".equals(searchMethod)) {
			request.getSession().setAttribute("isMapGridSearch", "true");
		} else {
			request.getSession().setAttribute("isMapGridSearch", "false");
		}

	}

	/**
	 * Builds the address label from the matched address of the result.
	 *
	 * @param request
	 * @param response
	 * @param form
	 * @param neutralRequest
	 * @param neutralResult
	 */
	protected void processAddressLabel(HttpServletRequest request,
			HttpServletResponse response, ActionForm form,
			Request neutralRequest, Result neutralResult) {
		// Only care about this if the result was found-locations
		SearchBean searchBean = new SearchBean();
		// We are interested in the matched address to see whether or not it may
		// have changed from the original query.
		AttributeSet matchedAddress = neutralResult.getRule(
				"matched-address", false);
		// Without a matched address no label is built, and the session keeps any earlier
		// addressLabel.
		if (matchedAddress != null) {
			log.debug("SearchAgent.processAddressLabel: "
					+ matchedAddress.getAttributeMap());

			searchBean.setGeocodeQuality(matchedAddress.getAttribute("geocode-quality"));
			searchBean.setCity(matchedAddress.getAttribute("city"));
			searchBean.setStateProvince(matchedAddress
					.getAttribute("state-province"));
			searchBean.setStreet1(matchedAddress.getAttribute("street-1"));
			searchBean.setPostalCode(matchedAddress.getAttribute("postal-code"));
			createAddressLabel(request, response, form, neutralRequest,
					neutralResult, searchBean);
		}

	}

	/**
	 * Creates the address label and stores it in the session.
	 *
	 * @param request
	 * @param response
	 * @param form
	 * @param neutralRequest
	 * @param neutralResult
	 * @param searchBean
	 *
	 * @return String
	 */
	protected String createAddressLabel(HttpServletRequest request,
			HttpServletResponse response, ActionForm form,
			Request neutralRequest, Result neutralResult, SearchBean searchBean) {
		// Just incase the quality is null, first we put in the default
		// candidates searchBean we set.
		if (searchBean.getGeocodeQuality() == null) {
			// The fallback bean may be absent. If so, null is passed to AddressLabel as is.
			if (isNamespaceOnly()) {
				searchBean = (SearchBean) getNamespaceAttribute(request,
						"candidatesSearchBean");
			} else {
				searchBean = (SearchBean) request.getSession().getAttribute(
						"candidatesSearchBean");

			}
			if (searchBean != null && log.isDebugEnabled()) {
				StringBuilder msgBuffer = new StringBuilder();
				msgBuffer.append("SearchAgent.createAddressLabel: ");
				msgBuffer.append("Setting geocodeQuality from ");
				msgBuffer.append("Session attribute=");
				msgBuffer
						.append("candidatesSearchBean");
				msgBuffer.append(" geocodeQuality=");
				msgBuffer.append(searchBean.getGeocodeQuality());
				log.debug(msgBuffer.toString());
			}
		}

		String result = AddressLabel.createAddressLabel(request, searchBean,
				getMessageResources(), getLocale());
		setSessionAttribute(request, "addressLabel", result);
		return result;
	}

	/**
	 * Checks to find if any results were returned, if none were found a
	 * message is saved and the request attribute noResults is set.
	 *
	 * @param request
	 * @param response
	 * @param form
	 * @param neutralRequest
	 * @param neutralResult
	 */
	protected void processCheckNoSearchResults(HttpServletRequest request,
			HttpServletResponse response, ActionForm form,
			Request neutralRequest, Result neutralResult) {
		// Check if the resultList is empty and let them know that there were
		// no results.
		if (neutralResult.getResultPage().getResultItems().isEmpty()) {
			// The message is saved before the noResults attribute is set. Both are read later when
			// the page is chosen.
			getActionMessages().add("org.apache.struts.action.GLOBAL_MESSAGE",
					new ActionMessage("errors.no.results.found"));
			saveActionMessages(request);
			log.debug("SearchAgent.processCheckNoSearchResults: No results found, "
					+ "setting ActionMessage to errors.no.results.found.");
			String msg = "SearchAgent.processCheckNoResults.  The list of results was empty";
			log.info(msg);
			// The value exCheckNoResults must match the string generateReturnCode tests, or empty
			// results would not be routed to their own forward.
			setRequestAttribute(request, "noResults", "exCheckNoResults");

		}
	}

	/**
	 * @param neutralResult
	 * @return the String forward
	 *
	 */
	@Override
	public String generateReturnCode(Result neutralResult,
			HttpServletRequest request) {
		// A found-locations result whose list was empty has noResults set by
		// processCheckNoSearchResults, so it skips successResults and returns exCheckNoResults
		// instead. Error and unknown types go to the base return code.
		String noResults = (String) request.getAttribute("noResults");
		if (("found-locations".equals(neutralResult.getType())) && noResults==null)
		{
			return "successResults";
		}
		/**
		 * If we get candidates then we should branch to successCandidates forward
		 */
		else if (("candidates".equals(neutralResult.getType()))) {
			return "successCandidates";
		}

		else if ((noResults!=null)
				&&(noResults.equals("exCheckNoResults"))
				){
				return "exCheckNoResults";
		}
		else {
			return super.generateReturnCode(neutralResult, request);
		}
	}

	/**
	 * Builds a list from the candidates results.
	 *
	 * @param request
	 * @param response
	 * @param form
	 * @param neutralRequest
	 * @param neutralResult
	 */
	protected List processCandidatesResults(HttpServletRequest request,
			HttpServletResponse response, ActionForm form,
			Request neutralRequest, Result neutralResult)
			throws ItemNotFoundException {
		// This is to organize the results before processing them.
		List result = null;
		try {

			// The candidates are always taken from start index "1", the first item of the result
			// page.
			result = getHashMapUtil().process("candidates",
					neutralResult.getResultPage(),
					"1");

		}

		catch (ItemNotFoundException infe) {
			String message = "SearchAgent.processCandidatesResults: "
					+ "startIndex was either null or empty"
					+ " startIndex must be a String integer.  ";
			log.warn(message, infe);
			// The original exception is kept as the cause of the new one.
			throw new ItemNotFoundException(message, infe);
		}
		return result;
	}

	/**
	 * Builds the candidates list and stores it in the session.
	 *
	 * @param request
	 * @param response
	 * @param form
	 * @param neutralRequest
	 * @param neutralResult
	 */

	protected void processCandidatesList(HttpServletRequest request,
			HttpServletResponse response, ActionForm form,
			Request neutralRequest, Result neutralResult)
			throws LocatorAgentException {

		List candidatesMasterList = null;
		try {
			candidatesMasterList = processCandidatesResults(request, response,
					form, neutralRequest, neutralResult);
		} catch (ItemNotFoundException infe) {
			StringBuilder msgBuffer = new StringBuilder();
			msgBuffer.append("CandidatesDisplayAgent.processCandidatesList:");
			msgBuffer.append(" Exception while calling processCandidatesResults. ");
			msgBuffer.append("Setting returnCode=");
			msgBuffer.append(EX_PROCESS_CANDIDATES_RESULTS);
			log.warn(msgBuffer.toString(), infe);
			// The return code is set on the caught exception, which is rethrown.
			// ItemNotFoundException must be a LocatorAgentException for this method's throws
			// clause to compile.
			infe.setReturnCode(EX_PROCESS_CANDIDATES_RESULTS);
			throw infe;
		}

		storeCandidateMasterList(request, candidatesMasterList);

	}

	/**
	 * Places the master list in the session under the key
	 * candidatesMasterList
	 *
	 * @param request
	 * @param resultsList
	 */
	public void storeCandidateMasterList(HttpServletRequest request,
			List resultsList) {
		setSessionAttribute(request,
				"candidatesMasterList", resultsList);

		if (log.isDebugEnabled()) {
			StringBuilder msb = new StringBuilder();
			msb.append(" SearchAgent.storeCandidateMasterList: ");
			msb.append(" Putting candidates master list into session. ");
			msb.append(" under key ").append(
					"candidatesMasterList");
			log.debug(msb.toString());
		}

	}

	/**
	 * Get the candidates master list from the session IF the master list exists,
	 * otherwise, return null
	 *
	 * @param request
	 */
	public List getCandidateMasterList(HttpServletRequest request) {
		// Returns null when no master list has been stored in the session.
		return (List) request.getSession().getAttribute(
				"candidatesMasterList");	}

	/**
	 * Places the sublist in the session under the key
	 * candidatesSubList
	 *
	 * @param request
	 * @param resultSubList
	 */
	protected void storeCandidatesSubList(HttpServletRequest request,
			List resultSubList) {
		setSessionAttribute(request,
				"candidatesSubList", resultSubList);

		if (log.isDebugEnabled()) {
			StringBuilder msb2 = new StringBuilder();
			msb2.append(" SearchAgent.storeCandidatesSubList: ");
			msb2.append(" Putting candidates sub list into session. ");
			msb2.append(" under key ").append(
					"candidatesSubList");
			log.debug(msb2.toString());
		}
	}

	/**
	 * Publishes the mapAndList form value as a request attribute and sets
	 * return-map=false on the options-map-display rule.
	 *
	 * @param request
	 * @param response
	 * @param form
	 * @param neutralRequest
	 * @param neutralResult
	 * @throws InvalidSearchFormException
	 */
	protected void createMapAndListRule(HttpServletRequest request,
			HttpServletResponse response, ActionForm form,
			Request neutralRequest, Result neutralResult)
			throws InvalidSearchFormException {
		String mapAndList = null;
		// The rule is fetched before the form is read, so it is obtained even if reading
		// mapAndList fails.
		Rule mapDisp = neutralRequest.getRule("options-map-display", true);
		// The property is read by name so the form does not need to be a
		// specific type of ActionForm.
		try {
			// this value is obviously an on/off
			mapAndList = getFormProperty(form, "mapAndList");
			setRequestAttribute(request, "mapAndList", mapAndList);
		} catch (Exception e) {
			StringBuilder msgBuffer = new StringBuilder();
			msgBuffer.append("SearchAgent.createMapAndListRule: ");
			msgBuffer
					.append("Problem retrieving the mapAndList field from ");
			msgBuffer.append(form.getClass().getName());
			msgBuffer
					.append(". The struts ");
			msgBuffer
					.append("form is probably missing this field.");
			log.warn(msgBuffer.toString(), e);

			// Any failure while reading the property becomes an InvalidSearchFormException.
			// configureMapAndList turns it into a LocatorAgentException with code
			// exConfigureMapAndList.
			throw new InvalidSearchFormException(msgBuffer.toString(), e);

		}

		// We do not need to know if it is checked or not we will handle this in
		// the datatags.
		mapDisp.setAttribute(
				"return-map",
				Boolean.FALSE.toString());

		if (log.isDebugEnabled()) {
			log.debug("SearchAgent.createMapAndListRule: Setting the "
					+ "options-map-display return-map=false");
		}
	}

	/**
	 * Handles the configuration of the continuation Rule it will be a new
	 * continuation rule every time we hit this method
	 *
	 * @param request
	 * @param response
	 * @param form
	 * @param neutralRequest
	 * @param neutralResult
	 */
	protected void configureContinuationRule(HttpServletRequest request,
			HttpServletResponse response, ActionForm form,
			Request neutralRequest, Result neutralResult) {
		Rule requestContinuationRule = neutralRequest.getRule(
				"continuation", true);
		// Get the continuation field name -- if the value is set then pass off
		// the value to the next configuration block.
		String continueColumn = getConfigPropertyByKey("next.searching.continuation.column");
		// With no configured column, the continuation field is UNIQUE_ID.
		if (continueColumn == null) {
			continueColumn = UNIQUE_ID;
		}
		// Every search restarts at the first item. The request attribute mirrors the rule value
		// for the page.
		requestContinuationRule.setAttribute(
				"start-index", "1");
		setRequestAttribute(request,
				"startIndex", "1");

		if (log.isDebugEnabled()) {
			StringBuilder msgBuffer = new StringBuilder();
			msgBuffer.append("SearchAgent.configureContinuationRule: ");
			msgBuffer.append("Setting requestContinuationRule ");
			msgBuffer.append("start-index");
			msgBuffer.append("=1 ");
			msgBuffer.append("Setting continuation column=");
			msgBuffer.append(continueColumn);
			log.debug(msgBuffer.toString());

		}

		requestContinuationRule.setAttribute(
				"continue-field", continueColumn);
		// Paired with firstSet so both the engine and the page treat this as the first set of a
		// new search.
		requestContinuationRule.setAttribute(
				"new-search", "true");
		setRequestAttribute(request, "firstSet", "true");

		if (log.isDebugEnabled()) {
			StringBuilder msgBuffer = new StringBuilder();
			msgBuffer.append("SearchAgent.configureContinuationRule: ");
			msgBuffer.append("Setting requestContinuationRule ");
			msgBuffer.append("new-search");
			msgBuffer.append("=true");
			log.debug(msgBuffer.toString());
		}
	}

	/**
	 * Parses the full address of the form into its parts.
	 *
	 * @param request
	 * @param response
	 * @param actionForm
	 * @param neutralRequest
	 * @param neutralResult
	 * @throws LocatorAgentException
	 */
	private void parseAddress(HttpServletRequest request,
			HttpServletResponse response, ActionForm actionForm,
			Request neutralRequest, Result neutralResult) throws LocatorAgentException {

		// The form must be a LocatorSearchForm. Any other ActionForm fails this cast.
		LocatorSearchForm form = (LocatorSearchForm) actionForm;

		// With no full address, nothing is parsed and the separate address fields stay as
		// submitted.
		if ((form.getFullAddress() == null) || form.getFullAddress().equals("")) {
			return;
		} else {
			String fullAddress = form.getFullAddress();
			StringAddressParser parser = new AddressParserFactory()
					.getAddressParser(form.getCountry());

			// No parser for the country gives message AP0002. Both this case and a parse failure
			// use return code exAddressParsingError.
			if (parser == null) {
				getActionMessages().add("org.apache.struts.action.GLOBAL_MESSAGE",
						new ActionMessage("errors.result.error.AP0002"));
				saveActionMessages(request);
				String message = "SearchAgent.parseAddress. No Parser defined for"
						+ form.getCountry();
				log.warn(message);
				throw new LocatorAgentException(message,
						"exAddressParsingError");
			}

			try {
				NormalizedAddress normAdd = parser.parseLocation(fullAddress);
				setRequestAttribute(request, "parsedAddress", normAdd);

				String street1 = normAdd.getStreet1();
				String city = normAdd.getCity();
				String state = normAdd.getStateProvince();
				if (state != null) {
					state = state.toUpperCase();
				}
				String postalCode = normAdd.getPostalCode();

				// Only non-empty parsed parts overwrite the form. An empty part keeps the value
				// the user entered in that field.
				if (street1 != null && !(street1.equals(""))) {
					form.setStreet1(street1);
				}
				if (city != null && !(city.equals(""))) {
					form.setCity(city);
				}
				if (state != null && !(state.equals(""))) {
					form.setStateProvince(state);
				}
				if (postalCode != null && !(postalCode.equals(""))) {
					form.setPostalCode(postalCode);
				}

				// The full address is cleared after a successful parse, so a later call returns at
				// the empty check instead of parsing again.
				form.setFullAddress("");
			} catch (ParseException pe) {
				// A parse failure gives message AP0001 and leaves the form fields unchanged.
				getActionMessages().add("org.apache.struts.action.GLOBAL_MESSAGE",
						new ActionMessage("errors.result.error.AP0001"));
				saveActionMessages(request);
				String msg = "SearchAgent.parseAddress. Unable to parse address";
				log.warn(msg, pe);
				throw new LocatorAgentException(
						msg,
						"exAddressParsingError");
			}
		}
	}



}
