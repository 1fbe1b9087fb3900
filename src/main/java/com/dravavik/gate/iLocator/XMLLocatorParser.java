/*
 * read parses and validates the stream, picks a reader by the root element's tag, then adds the
 * header attributes and business elements that all four requests share. The readers build nested
 * objects through readTarget, readCoordinate and readId, and get values through string, integer
 * and decimal, which give a default for an absent attribute and a SAXException for a number that
 * does not parse. write builds a DOM tree whose root depends on the response class, appends its
 * parts in a fixed order and serialises it with a Transformer. No state is kept between calls
 * beyond the constants.
 */
package com.dravavik.gate.iLocator;

import com.dravavik.gate.iLocator.request.XMLFax;
import com.dravavik.gate.iLocator.request.XMLLocatorBusinessSpecification;
import com.dravavik.gate.iLocator.request.XMLLocatorMapCriteria;
import com.dravavik.gate.iLocator.request.XMLLocatorMapRequest;
import com.dravavik.gate.iLocator.request.XMLLocatorMapZoomPanRequest;
import com.dravavik.gate.iLocator.request.XMLLocatorRequest;
import com.dravavik.gate.iLocator.request.XMLLocatorRouteRequest;
import com.dravavik.gate.iLocator.request.XMLLocatorSearchCriteria;
import com.dravavik.gate.iLocator.request.XMLLocatorSearchRequest;
import com.dravavik.gate.iLocator.request.XMLLocatorTarget;
import com.dravavik.gate.iLocator.response.XMLLocation;
import com.dravavik.gate.iLocator.response.XMLLocationGroup;
import com.dravavik.gate.iLocator.response.XMLLocatorCandidate;
import com.dravavik.gate.iLocator.response.XMLLocatorErrorMessage;
import com.dravavik.gate.iLocator.response.XMLLocatorMap;
import com.dravavik.gate.iLocator.response.XMLLocatorMatchedAddress;
import com.dravavik.gate.iLocator.response.XMLLocatorResponse;
import com.dravavik.gate.iLocator.response.XMLLocatorRouteResponse;
import com.dravavik.gate.iLocator.response.XMLLocatorRouteSegment;
import com.dravavik.gate.iLocator.response.XMLLocatorSearchResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reads a request document of the XML API into the request objects, and writes a response object
 * as a document. The grammar is written down in the DTDs shipped beside this class:
 * LocatorRequest_2_3.dtd for the four requests, and one DTD for each response. Element and
 * attribute names are the property names of the objects: an object property is a child element,
 * a simple property an attribute, a repeated property a repeated element. A request must name the
 * request DTD in its DOCTYPE and is validated against it.
 */
public class XMLLocatorParser {
    /**
     * The parse entity resolver compares only the last path part of a system id with this name,
     * and loads the file of the same name from this class's package on the classpath.
     */
    private static final String REQUEST_DTD = "LocatorRequest_2_3.dtd";
    /**
     * Returned by the getters below; write itself takes the DOCTYPE from response.getDtdSpec(),
     * not from these constants.
     */
    private static final String SEARCH_RESPONSE_DTD = "LocationSearchResponse_2_3.dtd";
    private static final String MAP_RESPONSE_DTD = "LocatorMapResponse_2_3.dtd";
    private static final String ROUTE_RESPONSE_DTD = "LocatorRouteResponse_2_3.dtd";

    public String getSearchResponseDtd() {
        return SEARCH_RESPONSE_DTD;
    }

    public String getMapResponseDtd() {
        return MAP_RESPONSE_DTD;
    }

    public String getRouteResponseDtd() {
        return ROUTE_RESPONSE_DTD;
    }

    /**
     * Reads a request document.
     *
     * @throws SAXException if the document is not well-formed, not valid against the request
     *         DTD, names another DTD or entity, or holds a number that does not parse
     */
    public XMLLocatorRequest read(InputStream in) throws SAXException, IOException {
        // Parsing throws before any object is built, so a request is only read from a document
        // that is well-formed and valid against the request DTD.
        Element root = parse(in).getDocumentElement();
        String name = root.getTagName();
        XMLLocatorRequest request;
        if (name.equals("LocationSearchRequest")) {
            request = readSearchRequest(root);
        } else if (name.equals("LocatorMapRequest")) {
            request = readMapRequest(root);
        } else if (name.equals("LocatorMapZoomPanRequest")) {
            request = readZoomPanRequest(root);
        } else if (name.equals("LocatorRouteRequest")) {
            request = readRouteRequest(root);
        } else {
            // Any other root tag, a response document among them, is refused here.
            throw new SAXException("Not a request: " + name);
        }

        // Only the header's attributes are copied, in the order the NamedNodeMap lists them; its
        // dtdname is left unset on read.
        XMLLocatorHeader header = new XMLLocatorHeader();
        NamedNodeMap attributes = child(root, "header").getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            // Every value is kept as text, so distanceUnit="KM" stays the string KM for later code
            // to interpret.
            header.putAttributes(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        request.setHeader(header);

        // Business elements are read the same way for every request type, each becoming one
        // XMLLocatorBusinessSpecification in document order.
        for (Element e : children(root, "businessElement")) {
            XMLLocatorBusinessSpecification spec = new XMLLocatorBusinessSpecification();
            spec.setName(e.getAttribute("name"));
            for (Element c : children(e, "columns")) {
                XMLLocatorColumn column = new XMLLocatorColumn();
                column.setKey(c.getAttribute("key"));
                // value stays null when the attribute is absent; items are the trimmed texts of
                // repeated items children, and any item makes the column report isMultiValued, so
                // its value is then not used.
                column.setValue(string(c, "value"));
                for (Element item : children(c, "items")) {
                    column.addItems(item.getTextContent().trim());
                }
                spec.addColumns(column);
            }
            request.addBusinessElement(spec);
        }
        return request;
    }

    /**
     * Parses the document, validating it against the request DTD, which is read from the
     * classpath; any other external DTD or entity is refused.
     */
    private Document parse(InputStream in) throws SAXException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Validation checks the document against the DTD its DOCTYPE names; the error handler
        // below makes validity errors stop the parse.
        factory.setValidating(true);
        DocumentBuilder builder;
        try {
            builder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            // The configuration failure is wrapped unchecked, so read declares only SAXException
            // and IOException.
            throw new IllegalStateException(e);
        }
        builder.setEntityResolver((publicId, systemId) -> {
            // Only the file name after the last slash counts: a system id of
            // dtd/LocatorRequest_2_3.dtd gives LocatorRequest_2_3.dtd and is accepted, while a
            // null id or any other name, another entity included, stops the parse. With no slash,
            // lastIndexOf gives -1 and the whole id is compared.
            if (systemId == null || !systemId.substring(systemId.lastIndexOf('/') + 1).equals(REQUEST_DTD)) {
                throw new SAXException("Unknown DTD or entity: " + systemId);
            }
            // The DTD is read from the classpath beside this class instead of from the system id,
            // so the parser does not fetch it from where the DOCTYPE points.
            InputSource source = new InputSource(XMLLocatorParser.class.getResourceAsStream(REQUEST_DTD));
            // Keeping the system id on the source lets relative references inside the DTD resolve
            // against it, and those references come back through this resolver.
            source.setSystemId(systemId);
            return source;
        });
        builder.setErrorHandler(new ErrorHandler() {
            // Warnings are dropped.
            public void warning(SAXParseException e) {
            }

            // Validity errors are thrown instead of only reported, so a document that breaks the
            // DTD fails the read.
            public void error(SAXParseException e) throws SAXException {
                throw e;
            }

            // Input that is not well-formed ends the parse here as well.
            public void fatalError(SAXParseException e) throws SAXException {
                throw e;
            }
        });
        return builder.parse(in);
    }

    private XMLLocatorRequest readSearchRequest(Element root) throws SAXException {
        Element e = child(root, "searchCriteria");
        XMLLocatorSearchCriteria criteria = new XMLLocatorSearchCriteria();
        // A missing targetLocation element gives a null target, as readTarget returns null for a
        // null element.
        criteria.setTargetLocation(readTarget(child(e, "targetLocation")));
        Element fax = child(e, "fax");
        // The fax stays unset unless a fax element is present.
        if (fax != null) {
            XMLFax xmlFax = new XMLFax();
            xmlFax.setFaxNumber(fax.getAttribute("faxNumber"));
            criteria.setFax(xmlFax);
        }
        // getAttribute gives an empty string for an absent attribute, so the three display flags
        // default to false and sort to an empty string, not null.
        criteria.setDisplayList(Boolean.parseBoolean(e.getAttribute("displayList")));
        criteria.setDisplayMap(Boolean.parseBoolean(e.getAttribute("displayMap")));
        criteria.setDisplayPushpins(Boolean.parseBoolean(e.getAttribute("displayPushpins")));
        criteria.setSort(e.getAttribute("sort"));
        // Absent counts and radius become -1; " 10 " is trimmed to 10, while "ten" throws a
        // SAXException reading searchCriteria maximumNumberOfLocations is not a whole number: ten.
        criteria.setMaximumNumberOfLocations(integer(e, "maximumNumberOfLocations", -1));
        criteria.setSearchRadius(decimal(e, "searchRadius", -1));
        criteria.setMaximumCandidates(integer(e, "maximumCandidates", -1));

        XMLLocatorSearchRequest request = new XMLLocatorSearchRequest();
        request.setSearchCriteria(criteria);
        return request;
    }

    private XMLLocatorRequest readMapRequest(Element root) throws SAXException {
        Element e = child(root, "mapCriteria");
        XMLLocatorMapCriteria criteria = new XMLLocatorMapCriteria();
        // Each of the three lists keeps document order and becomes an array of its size, empty
        // rather than null when the request has none.
        List<Element> indexes = children(e, "locationIndexes");
        String[] locationIndexes = new String[indexes.size()];
        for (int i = 0; i < locationIndexes.length; i++) {
            // Indexes stay as trimmed text; they are not parsed as numbers here.
            locationIndexes[i] = indexes.get(i).getTextContent().trim();
        }
        criteria.setLocationIndexes(locationIndexes);
        List<Element> ids = children(e, "locationIDs");
        XMLLocatorId[] locationIds = new XMLLocatorId[ids.size()];
        for (int i = 0; i < locationIds.length; i++) {
            locationIds[i] = readId(ids.get(i));
        }
        criteria.setLocationIDs(locationIds);
        List<Element> coords = children(e, "locationCoords");
        XMLLocatorCoordinate[] locationCoords = new XMLLocatorCoordinate[coords.size()];
        for (int i = 0; i < locationCoords.length; i++) {
            locationCoords[i] = readCoordinate(coords.get(i));
        }
        criteria.setLocationCoords(locationCoords);
        // A missing locatorTarget leaves the target null; showTarget defaults to false and
        // targetImage to null when their attributes are absent.
        criteria.setLocatorTarget(readTarget(child(e, "locatorTarget")));
        criteria.setShowTarget(Boolean.parseBoolean(e.getAttribute("showTarget")));
        criteria.setTargetImage(string(e, "targetImage"));

        XMLLocatorMapRequest request = new XMLLocatorMapRequest();
        request.setMapCriteria(criteria);
        return request;
    }

    private XMLLocatorRequest readZoomPanRequest(Element root) throws SAXException {
        XMLLocatorMapZoomPanRequest request = new XMLLocatorMapZoomPanRequest();
        // Unlike the other readers, these attributes sit on the root element and default to 0
        // rather than -1 when absent.
        request.setZoomLevel(integer(root, "zoomLevel", 0));
        request.setZoomPercent(decimal(root, "zoomPercent", 0));
        request.setPanNorth(decimal(root, "panNorth", 0));
        request.setPanEast(decimal(root, "panEast", 0));
        request.setPanRelativeNorth(decimal(root, "panRelativeNorth", 0));
        request.setPanRelativeEast(decimal(root, "panRelativeEast", 0));
        return request;
    }

    private XMLLocatorRequest readRouteRequest(Element root) throws SAXException {
        XMLLocatorRouteRequest request = new XMLLocatorRouteRequest();
        // Either target is null when its element is absent.
        request.setSourceTargetLocation(readTarget(child(root, "sourceTargetLocation")));
        request.setDestinationTargetLocation(readTarget(child(root, "destinationTargetLocation")));
        return request;
    }

    /**
     * The target the element names, or null for no element.
     */
    private XMLLocatorTarget readTarget(Element e) throws SAXException {
        // Only the first child of each name is read, as child returns the first match, so later
        // duplicates are ignored.
        if (e == null) {
            return null;
        }
        XMLLocatorTarget target = new XMLLocatorTarget();
        target.setIndex(integer(e, "index", -1));
        Element a = child(e, "address");
        if (a != null) {
            XMLLocatorAddress address = new XMLLocatorAddress();
            // Absent address attributes stay null, and set leaves them out again when the address
            // is written.
            address.setStreet(string(a, "street"));
            address.setBuilding(string(a, "building"));
            address.setIntersection(string(a, "intersection"));
            address.setCity(string(a, "city"));
            address.setStateProv(string(a, "stateProv"));
            address.setPostal(string(a, "postal"));
            address.setCountry(string(a, "country"));
            address.setPhone(string(a, "phone"));
            address.setIndex(integer(a, "index", -1));
            target.setAddress(address);
        }
        Element coordinate = child(e, "coordinate");
        if (coordinate != null) {
            target.setCoordinate(readCoordinate(coordinate));
        }
        Element id = child(e, "locationId");
        if (id != null) {
            target.setLocationId(readId(id));
        }
        Element feature = child(e, "featureNumber");
        if (feature != null) {
            XMLLocatorCandidateFeatureNumber featureNumber = new XMLLocatorCandidateFeatureNumber();
            // An absent featureNumber attribute gives an empty string, not null.
            featureNumber.setFeatureNumber(feature.getAttribute("featureNumber"));
            target.setFeatureNumber(featureNumber);
        }
        return target;
    }

    private XMLLocatorCoordinate readCoordinate(Element e) throws SAXException {
        XMLLocatorCoordinate coordinate = new XMLLocatorCoordinate();
        // Both values go through decimal, so a non-numeric latitude aborts the whole read with a
        // SAXException.
        coordinate.setLatitude(decimal(e, "latitude", 0));
        coordinate.setLongitude(decimal(e, "longitude", 0));
        coordinate.setIndex(integer(e, "index", -1));
        return coordinate;
    }

    private XMLLocatorId readId(Element e) throws SAXException {
        XMLLocatorId id = new XMLLocatorId();
        // id is the empty string when its attribute is absent.
        id.setId(e.getAttribute("id"));
        id.setIndex(integer(e, "index", -1));
        return id;
    }

    /**
     * Writes the response as a document naming its DTD, in UTF-8.
     */
    public void write(XMLLocatorResponse response, OutputStream out) throws IOException {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
        Element root;
        // The root name follows the response class; a response that is neither search nor route is
        // written as a map response.
        if (response instanceof XMLLocatorSearchResponse) {
            root = doc.createElement("LocationSearchResponse");
        } else if (response instanceof XMLLocatorRouteResponse) {
            root = doc.createElement("LocatorRouteResponse");
            // The route's total distance and time are root attributes, left out when -1; number
            // writes through Double.toString, so a time of 30 appears as 30.0.
            number(root, "distance", ((XMLLocatorRouteResponse) response).getDistance());
            number(root, "time", ((XMLLocatorRouteResponse) response).getTime());
        } else {
            root = doc.createElement("LocatorMapResponse");
        }
        doc.appendChild(root);

        // dtdname is set first, then each header attribute in the map's order; a null value leaves
        // its attribute out.
        XMLLocatorHeader header = response.getHeader();
        if (header != null) {
            Element e = add(root, "header");
            set(e, "dtdname", header.getDtdname());
            for (Map.Entry<String, String> entry : header.getAttributes().entrySet()) {
                set(e, entry.getKey(), entry.getValue());
            }
        }
        // Each error is its own errors element, in list order, with its code written as a whole
        // number.
        for (XMLLocatorErrorMessage error : response.getErrors()) {
            Element e = add(root, "errors");
            set(e, "code", Long.valueOf(error.getCode()));
            set(e, "description", error.getDescription());
        }
        XMLLocatorMap map = response.getMap();
        // The map element is written only when a map is present.
        if (map != null) {
            Element e = add(root, "map");
            set(e, "src", map.getSrc());
            set(e, "width", Long.valueOf(map.getWidth()));
            set(e, "height", Long.valueOf(map.getHeight()));
        }
        // These parts come after header, errors and map because add appends, so element order in
        // the output is call order.
        if (response instanceof XMLLocatorSearchResponse) {
            writeSearch((XMLLocatorSearchResponse) response, root);
        }
        if (response instanceof XMLLocatorRouteResponse) {
            // Each segment becomes one segment element; a distance or time of -1 is left out.
            for (XMLLocatorRouteSegment segment : ((XMLLocatorRouteResponse) response).getSegments()) {
                Element e = add(root, "segment");
                set(e, "text", segment.getText());
                set(e, "name", segment.getName());
                number(e, "distance", segment.getDistance());
                number(e, "time", segment.getTime());
            }
        }
        if (response.getBusinessData() != null) {
            Element data = add(root, "businessData");
            // The map is used raw: each entry maps a key to a map whose entries map a column key
            // to a String array.
            Map rules = response.getBusinessData().getBusinessDataMap();
            for (Iterator i = rules.entrySet().iterator(); i.hasNext();) {
                Map.Entry rule = (Map.Entry) i.next();
                Element e = add(data, "businessDataMap");
                set(e, "key", rule.getKey());
                for (Iterator j = ((Map) rule.getValue()).entrySet().iterator(); j.hasNext();) {
                    Map.Entry attribute = (Map.Entry) j.next();
                    Element column = add(e, "columns");
                    set(column, "key", attribute.getKey());
                    String[] values = (String[]) attribute.getValue();
                    // A null array gives a columns element with a key and no items.
                    for (int k = 0; values != null && k < values.length; k++) {
                        add(column, "items").setTextContent(values[k]);
                    }
                }
            }
        }

        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The DOCTYPE names the system id the response reports, so the written document points
            // at its own response DTD.
            transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, response.getDtdSpec());
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // This namespaced key is understood by the transformer bundled with the JDK; under
            // JAXP a transformer that does not recognise it ignores it.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(doc), new StreamResult(out));
        } catch (TransformerException e) {
            // Serialisation failures surface as IOException, the one checked exception write
            // declares.
            throw new IOException(e);
        }
    }

    private void writeSearch(XMLLocatorSearchResponse response, Element root) {
        XMLLocatorMatchedAddress matched = response.getMatchedAddress();
        // matchedAddress is written only when present, with its null fields left out.
        if (matched != null) {
            Element e = add(root, "matchedAddress");
            set(e, "street1", matched.getStreet1());
            set(e, "street2", matched.getStreet2());
            set(e, "city", matched.getCity());
            set(e, "stateProv", matched.getStateProv());
            set(e, "postal", matched.getPostal());
            set(e, "country", matched.getCountry());
            set(e, "displayName", matched.getDisplayName());
        }
        for (XMLLocatorCandidate candidate : response.getCandidates()) {
            // Each candidate nests its location one level deeper, as a candidate element holding a
            // location element.
            writeLocation(add(add(root, "candidate"), "location"), candidate.getLocation());
        }
        for (XMLLocationGroup group : response.getGroups()) {
            // Each group becomes a groups element holding one locations element per location.
            Element e = add(root, "groups");
            for (XMLLocation location : group.getLocations()) {
                writeLocation(add(e, "locations"), location);
            }
        }
    }

    private void writeLocation(Element e, XMLLocation location) {
        set(e, "order", Long.valueOf(location.getOrder()));
        set(e, "name", location.getName());
        set(e, "displayName", location.getDisplayName());
        number(e, "distance", location.getDistance());
        XMLLocatorAddress address = location.getAddress();
        // The address element is always added, so every location passed in must carry a non-null
        // address.
        Element a = add(e, "address");
        set(a, "street", address.getStreet());
        set(a, "building", address.getBuilding());
        set(a, "intersection", address.getIntersection());
        set(a, "city", address.getCity());
        set(a, "stateProv", address.getStateProv());
        set(a, "postal", address.getPostal());
        set(a, "country", address.getCountry());
        set(a, "phone", address.getPhone());
        // index is written only when it is not -1, matching the -1 readTarget stores for an absent
        // index.
        if (address.getIndex() != -1) {
            set(a, "index", Integer.valueOf(address.getIndex()));
        }
        // Each column map entry becomes a columns element with key and value, in the map's
        // iteration order.
        for (Map.Entry<String, String> column : location.getColumns().entrySet()) {
            Element c = add(e, "columns");
            set(c, "key", column.getKey());
            set(c, "value", column.getValue());
        }
    }

    /**
     * Looks only at direct children, not deeper descendants, and returns the first match or null.
     */
    private static Element child(Element parent, String name) {
        List<Element> children = children(parent, name);
        return children.isEmpty() ? null : children.get(0);
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> children = new ArrayList<Element>();
        // Text, comment and other non-element nodes are skipped; the list is in document order and
        // is empty rather than null when nothing matches.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
                children.add((Element) n);
            }
        }
        return children;
    }

    private static String string(Element e, String name) {
        // hasAttribute tells an absent attribute, given as null, from a present but empty one,
        // given as an empty string; getAttribute alone gives an empty string for both.
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    private static int integer(Element e, String name, int none) throws SAXException {
        if (!e.hasAttribute(name)) {
            return none;
        }
        try {
            // Surrounding whitespace is trimmed first, so " 3 " gives 3; a present but empty
            // attribute throws instead of taking the default.
            return Integer.parseInt(e.getAttribute(name).trim());
        } catch (NumberFormatException nfe) {
            throw new SAXException(e.getTagName() + " " + name + " is not a whole number: "
                + e.getAttribute(name));
        }
    }

    private static double decimal(Element e, String name, double none) throws SAXException {
        if (!e.hasAttribute(name)) {
            return none;
        }
        try {
            // Double.parseDouble also takes forms such as 1e3 or NaN, so these pass as numbers.
            return Double.parseDouble(e.getAttribute(name).trim());
        } catch (NumberFormatException nfe) {
            throw new SAXException(e.getTagName() + " " + name + " is not a number: "
                + e.getAttribute(name));
        }
    }

    private static Element add(Element parent, String name) {
        // The element is created in the parent's own document and appended last, so siblings
        // appear in the order add is called.
        Element e = parent.getOwnerDocument().createElement(name);
        parent.appendChild(e);
        return e;
    }

    /**
     * Sets the attribute to the value, or leaves it out for null.
     */
    private static void set(Element e, String name, Object value) {
        if (value != null) {
            // Boxed numbers are written with toString, so Long.valueOf(7) gives 7.
            e.setAttribute(name, value.toString());
        }
    }

    /**
     * Sets the attribute to the number, or leaves it out for -1 (none).
     */
    private static void number(Element e, String name, double value) {
        // Only exactly -1 counts as none, so a value of -1.0 is never written, while 0 or -1.5
        // are.
        if (value != -1) {
            e.setAttribute(name, Double.toString(value));
        }
    }
}
