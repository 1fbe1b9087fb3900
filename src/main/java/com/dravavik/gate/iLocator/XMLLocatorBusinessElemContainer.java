package com.dravavik.gate.iLocator;

import java.util.Iterator;

/**
 * An XML request that carries business elements.
 */
public interface XMLLocatorBusinessElemContainer {
    public Iterator getBusinessElements();
}
