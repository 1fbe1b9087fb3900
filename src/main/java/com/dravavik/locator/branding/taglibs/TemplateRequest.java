package com.dravavik.locator.branding.taglibs;

import com.dravavik.locator.branding.taglibs.parser.ParsedTemplate;
import com.dravavik.locator.branding.taglibs.parser.Parser;
import com.dravavik.locator.branding.taglibs.parser.ParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspFragment;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Wraps a page in its brand's template: the template page the session's BrandManager names
 * (its url, the server, and its template path; with no url, a page of this application) is
 * fetched and parsed, the TemplateSegment tags inside this tag put their content into it, and the
 * result is written out. The RequestProperty tags inside it, which come before the segments, add
 * the request properties sent when the template is fetched.
 */
public class TemplateRequest extends SimpleTagSupport {
    private Map requestProperties = new HashMap();
    private ParsedTemplate document;

    public Map getRequestProperties() {
        return requestProperties;
    }

    public void setRequestProperties(Map requestProperties) {
        this.requestProperties = requestProperties;
    }

    public void doTag() throws JspException, IOException {
        JspFragment body = getJspBody();
        if (body != null) {
            body.invoke(new StringWriter());
        }
        getJspContext().getOut().write(getDocument().getDocument());
    }

    /** The brand's template, fetched and parsed the first time it is asked for. */
    public ParsedTemplate getDocument() throws JspException {
        if (document == null) {
            PageContext page = (PageContext) getJspContext();
            HttpServletRequest request = (HttpServletRequest) page.getRequest();
            BrandManager brand = BrandManager.getManager(request, BrandConstants.BRAND_MANAGER_BEAN);
            if (brand == null || brand.getTemplatePath() == null || brand.getTemplatePath().length() == 0) {
                throw new JspException("the brand names no template");
            }
            Parser parser = ParserFactory.getParser();
            String server = brand.getServerName();
            if (server == null || server.length() == 0) {
                ServletContext context = page.getServletContext();
                InputStream in = context.getResourceAsStream(brand.getTemplatePath());
                if (in == null) {
                    throw new JspException("no template page " + brand.getTemplatePath());
                }
                document = parser.parse(in, context.getContextPath() + brand.getTemplatePath());
            } else {
                try {
                    URLConnection conn = new URL(server + brand.getTemplatePath()).openConnection();
                    for (Iterator i = requestProperties.entrySet().iterator(); i.hasNext();) {
                        Map.Entry e = (Map.Entry) i.next();
                        conn.setRequestProperty((String) e.getKey(), (String) e.getValue());
                    }
                    document = parser.parse(conn);
                } catch (IOException e) {
                    throw new JspException("cannot fetch the template " + server + brand.getTemplatePath(), e);
                }
            }
            if (document == null) {
                throw new JspException("cannot read the template " + brand.getTemplatePath());
            }
        }
        return document;
    }
}
