/*
 * Forwards each logging call unchanged to a log4j logger chosen by channel name or by class, so
 * callers depend only on this class. The isDebugEnabled and isInfoEnabled checks let callers skip
 * building a costly message that would be dropped.
 */
package com.dravavik.util.log;

/**
 * A named log channel: a thin wrapper over log4j 1.2, configured by log4j.properties on the
 * classpath.
 */
public class Logger {
    private final org.apache.log4j.Logger log;

    public Logger(String channel) {
        log = org.apache.log4j.Logger.getLogger(channel);
    }

    /**
     * log4j names the channel after the class's fully qualified name.
     */
    public Logger(Class clazz) {
        log = org.apache.log4j.Logger.getLogger(clazz);
    }

    /** The channel is named after the object's class. */
    public Logger(Object owner) {
        // A null owner throws NullPointerException here, before any logger is looked up.
        this(owner.getClass());
    }

    public boolean isDebugEnabled() {
        return log.isDebugEnabled();
    }

    public boolean isInfoEnabled() {
        return log.isInfoEnabled();
    }

    public void debug(Object message) {
        log.debug(message);
    }

    public void info(Object message) {
        log.info(message);
    }

    public void info(Object message, Throwable t) {
        log.info(message, t);
    }

    public void warn(Object message) {
        log.warn(message);
    }

    public void warn(Object message, Throwable t) {
        log.warn(message, t);
    }

    public void error(Object message) {
        log.error(message);
    }

    public void error(Object message, Throwable t) {
        log.error(message, t);
    }

    public void fatal(Object message) {
        log.fatal(message);
    }
}
