/*
 * Contract for loading an HTML template into a ParsedTemplate from several kinds of source, and
 * for edits that take a document string and return the changed text; in JerichoParser,
 * setForceTemplateRetrieval makes parse skip its cache.
 */
package com.dravavik.locator.branding.taglibs.parser;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public interface Parser {
    public ParsedTemplate parse(URL sourceDoc);

    public ParsedTemplate parse(String sourceDoc);

    public ParsedTemplate parse(URLConnection sourceDoc);

    public ParsedTemplate parse(InputStream is, String path);

    public String append(String document, String content, String tagName);

    public String prepend(String document, String content, String tagName);

    public String replaceInnerHtml(String document, String elementId, String content);

    public String replaceRegex(String document, String regex, String content);

    public void setForceTemplateRetrieval(boolean forceTemplateRetrieval);
}
