package com.dravavik.brick.fax;

import com.dravavik.util.auxil.Context;

/**
 * Hands out connections to the fax gateway.
 */
public class FaxDirector {
    private FaxDirector() {
    }

    public static FaxConnection getConnection(Context context) {
        return new FaxConnection();
    }
}
