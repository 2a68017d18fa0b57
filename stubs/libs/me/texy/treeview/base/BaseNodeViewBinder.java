/*
 * Stand-in for the treeview_lib tree view (me.texy.treeview, not served here): the view holder
 * that binds one node's row. Subclasses give the row layout and fill it.
 */
package me.texy.treeview.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;

public abstract class BaseNodeViewBinder extends RecyclerView.ViewHolder {
    private TreeView treeView;

    public BaseNodeViewBinder(View itemView) {
        super(itemView);
    }

    public void setTreeView(TreeView treeView) {
        this.treeView = treeView;
    }

    /** The layout inflated for this binder's rows. */
    public abstract int getLayoutId();

    public abstract void bindView(TreeNode treeNode);

    /** The id of the view that toggles the node, or 0 to let the whole row toggle it. */
    public int getToggleTriggerViewId() {
        return 0;
    }

    /** Called after the node was expanded (expand = true) or collapsed by a tap. */
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
    }
}
