/*
 * Holds a template's current HTML text and the Parser that edits it. Each edit hands the current
 * text to the parser and keeps the returned string, so this object changes in place while the
 * strings themselves stay immutable. The no-argument constructor leaves both fields null, and
 * edits then fail with NullPointerException until a parser is set. The copy constructor takes p's
 * text but uses the parser it is given.
 */
package com.dravavik.locator.branding.taglibs.parser;

public class ParsedTemplate {
    private Parser parser;

    private String document;

    public ParsedTemplate(String document, Parser parser) {
        this.document = document;
        this.parser = parser;
    }

    public ParsedTemplate() {
    }

    public ParsedTemplate(ParsedTemplate p, Parser parser) {
       this.parser = parser;
       this.document = p.getDocument();
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public Parser getParser() {
        return parser;
    }

    public void setParser(Parser parser) {
        this.parser = parser;
    }
    
    public void append(String content, String tagName) {
        document = parser.append(document, content, tagName);
    }
    
    //TODO wouldn't it be nice if a document returned by a parser was a parser
    //i.e. each *parsed template* was a parsed template! 
    public void prepend(String content, String tagName) {
        document = parser.prepend(document, content, tagName);
    }
    
    public void replaceInnerHtml(String elementId, String content) {
        document = parser.replaceInnerHtml(document, elementId, content);
    }
    
    public void replaceRegex(String regex, String content) {
        document = parser.replaceRegex(document, regex, content);
    }
}
