package com.dravavik.locator.core;

import java.util.Collections;
import java.util.Iterator;

import javax.servlet.http.HttpSession;

/**
 * The engine's Session over an HTTP session: attribute names pass straight through, so what the
 * web tier puts in the HTTP session the engine reads under the same name, and back.
 */
public class HttpSessionAdapter implements Session {
    private HttpSession session;

    public HttpSessionAdapter(HttpSession session) {
        this.session = session;
    }

    public String getId() {
        return session.getId();
    }

    public Object getAttribute(String key) {
        return session.getAttribute(key);
    }

    public void setAttribute(String key, Object value) {
        session.setAttribute(key, value);
    }

    public void removeAttribute(String key) {
        session.removeAttribute(key);
    }

    public void clearAttributes() {
        for (Iterator i = Collections.list(session.getAttributeNames()).iterator(); i.hasNext();) {
            session.removeAttribute((String)i.next());
        }
    }
}
