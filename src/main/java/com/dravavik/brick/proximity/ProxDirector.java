package com.dravavik.brick.proximity;

import com.dravavik.util.auxil.Context;

/**
 * Hands out connections to the proximity search engine.
 */
public class ProxDirector {
    private ProxDirector() {
    }

    public static ProxConnection getConnection(Context context) {
        return new ProxConnection(context);
    }
}
