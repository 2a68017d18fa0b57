/*
 * Same role as the single-choice factory, but returns MultipleChoiceViewBinder so ClassifyAdapter
 * uses multi-choice clicks; the view type becomes the indent level.
 */
package com.gb.huixiangshou.adapter.classify;

import android.view.View;

import me.texy.treeview.base.BaseNodeViewFactory;

public class MultipleChoiceViewFactory extends BaseNodeViewFactory {
    @Override
    public MultipleChoiceViewBinder getNodeViewBinder(View view, int viewType) {
        MultipleChoiceViewBinder baseNodeViewBinder = new MultipleChoiceViewBinder(view);
        baseNodeViewBinder.setLevel(viewType);
        return baseNodeViewBinder;
    }
}
