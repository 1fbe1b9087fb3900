/*
 * Starts the web application under src/main/webapp once per JVM in an embedded Jetty server on a
 * loopback port that the system picks, and sends HTTP requests to it. base() starts the server on
 * its first call and keeps its address in a static field, so every instance talks to the same
 * server. Each instance has its own HttpClient, so cookies are kept per instance. get, post and
 * postXml all resolve their path against base(). search builds a full form from defaults, opens
 * the welcome page, then posts the form with the same client.
 */
package com.dravavik.locator.http;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.FragmentConfiguration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

/**
 * The web application of src/main/webapp started in-process on a free loopback port, once for
 * all tests, and a browser-like client for it that keeps its session cookie.
 */
public class WebApp {
    private static String base;

    /**
     * Cookies the server sets are stored and sent back on later requests of this instance only;
     * redirects are followed, except from HTTPS to HTTP.
     */
    private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
        .followRedirects(HttpClient.Redirect.NORMAL).build();

    /**
     * Synchronized so that two threads making the first call cannot both start a server.
     */
    public static synchronized String base() throws Exception {
        if (base == null) {
            Server server = new Server();
            ServerConnector connector = new ServerConnector(server);
            connector.setHost("127.0.0.1");
            // Port 0 asks the system for any free port; the port actually bound can only be read
            // back after start().
            connector.setPort(0);
            server.addConnector(connector);
            WebAppContext context = new WebAppContext("src/main/webapp", "/");
            // Classes are looked up in the test classpath before the webapp's own WEB-INF/lib.
            context.setParentLoaderPriority(true);
            // Only container jars whose path ends in a file name starting with struts-taglib- and
            // ending in .jar, with no slash in between, are scanned for descriptors and
            // annotations.
            context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
                ".*/struts-taglib-[^/]*\\.jar$");
            // Replaces the context's configuration list. Besides WEB-INF, web.xml and
            // jetty-web.xml handling, it adds JNDI environment entries and annotation scanning.
            context.setConfigurations(new Configuration[] {new WebInfConfiguration(),
                new WebXmlConfiguration(), new MetaInfConfiguration(), new FragmentConfiguration(),
                new EnvConfiguration(), new PlusConfiguration(), new AnnotationConfiguration(),
                new JettyWebXmlConfiguration()});
            server.setHandler(context);
            server.start();
            // getLocalPort gives the real port only once the connector is open, which is why it is
            // read after start.
            base = "http://127.0.0.1:" + connector.getLocalPort();
        }
        return base;
    }

    /** The status and body of a GET of the path, such as "/Welcome.do?country=CAN". */
    public HttpResponse<String> get(String path) throws Exception {
        // Calling base() here means the first request of any test starts the server.
        return client.send(HttpRequest.newBuilder(URI.create(base() + path)).build(),
            HttpResponse.BodyHandlers.ofString());
    }

    /** The response to a form posted to the path, the fields given as name, value, name, value... */
    public HttpResponse<String> post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        // Fields come in pairs; an odd count throws ArrayIndexOutOfBoundsException on the last
        // name. Names and values are URL-encoded, so the pair ("a b", "1&2") becomes a+b=1%262.
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], StandardCharsets.UTF_8))
                .append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        return client.send(HttpRequest.newBuilder(URI.create(base() + path))
            .header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(),
            HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Every field of the search form, in the order it is posted; all are empty except country.
     */
    private static final String[] EMPTY_FORM = {"fullAddress", "", "street1", "", "city", "",
        "stateProvince", "", "postalCode", "", "phoneNumber", "", "country", "USA"};

    /** Opens the search form and posts it with the given fields filled in and the others empty. */
    public HttpResponse<String> search(String... fields) throws Exception {
        // A LinkedHashMap keeps the order of EMPTY_FORM. A given field that is already present has
        // its value replaced in place, and an unknown field is added at the end, so search("city",
        // "Denver") posts city=Denver in its usual position.
        Map form = new LinkedHashMap();
        for (int i = 0; i < EMPTY_FORM.length; i += 2) {
            form.put(EMPTY_FORM[i], EMPTY_FORM[i + 1]);
        }
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        // Flattened back into name, value, name, value, as post expects.
        List all = new ArrayList();
        for (Iterator i = form.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            all.add(e.getKey());
            all.add(e.getValue());
        }
        get("/Welcome.do");
        // The welcome page was fetched just before with this same client and its response
        // discarded, so any cookie it set goes along with this post.
        return post("/SearchAction.do", (String[]) all.toArray(new String[0]));
    }

    /** The response to an XML document posted to the path as text/xml. */
    public HttpResponse<String> postXml(String path, String document) throws Exception {
        return client.send(HttpRequest.newBuilder(URI.create(base() + path))
            .header("Content-Type", "text/xml")
            .POST(HttpRequest.BodyPublishers.ofString(document)).build(),
            HttpResponse.BodyHandlers.ofString());
    }
}
