/*
 * Stand-in for the treeview_lib tree view (me.texy.treeview, not served here): makes the row
 * binder for a node level. It is also asked once with a placeholder View to learn the layout id.
 */
package me.texy.treeview.base;

import android.view.View;

public abstract class BaseNodeViewFactory {
    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int level);
}
