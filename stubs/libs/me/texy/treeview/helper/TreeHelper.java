/*
 * Stand-in for the treeview_lib tree view (me.texy.treeview, not served here): static walks over
 * a tree of TreeNodes. Real: every method works on the nodes it is given.
 *
 * "Visible below a node" means its children, and under each child that is expanded, that child's
 * visible nodes, in depth-first order: the rows a list shows under the node while it is expanded.
 * A node with no parent is a root: it is never returned and never counts as an ancestor.
 */
package me.texy.treeview.helper;

import java.util.ArrayList;
import java.util.List;

import me.texy.treeview.TreeNode;

public final class TreeHelper {
    private TreeHelper() {
    }

    /** All nodes under the given one (not the node itself), depth-first. */
    public static List<TreeNode> getAllNodes(TreeNode root) {
        List<TreeNode> result = new ArrayList<>();
        collectDescendants(root, result);
        return result;
    }

    /** The selected nodes under the given one (not the node itself), depth-first. */
    public static List<TreeNode> getSelectedNodes(TreeNode root) {
        List<TreeNode> result = new ArrayList<>();
        for (TreeNode node : getAllNodes(root)) {
            if (node.isSelected()) {
                result.add(node);
            }
        }
        return result;
    }

    /**
     * Sets the node and all nodes under it to the given selection. Returns the nodes under it
     * whose selection changed.
     */
    public static List<TreeNode> selectNodeAndChild(TreeNode node, boolean select) {
        List<TreeNode> changed = new ArrayList<>();
        if (node == null) {
            return changed;
        }
        node.setSelected(select);
        for (TreeNode n : getAllNodes(node)) {
            if (n.isSelected() != select) {
                n.setSelected(select);
                changed.add(n);
            }
        }
        return changed;
    }

    /**
     * Brings the ancestors in line after the node's selection changed: on select, each ancestor
     * whose children are now all selected becomes selected; on deselect, each selected ancestor
     * becomes deselected. Walks up until an ancestor does not change. Returns the changed
     * ancestors, nearest first.
     */
    public static List<TreeNode> selectParentIfNeedWhenNodeSelected(TreeNode node, boolean select) {
        List<TreeNode> changed = new ArrayList<>();
        if (node == null) {
            return changed;
        }
        TreeNode parent = node.getParent();
        while (parent != null && parent.getParent() != null) {
            boolean newState = select ? allChildrenSelected(parent) : false;
            if (parent.isSelected() == newState) {
                break;
            }
            parent.setSelected(newState);
            changed.add(parent);
            parent = parent.getParent();
        }
        return changed;
    }

    /**
     * Marks the node expanded (and, with includeChild, every node under it) and returns the nodes
     * then visible below it: the rows to show after it.
     */
    public static List<TreeNode> expandNode(TreeNode node, boolean includeChild) {
        List<TreeNode> result = new ArrayList<>();
        if (node == null) {
            return result;
        }
        node.setExpanded(true);
        if (includeChild) {
            for (TreeNode n : getAllNodes(node)) {
                n.setExpanded(true);
            }
        }
        collectVisibleBelow(node, result);
        return result;
    }

    /**
     * Returns the nodes visible below the node as if it were expanded (the rows to take away),
     * then marks it collapsed (and, with includeChild, every node under it).
     */
    public static List<TreeNode> collapseNode(TreeNode node, boolean includeChild) {
        List<TreeNode> result = new ArrayList<>();
        if (node == null) {
            return result;
        }
        collectVisibleBelow(node, result);
        node.setExpanded(false);
        if (includeChild) {
            for (TreeNode n : getAllNodes(node)) {
                n.setExpanded(false);
            }
        }
        return result;
    }

    public static void expandAll(TreeNode root) {
        if (root == null) {
            return;
        }
        root.setExpanded(true);
        for (TreeNode n : getAllNodes(root)) {
            n.setExpanded(true);
        }
    }

    public static void collapseAll(TreeNode root) {
        for (TreeNode n : getAllNodes(root)) {
            n.setExpanded(false);
        }
    }

    /** Expands every node of that level under root, and the nodes above them so they show. */
    public static void expandLevel(TreeNode root, int level) {
        for (TreeNode n : getAllNodes(root)) {
            if (n.getLevel() == level) {
                n.setExpanded(true);
                for (TreeNode p = n.getParent(); p != null && p != root; p = p.getParent()) {
                    p.setExpanded(true);
                }
            }
        }
    }

    /** Collapses every node of that level under root. */
    public static void collapseLevel(TreeNode root, int level) {
        for (TreeNode n : getAllNodes(root)) {
            if (n.getLevel() == level) {
                n.setExpanded(false);
            }
        }
    }

    private static boolean allChildrenSelected(TreeNode node) {
        for (TreeNode child : node.getChildren()) {
            if (!child.isSelected()) {
                return false;
            }
        }
        return true;
    }

    private static void collectDescendants(TreeNode node, List<TreeNode> out) {
        if (node == null) {
            return;
        }
        for (TreeNode child : node.getChildren()) {
            out.add(child);
            collectDescendants(child, out);
        }
    }

    private static void collectVisibleBelow(TreeNode node, List<TreeNode> out) {
        for (TreeNode child : node.getChildren()) {
            out.add(child);
            if (child.isExpanded()) {
                collectVisibleBelow(child, out);
            }
        }
    }
}
