/*
 * Performs htmlparser tree edits on NodeLists. modifyHead strips the base tags found inside head
 * elements and puts a new BaseHrefTag first in the first head. insertResults gives each element
 * carrying a given id a fixed paragraph as its only child, and IdFilter picks those elements by an
 * exact match on the id attribute. Every Parser method here throws UnsupportedOperationException,
 * so this class yields no ParsedTemplate.
 */
package com.dravavik.locator.branding.taglibs.parser;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.nodes.TagNode;
import org.htmlparser.nodes.TextNode;
import org.htmlparser.tags.BaseHrefTag;
import org.htmlparser.tags.HeadTag;
import org.htmlparser.tags.ParagraphTag;
import org.htmlparser.util.NodeList;

public class HTMLParser implements Parser {
    private void modifyHead(NodeList nodes) {
        HeadTag headTag = null;
        
        NodeClassFilter headNodeFilter = new NodeClassFilter(HeadTag.class);
        // Passing true searches recursively, so head elements nested anywhere in the tree are
        // collected, not only top-level ones.
        NodeList headNodes = nodes.extractAllNodesThatMatch(headNodeFilter, true);
        
        System.out.println(headNodes.toHtml());
        NodeClassFilter baseTagFilter = new NodeClassFilter(BaseHrefTag.class);             
        // Base tags are searched for only inside the collected head elements; a base tag outside
        // any head stays in place.
        NodeList baseTags = headNodes.extractAllNodesThatMatch(baseTagFilter, true);
            
        //remove any base tags...there can only be one
        for(int i = 0; i < baseTags.size(); i++) {
            Node baseTag = baseTags.elementAt(i);
            // Each base tag is removed from its own parent's child list, however deep it sits
            // inside the head.
            baseTag.getParent().getChildren().remove(baseTag);
        }
        
        BaseHrefTag newBase = new BaseHrefTag();
        
        //get head tag and add base node to child list
        
        headTag = (HeadTag) headNodes.elementAt(0);
        if(headTag == null) {
            return;
        }
        
        // Only the first head element found receives the new base tag, placed ahead of its
        // existing children.
        headTag.getChildren().prepend(newBase);
    }
    
    private void insertResults(NodeList list, String replace) {
        IdFilter resultTagFilter = new IdFilter(replace); 
            
        // Matches at any depth are collected, so an element nested inside another match is
        // collected as well.
        NodeList resultTags = list.extractAllNodesThatMatch(resultTagFilter, true);
            
        Node newNode = new ParagraphTag();
        Node theText = new TextNode("Infonow results go here courtesy of htmlparser");
        NodeList newSubList = new NodeList(theText);
        newNode.setChildren(newSubList);
            
        NodeList newList = new NodeList(newNode);     
        // Every match receives the same NodeList instance as its children, so all of them share
        // one paragraph node rather than each getting a copy.
        for(int i = 0; i < resultTags.size(); i++) {
           Node currentNode = resultTags.elementAt(i);
           
           //add the empty results content
           currentNode.setChildren(newList);
        }
    }
    
    /**
     * Accepts only tag nodes whose id attribute equals the given id exactly, with case counted;
     * nodes without an id fail. The id given must be non-null, since equals is called on it.
     */
    class IdFilter implements NodeFilter {
        String id;
        
        public IdFilter(String id) {
            this.id = id;
        }
        
        public boolean accept(Node node) {
            boolean accept = false;
            
            if(node instanceof TagNode) {
                TagNode tagNode = (TagNode) node;
                String id = tagNode.getAttribute("id");
                if(this.id.equals(id)) {
                   System.out.println("found a node");
                   return true;
                }
            }
            
            return accept;
        }
    }

    @Override
    public ParsedTemplate parse(URL sourceDoc) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ParsedTemplate parse(URLConnection sourceDoc) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ParsedTemplate parse(String sourceDoc) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ParsedTemplate parse(InputStream is, String path) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String append(String document, String content, String tagName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String prepend(String document, String content, String tagName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String replaceInnerHtml(String document, String elementId, String content) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String replaceRegex(String document, String regex, String content) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setForceTemplateRetrieval(boolean forceTemplateRetrieval) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
