package com.dravavik.util.collections;

import java.util.Comparator;

/**
 * Orders tree nodes by their data's text, ignoring case.
 */
public class DefaultTreeNodeComparator implements Comparator {
    public int compare(Object a, Object b) {
        return String.valueOf(((TreeNode) a).getData())
            .compareToIgnoreCase(String.valueOf(((TreeNode) b).getData()));
    }
}
