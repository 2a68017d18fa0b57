/*
 * Shows one row of the classify tree as a checkable item. The constructor finds the title, the
 * expand arrow and the container to indent. bindView indents that container by the binder's level
 * and shows the node's Classify name. onNodeToggled animates the arrow. ClassifyAdapter treats
 * this binder type as single-choice.
 */
package com.gb.huixiangshou.adapter.classify;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gb.huixiangshou.R;
import com.gb.huixiangshou.model.Classify;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.CheckableNodeViewBinder;

public class BaseLevelNodeViewBinder extends CheckableNodeViewBinder {
    TextView classifyLayerTitle;
    ImageView classifyLayerExpand;
    LinearLayout linNode;
    /**
     * Indent depth set by ClassifyNodeViewFactory from the view type, which ClassifyAdapter takes
     * from the node's tree level.
     */
    private int level;
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public BaseLevelNodeViewBinder(View itemView) {
        super(itemView);
        this.classifyLayerTitle = (TextView) itemView.findViewById(R.id.classify_layer_title);
        this.classifyLayerExpand = (ImageView) itemView.findViewById(R.id.classify_layer_expand);
        this.linNode = (LinearLayout) itemView.findViewById(R.id.lin_node);
    }

    @Override
    public int getCheckableViewId() {
        return R.id.classify_layer_cb;
    }

    @Override
    public void bindView(TreeNode treeNode) {
        // The params are rebuilt on every bind, so a recycled row gets a fresh margin. The left
        // margin is level × 50 px, so level 2 indents by 100.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(level * 50, 0, 0, 0);//4个参数按顺序分别是左上右下
        linNode.setLayoutParams(lp);
        // Every node value in this tree must be a Classify, or this cast throws
        // ClassCastException.
        Classify dir = (Classify) treeNode.getValue();


        classifyLayerTitle.setText(dir.getClassifyName());
        // Sets the angle without animation so a recycled row matches its node; 180° means
        // expanded, the same angles onNodeToggled animates to.
        classifyLayerExpand.setRotation(treeNode.isExpanded() ? 180 : 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.classify_layer_item;
    }

    @Override
    public void onNodeToggled(TreeNode treeNode, boolean b) {
        if (b) {
            // 旋转180°
            classifyLayerExpand.animate().rotation(180).setDuration(200).start();
        } else {
            // 不旋转
            classifyLayerExpand.animate().rotation(0).setDuration(200).start();
        }
    }
}
