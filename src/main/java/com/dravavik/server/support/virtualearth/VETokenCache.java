package com.dravavik.server.support.virtualearth;

import com.dravavik.util.log.Logger;

import java.io.InputStream;
import java.util.Properties;

/**
 * Singleton that loads the Bing key from the data source properties file and
 * hands it out. The instance is created lazily without synchronization.
 */
public class VETokenCache {
  
  private static final Logger log = new Logger(VETokenCache.class.getSimpleName());
  
  private static final String BING_KEY_KEY = "bing.key";
  
  private static VETokenCache instance = null;

  private final Properties configProps;
  
  private VETokenCache() {
    configProps = new Properties();
    try {
      // A missing file gives a null stream, so load throws and the catch below reports it.
      try (InputStream in = getClass().getResourceAsStream("/com/dravavik/server/support/resources/dataSource.properties")) {
        configProps.load(in);
      }
    } catch (Exception e) {
      String msg = "Unable to load properties file containing the current Bing Key.";
      log.error(msg, e);
      // The constructor fails, so instance stays null and the next getInstance call tries again.
      throw new RuntimeException(msg);
    }
  }

  public static VETokenCache getInstance() {
    if(instance == null) {
      instance = new VETokenCache();
    }
    return instance;
  }

  /** 
   * Returns the Bing key; the arguments are ignored.
   */
  @Deprecated
  public String getToken(String client, String tool, String visibility) {
    return getKey();
  }
  
  /**
   * Returns the configured Bing key.
   */
  public String getKey() {
    // Null when the file has no bing.key entry.
    return configProps.getProperty(BING_KEY_KEY);
  }

}
