package com.dravavik.util.http;

/**
 * Marks a class as part of the HTTP tier. It declares no constants: each HTTP class keeps its own.
 */
public interface HttpConstants {
}
