/*
 * Part of the stand-in for the treeview_lib tree view (me.texy.treeview, not served here): the
 * RecyclerView adapter behind the base TreeView. It lists the visible nodes (root's children and,
 * under each expanded node, its children), makes rows through the factory's binders (view type =
 * node level), toggles a node when its row (or the binder's toggle view) is tapped, and keeps a
 * checkable row's CheckBox and the node's selection in step.
 */
package me.texy.treeview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;
import me.texy.treeview.base.CheckableNodeViewBinder;
import me.texy.treeview.helper.TreeHelper;

class TreeViewAdapter extends RecyclerView.Adapter<BaseNodeViewBinder> {
    private final Context context;
    private final TreeNode root;
    private final BaseNodeViewFactory factory;
    private final TreeView treeView;
    private final View placeholder;
    private final List<TreeNode> visibleNodes = new ArrayList<>();

    TreeViewAdapter(Context context, TreeNode root, BaseNodeViewFactory factory, TreeView treeView) {
        this.context = context;
        this.root = root;
        this.factory = factory;
        this.treeView = treeView;
        this.placeholder = new View(context);
        rebuild();
    }

    private void rebuild() {
        visibleNodes.clear();
        if (root != null) {
            addVisible(root);
        }
    }

    private void addVisible(TreeNode parent) {
        for (TreeNode child : parent.getChildren()) {
            visibleNodes.add(child);
            if (child.isExpanded()) {
                addVisible(child);
            }
        }
    }

    void refresh() {
        rebuild();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visibleNodes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return visibleNodes.get(position).getLevel();
    }

    @Override
    public BaseNodeViewBinder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = factory.getNodeViewBinder(placeholder, viewType).getLayoutId();
        View rowView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        BaseNodeViewBinder binder = factory.getNodeViewBinder(rowView, viewType);
        binder.setTreeView(treeView);
        return binder;
    }

    @Override
    public void onBindViewHolder(final BaseNodeViewBinder binder, int position) {
        final TreeNode node = visibleNodes.get(position);
        View rowView = binder.itemView;

        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNode(node);
                binder.onNodeToggled(node, node.isExpanded());
            }
        };
        int triggerId = binder.getToggleTriggerViewId();
        View trigger = triggerId != 0 ? rowView.findViewById(triggerId) : null;
        if (trigger != null) {
            trigger.setOnClickListener(toggle);
        } else if (node.isItemClickEnable()) {
            rowView.setOnClickListener(toggle);
        }

        if (binder instanceof CheckableNodeViewBinder) {
            final View check = rowView.findViewById(((CheckableNodeViewBinder) binder).getCheckableViewId());
            if (check instanceof Checkable) {
                ((Checkable) check).setChecked(node.isSelected());
                check.setEnabled(treeView.isItemSelectable());
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A CheckBox has already flipped itself; other Checkables are flipped here.
                        boolean checked = check instanceof CompoundButton
                                ? ((Checkable) check).isChecked() : !node.isSelected();
                        TreeHelper.selectNodeAndChild(node, checked);
                        TreeHelper.selectParentIfNeedWhenNodeSelected(node, checked);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        binder.bindView(node);
    }

    void toggleNode(TreeNode node) {
        if (node.isExpanded()) {
            collapseNode(node);
        } else {
            expandNode(node);
        }
    }

    void expandNode(TreeNode node) {
        if (node == null) {
            return;
        }
        boolean wasShowingChildren = node.isExpanded();
        List<TreeNode> below = TreeHelper.expandNode(node, false);
        int position = visibleNodes.indexOf(node);
        if (position < 0 && node != root) {
            return;
        }
        if (node == root || wasShowingChildren) {
            refresh();
            return;
        }
        visibleNodes.addAll(position + 1, below);
        notifyItemRangeInserted(position + 1, below.size());
    }

    void collapseNode(TreeNode node) {
        if (node == null) {
            return;
        }
        boolean wasShowingChildren = node.isExpanded();
        List<TreeNode> below = TreeHelper.collapseNode(node, false);
        int position = visibleNodes.indexOf(node);
        if (position < 0 || !wasShowingChildren) {
            return;
        }
        int end = Math.min(visibleNodes.size(), position + 1 + below.size());
        visibleNodes.subList(position + 1, end).clear();
        notifyItemRangeRemoved(position + 1, end - position - 1);
    }
}
