package com.dravavik.util.env.thread;

import java.util.HashMap;
import java.util.Map;

/**
 * Values scoped to the work the current thread is doing, such as the request and session IDs.
 * Every thread has one; doAs binds another for the length of an action.
 */
public class ThreadContext {
    private static final ThreadLocal current = new ThreadLocal() {
        protected Object initialValue() {
            return new ThreadContext();
        }
    };

    private final Map values = new HashMap();

    /** The context bound to the current thread; never null. */
    public static ThreadContext getContext() {
        return (ThreadContext) current.get();
    }

    /**
     * Runs the action with the given context bound to the current thread, then binds the one
     * that was there before. Whatever the action throws comes back wrapped.
     */
    public static Object doAs(ThreadContext context, ContextAction action) throws ContextActionException {
        ThreadContext previous = getContext();
        current.set(context);
        try {
            return action.run();
        } catch (Exception e) {
            throw new ContextActionException(e);
        } finally {
            current.set(previous);
        }
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
