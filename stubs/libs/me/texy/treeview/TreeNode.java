/*
 * Stand-in for the treeview_lib tree view (me.texy.treeview, last published on jcenter, not served
 * here): one node of the tree. Real: keeps its value, parent, children, level and the expanded and
 * selected flags. The root made by root() has no value and level -1, so its children are level 0.
 */
package me.texy.treeview;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
    private final Object value;
    private TreeNode parent;
    private final List<TreeNode> children = new ArrayList<>();
    private int level;
    private boolean expanded;
    private boolean selected;
    private final boolean itemClickEnable = true;

    public TreeNode(Object value) {
        this.value = value;
    }

    public static TreeNode root() {
        TreeNode root = new TreeNode(null);
        root.level = -1;
        return root;
    }

    public Object getValue() {
        return value;
    }

    /** The live list of children, in insertion order. */
    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean hasChild() {
        return !children.isEmpty();
    }

    /** Adds the node as the last child; it gets this node as parent and this level + 1. */
    public void addChild(TreeNode child) {
        if (child == null) {
            return;
        }
        children.add(child);
        child.parent = this;
        child.level = level + 1;
    }

    public void removeChild(TreeNode child) {
        if (child != null && children.remove(child) && child.parent == this) {
            child.parent = null;
        }
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isItemClickEnable() {
        return itemClickEnable;
    }

    @Override
    public String toString() {
        return "TreeNode[level=" + level + ", value=" + value + ", children=" + children.size()
                + (expanded ? ", expanded" : "") + (selected ? ", selected" : "") + "]";
    }
}
