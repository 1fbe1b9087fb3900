package com.dravavik.util.env.thread;

/**
 * Work run by ThreadContext.doAs with a given context bound to the thread.
 */
public interface ContextAction {
    public Object run() throws Exception;
}
