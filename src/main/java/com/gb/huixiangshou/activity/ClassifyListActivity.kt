/*
 * Shows the shop's product categories as a flat, indented list inside classify_container, loading
 * one level at a time and letting the user add, edit or delete the most recently selected
 * category. A click on the root row or a category row calls expand or dump to set that row's arrow
 * and checkbox together. It then calls classifyList1, which fetches the children of the last view
 * in selectedChain, and visibleOfAll, which either shows the cached rows again or inflates new
 * ones right after the parent. toggleByParent and closeChildren keep hasParent, children,
 * checkedChild and selectedChain in step, so each parent has at most one open child. Add and edit
 * open AddedClassifyFragment over the list, and delete sends a JSON command and removes the row
 * once the server answers "OK".
 */
package com.gb.huixiangshou.activity

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.alert
import com.gb.huixiangshou.common.alerts
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.fragment.AddedClassifyFragment
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.Classify
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.api.CommonApi
import com.gb.huixiangshou.util.api.handler.cC_CUD
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_classify_list.*

class ClassifyListActivity : BaseActivity() {
    private var cache: BasePojo<Classify>? = null
    internal var addedFragment: Fragment? = null
    private val inflater by lazy { LayoutInflater.from(this) }
    // Indent step in pixels, because setPadding takes pixels; each tree level adds two steps, as
    // traced in geneateLayout.
    private val space = 50
    // Read once, on first use, from the preferences under "company"; falls back to an empty string
    // when the key is absent, and delJson sends that value as it is.
    private val company by lazy { this.getPrefer().getString("company", "") }
    private val shopId by lazy { this.getPrefer().getString("shopid", "") }

    /*
        当前拥有子节点的classifyNo
     */
    private val hasParent = mutableSetOf<String>()

    internal val allString = mutableSetOf<String>()

    /*
        key是parentNo,value是该parentNo下已生成的子分类视图列表
     */
    internal val children = mutableMapOf<String, MutableList<View>>()

    /*
        子分类，key值是parentNo,一个父分类下只能有一个展开的子分类，即每个parentNo仅有一个classifyNo
     */
    private val checkedChild = mutableMapOf<String, View>()

    // Holds the row being deleted so the asynchronous delete callback can still remove that exact
    // view.
    internal var markedView: View? = null

    /*
        在该列表中的节点都是选中的或者父选中的
     */
    internal val selectedChain = mutableListOf<View>()

    // Back first dismisses the add/edit form when it is showing, and leaves the activity only when
    // no form is open.
    override fun onBackPressed() {
        if (fragment_container.visibility != View.GONE) {
            closeFragment()
        } else {
            super.onBackPressed()
        }
    }

    // Does nothing until a form has been created at least once, because it only runs while
    // addedFragment is non-null.
    fun closeFragment() {
        addedFragment?.let {
            fragment_container.visibility = View.GONE
            fragmentManager.beginTransaction().remove(addedFragment).commit()
            // Turns the header back button from "close form" back into "leave the activity",
            // undoing the handler set when the form opened.
            head_navigation.onClick {
                finish()
                checkedChild.clear()
                children.clear()
            }
        }
    }

    // Empties all the tree state except allString, so no cached row or selection from an earlier
    // pass is reused.
    fun clear() {
        hasParent.clear()
        children.clear()
        checkedChild.clear()
        selectedChain.clear()
    }

    // Builds the delete command from the deepest selected category, which is the last entry of
    // selectedChain; the caller must make sure the chain is not empty, or last() throws.
    internal fun delJson(): String {
        val classify = selectedChain.last().tag as Classify
        return """
        {"Command":"Del","TableName":"Inv_Classify","Data":[{"ClassifyType":"${classify.ClassifyType}",
        "COMPANY":"$company","SHOPID":"$shopId","ClassifyName":"${classify.ClassifyName}",
        "ClassifyNo":"${classify.ClassifyNo}","Status":"${classify.Status}"}]}
        """
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Row 0 is the fixed root row; its arrow's selected flag tells whether the top level is
        // open at the moment.
        classify_container.getChildAt(0).onClick {
            classify_layer_expand.isSelected.also { selected ->
                if (selected) {
                    // Passing first=true makes every top-level row close its own subtree even when
                    // hasParent has no record of it.
                    closeChildren("", true)
                    dump(it)
                } else {
                    classifyList1()
                    expand(it)
                }
            }
        }

        clear()
        // One handler serves all three buttons and picks the action from the clicked view's tag
        // string.
        val listener: (View) -> Unit = {
            when (it.tag) {
                "added", "edit" -> {
                    if (selectedChain.isNotEmpty()) {
                        fragment_container.visibility = View.VISIBLE
                        val select = selectedChain.last().tag as Classify

                        val bundle = Bundle()
                        // For an edit this keeps the selected category's own parent; the "Add"
                        // branch below overwrites it so the new category goes under the selected
                        // one.
                        bundle.putString("parentNo", select.ParentNo)
                        bundle.putString("parentName", select.ClassifyName)
                        bundle.putString("classifyType", select.ClassifyType)
                        if (it.tag as String == "edit") {
                            head_title.text = "编辑分类"
                            bundle.putString("command", "Edit")
                            bundle.putString("classifyType", select.ClassifyType)
                            bundle.putString("classifyNo", select.ClassifyNo)
                            bundle.putString("classifyName", select.ClassifyName)
                            select.Status
                            bundle.putString("status", select.Status)
                            bundle.putString("", "")
                        } else {
                            head_title.text = "增加分类"
                            bundle.putString("command", "Add")
                            bundle.putString("parentNo", select.ClassifyNo)
                        }
                        // A new fragment is created on each open; closeFragment removes whichever
                        // one addedFragment points to at that time.
                        addedFragment = AddedClassifyFragment()
                        addedFragment?.arguments = bundle
                        fragmentManager.beginTransaction().add(R.id.fragment_container, addedFragment).commit()

                        head_navigation.setOnClickListener({
                            closeFragment()
                        })
                    } else {
                        longToast("请选择分类")
                    }
                }
                "del" -> {
                    if (selectedChain.isNotEmpty()) {
                        alerts("确认删除", "要删除此分类?") {
                            // Captured before the request, since the callback runs later and
                            // removes this row.
                            markedView = selectedChain.last()
                            cC_CUD(delJson(), success = { cud ->
                                if (cud == "OK") {
                                    val classify = selectedChain.last().tag as Classify
                                    // Hides the deleted category's descendants first, then drops
                                    // their cached list so they are not shown again.
                                    closeChildren(classify.ClassifyNo)
                                    classify_container.removeView(markedView)
                                    children.remove(classify.ClassifyNo)
                                    alerts("删除成功", "分类删除成功")
                                    allString.size
                                    allString.size
                                } else if (cud == "你删除的资料已不存在，请刷新再处理！") {
                                    classify_container.removeView(markedView)
                                } else {
                                    alert("删除失败", "分类删除失败")
                                }
                            })
                        }
                    } else {
                        longToast("请选择分类")
                    }
                }
            }
        }
        classify_edit.onClick(listener)
        classify_added.onClick(listener)
        classify_delete.onClick(listener)

        head_title.text = "商品大类列表"
        head_navigation.onClick {
            finish()
            checkedChild.clear()
            children.clear()
        }
        head_finish.visibility = View.VISIBLE
        head_finish.onClick {
            finish()
        }
    }

    // Appends to the parent's list, creating the list the first time, so the order of rows matches
    // the order they were inflated.
    private fun cacheView(child: View, parentNo: String) {
        children.getOrElse(parentNo, { mutableListOf() }).let {
            it.add(child)
            children.put(parentNo, it)
        }
    }

    /*
        可见父节点的所有子节点
     */
    private fun visibleOfAll(list: List<Classify>, parenView: View, layer: Int) {

        if (list.isEmpty())
            return
        // All rows in one fetched list share a parent, so the first row's ParentNo stands for the
        // whole list.
        hasParent.add(list[0].ParentNo)
        children[list[0].ParentNo]?.let {
            it.forEach {
                it.visibility = View.VISIBLE
            }
        } ?: {
            // The lambda runs only when this parent has no cached rows; new rows go right after
            // the parent, so index + i keeps them in server order.
            var index = classify_container.indexOfChild(parenView) + 1
            list.forEachIndexed { i, data ->
                geneateLayout(data, index + i, layer)
            }
        }()
    }

    private fun geneateLayout(data: Classify, index: Int, layer: Int) {
        val child = inflater.inflate(R.layout.classify_layer_item, classify_container, false)
        cacheView(child, data.ParentNo)
        child.tag = data
        // Top-level rows come in with layer 1 and get 50 * 2 = 100 px; a click passes 2 to
        // classifyList1, which calls this with 3, giving 200 px for the next level.
        child.setPadding(space * (layer + 1), child.paddingTop, child.paddingRight, child.paddingBottom)
        child.findViewById<TextView>(R.id.classify_layer_title).text = data.ClassifyName
        child.findViewById<ImageView>(R.id.classify_layer_expand).let { expandView ->
            child.setOnClickListener {
                // A second click on an open row folds it and its subtree; a first click opens it
                // and loads its children.
                if (expandView.isSelected) {
                    if (hasParent.contains(data.ClassifyNo))
                        closeChildren(data.ClassifyNo)
                    dump(it)
                    selectedChain.remove(child)
                } else {
                    expand(it)
                    // Must run before classifyList1, which reads the parent from
                    // selectedChain.last(); that entry is this row only after toggleByParent has
                    // added it.
                    toggleByParent(data.ParentNo, it)
                    classifyList1(layer + 1)
                }
            }
            classify_container.addView(child, index)
        }

    }

    /*
        递归关闭子节点
     */
    private fun closeChildren(parentNo: String, first: Boolean = false) {
        children[parentNo]?.let {
            // Rows are hidden, not removed, so reopening the parent shows them again from the
            // cache without a new request.
            it.forEach {
                (it.tag as Classify?)?.also { data ->
                    if (first || hasParent.contains(data.ClassifyNo))
                        closeChildren(data.ClassifyNo)
                    dump(it)
                    it.visibility = View.GONE
                    selectedChain.remove(it)
                }
            }
        }
    }

    /*
        展开节点
     */
    private fun expand(view: View) {
        // Sets the arrow and the checkbox together; every check of a row's state reads the arrow.
        view.findViewById<ImageView>(R.id.classify_layer_expand).let { expand ->
            view.findViewById<CheckBox>(R.id.classify_layer_cb).also { cb ->
                expand.isSelected = true
                cb.isChecked = true
            }

        }
    }

    /*
    闭合节点
 */
    private fun dump(view: View) {
        view.findViewById<ImageView>(R.id.classify_layer_expand).let { expand ->
            view.findViewById<CheckBox>(R.id.classify_layer_cb).also { cb ->
                expand.isSelected = false
                cb.isChecked = false
            }

        }
    }

    // If another sibling under the same parent is open, it is folded with its whole subtree before
    // this row becomes the parent's one open child.
    private fun toggleByParent(parentNo: String, cur: View) {
        checkedChild[parentNo]?.also {
            if (it != cur) {
                dump(it)
                closeChildren((it.tag as Classify).ClassifyNo)
                selectedChain.remove(it)
            }
        }
        // The chain ends up ordered from the top level down, so its last entry is the deepest open
        // row.
        selectedChain.add(cur)
        checkedChild.put(parentNo, cur)
    }

    // With nothing selected, the root row is the parent and top-level categories are those with an
    // empty ParentNo.
    private fun classifyList1(layer: Int = 0) {
        var parentNo = ""
        var parentView = classify_container.getChildAt(0)
        if (selectedChain.isNotEmpty()) {
            parentView = selectedChain.last()
            parentNo = (parentView.tag as Classify).ClassifyNo
        }

        // Fetches the full category list each time and keeps only the rows of the current parent,
        // tagging each with the level of the row that was clicked.
        CommonApi.classifyList(shopId)
                .filter { classify -> classify.ParentNo == parentNo }//根据分类大类查询下级分类
                .doOnNext { it.layer = layer }//记录每个项的层次
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { visibleOfAll(it, parentView, layer + 1) },
                        { error -> LogUtil.e(error.toString()) })
    }

    private fun classifyList(parentView: View, parentNo: String, layer: Int = 0) {

        cache?.dataSet?.table?.let {
            Observable.fromIterable(it)
                    .filter { classify -> classify.ParentNo == parentNo }//根据分类大类查询下级分类
                    .doOnNext { it.layer = layer }//记录每个项的层次
                    .toList()
        } ?: {
            CommonApi.classify(shopId)
                    .flatMap { pojo ->
                        cache = pojo
                        Observable.fromIterable(pojo.dataSet?.table)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { hasParent.add(it.ParentNo) }//记录拥有子节点的分类
                    .subscribe(
                            { classifyList(parentView, parentNo, layer) },
                            { error -> LogUtil.e(error.toString()) })
        }()
    }

    override fun viewId(): Int = R.layout.activity_classify_list
}
