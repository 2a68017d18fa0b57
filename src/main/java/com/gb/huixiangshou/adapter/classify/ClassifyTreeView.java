/*
 * Implements the library's TreeView contract on top of ClassifyAdapter. getView builds a vertical
 * RecyclerView once, on first call, with an adapter made from the same root and factory.
 * Single-node operations go straight to the adapter, so only the affected rows change. Bulk
 * operations change the tree model through TreeHelper and then call the inherited refreshTreeView.
 * The adapter exists only after getView, so expandNode, collapseNode, toggleNode, deleteNode,
 * selectNode and deselectNode need getView to have run first.
 */
package com.gb.huixiangshou.adapter.classify;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import java.util.List;

import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;
import me.texy.treeview.animator.TreeItemAnimator;
import me.texy.treeview.base.BaseNodeViewFactory;
import me.texy.treeview.helper.TreeHelper;

public class ClassifyTreeView extends TreeView {
    private RecyclerView.ItemAnimator itemAnimator;
    private RecyclerView rootView;
    private TreeNode root;
    private BaseNodeViewFactory baseNodeViewFactory;
    private Context context;
    private ClassifyAdapter adapter;

    private boolean itemSelectable = true;

    public ClassifyTreeView(TreeNode root, Context context, BaseNodeViewFactory baseNodeViewFactory) {
        super(root, context, baseNodeViewFactory);
        this.root = root;
        this.context = context;
        this.baseNodeViewFactory = baseNodeViewFactory;

        if (baseNodeViewFactory == null) {
            throw new IllegalArgumentException("You must assign a BaseNodeViewFactory!");
        }
    }

    @Override
    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        itemAnimator = animator;
        // Before getView the animator is only stored and used when the view is built; afterwards
        // it replaces the current one. A null animator is ignored.
        if (rootView != null && itemAnimator != null) {
            rootView.setItemAnimator(itemAnimator);
        }
    }

    @Override
    public View getView() {
        if (rootView == null) {
            rootView = buildRootView();
        }
        return rootView;
    }

    private RecyclerView buildRootView() {
        final RecyclerView recycleView = new RecyclerView(context);
        // Touches are not split across rows, so two rows cannot be pressed at once.
        recycleView.setMotionEventSplittingEnabled(false);
        // Falls back to TreeItemAnimator. The next line casts whatever animator is used to
        // SimpleItemAnimator and turns off change animations, so rows do not flash on
        // notifyItemChanged.
        recycleView.setItemAnimator(itemAnimator == null ? new TreeItemAnimator():itemAnimator);

        ((SimpleItemAnimator)recycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        recycleView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ClassifyAdapter(context, root, baseNodeViewFactory);
        // Set before setAdapter so holders made on the first layout get this tree view.
        adapter.setTreeView(this);
        recycleView.setAdapter(adapter);

        return recycleView;
    }

    @Override
    public void expandAll() {
        if (root == null) {
            return;
        }

        // Changes only the model; the visible list follows when refreshTreeView runs.
        TreeHelper.expandAll(root);
        refreshTreeView();
    }

    @Override
    public void expandNode(TreeNode node) {
        adapter.expandNode(node);
    }

    @Override
    public void expandLevel(int level) {
        TreeHelper.expandLevel(root, level);
        refreshTreeView();
    }

    @Override
    public void collapseAll() {
        if (root == null) {
            return;
        }

        TreeHelper.collapseAll(root);
        refreshTreeView();
    }

    @Override
    public void collapseNode(TreeNode node) {
        adapter.collapseNode(node);
    }

    @Override
    public void collapseLevel(int level) {
        TreeHelper.collapseLevel(root, level);
        refreshTreeView();
    }

    @Override
    public void toggleNode(TreeNode node) {
        if (node.isExpanded()) {
            collapseNode(node);
        } else {
            expandNode(node);
        }
    }

    @Override
    public void deleteNode(TreeNode node) {
        adapter.deleteNode(node);
    }

    @Override
    public void addNode(TreeNode parent, TreeNode node) {
        // The new node is added to the model only; it appears as a row once refreshTreeView runs.
        parent.addChild(node);
        refreshTreeView();
    }

    @Override
    public List<TreeNode> getAllNodes() {
        return TreeHelper.getAllNodes(root);
    }

    @Override
    public void selectNode(TreeNode node) {
        // A null node is ignored; otherwise the adapter also updates affected visible ancestors.
        if(node == null) return;
        adapter.selectNode(true, node);
    }

    @Override
    public void deselectNode(TreeNode node) {
        if(node == null) return;
        adapter.selectNode(false, node);
    }

    @Override
    public void selectAll() {
        // Changes selection from the root down in the model, then redraws.
        TreeHelper.selectNodeAndChild(root, true);
        refreshTreeView();
    }

    @Override
    public void deselectAll() {
        TreeHelper.selectNodeAndChild(root, false);
        refreshTreeView();
    }

    @Override
    public List<TreeNode> getSelectedNodes() {
        return TreeHelper.getSelectedNodes(root);
    }

    @Override
    public boolean isItemSelectable() {
        return itemSelectable;
    }

    // Set all nodes selectable / unselectable.
    @Override
    public void setItemSelectable(boolean itemSelectable) {
        this.itemSelectable = itemSelectable;
    }
}
