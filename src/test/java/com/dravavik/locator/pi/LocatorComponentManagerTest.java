/*
 * Checks LocatorComponentManager against the site map, the coverage tree and the URL pattern. The
 * coverage tree is one object seen by every manager, so it is saved and put back around each test.
 * manager() and context() build the manager and the page context that findPageContent and
 * findUrlElement need. paths flattens the site map's nested HTML lists into country/state/city
 * strings, which are compared with the distinct rows of the LOCATIONS table. Other tests build a
 * tree by hand, or count loads through an overriding SEOSiteMapService.
 */
package com.dravavik.locator.pi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dravavik.common.geo.Address;
import com.dravavik.locator.dao.seositemap.SEOSiteMapService;
import com.dravavik.profile.component.shared.dto.ComponentDataDTO;
import com.dravavik.profile.component.shared.dto.GeoDTO;
import com.dravavik.profile.component.shared.dto.GeoType;
import com.dravavik.profile.component.shared.dto.SiteMapComponentDataDTO;
import com.dravavik.profile.component.shared.dto.UrlElementDTO;
import com.dravavik.profile.component.shared.dto.UrlElementsDTO;
import com.dravavik.profile.component.shared.dto.UrlTemplateDTO;
import com.dravavik.profile.componentInterface.ComponentException;
import com.dravavik.profile.componentInterface.Context;
import com.dravavik.url.construction.UrlConstructor;
import com.dravavik.util.collections.Tree;
import com.dravavik.util.collections.TreeNode;
import com.dravavik.util.sql.InowDBUtil;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The profile site-map plug-in: the site map of the location table served through the component
 * manager, and the rules it rests on.
 */
public class LocatorComponentManagerTest {

    /** The coverage tree all managers share; each test leaves it as it found it. */
    private SiteMapComponentDataDTO sharedTree;

    /**
     * Any manager's getter returns the shared tree, so reading it from a fresh manager captures
     * what later tests must see again.
     */
    @Before
    public void keepSharedTree() {
        sharedTree = new LocatorComponentManager().getSiteMapComponentDataDTO();
    }

    /**
     * Tests set the tree to null or convert a new one into it; without this, the change would
     * reach every later test.
     */
    @After
    public void restoreSharedTree() {
        new LocatorComponentManager().setSiteMapComponentDataDTO(sharedTree);
    }

    /**
     * A new manager wired to a new site map component with its own UrlConstructor, as
     * findPageContent and findUrlElement use it.
     */
    private static LocatorComponentManager manager() {
        LocatorSiteMapComponent component = new LocatorSiteMapComponent();
        component.setUrlConstructor(new UrlConstructor());
        LocatorComponentManager manager = new LocatorComponentManager();
        manager.setSiteMapComponent(component);
        return manager;
    }

    /**
     * The same address list that is given to findPageContent goes into the context, along with an
     * empty URL template.
     */
    private static Context context(List<Address> addresses) {
        Context context = new Context();
        context.setAddressList(addresses);
        context.setUrlTemplateDTO(new UrlTemplateDTO());
        return context;
    }

    /** Each list item's link text joined by "/" with those of the items it lies in, leaves only. */
    private static void paths(Element ul, String prefix, Set<String> paths, Set<String> hrefs) {
        // Walks the direct children of the list, skipping the whitespace text nodes between items.
        for (Node li = ul.getFirstChild(); li != null; li = li.getNextSibling()) {
            if (!(li instanceof Element)) {
                continue;
            }
            assertEquals("li", li.getNodeName());
            // getElementsByTagName searches the whole subtree, so the assert on the next line
            // makes sure the first link found is the item's own and not one from a nested list.
            Element a = (Element) ((Element) li).getElementsByTagName("a").item(0);
            assertSame("the item's own link comes first", li, a.getParentNode());
            assertFalse("a link", a.getAttribute("href").isEmpty());
            // hrefs is shared across the whole walk, and Set.add returns false on a repeat, so no
            // two places may carry the same href.
            assertTrue("one link a place: " + a.getAttribute("href"), hrefs.add(a.getAttribute("href")));
            // Under prefix USA/CO a link Denver gives USA/CO/Denver; at the top the prefix is
            // empty, so the path is the link text alone.
            String path = prefix.isEmpty() ? a.getTextContent() : prefix + "/" + a.getTextContent();
            Element nested = null;
            // If an item held more than one nested list, only the last one would be followed.
            for (Node n = li.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && n.getNodeName().equals("ul")) {
                    nested = (Element) n;
                }
            }
            // Only leaves are recorded, so a country with states adds only the paths of its
            // cities.
            if (nested == null) {
                paths.add(path);
            } else {
                paths(nested, path, paths, hrefs);
            }
        }
    }

    @Test
    public void siteMapListsTheSeedCountriesStatesAndCitiesAsNestedLinks() throws Exception {
        // Sorted, so the comparison with the found paths does not depend on row order or link
        // order.
        Set<String> expected = new TreeSet<String>();
        try (Connection conn = InowDBUtil.getConnection(com.dravavik.util.auxil.Context.getDefaultContext());
             ResultSet rs = conn.createStatement().executeQuery(
                 "select distinct COUNTRY, STATE_PROV, CITY from LOCATIONS")) {
            while (rs.next()) {
                expected.add(rs.getString(1) + "/" + rs.getString(2) + "/" + rs.getString(3));
            }
        }
        // The service reads the same table and columns as the query above, case sensitive, so its
        // tree should match the expected set.
        SEOSiteMapService service = new SEOSiteMapService();
        service.setTableName("LOCATIONS");
        service.setColumnMask("COUNTRY,STATE_PROV,CITY");
        service.setCaseInsensitive("false");
        LocatorComponentManager manager = manager();
        // Clearing the shared tree makes setSeoDataService load it from this service, as the last
        // test shows.
        manager.setSiteMapComponentDataDTO(null);
        manager.setSeoDataService(service);

        // A single empty address is enough; the content is refused only when the list is null or
        // empty.
        List<Address> addresses = Collections.singletonList(new Address());
        List<ComponentDataDTO> content = manager.findPageContent("locator", "localhost", "",
            "sitemap.html", addresses, "http", 8080, "/locator", context(addresses));

        // One piece of content, meant for the element whose id is siteMap.
        assertEquals(1, content.size());
        assertEquals("//*[@id=\"siteMap\"]", content.get(0).getXpath());
        // The HTML is parsed as XML, so it must be well-formed, and its root must be the list
        // itself.
        Element ul = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(content.get(0).getHtml()))).getDocumentElement();
        assertEquals("ul", ul.getNodeName());
        Set<String> found = new TreeSet<String>();
        paths(ul, "", found, new HashSet<String>());
        assertEquals(expected, found);
    }

    @Test
    public void treeLevelsAreCountryStateCityThenPostalAllTheWayDown() {
        // A chain Root, USA, CO, Denver, 80202, 0001, plus a second country CAN directly under
        // Root.
        TreeNode root = new TreeNode("Root");
        TreeNode node = root;
        for (String name : Arrays.asList("USA", "CO", "Denver", "80202", "0001")) {
            TreeNode child = new TreeNode(name);
            node.addChild(child);
            node = child;
        }
        root.addChild(new TreeNode("CAN"));
        Tree tree = new Tree();
        tree.setRootElement(root);
        LocatorComponentManager manager = new LocatorComponentManager();

        // The converted tree goes into the shared DTO and is read back through the getter;
        // restoreSharedTree undoes this afterwards.
        manager.convertCoverageData(tree, null);

        List<GeoDTO> top = manager.getSiteMapComponentDataDTO().getGeoDTOs();
        // Root yields no GeoDTO of its own; its two children form the top level, in the order they
        // were added.
        assertEquals(2, top.size());
        assertEquals("CAN", top.get(1).getName());
        assertEquals(GeoType.COUNTRY, top.get(1).getGeoType());
        List<GeoType> types = new ArrayList<GeoType>();
        GeoDTO parent = null;
        // Follows each first child down to a leaf and checks every node's parent link; the
        // country's parent is null.
        for (GeoDTO geo = top.get(0); geo != null;
                geo = geo.getChildren().isEmpty() ? null : geo.getChildren().get(0)) {
            types.add(geo.getGeoType());
            assertSame(parent, geo.getParent());
            parent = geo;
        }
        // Levels four and below all count as postal, so 80202 and 0001 are both POSTAL.
        assertEquals(Arrays.asList(GeoType.COUNTRY, GeoType.STATE, GeoType.CITY, GeoType.POSTAL,
            GeoType.POSTAL), types);
    }

    private static List<String> elements(UrlElementsDTO pattern) {
        List<String> elements = new ArrayList<String>();
        for (UrlElementDTO element : pattern.getUrlElementDTOs()) {
            elements.add(element.getElement());
        }
        return elements;
    }

    @Test
    public void urlPatternIsPageNumberPostalCityStateCountryPageUnlessConfigured() throws Exception {
        LocatorComponentManager manager = manager();
        Context context = context(null);
        List<String> defaults = new ArrayList<String>();
        // The default elements in their string forms, in order: page number, postal, city, state,
        // country, page.
        for (UrlConstructor.UrlTemplateElements e : Arrays.asList(
                UrlConstructor.UrlTemplateElements.PAGE_NUMBER, UrlConstructor.UrlTemplateElements.POSTAL,
                UrlConstructor.UrlTemplateElements.CITY, UrlConstructor.UrlTemplateElements.STATE,
                UrlConstructor.UrlTemplateElements.COUNTRY, UrlConstructor.UrlTemplateElements.PAGE)) {
            defaults.add(UrlConstructor.urlTemplateElementToString(e));
        }
        // With no blueprint elements set, the pattern is the default.
        assertEquals(defaults, elements(manager.findUrlElement("http", "localhost", 8080, "/locator", "", null, context)));

        // Country, state, city: indexes 4, 3 and 2 of the defaults.
        List<String> configured = Arrays.asList(defaults.get(4), defaults.get(3), defaults.get(2));
        manager.setBlueprintElements(configured);
        assertEquals(configured, elements(manager.findUrlElement("http", "localhost", 8080, "/locator", "", null, context)));

        // An empty list gives an empty pattern rather than the default, so empty and unset are
        // different.
        manager.setBlueprintElements(Collections.<String>emptyList());
        assertEquals(Collections.emptyList(), elements(manager.findUrlElement("http", "localhost", 8080, "/locator", "", null, context)));
    }

    @Test
    public void aPageWithoutAnAddressInItsContextGetsNoSiteMap() {
        LocatorComponentManager manager = manager();
        // A null list and an empty list must both throw ComponentException; the context carries
        // the same list.
        for (List<Address> addresses : Arrays.asList(null, Collections.<Address>emptyList())) {
            try {
                manager.findPageContent("locator", "localhost", "", "sitemap.html",
                    addresses, "http", 8080, "/locator", context(addresses));
                // fail throws an AssertionError, which the catch below does not take, so returning
                // without an exception fails the test.
                fail("content without an address: " + addresses);
            } catch (ComponentException expected) {
                // the site map needs an anchor address
            }
        }
    }

    @Test
    public void theCoverageTreeIsLoadedOnceAndSharedByEveryManager() {
        // An array, so that the anonymous class can count into it.
        final int[] loads = {0};
        // Counts each load and returns a tree that holds only Root.
        SEOSiteMapService service = new SEOSiteMapService() {
            public Tree getSeoCoverageData() {
                loads[0]++;
                Tree tree = new Tree();
                tree.setRootElement(new TreeNode("Root"));
                return tree;
            }
        };
        LocatorComponentManager first = new LocatorComponentManager();
        // The first manager, with the tree cleared, loads it from the service; the second finds it
        // already present.
        first.setSiteMapComponentDataDTO(null);
        first.setSeoDataService(service);
        LocatorComponentManager second = new LocatorComponentManager();
        second.setSeoDataService(service);

        // One load serves two managers, and both return the very same object.
        assertEquals(1, loads[0]);
        assertSame(first.getSiteMapComponentDataDTO(), second.getSiteMapComponentDataDTO());
    }
}
