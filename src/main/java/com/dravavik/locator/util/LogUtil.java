package com.dravavik.locator.util;

import com.dravavik.util.log.Logger;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Accessor for Logger
 */
public class LogUtil implements Serializable
{
    private static Map allLoggers = Collections.synchronizedMap(new HashMap());

    /**
     * Private constructor to prevent instantiation
     */
    private LogUtil()
    {
    }

    /**
     * Accessor
     *
     * @param channel Log channel to use
     *
     * @return fetched or created log
     */
    public static Logger getLogger(String channel)
    {
        // The first read takes only the map's own lock. On a miss the map is read again under the class lock, so
        // each channel gets a single Logger.
        Logger log = (Logger) allLoggers.get(channel);

        // Check again, because of thread concurrency
        if (log == null) {
            synchronized (LogUtil.class) {
                log =  (Logger) allLoggers.get(channel);

                if (log == null) {
                    log = new Logger(channel);
                    // Loggers are never removed, so the map keeps one entry per distinct channel
                    // name.
                    allLoggers.put(channel, log);
                }
            }
        }

        return log;
    }
}
