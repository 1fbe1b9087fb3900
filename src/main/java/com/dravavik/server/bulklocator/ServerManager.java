/*
 * Declares a class with no members; BulkLocatorServer keeps a field of this type.
 */
package com.dravavik.server.bulklocator;

public class ServerManager {
}
