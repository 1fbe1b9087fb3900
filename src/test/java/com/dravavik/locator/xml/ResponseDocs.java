package com.dravavik.locator.xml;

import com.dravavik.gate.iLocator.XMLLocatorParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Response documents of the XML API read back in the tests: parsed, and validated against the
 * response DTD they name, read from the classpath where the parser ships it.
 */
class ResponseDocs {
    /** The root element of the document; any validity error fails. */
    static Element parse(String document) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver((publicId, systemId) -> new InputSource(XMLLocatorParser.class
            .getResourceAsStream(systemId.substring(systemId.lastIndexOf('/') + 1))));
        builder.setErrorHandler(new ErrorHandler() {
            public void warning(SAXParseException e) {
            }

            public void error(SAXParseException e) throws SAXParseException {
                throw e;
            }

            public void fatalError(SAXParseException e) throws SAXParseException {
                throw e;
            }
        });
        return builder.parse(new InputSource(new StringReader(document))).getDocumentElement();
    }

    /** The child elements of that name, in order. */
    static List<Element> children(Element parent, String name) {
        List<Element> children = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
                children.add((Element) n);
            }
        }
        return children;
    }

    /** The only child element of that name; fails if there is not exactly one. */
    static Element child(Element parent, String name) {
        List<Element> children = children(parent, name);
        if (children.size() != 1) {
            throw new AssertionError(children.size() + " " + name + " in " + parent.getNodeName());
        }
        return children.get(0);
    }
}
