/*
 * Shows the goods groups of one package product in a three-column grid and lets the user add, open
 * and delete them. loadData fetches BOM_GProduct rows for the current shop and for the product
 * number taken from the activity's "info" extra, then hands them to the adapter with one blank
 * item appended. The adapter's three callbacks lead to createAddDialog, setInfo and deletePackage.
 * The add dialog's button triggers postAdd, and a successful add or delete calls loadData again.
 * The dialog's EditText fields and the adapter's good are shared state, read when the add and
 * delete JSON is built.
 */
package com.gb.huixiangshou.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.packagemanagement.PackageGoodsActivity
import com.gb.huixiangshou.adapter.packagemanagement.PackageContentAdapter
import com.gb.huixiangshou.common.BaseFragment
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.PackageGood
import com.gb.huixiangshou.model.PackageInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.handler.cC_CUD
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_package_content.*
import org.json.JSONObject
import java.io.Serializable

class PackageContentFragment : BaseFragment() {
    /**
     * Read from prefer on first use, with an empty-string default. LazyThreadSafetyMode.NONE
     * assumes access from a single thread.
     */
    private val company: String? by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }
    private val shopId: String? by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }
    var addDialog: AlertDialog? = null

    var case: String? = null
    /**
     * Set by createAddDialog and read by postAddJson. These stay null until the dialog has been
     * created once.
     */
    var edt_package_group_name: EditText? = null
    var edt_package_group_number: EditText? = null
    var edt_package_group_remark: EditText? = null

    /**
     * Resolved from the host activity's intent on first access, so it needs the fragment to be
     * attached. Every (info as PackageInfo) cast below throws if the extra is missing or is of
     * another type.
     */
    val info: Serializable? by lazy(LazyThreadSafetyMode.NONE) { activity.intent.getSerializableExtra("info") }

    override fun onCreateView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.fragment_package_content, container, false)
    }

    /**
     * The callbacks are passed in the order add, open, delete. The adapter decides which user
     * action fires each one.
     */
    private val adapter: PackageContentAdapter by lazy {
        PackageContentAdapter({
            createAddDialog()
        }, {
            setInfo()
        }, {
            deletePackage()
        })
    }

    override fun initViews() {
        super.initViews()
        // Three items per row.
        val manager = GridLayoutManager(activity, 3)
        rv_package_content.run {
            layoutManager = manager
            setHasFixedSize(true)
            adapter = this@PackageContentFragment.adapter
        }
        tv_content_pm.onClick {
            setPm()
        }
    }

    fun setPm() {
        val intent = Intent(activity, PackageGoodsActivity::class.java)
        // Opens PackageGoodsActivity in the "bixuan" case with GP_No "0", a blank title and an
        // empty PackageGood. setInfo differs: it passes the adapter's good instead.
        case = "bixuan"
        intent.putExtra("case", "$case")
        intent.putExtra("GP_No", "0")
        intent.putExtra("title", "")
        intent.putExtra("HProductNo", (info as PackageInfo).productNo)
        val bundle = Bundle()
        bundle.putParcelable("good", PackageGood())
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun createAddDialog() {
        val builder = AlertDialog.Builder(activity)
        val view =
                LayoutInflater.from(activity).inflate(R.layout.dialog_package_content, null)
        builder.setView(view)
        // Keeping these views in fields lets postAddJson read the typed values later, when the
        // button is clicked.
        edt_package_group_name = view.findViewById(R.id.edt_package_group_name) as EditText
        edt_package_group_number = view.findViewById(R.id.edt_package_group_number) as EditText
        edt_package_group_remark = view.findViewById(R.id.edt_package_group_remark) as EditText
        (view.findViewById(R.id.btn_package_group_complete) as Button).onClick {
            // The emitted empty string is ignored. The consumer only calls postAdd, routing it
            // through IOsubscribe.
            val observable = Observable
                    .just("")
                    .subscribeOn(Schedulers.computation())
            IOsubscribe(observable, Consumer { postAdd() })
        }
        addDialog = builder.create()
        addDialog?.show()
    }

    private fun loadPackageGoods(): Observable<BasePojo<PackageGood>> {
        // Literal dollar signs are escaped with a backslash. For shopId "S1" and productNo "P9",
        // the condition is SHOPID$=$S1$AND$HProductNo$=$P9.
        val productNo =
                "SHOPID\$=\$" + shopId + "\$AND\$HProductNo\$=\$" + (info as PackageInfo).productNo
        val subParams = mapOf(
                "Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "BOM_GProduct",
                "SelectField" to "GP_No,GP_Name,BasicQuantity,HProductNo,Remark",
                "Condition" to productNo,
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT
        )
        val type = object : TypeToken<BasePojo<PackageGood>>() {}.type
        return HTTPUtil.fetchBasePojo(subParams, type)
    }

    override fun loadData() {
        super.loadData()
        IOsubscribe(loadPackageGoods(), Consumer {
            // Both branches append a blank PackageGood. The adapter therefore gets one extra blank
            // item even when the fetch fails or returns no rows; an empty table yields a list of
            // exactly one blank item.
            val list = it.dataSet.table as ArrayList<PackageGood>
            list.add(PackageGood())
            adapter.setData(list)
        }, Consumer {
            val list = ArrayList<PackageGood>()
            list.add(PackageGood())
            adapter.setData(list)
        })

    }

    // Escapes user text so it can be placed inside a JSON string literal
    private fun jsonEscape(value: Any?): String = JSONObject.quote(value.toString()).removeSurrounding("\"")

    /**
     * GP_No is left empty. The three user fields go through jsonEscape so that quotes or
     * backslashes keep the JSON valid, while company and shopId are inserted as they are.
     */
    fun postAddJson(): String = """
        {"Command":"Add",
        "TableName":"BOM_GProduct",
        "Data":[{"COMPANY":"$company",
                "SHOPID":"$shopId",
                "CREATOR":"admin",
                "GP_No":"",
                "GP_Name":"${jsonEscape(edt_package_group_name?.text)}",
                "BasicQuantity":"${jsonEscape(edt_package_group_number?.text)}",
                "Remark":"${jsonEscape(edt_package_group_remark?.text)}",
                "HProductNo":"${(info as PackageInfo).productNo}"}]}
        """

    fun postAdd() {
        // postAddJson is evaluated twice, here and in the map, and both calls read the same field
        // contents at this moment.
        Log.e("postAddJson", postAddJson())
        val subParams = mapOf(
                "Method" to "DataProcess_New",
                "strJson" to postAddJson(),
                "bPhoto" to "",
                "CipherText" to Constant.CIPHERTEXT
        )
        IOsubscribe(HTTPUtil.postParams(subParams), Consumer {
            // Only the exact reply "OK" counts as success. Otherwise the dialog stays open with
            // its input so the user can retry.
            if (it == "OK") {
                shortToast("操作成功")
                loadData()
                addDialog?.dismiss()
            } else {
                shortToast("操作失败,请稍后再试")
            }
        })
    }

    /**
     * Describes the adapter's current good field by field, escaped the same way as the add
     * payload.
     */
    fun deleteJson(): String = """
        {"Command":"Del",
        "TableName":"BOM_GProduct",
        "Data":[{"COMPANY":"$company",
                "SHOPID":"$shopId",
                "CREATOR":"admin",
                "GP_No":"${jsonEscape(adapter.good?.getGP_No())}",
                "GP_Name":"${jsonEscape(adapter.good?.getGP_Name())}",
                "BasicQuantity":"${jsonEscape(adapter.good?.getBasicQuantity())}",
                "Remark":"${jsonEscape(adapter.good?.getRemark())}",
                "HProductNo":"${(info as PackageInfo).productNo}"}]}
        """

    fun deletePackage() {
        // Does nothing when the adapter has no good.
        if (adapter.good != null) {
            Log.e("delJson", deleteJson())
            // deleteJson is built again inside the click handler, so the request uses adapter.good
            // as it is when the user confirms. The confirm action is on the negative button and
            // cancel is on the neutral one.
            android.app.AlertDialog.Builder(activity)
                    .setTitle("确认删除")
                    .setMessage("要删除此商品？")
                    .setNegativeButton("确定", DialogInterface.OnClickListener { _, _ ->
                        cC_CUD(deleteJson(), success = {
                            if (it == "OK") {
                                loadData()
                                shortToast("删除成功")
                            } else {
                                // Any reply other than "OK" is shown to the user as it is.
                                shortToast(it)
                            }
                        })
                    })
                    .setNeutralButton("取消", DialogInterface.OnClickListener { _, _ -> })
                    .show()
        }
    }

    fun setInfo() {
        if (adapter.good != null) {
            val intent = Intent(activity, PackageGoodsActivity::class.java)
            // Passes an empty GP_No and the good's name as the title, plus the good itself as a
            // parcelable.
            case = "kexuan"
            intent.putExtra("case", "$case")
            intent.putExtra("GP_No", "")
            intent.putExtra("title", adapter.good?.getGP_Name())
            intent.putExtra("HProductNo", (info as PackageInfo).productNo)
            val bundle = Bundle()
            bundle.putParcelable("good", adapter.good)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

}
