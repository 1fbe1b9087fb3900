package com.dravavik.locator.http.struts.util;

/**
 * PostProcessor interface implementers perform general-purpose
 * processing on content.
 */
public interface PostProcessor
{
    /**
     * Process content.
     * This method should not throw arbitrary exceptions.
     * @param key content processing key
     * @param content content to be fixed up
     * @return resulting content (may be the input)
     */
    public String postProcess(String key, String content );
}
