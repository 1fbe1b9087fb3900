package com.dravavik.util.collections;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a Tree: its data and its children, in the order they were added.
 */
public class TreeNode {
    private final Object data;
    private final List children = new ArrayList();

    public TreeNode(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /**
     * A copy of the children: a caller may sort or cut it without changing the tree, which many
     * users may share.
     */
    public List getChildren() {
        return new ArrayList(children);
    }

    public void addChild(TreeNode child) {
        children.add(child);
    }

    public String toString() {
        return children.isEmpty() ? String.valueOf(data) : data + children.toString();
    }
}
