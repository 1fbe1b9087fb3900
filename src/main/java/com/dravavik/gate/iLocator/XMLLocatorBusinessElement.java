package com.dravavik.gate.iLocator;

/**
 * An element of business data carried by an XML request.
 */
public interface XMLLocatorBusinessElement {
}
