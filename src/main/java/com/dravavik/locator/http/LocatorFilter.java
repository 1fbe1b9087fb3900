package com.dravavik.locator.http;

import com.dravavik.locator.branding.taglibs.BrandConstants;
import com.dravavik.locator.branding.taglibs.BrandManager;
import com.dravavik.locator.report.ReportVector;
import com.dravavik.locator.report.Reporter;
import com.dravavik.locator.util.LigeoSupport;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.auxil.ID;
import com.dravavik.util.env.thread.ContextAction;
import com.dravavik.util.env.thread.ContextActionException;
import com.dravavik.util.env.thread.ThreadContext;
import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;
import javax.servlet.http.HttpSession;

public class LocatorFilter implements Filter, HttpConstants {
    private static Logger log = LogUtil.getLogger("http.filter");
    private boolean privacyHeaders = true;
    protected FilterConfig config = null;
    protected BadInputFilter badInputFilter = null;

    private static String CLIENT_ERR_SERVER = "CLIENT_ERR_SERVER"; // ActionVector
    private static String CLIENT_ERR_CONTEXT = "CLIENT_ERR_CONTEXT"; // ActionVector
    private static String CLIENT_ERR_NAME = "CLIENT_ERR_NAME"; // ActionVector
    private static String CLIENT_ERR_MESSAGE = "CLIENT_ERR_MESSAGE"; // ActionVector
    private static String CLIENT_ERR_LINENUM = "CLIENT_ERR_LINENUM"; // ActionVector
    private static String CLIENT_ERR_URL = "CLIENT_ERR_URL"; // ActionVector
    private static String CLIENT_ERR_USER_AGENT = "CLIENT_ERR_USER_AGENT"; // ActionVector
    private static String CLIENT_ERR_NAME_PARAM = "errObjectName"; // url param
    private static String CLIENT_ERR_MESSAGE_PARAM = "errObjectMessage"; // url param
    private static String CLIENT_ERR_CONTEXT_PARAM = "contextString"; // url param
    private static String CLIENT_ERR_LINENUM_PARAM = "linenum"; // url param
    private static String CLIENT_ERR_URL_PARAM = "url"; // url param
    private static String CLIENT_ERR_ACTION = "/ClientErrorToServerLog.do"; // ClientErrorToServerLog.java

    /**
     * Initializes and stores this <code>LocatorFilter</code>'s <code>FilterConfig</code> and the bad input filter built
     * from it.
     *
     * @param config
     *            the filter's config
     */
    public void init(FilterConfig config) {
        this.config = config;
        badInputFilter = new BadInputFilter(config);
    }

    /**
     * Forgets this <code>Filter</code>'s initial configuration. If the <code>Filter</code> is subsequently used without
     * being reinitialized, a <code>NullPointerException</code> will be thrown.
     */
    public void destroy() {
        config = null;
    }

    /**
     * Returns whether P3P privacy headers are to be set.
     *
     * @return <code>true</code> if they are, <code>false</code> if they are not
     */
    public final boolean isPrivacyHeaders() {
        return privacyHeaders;
    }

    /**
     * Sets whether privacy headers are to be set.
     *
     * @param newPrivacyHeaders
     *            <code>true</code> if they are, <code>false</code> if they are not
     */
    public final void setPrivacyHeaders(boolean newPrivacyHeaders) {
        privacyHeaders = newPrivacyHeaders;
    }

    /**
     * Rejects bad input, adds headers, logs and reports the request, loads branding and runs the rest of the chain
     * within the current thread's context.
     *
     * @param request
     *            the filter's request
     * @param response
     *            the filter's response
     * @param chain
     *            the filter's chain
     *
     * @throws IOException
     *             problem reading the request or writing the response
     * @throws ServletException
     *             problem in web processing
     */
    public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain)
            throws IOException, ServletException {
        final HttpServletRequest hreq = (HttpServletRequest) request;
        final HttpServletResponse hres = (HttpServletResponse) response;

        if (!badInputFilter.doBadInputFiltering(request, response)) {
            hres.reset();
            hres.sendError(403);
            return;
        }

        final ThreadContext tctx = makeThreadContext(request);

        addStandardHeaders(hreq, hres);

        logSystem(hreq, hres);
        logRequest(hreq, hres);

        reportNewSession(hreq);
        reportClientErrorForSession(hreq);

        setStrutsLocale(hreq);

        loadBranding(hreq);

        promoteRequestParameters(hreq);

        LigeoSupport.indicateLigeoSupport(hreq);

        setPrivacyHeaders(hres);

        // optionally disable JSESSIONID URL encoding
        final HttpServletResponse modifiedHttpResponse;
        if ("true".equalsIgnoreCase(config.getInitParameter("disableJsessionId"))) {
            modifiedHttpResponse = disableJsessionId(hreq, hres);
        } else {
            modifiedHttpResponse = hres;
        }

        final long start = System.currentTimeMillis();
        try {
            ThreadContext.doAs(tctx, new ContextAction() {
                public Object run() throws IOException, ServletException {
                    chain.doFilter(hreq, modifiedHttpResponse);
                    return null;
                }
            });
        } catch (ContextActionException cae) {
            final Throwable cause = cae.getCause();
            // rethrow the causes that doAs wraps
            if (cause instanceof IOException) {
                throw (IOException) cause;
            }
            if (cause instanceof ServletException) {
                throw (ServletException) cause;
            }
            throw new RuntimeException("unidentified cause in \"doAs(doFilter())\"", cause);
        }
        final long end = System.currentTimeMillis();

        logPage(hreq, hres, end - start);

        if (!hres.containsHeader("Location")) {
            reportPage(hreq, hres, end - start);
        }
    }

    /**
     * Caches well-known scoped values for the current thread. This encapsulates elements of <code>ThreadContext</code>
     * 's protocol so that other actions can remain looking clean.
     *
     * @param req
     *            the filter's request
     *
     * @return the context
     */
    private ThreadContext makeThreadContext(ServletRequest req) {
        final HttpServletRequest hreq = (HttpServletRequest) req;
        final ThreadContext tctx = ThreadContext.getContext();
        final ServletContext scxt = config.getServletContext();

        tctx.put("requestURL", hreq.getRequestURL().toString());
        tctx.put("requestDir", scxt.getRealPath("/"));
        tctx.put("requestID", new ID(ID.Type.MISC));
        tctx.put("sessionID", new ID(hreq.getSession().getId()));
        Locale locale = (Locale) hreq.getSession().getAttribute("com.dravavik.locale");
        tctx.put("locale", locale == null ? hreq.getLocale() : locale);

        return tctx;
    }

    /**
     * Adds non-cacheable headers in certain cases.
     *
     * @param hreq
     *            the filter's servlet request
     * @param hres
     *            the filter's servlet response
     */
    private void addStandardHeaders(HttpServletRequest hreq, HttpServletResponse hres) {

        // If the caching option is enabled, don't write cache control headers
        if ("true".equals(hreq.getParameter("enableCache"))) {
            return;
        }

        // set the header no cache only for pages that we track
        if (isReportablePage(hreq, hres)) {
            hres.addHeader("Pragma", "no-cache");
            hres.addHeader("cache-control", "no-store");
        }
    }

    /**
     * Checks the session for a <code>Locale</code> object under <code>com.dravavik.locale</code> and passes it to Struts
     * where needed.
     *
     * @param request
     *            request to check
     */
    private void setStrutsLocale(HttpServletRequest request) {
        final HttpSession session = request.getSession();
        if (session == null) {
            return;
        }
        Locale loc = (Locale) session.getAttribute("com.dravavik.locale");
        if (loc == null) {
            return;
        }
        session.setAttribute("org.apache.struts.action.LOCALE", loc);
    }

    /**
     * Promotes parameters starting with "session::" to session attributes (for instance session::setBrand=default
     * becomes setBrand=default in the session) and parameters starting with "context::" to servlet context attributes.
     * An attribute that already exists is not overwritten.
     */
    private void promoteRequestParameters(HttpServletRequest request) {
        Enumeration requestParams = request.getParameterNames();
        while (requestParams.hasMoreElements()) {
            String name = (String) requestParams.nextElement();
            if (name != null && name.startsWith("session::")
                    && request.getSession().getAttribute(name.substring("session::".length())) == null) {
                request.getSession().setAttribute(name.substring("session::".length()), request.getParameter(name));
            } else if (name != null && name.startsWith("context::")
                    && request.getSession().getServletContext().getAttribute(name.substring("context::".length())) == null) {
                request.getSession().getServletContext()
                        .setAttribute(name.substring("context::".length()), request.getParameter(name));
            }
        }
    }

    /**
     * Tracks sessions that may have been created that are not covered by session granularity-based tracking.
     *
     * @param request
     *            HTTP servlet request
     */
    private void reportNewSession(HttpServletRequest request) {
        if (isNewSession(request)) {
            new Reporter().doReportSession();
        }
    }

    /**
     * Reports client errors sent to the client error action.
     *
     * @param request
     *            HTTP servlet request
     */
    private void reportClientErrorForSession(HttpServletRequest request) {
        try {
            String name = request.getParameter(CLIENT_ERR_NAME_PARAM);
            String errmsg = request.getParameter(CLIENT_ERR_MESSAGE_PARAM);
            String context = request.getParameter(CLIENT_ERR_CONTEXT_PARAM);
            if (context != null) {
                log.debug("reportClientErrorForSession to ActionVector " + "ServletPath=" + request.getServletPath()
                        + " ERR_NAME=" + name + " ERR_MESSAGE=" + errmsg + " ERR_CONTEXT=" + context);
            }
            // only process if we have a call to the ClientErrorToServerLog action
            if (false == CLIENT_ERR_ACTION.equals(request.getServletPath())) {
                return;
            }

            String sessionId = request.getSession().getId();
            String serverName = request.getServerName();
            if (sessionId != null && sessionId.indexOf(".") != -1) {
                serverName = serverName + "  " + sessionId.substring(sessionId.indexOf("."));
            }

            Reporter reporter = new Reporter();
            ReportVector vector = reporter.getActionVector();

            vector.addItem(CLIENT_ERR_USER_AGENT, request.getHeader("User-Agent"));
            vector.addItem(CLIENT_ERR_SERVER, serverName);
            vector.addItem(CLIENT_ERR_NAME, URLDecoder.decode(name, "UTF-8"));
            vector.addItem(CLIENT_ERR_MESSAGE, URLDecoder.decode(errmsg, "UTF-8"));
            vector.addItem(CLIENT_ERR_LINENUM, request.getParameter(CLIENT_ERR_LINENUM_PARAM));
            vector.addItem(CLIENT_ERR_URL, URLDecoder.decode(request.getParameter(CLIENT_ERR_URL_PARAM), "UTF-8"));

            // limit the context message to 100 characters
            String msg = URLDecoder.decode(context, "UTF-8");
            if (msg != null && msg.length() > 100) {
                msg = msg.substring(0, 100);
            }

            vector.addItem(CLIENT_ERR_CONTEXT, msg);

            reporter.reportAction("CLIENT_ERR", vector);
        } catch (Exception e) {
            log.debug("reportClientErrorForSession exception " + e.getMessage());
        }
    }

    /**
     * Tracks request data for page views whose pages are to be reported.
     *
     * @param request
     *            HTTP servlet request
     * @param response
     *            HTTP servlet response
     * @param time
     *            time used by the page
     */
    private void reportPage(HttpServletRequest request, HttpServletResponse response, long time) {
        if (!isReportablePage(request, response)) {
            return;
        }
        new Reporter().doReportPage(request, response, time);
    }

    /**
     * Logs the given request using the categories <code>http.request</code>, <code>http.request.headers</code>, and
     * <code>http.form.parameters</code>.
     *
     * @param request
     *            the request to log
     * @param response
     *            the response for this request
     */
    private void logRequest(HttpServletRequest request, HttpServletResponse response) {
        Logger log = LogUtil.getLogger("http.request");
        String qstr = request.getQueryString();
        if (qstr != null) {
            log.debug("Filter: request URL: " + request.getRequestURL() + "?" + qstr);
        } else {
            log.debug("Filter: request URL: " + request.getRequestURL());
        }
        log.debug("Filter: protocol: " + request.getProtocol());
        log.debug("Filter: remote address: " + request.getRemoteAddr());

        log = LogUtil.getLogger("http.request.headers");
        log.debug("Filter: referer: " + request.getHeader("Referer"));
        log.debug("Filter: agent: " + request.getHeader("User-Agent"));
        log.debug("Filter: cookies: " + (request.getHeader("Cookie") != null));

        log = LogUtil.getLogger("http.form.parameters");
        Enumeration e = request.getParameterNames();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            String[] vals = request.getParameterValues(name);
            if (vals.length == 1) {
                log.debug("Filter: parameter: " + name + "=" + vals[0]);
            } else {
                StringBuffer sb = new StringBuffer("Filter: parameter: ").append(name).append("=[");
                for (int i = 0; i < vals.length; i++) {
                    if (i > 0) {
                        sb.append(',');
                    }
                    sb.append(vals[i]);
                }
                sb.append(']');
                log.debug(sb.toString());
            }
        }
    }

    /**
     * Logs context and system information that identifies this run of this instance of this web app. System details
     * are logged only for new sessions; thread context and JNDI values are logged for every request.
     *
     * @param request
     *            HTTP servlet request
     * @param response
     *            HTTP servlet response
     */
    private void logSystem(final HttpServletRequest request, HttpServletResponse response) {
        request.getSession();
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                if (isNewSession(request)) {
                    Logger log = LogUtil.getLogger("system.architecture");
                    log.debug("Filter: architecture: KEYWEST / ECOSYSTEM");
                    try {
                        log.debug("Filter: machine: " + InetAddress.getLocalHost().getHostName());
                    } catch (Exception e) {
                        log.debug("Filter: machine: UNKNOWN");
                    }
                    log.debug("Filter: java vm: " + System.getProperty("java.vm.name") + " version "
                            + System.getProperty("java.vm.version"));
                    log.debug("Filter: operating system: " + System.getProperty("os.name") + " "
                            + System.getProperty("os.version") + " for " + System.getProperty("os.arch"));
                    try {
                        log.debug("Filter: webapp location: " + config.getServletContext().getRealPath("/"));
                    } catch (Exception e) {
                        log.debug("Filter: webapp location: UNKNOWN");
                    }
                }
                Logger log = LogUtil.getLogger("system.id");
                ThreadContext tctx = ThreadContext.getContext();
                log.debug("Filter: session ID: " + getFromContext(tctx, "sessionID"));
                log.debug("Filter: request ID: " + getFromContext(tctx, "requestID"));
                log.debug("Filter: visibility: " + getFromContext(tctx, "visibility"));
                log.debug("Filter: locale: " + getFromContext(tctx, "locale"));
                try {
                    Context env = (Context) (new InitialContext()).lookup("java:comp/env");
                    log.debug("Filter: client name: " + getFromJNDI(env, "com.dravavik.client"));
                    log.debug("Filter: tool name: " + getFromJNDI(env, "com.dravavik.tool"));
                    log.debug("Filter: profile: " + getFromJNDI(env, "com.dravavik.profile"));
                    log.debug("Filter: mode: " + getFromJNDI(env, "com.dravavik.mode"));
                } catch (Exception e) {
                    log.warn("could not report JNDI values", e);
                }
                return null;
            }
        });
    }

    /**
     * Logs page response time data to the category <code>http.request.timing</code>.
     *
     * @param request
     *            HTTP servlet request
     * @param response
     *            HTTP servlet response
     * @param time
     *            time used by the page
     */
    private void logPage(HttpServletRequest request, HttpServletResponse response, long time) {
        if (!isReportablePage(request, response)) {
            return;
        }
        Logger log = LogUtil.getLogger("http.request.timing");
        log.debug("Filter: page timing: " + time);
    }

    /**
     * Puts the value for the given key from the thread context object into a string for log reporting. This
     * encapsulates the exception handling and is used only to make this log-reporting code look simpler.
     *
     * @param tctx
     *            context from which to get the value
     * @param key
     *            string key to use for the lookup
     *
     * @return the value stored in the context <code>tctx</code> under the string <code>key</code>; if the key is unknown
     *         to the context, then the string "NOT FOUND" is returned
     */
    private String getFromContext(ThreadContext tctx, String key) {
        try {
            return tctx.get(key).toString();
        } catch (Exception e) {
            return "NOT FOUND";
        }
    }

    /**
     * Puts the value for the given key from the JNDI context into a string for log reporting. This encapsulates the
     * exception handling and is used only to make this log-reporting code look simpler.
     *
     * @param ctx
     *            context from which to get the value
     * @param key
     *            string key to use for the lookup
     *
     * @return the value stored in the context <code>ctx</code> under the string <code>key</code>; if the key is unknown
     *         to the context, then the string "NOT FOUND" is returned
     */
    private String getFromJNDI(Context ctx, String key) {
        try {
            return ctx.lookup(key).toString();
        } catch (Exception e) {
            return "NOT FOUND";
        }
    }

    /**
     * Determines whether the session associated with the given request is new. It first forces the creation of the
     * session if it doesn't yet exist. The session counts as new if the request carries no session id from a cookie or
     * the URL, if there is no session, or if the session itself is new.
     *
     * @param request
     *            request whose session we want to determine to be new or not
     *
     * @return <code>true</code> if the session is new, <code>false</code> if it isn't
     */
    private boolean isNewSession(HttpServletRequest request) {
        final HttpSession session = request.getSession();
        return (!request.isRequestedSessionIdFromCookie() && !request.isRequestedSessionIdFromURL())
                || session == null || session.isNew();
    }

    /**
     * Determines whether the given request/response pair is a page to be reported in the page count.
     *
     * @param request
     *            HTTP servlet request
     * @param response
     *            HTTP servlet response
     *
     * @return <code>true</code> if it is to be reported, <code>false</code> if it is not
     */
    protected boolean isReportablePage(HttpServletRequest request, HttpServletResponse response) {
        String url = request.getRequestURL().toString();

        // by default, only URLs ending in "/", ".do", ".jsp", ".html" or "/XMLLocator" are reported.
        boolean returnValue = false;
        if (url.endsWith("/") || url.endsWith(".do") || url.endsWith(".jsp") || url.endsWith(".html")
                || url.endsWith("/XMLLocator")) {
            returnValue = true;
        }
        log.debug("LocatorFilter.isReportablePage: url=" + url + " is reportable=" + returnValue);
        return returnValue;
    }

    /**
     * Disable JSESSIONID from being used to identify a customer session.
     *
     * @return a HttpServletResponse subclass that disables the commonplace URL encoding for session persistence
     */
    protected HttpServletResponse disableJsessionId(HttpServletRequest hreq, HttpServletResponse hres) {
        return new HttpServletResponseJsessionIdDisabler(hres);
    }

    /**
     * Sets the P3P privacy header unless disabled by the init parameter <code>disablePrivacyHeaders</code>.
     *
     * @param response
     *            the response here
     */
    protected void setPrivacyHeaders(HttpServletResponse response) {
        if (!"true".equalsIgnoreCase(config.getInitParameter("disablePrivacyHeaders"))) {
            response.setHeader("P3P", "CP='ALL ADM DEV PSAi COM OUR OTRo STP IND ONL'");
        }
    }

    private class HttpServletResponseJsessionIdDisabler extends HttpServletResponseWrapper {
        public HttpServletResponseJsessionIdDisabler(HttpServletResponse res) {
            super(res);
        }

        public String encodeRedirectUrl(String url) {
            return url;
        }

        public String encodeRedirectURL(String url) {
            return url;
        }

        public String encodeUrl(String url) {
            return url;
        }

        public String encodeURL(String url) {
            return url;
        }
    }

    protected void loadBranding(HttpServletRequest request) throws IOException {
        // This may not have a value.
        BrandManager brand = BrandManager.getManager(request, BrandConstants.BRAND_MANAGER_BEAN);

        // 1) get brand from request param
        String brandParam = request.getParameter("brand");
        if (brandParam != null) {
            brandParam = brandParam.trim();
        }

        // 2) if no request param, get brand from branding property file
        // checking server name, context path, then server name plus context path
        if (brandParam == null || "".equals(brandParam)) {
            Properties brandingProps = new Properties();
            InputStream configPropertyStream = this.getClass().getResourceAsStream(
                    "/resources/branding-config.properties");

            if (configPropertyStream != null) {
                try {
                    brandingProps.load(configPropertyStream);
                } finally {
                    configPropertyStream.close();
                }

                String serverName = request.getServerName();

                if (brandingProps.containsKey(serverName)) {
                    log.debug("trying brand with " + serverName);
                    brandParam = (String) brandingProps.get(serverName);
                }

                String contextPath = request.getContextPath();

                if (brandingProps.containsKey(contextPath)) {
                    log.debug("trying brand with " + contextPath);
                    brandParam = (String) brandingProps.get(contextPath);
                }

                String serverContextPath = serverName + contextPath;

                if (brandingProps.containsKey(serverContextPath)) {
                    log.debug("trying brand with " + serverName);
                    brandParam = (String) brandingProps.get(serverContextPath);
                }

            } else {
                log.debug("Application does not contain branding resource = "
                        + "/resources/branding-config.properties");
            }
        }

        // 3) if still no brand, get brand from the session's brand manager
        if ((brandParam == null || "".equals(brandParam)) && (brand != null)) {
            brandParam = brand.getBrandId();
            if (brandParam != null) {
                brandParam = brandParam.trim();
            }
        }

        // 4) if still no brand, use the default brand
        if (brandParam == null || "".equals(brandParam)) {
            brandParam = "default";
        }

        InputStream brandPropertyStream = this.getClass()
                .getResourceAsStream("/resources/" + brandParam + ".properties");

        if (brandPropertyStream == null) {
            brandPropertyStream = this.getClass().getResourceAsStream("/resources/default.properties");
        }

        if (brandPropertyStream != null) {
            Properties brandingProps = new Properties();
            try {
                brandingProps.load(brandPropertyStream);
            } finally {
                brandPropertyStream.close();
            }

            Locale locale = (Locale) request.getSession().getAttribute("com.dravavik.locale");

            brand = BrandManager.getManager(brandingProps, locale);
            request.getSession().setAttribute(BrandConstants.BRAND_MANAGER_BEAN, brand);
        } else {
            log.debug("Application does not contain default branding props");
        }
    }
}
