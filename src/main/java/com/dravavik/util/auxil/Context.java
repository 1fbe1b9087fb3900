package com.dravavik.util.auxil;

import com.dravavik.util.env.bc.ContextAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * The application's settings and drivers. The default context reads <code>/context.properties</code>
 * from the classpath: plain properties, <code>client</code>, <code>tool</code> and
 * <code>locale</code> (such as en_US), and drivers, each a property whose value names the driver's
 * class, made once on first use.
 */
public class Context {
    private static Context defaultContext;

    private final Properties properties;
    private final Map drivers = new HashMap();

    protected Context(Properties properties) {
        this.properties = properties;
    }

    public static synchronized Context getDefaultContext() {
        if (defaultContext == null) {
            Properties props = new Properties();
            try (InputStream in = Context.class.getResourceAsStream("/context.properties")) {
                if (in != null) {
                    props.load(in);
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read /context.properties", e);
            }
            defaultContext = new ContextAdapter(props);
        }
        return defaultContext;
    }

    public String getProperty(String name) {
        return properties.getProperty(name);
    }

    /** The driver named by the setting <code>name</code>; null when there is no such setting. */
    public synchronized Object getDriver(String name) {
        Object driver = drivers.get(name);
        String className = getProperty(name);
        if (driver == null && className != null) {
            try {
                driver = Class.forName(className.trim()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make driver " + name + ": " + className, e);
            }
            drivers.put(name, driver);
        }
        return driver;
    }

    public Locale getLocale() {
        String locale = getProperty("locale");
        if (locale == null) {
            return Locale.US;
        }
        String[] parts = locale.trim().split("_");
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "");
    }

    public String getClientName() {
        return properties.getProperty("client", "unknown_client");
    }

    public String getToolName() {
        return properties.getProperty("tool", "unknown_tool");
    }
}
