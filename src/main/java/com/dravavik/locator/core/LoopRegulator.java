/*
 * A Handler subtype that adds no methods; only its type marks it.
 */
package com.dravavik.locator.core;

public interface LoopRegulator extends Handler {
}
