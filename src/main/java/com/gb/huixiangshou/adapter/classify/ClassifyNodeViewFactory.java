/*
 * Builds a BaseLevelNodeViewBinder per view type, using the view type (the node's tree level in
 * ClassifyAdapter) as its indent level.
 */
package com.gb.huixiangshou.adapter.classify;

import android.view.View;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

public class ClassifyNodeViewFactory extends BaseNodeViewFactory {
    @Override
    public BaseNodeViewBinder getNodeViewBinder(View view, int viewType) {
        BaseLevelNodeViewBinder baseNodeViewBinder = new BaseLevelNodeViewBinder(view);
        baseNodeViewBinder.setLevel(viewType);
        return baseNodeViewBinder;
    }
}
