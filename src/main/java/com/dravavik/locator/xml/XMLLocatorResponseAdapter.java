/*
 * Turns a locator Result into one of three XML response objects for a single request. The
 * constructor captures the result, the request's type and header, and a parser taken from the HTTP
 * session. getXMLResponse then builds a search, map or route response from the request type. It
 * fills that response with an error message when the result type is "error", and otherwise runs
 * the matching translate method. Those methods share the result, the request header and xmlResp,
 * and convert distances into the request's distanceUnit. Display names are only filled in when the
 * response's DTD spec contains "_2_3.dtd".
 */
package com.dravavik.locator.xml;

import com.dravavik.gate.iLocator.XMLLocatorAddress;
import com.dravavik.gate.iLocator.XMLLocatorHeader;
import com.dravavik.gate.iLocator.XMLLocatorParser;
import com.dravavik.gate.iLocator.request.XMLLocatorRequest;
import com.dravavik.gate.iLocator.response.XMLLocation;
import com.dravavik.gate.iLocator.response.XMLLocationGroup;
import com.dravavik.gate.iLocator.response.XMLLocatorBusinessData;
import com.dravavik.gate.iLocator.response.XMLLocatorCandidate;
import com.dravavik.gate.iLocator.response.XMLLocatorErrorMessage;
import com.dravavik.gate.iLocator.response.XMLLocatorMap;
import com.dravavik.gate.iLocator.response.XMLLocatorMapResponse;
import com.dravavik.gate.iLocator.response.XMLLocatorMatchedAddress;
import com.dravavik.gate.iLocator.response.XMLLocatorResponse;
import com.dravavik.gate.iLocator.response.XMLLocatorRouteResponse;
import com.dravavik.gate.iLocator.response.XMLLocatorRouteSegment;
import com.dravavik.gate.iLocator.response.XMLLocatorSearchResponse;
import com.dravavik.locator.core.Attribute;
import com.dravavik.locator.core.AttributeSet;
import com.dravavik.locator.core.BusinessData;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.Rule;
import com.dravavik.util.auxil.Distance;
import com.dravavik.util.log.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * Wrapper class which takes in a Result object from the NetLocator application, and/or
 * a XMLLocatorRequest object, and produces an XMLLocatorResponse object.
 *
 */
public class XMLLocatorResponseAdapter {
	/**
	 * Source data for every translate method; its type decides between the error path and the
	 * normal translation.
	 */
	private Result result;
	/**
	 * Rebuilt on each getXMLResponse call; the translate methods cast it to the concrete response
	 * type created just before them.
	 */
	private XMLLocatorResponse xmlResp;
	/**
	 * Selects the switch branch in getXMLResponse and whether getXMLHeader adds distanceUnit.
	 */
	private int requestType;
	private HttpServletRequest httpReq;
	/**
	 * Header of the incoming request, read for its distanceUnit whenever distances are converted.
	 */
	private XMLLocatorHeader reqHeader;
	/**
	 * Supplies the DTD spec passed to each response constructor.
	 */
	private XMLLocatorParser xmlParser;
	private static Logger log = new Logger("infonow.locator.xml");

	// Attribute names that are not copied into a location's columns.
	private static final Set hideColumns = new HashSet();
	static {
		// Matching is exact and case-sensitive, so both the upper-case and the hyphenated
		// lower-case spellings are listed.
		hideColumns.add("STREET1");
		hideColumns.add("CITY");
		hideColumns.add("STATE_PROV");
		hideColumns.add("COUNTRY");
		hideColumns.add("POSTAL_CODE");
		hideColumns.add("BUILDING");

		hideColumns.add("street-1");
		hideColumns.add("street-2");
		hideColumns.add("city");
		hideColumns.add("county");
		hideColumns.add("state-province");
		hideColumns.add("country");
		hideColumns.add("postal-code");
		hideColumns.add("intersection");
		hideColumns.add("building");
		hideColumns.add("phone-number");

		// Coordinates, quality and id fields are also kept out of the generic columns.
		hideColumns.add("LATITUDE");
		hideColumns.add("LONGITUDE");
		hideColumns.add("geocode-quality");
		hideColumns.add("GEOCODE_QUALITY");
		hideColumns.add("location-id");

		// Distance is set through setDistance, so it is excluded from the columns in both
		// spellings.
		hideColumns.add("DISTANCE");
		hideColumns.add("distance");
	}

	/**
	 * Blocks creating an adapter without a result and request.
	 */
	private XMLLocatorResponseAdapter() {}

	/**
	 * Constructur which takes in a NetLocator Result object, an XMLLocatorRequest object,
	 * and a HttpServletRequest object.
	 */
	public XMLLocatorResponseAdapter(Result inResult, XMLLocatorRequest xmlReq, HttpServletRequest httpReqInput) {
		this.result = inResult;
		this.requestType = xmlReq.getType();
		this.reqHeader = xmlReq.getHeader();
		this.httpReq = httpReqInput;

		// The parser must already be stored in the session under "xmlParser"; getXMLResponse reads
		// a DTD spec from it in every branch.
		this.xmlParser = (XMLLocatorParser)httpReq.getSession().getAttribute("xmlParser");
	}

	/**
	 * Produces the XMLLocatorResponse object.
	 */
	public XMLLocatorResponse getXMLResponse() {
		// Type 0 gives a search response, 1 and 2 share the map response, and 3 gives a route
		// response; any other value throws before anything is built.
		switch (requestType) {
			case 0:
				this.xmlResp = new XMLLocatorSearchResponse(this.xmlParser.getSearchResponseDtd());
				// The response is created before the error check so that an error is still
				// reported inside a response of the requested kind.
				if ("error".equals(result.getType())) {
					this.translateErrorResponse();
					break;
				}
				this.translateSearchResponse();
				break;
			case 1:
			case 2:
				this.xmlResp = new XMLLocatorMapResponse(this.xmlParser.getMapResponseDtd());
				if ("error".equals(result.getType())) {
					this.translateErrorResponse();
					break;
				}
				this.translateMapResponse();
				break;
			case 3:
				this.xmlResp = new XMLLocatorRouteResponse(this.xmlParser.getRouteResponseDtd());
				if ("error".equals(result.getType())) {
					this.translateErrorResponse();
					break;
				}
				this.translateRouteResponse();
				break;
			default:
				throw new IllegalArgumentException("Unrecognized request [" + requestType + "]");
		}
		return this.xmlResp;
	}

	/**
	 * Handles Result objects with type "error".
	 */
	protected void translateErrorResponse() {
		XMLLocatorErrorMessage err = new XMLLocatorErrorMessage();
		// The "result-error" rule supplies both parts of the description, which are joined by one
		// space; for example, code "E12" and message "No match" give "E12 No match".
		Rule rule = result.getRule("result-error", false);

		// The numeric code is the same fixed value for every error; only the description varies.
		err.setCode(500L);
		err.setDescription(rule.getAttribute("error-code") + " " + rule.getAttribute("error-message"));

		this.xmlResp.addErrors(err);
	}

	/**
	 * Translates a search response.
	 */
	protected void translateSearchResponse() {
		log.debug("XMLLocatorResponseAdapter.translateSearchResponse: running");
		XMLLocatorSearchResponse resp = (XMLLocatorSearchResponse)this.xmlResp;
		// Map and matched address are set first and may be null when the result has no such rule.
		resp.setMap(this.getXMLLocatorMap());
		resp.setMatchedAddress(this.getXMLLocatorMatchedAddress(resp));

		// Count increments starting with 1 for every returned address.
		long cnt = 1;
		// Each result item is one address; cnt gives them 1-based order numbers in iteration
		// order, so the third item gets order 3.
		for (Iterator i = result.getResultPage().getResultItems().iterator(); i.hasNext();) {
			AttributeSet addr = (AttributeSet)i.next();

			XMLLocation loc = new XMLLocation();
			loc.setAddress(this.getXMLAddress(addr));
			loc.setOrder(cnt);
			
			// Display names exist only for this DTD version; an empty or missing "display-name"
			// falls back to a name built from the address parts.
			if (resp.getDtdSpec().indexOf("_2_3.dtd") != -1 ) {
				loc.setDisplayName(addr.getAttribute("display-name"));
				if (loc.getDisplayName() == null || loc.getDisplayName().equals("")) {
					loc.setDisplayName(createMapquestDisplayName(loc, addr));
				}
			}

			// Candidate results only wrap the location. Every other result type is treated as
			// geocodes, which get columns, a name and a distance, and each location goes into its
			// own single-location group.
			if ("candidates".equals(result.getType())) {
				XMLLocatorCandidate locCand = new XMLLocatorCandidate();
				locCand.setLocation(loc);
				resp.addCandidate(locCand);
			} else { // geocodes
				for (Iterator j = addr.getAttributeMap().values().iterator(); j.hasNext(); ) {
					// Add all columns except domain-specific address fields.
					// (These will already have been put in the address element.)
					Attribute attr = (Attribute)j.next();
					String attrname = attr.getName();
					if (!hideColumns.contains(attrname)) {
						// Only the first value of a multi-valued attribute is copied.
						loc.putColumns(attrname, attr.getValues()[0]);
					}
				}

				// A missing NAME becomes an empty string so the location always has a name.
				String name = addr.getAttribute("NAME");
				if (name == null) {
					name = "";
				}
				loc.setName(name);
				// Gives -1.0 when the item has no distance or the requested unit is not
				// recognized.
				loc.setDistance(this.parseDistance(addr.getAttribute("distance"), reqHeader.getAttributesElement("distanceUnit")));;

				XMLLocationGroup locGroup = new XMLLocationGroup();
				locGroup.addLocations(loc);

				resp.addGroups(locGroup);
			}

			cnt++;
		}
		// Business data and header are set after the loop; the header names the search DTD.
		resp.setBusinessData(this.getXMLLocatorBusinessData());
		resp.setHeader(this.getXMLHeader("LocationSearchResponse"));

		this.xmlResp = resp;
	}

	/**
	 * Translates the map data of the result, if there is any.
	 */
	protected XMLLocatorMap getXMLLocatorMap() {
		// Returns null when the result has no "map-data" rule, and the response's map stays null.
		AttributeSet map = result.getRule("map-data", false);
		XMLLocatorMap xmlMap = null;
		if (map != null) {
			xmlMap = new XMLLocatorMap();
			// Height and width must parse as whole numbers, or Long.parseLong throws. The URL is
			// left as it is: the parser escapes it when it writes the document.
			xmlMap.setHeight(Long.parseLong(map.getAttribute("height")));
			xmlMap.setWidth(Long.parseLong(map.getAttribute("width")));
			xmlMap.setSrc(map.getAttribute("url"));
		}
		return xmlMap;
	}

	/**
	 * Handles the matched address related to the search.
	 */
	protected XMLLocatorMatchedAddress getXMLLocatorMatchedAddress(XMLLocatorSearchResponse xmlSearchResp) {
		// Returns null when there is no "matched-address" rule; otherwise it copies each non-null
		// field and may add a display name.
		AttributeSet attrMatchedAddr = result.getRule("matched-address", false);

		XMLLocatorMatchedAddress matchedAddress = null;
		if (attrMatchedAddr != null) {
			matchedAddress = new XMLLocatorMatchedAddress();
			
			String street1 = attrMatchedAddr.getAttribute("street-1");
			String street2 = attrMatchedAddr.getAttribute("street-2");
			String postalCode = attrMatchedAddr.getAttribute("postal-code");
			String city = attrMatchedAddr.getAttribute("city");
			String stateProv = attrMatchedAddr.getAttribute("state-province");
			String country = attrMatchedAddr.getAttribute("country");
			
			
			String displayName = attrMatchedAddr.getAttribute("display-name");
			
			// Builds a name from the non-empty parts in the order street-1, street-2, city,
			// state-province, postal-code, country, joined by ", ". For example, street-1 "1 Main
			// St", city "Springfield" and country "US" give "1 Main St, Springfield, US"; if every
			// part is empty the result is "".
			if (displayName == null || displayName.equals("")) {
				displayName = "";
				if (street1 != null && !street1.equals("")) {
					displayName += street1;
				}
				if (street2 != null && !street2.equals("")) {
					if (displayName != null && !displayName.equals("")) {
						displayName += ", ";
					}
					displayName += street2;
				}
					if (city != null && !city.equals("")) {
						if (displayName != null && !displayName.equals("")) {
							displayName += ", ";
						}
						displayName += city;
					}
						if (stateProv != null && !stateProv.equals("")) {
							if (displayName != null && !displayName.equals("")) {
								displayName += ", ";
							}
							displayName += stateProv;
						}
							if (postalCode != null && !postalCode.equals("")) {
								if (displayName != null && !displayName.equals("")) {
									displayName += ", ";
								}
								displayName += postalCode;
							}
								if (country != null && !country.equals("")) {
									if (displayName != null && !displayName.equals("")) {
										displayName += ", ";
									}
									displayName += country;
								}
			}

			// Setters are skipped for null fields, so absent parts stay unset rather than being
			// set to null.
			if (street1 != null) {
				matchedAddress.setStreet1(street1);
			}
			if (street2 != null) {
				matchedAddress.setStreet2(street2);
			}
			if (postalCode != null) {
				matchedAddress.setPostal(postalCode);
			}
			if (city != null) {
				matchedAddress.setCity(city);
			}
			if (stateProv != null) {
				matchedAddress.setStateProv(stateProv);
			}
			if (country != null) {
				matchedAddress.setCountry(country);
			}

			// At this point displayName is either the given non-empty value or the built string,
			// so the DTD check alone decides whether it is set.
			if (displayName != null && xmlSearchResp.getDtdSpec().indexOf("_2_3.dtd") != -1 ) {
				matchedAddress.setDisplayName(displayName);
			}		
		}

		return matchedAddress;
	}

	/**
	 * Translates the business data if the request included it.
	 */
	protected XMLLocatorBusinessData getXMLLocatorBusinessData() {
		BusinessData bizData = result.getBusinessData();
		
		XMLLocatorBusinessData xmlBusinessData = null;
		// Null is returned both when there is no business data and when it reports itself empty.
		if ((bizData!= null) && !bizData.getIsEmpty()) {
			xmlBusinessData = new XMLLocatorBusinessData();
			xmlBusinessData.setBusinessDataMap(bizData.getAllRules());
		}

		return xmlBusinessData;
	}

	/**
	 * Translates header elements: the DTD name and, for search responses, the unit of
	 * distance measurement.
	 */
	protected XMLLocatorHeader getXMLHeader(String dtdName) {
		XMLLocatorHeader header = new XMLLocatorHeader();
		header.setDtdname(dtdName);

		// Add distanceUnit to search responses only.
		if (this.requestType == 0) {
			// Only search responses (type 0) copy the request's distanceUnit; map and route
			// headers carry just the DTD name.
			header.putAttributes("distanceUnit", reqHeader.getAttributesElement("distanceUnit"));
		}

		return header;
	}

	/**
	 * Tranlates the various address elements, including street address, city,
	 * state, country, phone number, and postal code.
	 */
	protected XMLLocatorAddress getXMLAddress(AttributeSet attrSet) {
		// Each of street-1, state-province, city, country, postal-code and phone-number is set
		// only when present; street-2 and county are not copied into the address.
		XMLLocatorAddress locAddr = new XMLLocatorAddress();

		if (attrSet.getAttribute("street-1") != null) {
			locAddr.setStreet(attrSet.getAttribute("street-1"));
		}
		if (attrSet.getAttribute("state-province") != null) {
			locAddr.setStateProv(attrSet.getAttribute("state-province"));
		}
		if (attrSet.getAttribute("city") != null) {
			locAddr.setCity(attrSet.getAttribute("city"));
		}
		if (attrSet.getAttribute("country") != null) {
			locAddr.setCountry(attrSet.getAttribute("country"));
		}
		if (attrSet.getAttribute("postal-code") != null) {
			locAddr.setPostal(attrSet.getAttribute("postal-code"));
		}
		if (attrSet.getAttribute("phone-number") != null) {
			locAddr.setPhone(attrSet.getAttribute("phone-number"));
		}

		return locAddr;
	}

	/**
	 * Translates the data regarding a request for a map.
	 */
	protected void translateMapResponse() {
		XMLLocatorMapResponse resp = (XMLLocatorMapResponse)this.xmlResp;
		resp.setMap(this.getXMLLocatorMap());
		resp.setBusinessData(this.getXMLLocatorBusinessData());
		resp.setHeader(this.getXMLHeader("LocatorMapResponse"));
	}

	/**
	 * Translates the data regarding a request for driving directions.
	 */
	protected void translateRouteResponse() {
		XMLLocatorRouteResponse resp = (XMLLocatorRouteResponse)this.xmlResp;
		resp.setMap(this.getXMLLocatorMap());

		// Total distance is converted to the request's unit in the same way as each segment's
		// distance, giving -1.0 when the value is missing or the unit is unknown.
		Rule routeData = result.getRule("route-data", false);
		double distance = this.parseDistance(routeData.getAttribute("total-distance"), reqHeader.getAttributesElement("distanceUnit"));
		resp.setDistance(distance);

		String totalTime = routeData.getAttribute("total-time");
		// Only the first whitespace-separated token of the time is parsed as a number, so any
		// trailing text after it is ignored.
		StringTokenizer totalTimeTok = new StringTokenizer(totalTime);
		resp.setTime(Double.parseDouble(totalTimeTok.nextToken()));

		// For route results the result items are route segments, added in iteration order, each
		// with its own text, name, converted distance and leading numeric time.
		for (Iterator i = result.getResultPage().getResultItems().iterator(); i.hasNext();) {
			AttributeSet segment = (AttributeSet)i.next();
			XMLLocatorRouteSegment xmlSegment = new XMLLocatorRouteSegment();
			xmlSegment.setText(segment.getAttribute("text"));
			xmlSegment.setName(segment.getAttribute("type-string"));
			xmlSegment.setDistance(this.parseDistance(segment.getAttribute("distance"), reqHeader.getAttributesElement("distanceUnit")));
			String time = segment.getAttribute("time");
			log.debug("XMLLocatorResponseAdapter.translateRouteResponse time=" + time);
			StringTokenizer st = new StringTokenizer(time);
			xmlSegment.setTime(Double.parseDouble(st.nextToken()));
			resp.addSegment(xmlSegment);
		}
		resp.setBusinessData(this.getXMLLocatorBusinessData());
		resp.setHeader(this.getXMLHeader("LocatorRouteResponse"));

		this.xmlResp = resp;
	}

	/**
	 * Parses a simple decimal value from a distance specification.  Returns the value
	 * in units specified by the input parameter, or -1.0 if there is no distance or
	 * the units are not recognized.
	 */
	protected double parseDistance(String nlAttr, String xmlUnits) {
		// A null distance returns -1.0 before any logging or parsing.
		if (nlAttr == null) {
			return -1.0;
		}
		log.debug("XMLLocatorResponseAdapter.parseDistance: distance="+nlAttr);
		Distance d = Distance.valueOf(nlAttr);
		// The unit match is case-sensitive. "KM" and "MILE" each pick a fixed argument for
		// Distance.convert, and any other value, including null, gives -1.0.
		if ("KM".equals(xmlUnits)) {
			return d.convert(5);
		}
		else if ("MILE".equals(xmlUnits)) {
			return d.convert(2);
		}
		else {
			return -1.0;
		}
	}

	/**
	 * Builds a comma separated display name from the non-empty address attributes.
	 */
	protected String createMapquestDisplayName(XMLLocation loc, AttributeSet addr) {
		// Joins the non-empty parts in the order street-1, street-2, city, county, state-province,
		// postal-code with ", ". Country is not included. For example, city "Springfield" and
		// postal-code "12345" give "Springfield, 12345".
		String mqDisplayName = "";
		if (addr.getAttribute("street-1") != null && !addr.getAttribute("street-1").equals("")) {
			if (mqDisplayName != null && !mqDisplayName.equals("")) {
				mqDisplayName += ", ";
			}
			mqDisplayName += addr.getAttribute("street-1");
		} 
		if (addr.getAttribute("street-2") != null && !addr.getAttribute("street-2").equals("")) {
			if (mqDisplayName != null && !mqDisplayName.equals("")) {
				mqDisplayName += ", ";
			}
			mqDisplayName += addr.getAttribute("street-2");
		}
		if (addr.getAttribute("city") != null && !addr.getAttribute("city").equals("")) {
			if (mqDisplayName != null && !mqDisplayName.equals("")) {
				mqDisplayName += ", ";
			}
			mqDisplayName += addr.getAttribute("city");
		}
		if (addr.getAttribute("county") != null && !addr.getAttribute("county").equals("")) {
			if (mqDisplayName != null && !mqDisplayName.equals("")) {
				mqDisplayName += ", ";
			}
			mqDisplayName += addr.getAttribute("county");
		}
		if (addr.getAttribute("state-province") != null && !addr.getAttribute("state-province").equals("")) {
			if (mqDisplayName != null && !mqDisplayName.equals("")) {
				mqDisplayName += ", ";
			}
			mqDisplayName += addr.getAttribute("state-province");
		}
		if (addr.getAttribute("postal-code") != null && !addr.getAttribute("postal-code").equals("")) {
			if (mqDisplayName != null && !mqDisplayName.equals("")) {
				mqDisplayName += ", ";
			}
			mqDisplayName += addr.getAttribute("postal-code");
		}
		return mqDisplayName;
	}
	
	/**
	 * Protected accessors give subclasses the adapter's state. getHideColumns returns the shared
	 * static set itself, so a change made through it affects every instance.
	 */
	protected XMLLocatorResponse getXmlResp() {
		return xmlResp;
	}

	protected void setXmlResp(XMLLocatorResponse x) {
		xmlResp = x;
	}

	protected Result getResult() {
		return result;
	}

	protected HttpServletRequest getHttpReq() {
		return httpReq;
	}

	protected XMLLocatorHeader getReqHeader() {
		return reqHeader;
	}

	protected Set getHideColumns() {
		return hideColumns;
	}

	protected int getRequestType() {
		return requestType;
	}

	protected XMLLocatorParser getXmlParser() {
		return xmlParser;
	}
	
	protected Logger getLog() {
		return log;
	}
}
