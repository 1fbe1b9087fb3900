/*
 * Holds the root node of a tree of TreeNodes; toString prints the whole tree through the root, or
 * "null" when no root is set.
 */
package com.dravavik.util.collections;

/**
 * A tree of TreeNodes under one root.
 */
public class Tree {
    private TreeNode rootElement;

    public TreeNode getRootElement() {
        return rootElement;
    }

    public void setRootElement(TreeNode rootElement) {
        this.rootElement = rootElement;
    }

    public String toString() {
        return String.valueOf(rootElement);
    }
}
