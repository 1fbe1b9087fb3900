/*
 * Implements Parser with the Jericho HTML library, treating whole documents as strings. The parse
 * overloads load a page from a URL string, URL, URLConnection or stream, keep its text in
 * templateCache keyed by URL string or path, and hand back a copy. Later parses of the same key
 * are served from the cache unless forceTemplateRetrieval is set. Each edit method parses the
 * given string afresh and returns new text. Load failures are logged and yield null rather than an
 * exception.
 */
package com.dravavik.locator.branding.taglibs.parser;

import au.id.jericho.lib.html.Element;
import au.id.jericho.lib.html.OutputDocument;
import au.id.jericho.lib.html.Segment;
import au.id.jericho.lib.html.Source;

import com.dravavik.util.log.Logger;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class JerichoParser implements Parser {
    private Map<String, ParsedTemplate> templateCache = new HashMap<String, ParsedTemplate>();
    
    private static final Logger log = new Logger(JerichoParser.class);
    
    private boolean forceTemplateRetrieval = false;
    
    @Override
    public ParsedTemplate parse(String s) {
        ParsedTemplate template = null;
        
        try {
            // A malformed string makes getURL return null; the null URL then fails inside
            // parse(URL) and the exception is caught here, so the result is null.
            return parse(getURL(s));
        } catch(Exception e) {
            log.fatal("Unable to create source document from " + s);
            log.fatal(e);
        }
        
        return template;
    }
    
    @Override
    public ParsedTemplate parse(URL url) {
        ParsedTemplate template = getTemplateFromCache(url.toString());
        if (template == null) {
            try {
                template = parse(url.openConnection());
            } catch (Exception e) {
                log.fatal("Unable to create source document from " + url);
                log.fatal(e);
            }
        }
        
        return template;
    }

    @Override
    public ParsedTemplate parse(URLConnection urlConn) {
        // The key is the connection's URL string, so a template cached by parse(URL) for the same
        // URL is found here too.
        ParsedTemplate template = getTemplateFromCache(urlConn.getURL().toString());
        if(template == null) {
            try {
                Source source = new Source(urlConn);
                template = makeNewTemplate(source, urlConn.getURL().toString());
            } catch (Exception e) {
                log.fatal("Unable to create source document from " + urlConn.getURL());
                log.fatal(e);
            }
        }
        return template;
    }

    @Override
    public ParsedTemplate parse(InputStream is, String path) {
        // The path serves only as a cache key; on a hit the stream is not read.
        ParsedTemplate template = getTemplateFromCache(path);
        if (template == null) {
            try {
                Source source = new Source(is);
                template = makeNewTemplate(source, path);
            } catch (Exception e) {
                log.fatal("Unable to create source document from " + path);
                log.fatal(e);
            }
        }
        return template;
    }

    @Override
    public String append(String document, String content, String tagName) {
        return insert(document, content, tagName, "append");
    }

    @Override
    public String prepend(String document, String content, String tagName) {
        return insert(document, content, tagName, "prepend");
    }

    @Override
    public String replaceInnerHtml(String document, String elementId, String content) {
        Source source = new Source(document);
        
        // If no element carries elementId, the text comes back unchanged as the source's string.
        Element replace = source.getElementById(elementId);
        if (replace != null) {
            Segment replaceElementContent = replace.getContent();
            OutputDocument newContent = new OutputDocument(source);

            newContent.replace(replaceElementContent, content);
            source = new Source(newContent.toString());
        }

        return source.toString();
    }

    @Override
    public String replaceRegex(String document, String regex, String content) {
        // quoteReplacement escapes $ and backslash, so content goes in literally: replacing
        // "PRICE" with "$5" writes "$5" rather than reading a group reference. The regex runs over
        // the raw text, not over elements.
        String newDocument = document.replaceAll(regex, Matcher.quoteReplacement(content));
        Source source = new Source(newDocument);
        OutputDocument output = new OutputDocument(source);
        return newDocument.toString();
    }
    
    private String insert(String document, String content, String tagName, String location) {
        Source source = new Source(document);
        OutputDocument newContent = new OutputDocument(source);

        // Only "HEAD" and "BODY", in upper case, select head or body; any other name, "body"
        // included, selects html. Every element with that name gets the content, before or after
        // its existing inner content.
        String tagReference = getTagReference(tagName);
        List tags = source.findAllElements(tagReference);
        for (int i = 0; i < tags.size(); i++) {
            Element element = (Element) tags.get((i));
            Segment tagContent = element.getContent();
            
            if("prepend".equals(location)) {
                 newContent.replace(tagContent, content + tagContent.toString());
            } else if("append".equals(location)) {
                 newContent.replace(tagContent, tagContent.toString() + content);
            }
        }  
        
        return newContent.toString();
    }
    
    /**
     * The cached template and the returned copy share only the string, and edits assign a new
     * string to the copy, so the cache keeps the text as first parsed. The put replaces any
     * earlier entry under key.
     */
    private ParsedTemplate makeNewTemplate(Source source, String key) {
        ParsedTemplate template = null;
        template = new ParsedTemplate(source.toString(), this);    
        synchronized(this) {
            if (templateCache.containsKey(key)) {
                templateCache.remove(templateCache.get(key));
            }
            templateCache.put(key, template);
        }
        return new ParsedTemplate(template, this);
    }
    
    private ParsedTemplate getTemplateFromCache(String s) {
        ParsedTemplate template = null;
        // With forceTemplateRetrieval set, every lookup misses, so each parse reloads the source
        // and overwrites the cached entry.
        if (templateCache.containsKey(s) && !forceTemplateRetrieval) {
            ParsedTemplate p = templateCache.get(s);
            template = new ParsedTemplate(p, this);
        }
        
        return template;
    } 

    private URL getURL(String sourcePath) throws Exception {
        try {
            return new URL(sourcePath);
        } catch (Exception e) {
            log.fatal("Unable to create URL for local offerings template at " + sourcePath);
            log.fatal(e);
            return null;
        }
    }

    private String getTagReference(String tagName) {
        if("HEAD".equals(tagName)) {
            return "head";
        } else if("BODY".equals(tagName)) {
            return "body";
        } else {
            return "html";
        }
    }

    @Override
    public void setForceTemplateRetrieval(boolean forceTemplateRetrieval) {
        this.forceTemplateRetrieval = forceTemplateRetrieval;
    }
}
