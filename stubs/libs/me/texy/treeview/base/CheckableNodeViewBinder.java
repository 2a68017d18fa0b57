/*
 * Stand-in for the treeview_lib tree view (me.texy.treeview, not served here): a row binder whose
 * row has a CheckBox showing (and, in the base TreeView, changing) the node's selection.
 */
package me.texy.treeview.base;

import android.view.View;

public abstract class CheckableNodeViewBinder extends BaseNodeViewBinder {
    public CheckableNodeViewBinder(View itemView) {
        super(itemView);
    }

    /** The id of the row's CheckBox. */
    public abstract int getCheckableViewId();
}
