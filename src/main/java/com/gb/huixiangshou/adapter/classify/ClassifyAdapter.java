/*
 * Shows a tree as a flat RecyclerView list. expandedNodeList holds the visible nodes in
 * depth-first order, starting from the root's children and going only into expanded nodes. A
 * node's tree level is its view type, so the factory makes binders per level. A row click toggles
 * the node. First it either flips that node's selection (multi-choice binder) or moves the one
 * selection tracked by selectedPos (single-choice binder). Expanding and collapsing splice the
 * node's descendants in or out directly after its row and send matching range notifications.
 */
package com.gb.huixiangshou.adapter.classify;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;
import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;
import me.texy.treeview.base.CheckableNodeViewBinder;
import me.texy.treeview.helper.TreeHelper;

public class ClassifyAdapter extends RecyclerView.Adapter {
    /**
     * List position of the selected row in single-choice mode; -1 means nothing is selected yet.
     */
    private int selectedPos = -1;
    private int nowPosition = -1;

    private Context context;
    /**
     * Throwaway view given to the factory only to ask for a layout id before a real row view
     * exists.
     */
    private View EMPTY_PARAMETER;
    private TreeNode root;
    private List<TreeNode> expandedNodeList;
    private TreeView treeView;
    private BaseNodeViewFactory baseNodeViewFactory;

    public ClassifyAdapter(Context context, final TreeNode root, BaseNodeViewFactory baseNodeViewFactory) {
        this.context = context;
        this.root = root;
        this.baseNodeViewFactory = baseNodeViewFactory;
        this.EMPTY_PARAMETER = new View(context);
        this.expandedNodeList = new ArrayList<>();

        buildExpandedNodeList();
    }

    /**
     * Rebuilds the visible list from scratch; the root itself is never a row.
     */
    private void buildExpandedNodeList() {
        expandedNodeList.clear();
        List<TreeNode> temp = root.getChildren();
        for (TreeNode node : temp) {
            insertNode(expandedNodeList, node);
        }
    }

    /**
     * Pre-order: a node comes before its children, so A(expanded)→[A1,A2] followed by B gives A,
     * A1, A2, B.
     */
    private void insertNode(List<TreeNode> nodes, TreeNode node) {
        nodes.add(node);
        if (!node.hasChild()) {
            return;
        }
        if (!node.isExpanded()) {
            return;
        }

        List<TreeNode> temp = node.getChildren();

        for (TreeNode n : temp) {
            insertNode(nodes, n);
        }
    }

    @Override
    public int getItemViewType(int position) {
        TreeNode treeNode = expandedNodeList.get(position);
        return treeNode.getLevel();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The factory is called twice: first with EMPTY_PARAMETER to learn the layout id, then
        // with the inflated view to build the holder around it.
        View nodeView = LayoutInflater.from(context).inflate(baseNodeViewFactory.getNodeViewBinder(EMPTY_PARAMETER, viewType).getLayoutId(), parent, false);
        BaseNodeViewBinder baseNodeViewBinder = baseNodeViewFactory.getNodeViewBinder(nodeView, viewType);
        baseNodeViewBinder.setTreeView(treeView);
        return baseNodeViewBinder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        View nodeView = holder.itemView;

        final TreeNode treeNode = expandedNodeList.get(position);
        final BaseNodeViewBinder viewBinder = (BaseNodeViewBinder) holder;

        // A non-zero trigger id limits toggling to that child view. Otherwise the whole row is
        // clickable, but only if the node allows item clicks.
        if(viewBinder.getToggleTriggerViewId() != 0){
            View toggleView = nodeView.findViewById(viewBinder.getToggleTriggerViewId());

            if (toggleView != null) {
                toggleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onNodeToggled(treeNode);
                        viewBinder.onNodeToggled(treeNode, treeNode.isExpanded());
                    }
                });
            }
        }else if(treeNode.isItemClickEnable()){
            nodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, because the bound position can be out of date once rows
                    // above were inserted or removed.
                    nowPosition = viewBinder.getAdapterPosition();
                    if(viewBinder instanceof MultipleChoiceViewBinder){
                        //多选模式
                        if (treeNode.isSelected()) {
                            // Multi-choice flips only this node's flag; the full rebind updates
                            // its CheckBox.
                            treeNode.setSelected(false);
                            notifyDataSetChanged();
                        } else {
                            treeNode.setSelected(true);
                            notifyDataSetChanged();
                        }
                    }else if(viewBinder instanceof BaseLevelNodeViewBinder){
                        //单选模式
                        if(selectedPos != nowPosition){

                            //刷新之前选择的position
                            if(selectedPos != -1){
                                // The previous row is cleared and rebound before the new one is
                                // set, so one row at a time shows as checked.
                                TreeNode t = expandedNodeList.get(selectedPos);
                                t.setSelected(false);
                                notifyItemChanged(selectedPos);
                            }

                            //更新当前选择的position
                            selectedPos =nowPosition;
                            TreeNode t = expandedNodeList.get(selectedPos);
                            t.setSelected(true);
                            notifyItemChanged(selectedPos);
                        }

                    }
                    // Whatever the selection did, the click also toggles expansion and then tells
                    // the binder the new state so the arrow animates.
                    onNodeToggled(treeNode);
                    viewBinder.onNodeToggled(treeNode, treeNode.isExpanded());
                }
            });
        }

        if(viewBinder instanceof CheckableNodeViewBinder){
            // Each checkable binder must point to a CheckBox; a missing or different view fails
            // fast here.
            View chkView = nodeView.findViewById(((CheckableNodeViewBinder) viewBinder).getCheckableViewId());
            if (chkView == null || !(chkView instanceof CheckBox)) {
                throw new ClassCastException("The getCheckableViewId() must return a CheckBox's id");
            }
            ((CheckBox) chkView).setChecked(treeNode.isSelected());
        }

        viewBinder.bindView(treeNode);
    }

    /**
     * Sets only this node's flag, then lets TreeHelper adjust ancestors and rebinds each changed
     * ancestor that is visible.
     */
    public void selectNode(boolean isSelected, final TreeNode treeNode) {
        treeNode.setSelected(isSelected);

        selectParentIfNeed(treeNode, isSelected);
    }

    private void selectChildren(TreeNode treeNode, boolean isSelected) {
        List<TreeNode> changedNodes = TreeHelper.selectNodeAndChild(treeNode, isSelected);
        int pos = expandedNodeList.indexOf(treeNode);
        if (pos != -1 && changedNodes.size() > 0) {
            // Covers the node's row plus one row per changed node, e.g. 3 changed gives a range of
            // 4 starting at the node.
            notifyItemRangeChanged(pos, changedNodes.size() + 1);
        }
    }

    private void selectParentIfNeed(TreeNode treeNode, boolean isSelected) {
        List<TreeNode> changedNodes = TreeHelper.selectParentIfNeedWhenNodeSelected(treeNode, isSelected);
        if (changedNodes.size() > 0) {
            for (TreeNode n : changedNodes) {
                // Ancestors not in the visible list give -1 and are skipped; they show their state
                // when bound later.
                int pos = expandedNodeList.indexOf(n);
                if (pos != -1) {
                    notifyItemChanged(pos);
                }
            }
        }
    }

    /**
     * The flag is flipped first, so the branch below reads the new state.
     */
    private void onNodeToggled(TreeNode treeNode) {
        //1. 改变状态
        treeNode.setExpanded(!treeNode.isExpanded());

        //2. 增加或减少节点
        if (treeNode.isExpanded()) {
            expandNode(treeNode);
        } else {
            collapseNode(treeNode);
        }
    }

    @Override
    public int getItemCount() {
        return expandedNodeList == null ? 0 : expandedNodeList.size();
    }

    //刷新视图
    public void refreshView() {
        // Call after changing the tree model in bulk; rebuilds the whole visible list and rebinds
        // every row.
        buildExpandedNodeList();
        notifyDataSetChanged();
    }

    //在某个位置增加节点
    private void insertNodesAtIndex(int position, List<TreeNode> nodes) {
        // A node that is not visible (-1) or out of range changes nothing here. New rows go right
        // after the node, e.g. a node at 3 with 2 children fills 4 and 5.
        if (position < 0 || position > expandedNodeList.size() - 1) {
            return;
        }
        if (nodes == null) {
            return;
        }
        expandedNodeList.addAll(position + 1, nodes);
        notifyItemRangeInserted(position + 1, nodes.size());
    }

    private void removeNodesAtIndex(int position, List<TreeNode> nodes) {
        if (position < 0 || position > expandedNodeList.size() - 1) {
            return;
        }
        if (nodes == null) {
            return;
        }
        // The nodes are removed wherever they sit, but the notice reports them as the block right
        // after the node. This holds when the collapsed node's visible descendants lie directly
        // below it.
        expandedNodeList.removeAll(nodes);
        notifyItemRangeRemoved(position + 1, nodes.size());
    }

    public void expandNode(TreeNode treeNode) {

        if (treeNode == null) {
            return;
        }

        // TreeHelper supplies the nodes that become visible under treeNode, which are spliced in
        // after its current row.
        List<TreeNode> temp = TreeHelper.expandNode(treeNode, false);
        insertNodesAtIndex(expandedNodeList.indexOf(treeNode), temp);
    }

    public void collapseNode(TreeNode treeNode) {

        if (treeNode == null) {
            return;
        }

        List<TreeNode> temp = TreeHelper.collapseNode(treeNode, false);
        removeNodesAtIndex(expandedNodeList.indexOf(treeNode), temp);
    }

    public void deleteNode(TreeNode treeNode) {
        // Root and detached nodes have no parent and are left alone.
        if (treeNode == null || treeNode.getParent() == null) {
            return;
        }

        // delete node on treeView model
        List<TreeNode> treeNodes = TreeHelper.getAllNodes(root);
        int index = treeNodes.indexOf(treeNode);
        if (index != -1) {
            treeNode.getParent().removeChild(treeNode);
        }

        //collapse node
        collapseNode(treeNode);

        //delete node on expandedNodeList
        int pos = expandedNodeList.indexOf(treeNode);
        if (pos != -1) {
            expandedNodeList.remove(treeNode);
        }

        //notify ui to remove item
        if (pos != -1) notifyItemRemoved(pos);
    }

    /**
     * Holders receive this in onCreateViewHolder, so it must be set before the first layout.
     */
    public void setTreeView(TreeView treeView) {
        this.treeView = treeView;
    }
}
