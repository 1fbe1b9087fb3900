/*
 * Error entry pairing a numeric code with a description text, both stored as given.
 */
package com.dravavik.gate.iLocator.response;

/**
 * An error a response reports instead of its answer.
 */
public class XMLLocatorErrorMessage {
    /**
     * A long, 0 until set; nothing here maps codes to meanings.
     */
    private long code;
    private String description;

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
