/*
 * Tests XMLLocatorParser in both directions. Response objects are filled in, written by the
 * parser, then parsed back by ResponseDocs. That parse validates each document against the DTD its
 * DOCTYPE names and fails on any validity error, so every asserted attribute and element is also
 * known to fit the grammar. Request documents are built by read() with a DOCTYPE naming the shared
 * request DTD, then read into request objects whose fields are checked with and without their
 * optional parts. assertRefused expects a SAXException for documents that break the grammar or
 * carry no DOCTYPE or the wrong one.
 */
package com.dravavik.locator.xml;

import static com.dravavik.locator.xml.ResponseDocs.child;
import static com.dravavik.locator.xml.ResponseDocs.children;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dravavik.gate.iLocator.XMLLocatorAddress;
import com.dravavik.gate.iLocator.XMLLocatorColumn;
import com.dravavik.gate.iLocator.XMLLocatorHeader;
import com.dravavik.gate.iLocator.XMLLocatorParser;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The grammar of the XML API through the parser: each rule of the response DTDs written and read
 * back, valid, with its values; each rule of the request DTD read into the request objects, and
 * documents outside it refused.
 */
public class XMLLocatorParserTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own parser.
     */
    private final XMLLocatorParser parser = new XMLLocatorParser();

    /** The response written by the parser, read back and validated against the DTD it names. */
    private Element roundTrip(XMLLocatorResponse response) throws Exception {
        // The document is written to bytes, then decoded as UTF-8 before it is checked and parsed
        // back.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        parser.write(response, out);
        String document = out.toString(StandardCharsets.UTF_8);
        // The DOCTYPE must name the response's own DTD as a SYSTEM id. ResponseDocs resolves that
        // id by its file name from the parser's classpath, so a wrong name fails there.
        assertTrue(document.contains(" SYSTEM \"" + response.getDtdSpec() + "\">"));
        return ResponseDocs.parse(document);
    }

    /**
     * Attributes must begin with a space. For example, read("LocatorRouteRequest", "",
     * "<header/>") yields an XML declaration, a DOCTYPE naming LocatorRequest_2_3.dtd, and
     * <LocatorRouteRequest><header/></LocatorRouteRequest>. Every request root uses that one DTD.
     */
    private XMLLocatorRequest read(String root, String attributes, String content) throws Exception {
        return parser.read(new ByteArrayInputStream(("<?xml version=\"1.0\"?>\n<!DOCTYPE " + root
            + " SYSTEM \"LocatorRequest_2_3.dtd\">\n<" + root + attributes + ">" + content + "</" + root
            + ">").getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Only a SAXException is caught; the AssertionError from fail and any other exception
     * propagate and fail the test.
     */
    private void assertRefused(String document) throws Exception {
        try {
            parser.read(new ByteArrayInputStream(document.getBytes(StandardCharsets.UTF_8)));
            fail("read: " + document);
        } catch (SAXException expected) {
        }
    }

    /**
     * A location whose address is in Denver. A null name or street and a distance of -1 are left
     * out of the written document, as the candidate checks below show.
     */
    private static XMLLocation location(long order, String name, String street, double distance) {
        XMLLocation location = new XMLLocation();
        location.setOrder(order);
        location.setName(name);
        location.setDistance(distance);
        XMLLocatorAddress address = new XMLLocatorAddress();
        address.setStreet(street);
        address.setCity("Denver");
        location.setAddress(address);
        return location;
    }

    @Test
    public void eachRuleOfASearchResponseIsWrittenAndReadBack() throws Exception {
        // Built with the parser's own search DTD spec, so the written DOCTYPE names the DTD that
        // validation needs.
        XMLLocatorSearchResponse response = new XMLLocatorSearchResponse(parser.getSearchResponseDtd());
        XMLLocatorHeader header = new XMLLocatorHeader();
        header.setDtdname("LocationSearchResponse");
        // The header's attributes map is written as attributes of the header element.
        header.putAttributes("distanceUnit", "KM");
        response.setHeader(header);
        XMLLocatorMap map = new XMLLocatorMap();
        // The & in the source must be escaped when written and come back unchanged.
        map.setSrc("map.png?width=400&height=300");
        map.setWidth(400);
        map.setHeight(300);
        response.setMap(map);
        XMLLocatorMatchedAddress matched = new XMLLocatorMatchedAddress();
        matched.setStreet1("1701 Wynkoop St");
        matched.setStreet2("Suite 1");
        matched.setCity("Denver");
        matched.setStateProv("CO");
        matched.setPostal("80202");
        matched.setCountry("USA");
        matched.setDisplayName("1701 Wynkoop St, Denver");
        response.setMatchedAddress(matched);
        XMLLocatorCandidate candidate = new XMLLocatorCandidate();
        // No name, street or distance, so the written location carries only its order besides its
        // address.
        XMLLocation candidateLocation = location(1, null, null, -1);
        candidateLocation.getAddress().setStateProv("CO");
        // An index that is set is written; the default of -1 is not, as the group's first location
        // shows.
        candidateLocation.getAddress().setIndex(4);
        candidate.setLocation(candidateLocation);
        response.addCandidate(candidate);
        XMLLocationGroup group = new XMLLocationGroup();
        XMLLocation first = location(1, "Union Station", "1701 Wynkoop St", 0.25);
        first.setDisplayName("Union Station, Denver");
        // Put in as PHONE then NOTE, but the checks below expect NOTE before PHONE, the reverse of
        // the order they were put in.
        first.putColumns("PHONE", "303-555-0101");
        // A value containing &, < and > checks that attribute values are escaped and read back
        // intact.
        first.putColumns("NOTE", "A & B <c>");
        group.addLocations(first);
        group.addLocations(location(2, "Larimer Square", "1430 Larimer St", 1.5));
        response.addGroups(group);
        // Business data maps a rule name to a map from column key to a String[] of items.
        Map rules = new HashMap();
        Map attributes = new HashMap();
        attributes.put("brand", new String[] {"A", "B"});
        rules.put("search-custom", attributes);
        XMLLocatorBusinessData data = new XMLLocatorBusinessData();
        data.setBusinessDataMap(rules);
        response.setBusinessData(data);

        // Any validity error fails here, before a single value is checked.
        Element root = roundTrip(response);

        assertEquals("LocationSearchResponse", root.getNodeName());
        assertEquals("LocationSearchResponse", child(root, "header").getAttribute("dtdname"));
        assertEquals("KM", child(root, "header").getAttribute("distanceUnit"));
        // No errors element is written when no error was added.
        assertTrue(children(root, "errors").isEmpty());
        assertEquals("map.png?width=400&height=300", child(root, "map").getAttribute("src"));
        assertEquals("400", child(root, "map").getAttribute("width"));
        assertEquals("300", child(root, "map").getAttribute("height"));
        Element m = child(root, "matchedAddress");
        assertEquals("1701 Wynkoop St", m.getAttribute("street1"));
        assertEquals("Suite 1", m.getAttribute("street2"));
        assertEquals("Denver", m.getAttribute("city"));
        assertEquals("CO", m.getAttribute("stateProv"));
        assertEquals("80202", m.getAttribute("postal"));
        assertEquals("USA", m.getAttribute("country"));
        assertEquals("1701 Wynkoop St, Denver", m.getAttribute("displayName"));

        // The candidate wraps exactly one location element.
        Element c = child(child(root, "candidate"), "location");
        assertEquals("1", c.getAttribute("order"));
        assertFalse("no name, no distance", c.hasAttribute("name") || c.hasAttribute("distance"));
        assertEquals("CO", child(c, "address").getAttribute("stateProv"));
        assertEquals("4", child(c, "address").getAttribute("index"));

        // Both locations of the one group sit under a single groups element, in the order they
        // were added.
        List<Element> locations = children(child(root, "groups"), "locations");
        assertEquals(2, locations.size());
        Element l = locations.get(0);
        assertEquals("1", l.getAttribute("order"));
        assertEquals("Union Station", l.getAttribute("name"));
        assertEquals("Union Station, Denver", l.getAttribute("displayName"));
        // Compared with no tolerance: 0.25 is exact in binary and must be written without loss.
        assertEquals(0.25, Double.parseDouble(l.getAttribute("distance")), 0);
        assertEquals("1701 Wynkoop St", child(l, "address").getAttribute("street"));
        assertFalse("index -1 is none", child(l, "address").hasAttribute("index"));
        List<Element> columns = children(l, "columns");
        assertEquals(2, columns.size());
        assertEquals("NOTE", columns.get(0).getAttribute("key"));
        assertEquals("A & B <c>", columns.get(0).getAttribute("value"));
        assertEquals("PHONE", columns.get(1).getAttribute("key"));
        assertEquals("303-555-0101", columns.get(1).getAttribute("value"));
        assertEquals("Larimer Square", locations.get(1).getAttribute("name"));
        assertEquals("2", locations.get(1).getAttribute("order"));

        // The nesting is businessData, then businessDataMap keyed by the rule, then columns keyed
        // by the column, then one items element per value, in array order.
        Element rule = child(child(root, "businessData"), "businessDataMap");
        assertEquals("search-custom", rule.getAttribute("key"));
        Element brand = child(rule, "columns");
        assertEquals("brand", brand.getAttribute("key"));
        List<Element> items = children(brand, "items");
        assertEquals(2, items.size());
        assertEquals("A", items.get(0).getTextContent());
        assertEquals("B", items.get(1).getTextContent());
    }

    @Test
    public void eachRuleOfARouteResponseIsWrittenAndReadBack() throws Exception {
        XMLLocatorRouteResponse response = new XMLLocatorRouteResponse(parser.getRouteResponseDtd());
        XMLLocatorHeader header = new XMLLocatorHeader();
        header.setDtdname("LocatorRouteResponse");
        response.setHeader(header);
        // Distance and time are attributes of the root element, not of a child element.
        response.setDistance(11.5);
        response.setTime(24);
        // Two segments; the second, with i = 2, has text Turn 2, distance 2 and time 20, which are
        // checked below.
        for (int i = 1; i <= 2; i++) {
            XMLLocatorRouteSegment segment = new XMLLocatorRouteSegment();
            segment.setText("Turn " + i);
            segment.setName("turn");
            segment.setDistance(i);
            segment.setTime(10 * i);
            response.addSegment(segment);
        }

        Element root = roundTrip(response);

        assertEquals("LocatorRouteResponse", root.getNodeName());
        assertEquals("LocatorRouteResponse", child(root, "header").getAttribute("dtdname"));
        assertEquals(11.5, Double.parseDouble(root.getAttribute("distance")), 0);
        // Parsing as a double accepts the time whether it is written as 24 or as 24.0.
        assertEquals(24, Double.parseDouble(root.getAttribute("time")), 0);
        List<Element> segments = children(root, "segment");
        assertEquals(2, segments.size());
        assertEquals("Turn 2", segments.get(1).getAttribute("text"));
        assertEquals("turn", segments.get(1).getAttribute("name"));
        assertEquals(2, Double.parseDouble(segments.get(1).getAttribute("distance")), 0);
        assertEquals(20, Double.parseDouble(segments.get(1).getAttribute("time")), 0);
    }

    @Test
    public void errorsAreWrittenAloneAndReadBack() throws Exception {
        XMLLocatorErrorMessage error = new XMLLocatorErrorMessage();
        error.setCode(500);
        error.setDescription("Z0001 There is no map");
        // One response of each kind, each with its own DTD spec, must write errors the same way.
        XMLLocatorResponse[] responses = {new XMLLocatorSearchResponse(parser.getSearchResponseDtd()),
            new XMLLocatorMapResponse(parser.getMapResponseDtd()),
            new XMLLocatorRouteResponse(parser.getRouteResponseDtd())};
        for (XMLLocatorResponse response : responses) {
            // The same error object is added to all three responses.
            response.addErrors(error);

            Element root = roundTrip(response);

            assertEquals("500", child(root, "errors").getAttribute("code"));
            assertEquals("Z0001 There is no map", child(root, "errors").getAttribute("description"));
            // getElementsByTagName("*") counts every descendant element, so 1 means the errors
            // element stands alone, with no header or any other part.
            assertEquals("errors only", 1, root.getElementsByTagName("*").getLength());
            // Even the route response, whose distance and time were never set, leaves these
            // attributes out when it carries errors.
            assertFalse("no distance or time", root.hasAttribute("distance") || root.hasAttribute("time"));
        }
    }

    @Test
    public void aSearchRequestIsReadWithTheDefaultsOfItsDtd() throws Exception {
        // Only the header and a postal code are given; every other value comes from defaults.
        XMLLocatorSearchRequest request = (XMLLocatorSearchRequest) read("LocationSearchRequest", "",
            "<header/><searchCriteria><targetLocation><address postal=\"80202\"/></targetLocation>"
            + "</searchCriteria>");

        // A search request has type 0; map, zoom-pan and route requests have types 1, 2 and 3.
        assertEquals(0, request.getType());
        // MILE appears nowhere in the document, so it is a default applied on read.
        assertEquals("MILE", request.getHeader().getAttributesElement("distanceUnit"));
        XMLLocatorSearchCriteria criteria = request.getSearchCriteria();
        assertTrue(criteria.getDisplayList());
        assertTrue(criteria.getDisplayMap());
        assertTrue(criteria.getDisplayPushpins());
        assertEquals("BySpecification", criteria.getSort());
        // Numbers not given read as -1; absent elements such as fax, coordinate, location id and
        // feature number read as null.
        assertEquals(-1, criteria.getMaximumNumberOfLocations());
        assertEquals(-1, criteria.getSearchRadius(), 0);
        assertEquals(-1, criteria.getMaximumCandidates());
        assertNull(criteria.getFax());
        XMLLocatorTarget target = criteria.getTargetLocation();
        assertEquals(-1, target.getIndex());
        assertEquals("80202", target.getAddress().getPostal());
        assertNull(target.getAddress().getStreet());
        assertEquals(-1, target.getAddress().getIndex());
        assertNull(target.getCoordinate());
        assertNull(target.getLocationId());
        assertNull(target.getFeatureNumber());
        // With no businessElement, the iterator is empty rather than null.
        assertFalse(request.getBusinessElements().hasNext());
    }

    @Test
    public void everyPartOfASearchRequestIsRead() throws Exception {
        // Every optional attribute and element of a search request, each with a value that differs
        // from its default.
        XMLLocatorSearchRequest request = (XMLLocatorSearchRequest) read("LocationSearchRequest", "",
            "<header distanceUnit=\"KM\"/>"
            + "<searchCriteria displayList=\"false\" displayMap=\"false\" displayPushpins=\"false\""
            + " sort=\"ByName\""
            + " maximumNumberOfLocations=\"7\" searchRadius=\"25.5\" maximumCandidates=\"3\">"
            + "<targetLocation index=\"2\">"
            + "<address street=\"1 Main St\" building=\"B\" intersection=\"Main &amp; 1st\" city=\"Golden\""
            + " stateProv=\"CO\" postal=\"80401\" country=\"USA\" phone=\"303-555-0109\" index=\"1\"/>"
            + "<coordinate latitude=\"39.7555\" longitude=\"-105.2211\" index=\"3\"/>"
            + "<locationId id=\"033232\" index=\"4\"/><featureNumber featureNumber=\"5\"/>"
            + "</targetLocation><fax faxNumber=\"303-555-0199\"/></searchCriteria>"
            + "<businessElement name=\"search-custom\"><columns key=\"DEPOSIT_SHARING\" value=\"true\"/>"
            + "<columns key=\"brand\"><items>A</items><items>B</items></columns></businessElement>");

        assertEquals("KM", request.getHeader().getAttributesElement("distanceUnit"));
        XMLLocatorSearchCriteria criteria = request.getSearchCriteria();
        assertFalse(criteria.getDisplayList() || criteria.getDisplayMap() || criteria.getDisplayPushpins());
        assertEquals("ByName", criteria.getSort());
        assertEquals(7, criteria.getMaximumNumberOfLocations());
        assertEquals(25.5, criteria.getSearchRadius(), 0);
        assertEquals(3, criteria.getMaximumCandidates());
        assertEquals("303-555-0199", criteria.getFax().getFaxNumber());
        XMLLocatorTarget target = criteria.getTargetLocation();
        assertEquals(2, target.getIndex());
        XMLLocatorAddress address = target.getAddress();
        assertEquals("1 Main St", address.getStreet());
        assertEquals("B", address.getBuilding());
        // The &amp; entity in the document is decoded to a plain &.
        assertEquals("Main & 1st", address.getIntersection());
        assertEquals("Golden", address.getCity());
        assertEquals("CO", address.getStateProv());
        assertEquals("80401", address.getPostal());
        assertEquals("USA", address.getCountry());
        assertEquals("303-555-0109", address.getPhone());
        assertEquals(1, address.getIndex());
        assertEquals(39.7555, target.getCoordinate().getLatitude(), 0);
        assertEquals(-105.2211, target.getCoordinate().getLongitude(), 0);
        assertEquals(3, target.getCoordinate().getIndex());
        // Ids stay strings, so the leading zero is kept.
        assertEquals("033232", target.getLocationId().getId());
        assertEquals(4, target.getLocationId().getIndex());
        // The feature number is read as a string as well.
        assertEquals("5", target.getFeatureNumber().getFeatureNumber());

        // A single business element; its columns come back in document order.
        Iterator elements = request.getBusinessElements();
        XMLLocatorBusinessSpecification spec = (XMLLocatorBusinessSpecification) elements.next();
        assertFalse(elements.hasNext());
        assertEquals("search-custom", spec.getName());
        Iterator columns = spec.getColumns();
        // A column with a value attribute is single-valued; one with items elements is
        // multi-valued, and its items keep their order.
        XMLLocatorColumn single = (XMLLocatorColumn) columns.next();
        assertEquals("DEPOSIT_SHARING", single.getKey());
        assertFalse(single.isMultiValued());
        assertEquals("true", single.getValue());
        XMLLocatorColumn multi = (XMLLocatorColumn) columns.next();
        assertEquals("brand", multi.getKey());
        assertTrue(multi.isMultiValued());
        assertArrayEquals(new String[] {"A", "B"}, multi.getItems().toArray(new String[0]));
        assertFalse(columns.hasNext());
    }

    @Test
    public void mapZoomPanAndRouteRequestsAreRead() throws Exception {
        // A map request with two index entries, two ids, one coordinate and a target.
        XMLLocatorMapRequest map = (XMLLocatorMapRequest) read("LocatorMapRequest", "",
            "<header/><mapCriteria showTarget=\"true\" targetImage=\"images/target.gif\">"
            + "<locationIndexes>1</locationIndexes><locationIndexes>3</locationIndexes>"
            + "<locationIDs id=\"033224\"/><locationIDs id=\"033225\" index=\"2\"/>"
            + "<locationCoords latitude=\"39.75\" longitude=\"-105\" index=\"1\"/>"
            + "<locatorTarget><address city=\"Denver\"/></locatorTarget></mapCriteria>");
        assertEquals(1, map.getType());
        XMLLocatorMapCriteria criteria = map.getMapCriteria();
        // Location indexes are kept as strings, in document order.
        assertArrayEquals(new String[] {"1", "3"}, criteria.getLocationIndexes());
        assertEquals(2, criteria.getLocationIDs().length);
        assertEquals("033224", criteria.getLocationIDs()[0].getId());
        // An id without an index attribute reads as -1.
        assertEquals(-1, criteria.getLocationIDs()[0].getIndex());
        assertEquals(2, criteria.getLocationIDs()[1].getIndex());
        assertEquals(1, criteria.getLocationCoords().length);
        assertEquals(39.75, criteria.getLocationCoords()[0].getLatitude(), 0);
        assertEquals(-105, criteria.getLocationCoords()[0].getLongitude(), 0);
        assertEquals(1, criteria.getLocationCoords()[0].getIndex());
        assertEquals("Denver", criteria.getLocatorTarget().getAddress().getCity());
        assertTrue(criteria.getShowTarget());
        assertEquals("images/target.gif", criteria.getTargetImage());

        // Zoom and pan values are attributes of the root element, so they are passed as the
        // attributes string, with its leading space.
        XMLLocatorMapZoomPanRequest zoomPan = (XMLLocatorMapZoomPanRequest) read("LocatorMapZoomPanRequest",
            " zoomLevel=\"3\" zoomPercent=\"-50\" panNorth=\"1.5\" panEast=\"-2\" panRelativeNorth=\"0.5\""
            + " panRelativeEast=\"0.25\"", "<header/>");
        assertEquals(2, zoomPan.getType());
        assertEquals(3, zoomPan.getZoomLevel());
        assertEquals(-50, zoomPan.getZoomPercent(), 0);
        assertEquals(1.5, zoomPan.getPanNorth(), 0);
        assertEquals(-2, zoomPan.getPanEast(), 0);
        assertEquals(0.5, zoomPan.getPanRelativeNorth(), 0);
        assertEquals(0.25, zoomPan.getPanRelativeEast(), 0);
        // With no zoom or pan attributes the values read as 0, unlike the -1 of unset search
        // criteria.
        XMLLocatorMapZoomPanRequest none = (XMLLocatorMapZoomPanRequest) read("LocatorMapZoomPanRequest", "",
            "<header/>");
        assertEquals(0, none.getZoomLevel());
        assertEquals(0, none.getPanRelativeNorth(), 0);

        // A route from a coordinate with no index to a destination given only by its index.
        XMLLocatorRouteRequest route = (XMLLocatorRouteRequest) read("LocatorRouteRequest", "",
            "<header/><sourceTargetLocation><coordinate latitude=\"39.75\" longitude=\"-105\"/>"
            + "</sourceTargetLocation><destinationTargetLocation index=\"2\"/>");
        assertEquals(3, route.getType());
        assertEquals(-105, route.getSourceTargetLocation().getCoordinate().getLongitude(), 0);
        // The missing index reads as -1.
        assertEquals(-1, route.getSourceTargetLocation().getCoordinate().getIndex());
        assertEquals(2, route.getDestinationTargetLocation().getIndex());
        // A target with no address element has a null address.
        assertNull(route.getDestinationTargetLocation().getAddress());
    }

    @Test
    public void documentsOutsideTheGrammarAreRefused() throws Exception {
        // A minimal search document with no DOCTYPE; doctype holds the declaration that read()
        // would add.
        String search = "<LocationSearchRequest><header/><searchCriteria><targetLocation/></searchCriteria>"
            + "</LocationSearchRequest>";
        String doctype = "<!DOCTYPE LocationSearchRequest SYSTEM \"LocatorRequest_2_3.dtd\">";
        // The same minimal content with the DOCTYPE is accepted, so each refusal below comes from
        // its own change alone.
        read("LocationSearchRequest", "", "<header/><searchCriteria><targetLocation/></searchCriteria>");

        // Without a DOCTYPE, the document is refused.
        assertRefused(search);
        // A search request without searchCriteria is refused.
        assertRefused(doctype + "<LocationSearchRequest><header/></LocationSearchRequest>");
        // A distanceUnit outside the allowed values is refused.
        assertRefused(doctype + search.replace("<header/>", "<header distanceUnit=\"FATHOM\"/>"));
        // A non-numeric maximumCandidates must also end in a SAXException.
        assertRefused(doctype + search.replace("<searchCriteria>",
            "<searchCriteria maximumCandidates=\"x\">"));
        // An element that the grammar does not declare is refused.
        assertRefused(doctype + search.replace("<targetLocation/>", "<targetLocation/><colour/>"));
        // A response document, with its own DTD, is not a request and is refused.
        assertRefused("<!DOCTYPE LocationSearchResponse SYSTEM \"LocationSearchResponse_2_3.dtd\">"
            + "<LocationSearchResponse/>");
        // An internal subset that declares an external entity, referenced in the content, must end
        // in a SAXException rather than a request.
        assertRefused("<!DOCTYPE LocationSearchRequest SYSTEM \"LocatorRequest_2_3.dtd\" "
            + "[<!ENTITY x SYSTEM \"file:///etc/hostname\">]>" + search.replace("<header/>", "<header/>&x;"));
    }
}
