package com.dravavik.util.env;

import com.dravavik.util.env.thread.ThreadContext;

import org.apache.log4j.MDC;

/**
 * Copies the thread context's IDs into log4j's mapped diagnostic context, so that log layouts can
 * show them as %X{requestID} and %X{sessionID}.
 */
public class MDCUtil {
    private MDCUtil() {
    }

    public static void updateMDC() {
        ThreadContext tctx = ThreadContext.getContext();
        String[] keys = {"requestID", "sessionID"};
        for (int i = 0; i < keys.length; i++) {
            Object value = tctx.get(keys[i]);
            if (value == null) {
                MDC.remove(keys[i]);
            } else {
                MDC.put(keys[i], value.toString());
            }
        }
    }
}
