package com.dravavik.gate.iLocator.response;

/**
 * The answer to a map or zoom-pan request.
 */
public class XMLLocatorMapResponse extends XMLLocatorResponse {
    public XMLLocatorMapResponse(String dtdSpec) {
        super(dtdSpec);
    }
}
