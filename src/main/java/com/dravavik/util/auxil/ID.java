package com.dravavik.util.auxil;

import java.io.Serializable;
import java.util.UUID;

/**
 * An identifier: either given as text, or made fresh and unique for a type of thing.
 */
public class ID implements Serializable {
    /** The kinds of thing an ID can be made for; each gives its IDs a prefix. */
    public static final class Type implements Serializable {
        public static final Type MISC = new Type("M");

        private final String prefix;

        private Type(String prefix) {
            this.prefix = prefix;
        }
    }

    private final String id;

    public ID(String id) {
        this.id = id;
    }

    public ID(Type type) {
        this.id = type.prefix + "-" + UUID.randomUUID();
    }

    public String toString() {
        return id;
    }
}
