/*
 * Stand-in for the treeview_lib tree view (me.texy.treeview, last published on jcenter, not served
 * here). Real: getView() builds (once) a RecyclerView that lists the visible nodes through the
 * factory's binders; the expand/collapse/select/delete/add methods change the nodes (via
 * TreeHelper) and update that list. Before getView() they only change the nodes. Every method is
 * overridable, as the app's ClassifyTreeView replaces most of them.
 */
package me.texy.treeview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import java.util.List;

import me.texy.treeview.animator.TreeItemAnimator;
import me.texy.treeview.base.BaseNodeViewFactory;
import me.texy.treeview.helper.TreeHelper;

public class TreeView {
    private final TreeNode root;
    private final Context context;
    private final BaseNodeViewFactory baseNodeViewFactory;
    private RecyclerView.ItemAnimator itemAnimator;
    private RecyclerView recyclerView;
    private TreeViewAdapter adapter;
    private boolean itemSelectable = true;

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory baseNodeViewFactory) {
        this.root = root;
        this.context = context;
        this.baseNodeViewFactory = baseNodeViewFactory;
    }

    public View getView() {
        if (recyclerView == null) {
            if (baseNodeViewFactory == null) {
                throw new IllegalArgumentException("A BaseNodeViewFactory is required");
            }
            RecyclerView view = new RecyclerView(context);
            view.setMotionEventSplittingEnabled(false);
            view.setItemAnimator(itemAnimator != null ? itemAnimator : new TreeItemAnimator());
            if (view.getItemAnimator() instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) view.getItemAnimator()).setSupportsChangeAnimations(false);
            }
            view.setLayoutManager(new LinearLayoutManager(context));
            adapter = new TreeViewAdapter(context, root, baseNodeViewFactory, this);
            view.setAdapter(adapter);
            recyclerView = view;
        }
        return recyclerView;
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        this.itemAnimator = animator;
        if (recyclerView != null && animator != null) {
            recyclerView.setItemAnimator(animator);
        }
    }

    /** Re-reads the tree into the list built by getView(); does nothing before that. */
    public void refreshTreeView() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    public void expandAll() {
        TreeHelper.expandAll(root);
        refreshTreeView();
    }

    public void expandNode(TreeNode node) {
        if (adapter != null) {
            adapter.expandNode(node);
        } else {
            TreeHelper.expandNode(node, false);
        }
    }

    public void expandLevel(int level) {
        TreeHelper.expandLevel(root, level);
        refreshTreeView();
    }

    public void collapseAll() {
        TreeHelper.collapseAll(root);
        refreshTreeView();
    }

    public void collapseNode(TreeNode node) {
        if (adapter != null) {
            adapter.collapseNode(node);
        } else {
            TreeHelper.collapseNode(node, false);
        }
    }

    public void collapseLevel(int level) {
        TreeHelper.collapseLevel(root, level);
        refreshTreeView();
    }

    public void toggleNode(TreeNode node) {
        if (node == null) {
            return;
        }
        if (node.isExpanded()) {
            collapseNode(node);
        } else {
            expandNode(node);
        }
    }

    /** Takes the node (and everything under it) out of the tree. The root cannot be deleted. */
    public void deleteNode(TreeNode node) {
        if (node == null || node.getParent() == null) {
            return;
        }
        node.getParent().removeChild(node);
        refreshTreeView();
    }

    public void addNode(TreeNode parent, TreeNode node) {
        if (parent == null || node == null) {
            return;
        }
        parent.addChild(node);
        refreshTreeView();
    }

    public List<TreeNode> getAllNodes() {
        return TreeHelper.getAllNodes(root);
    }

    public void selectNode(TreeNode node) {
        if (node == null) {
            return;
        }
        TreeHelper.selectNodeAndChild(node, true);
        TreeHelper.selectParentIfNeedWhenNodeSelected(node, true);
        refreshTreeView();
    }

    public void deselectNode(TreeNode node) {
        if (node == null) {
            return;
        }
        TreeHelper.selectNodeAndChild(node, false);
        TreeHelper.selectParentIfNeedWhenNodeSelected(node, false);
        refreshTreeView();
    }

    public void selectAll() {
        TreeHelper.selectNodeAndChild(root, true);
        refreshTreeView();
    }

    public void deselectAll() {
        TreeHelper.selectNodeAndChild(root, false);
        refreshTreeView();
    }

    public List<TreeNode> getSelectedNodes() {
        return TreeHelper.getSelectedNodes(root);
    }

    public boolean isItemSelectable() {
        return itemSelectable;
    }

    public void setItemSelectable(boolean itemSelectable) {
        this.itemSelectable = itemSelectable;
        refreshTreeView();
    }
}
