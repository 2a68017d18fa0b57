/*
 * Drives the shop sign-in screen: it checks the phone and password fields, sends them to the login
 * service, and routes the reply to the main screen, a review-status dialog, or the business
 * information form. A file-level BehaviorSubject carries (tag, payload) pairs. isRegister and
 * registerFinish post to it, and the subscription made in initVariables hands each pair to
 * childrenNotify on the main thread, which swaps fragments into fragment_container. On success,
 * loginFinish saves the shop profile in preferences, and onCreate reads the stored company to skip
 * this screen on later launches. Location permission is requested on start, and a blocking dialog
 * sends the user to app settings if it is denied.
 */
package com.gb.huixiangshou.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.MainActivity
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.addFragment
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.isEmpty
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.fragment.BusinessInformationFragment
import com.gb.huixiangshou.fragment.RegisterFragment
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.CMS_Company
import com.gb.huixiangshou.model.ShopInfo
import com.gb.huixiangshou.model.ShopLoginBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.jpush.TagAliasOperatorHelper
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * Shared channel for (tag, payload) pairs. It stays null until initVariables creates it, and posts
 * made through ?.onNext are dropped while it is null. Being a BehaviorSubject, it also hands its
 * latest pair to any new subscriber.
 */
var notify: BehaviorSubject<Pair<String, Any>>? = null

class SigninActivity : BaseActivity() {


    /**
     * Created on first use and kept for the activity's life, so startBusinessInformation and
     * onActivityResult act on the same fragment instance. NONE skips locking, since these accesses
     * run on the main thread.
     */
    private  val businessInforma by lazy(LazyThreadSafetyMode.NONE) { BusinessInformationFragment() }
    private  val register by lazy(LazyThreadSafetyMode.NONE) { RegisterFragment() }
    /**
     * Holds the subscription to notify so onDestroy can dispose it.
     */
    private var notifyDisposable: Disposable? = null

    /**
     * Dispatches on the pair's tag and ignores unknown tags. For "BusinessInformationFragment" the
     * payload must be a Bundle, or the cast throws.
     */
    fun childrenNotify(notify: Pair<String, Any?>) {
        when(notify.first){
            "BusinessInformationFragment"->{
                startBusinessInformation(notify.second as Bundle)
            }
            "finishRegister"->{
                // Brings back the login button that startRegister and startBusinessInformation
                // hid.
                findViewById<Button>(R.id.signin_post).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows the container and hides the login button, then sets the bundle as the fragment's
     * arguments before adding it. The bundle holds phone, password, parentShopID, parenttype and,
     * from registerFinish, isEdit.
     */
    private fun startBusinessInformation(bundle: Bundle){
        findViewById<FrameLayout>(R.id.fragment_container).visibility = View.VISIBLE
        findViewById<Button>(R.id.signin_post).visibility = View.GONE
        businessInforma.arguments = bundle
        addFragment(R.id.fragment_container, businessInforma,"businessInforma",true)

    }

    /**
     * Same steps as startBusinessInformation, but for the register fragment, which gets no
     * arguments.
     */
    private fun startRegister() {
        findViewById<FrameLayout>(R.id.fragment_container).visibility = View.VISIBLE
        findViewById<Button>(R.id.signin_post).visibility = View.GONE
        addFragment(R.id.fragment_container, register,"register",true)
    }

    override fun initViews(saveInstanceState: Bundle?) {
        super.initViews(saveInstanceState)
        findViewById<TextView>(R.id.head_title).text = "登录"
        findViewById<ImageView>(R.id.head_navigation).visibility = View.GONE
        // Runtime permission prompts exist from API 23. Below that no request is made here.
        if (Build.VERSION.SDK_INT >= 23) {
            RxPermissions(this)
                    .request( Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe{granted->
                        if(!granted)
                        // The request emits one combined result, so denying either location
                        // permission opens the blocking dialog.
                        createDialog()
                    }
        }
        findViewById<Button>(R.id.signin_post).onClick {
            // Both fields must pass the isEmpty check before any request is sent. Otherwise a
            // toast asks for a correct account or password.
            if (!findViewById<EditText>(R.id.signin_phone_number).isEmpty() && !findViewById<EditText>(R.id.signin_password).isEmpty())
                shopLogin()
            else
                shortToast("请输入正确账号或密码")
        }

        findViewById<TextView>(R.id.join_register).setOnClickListener {
            startRegister()
        }
        findViewById<TextView>(R.id.forget_password).setOnClickListener {
            startActivity(Intent(this, BackPasswordActivity::class.java))
        }
    }

    /**
     * Neither back nor an outside touch closes the dialog, so the user must choose. The positive
     * button opens app settings and the negative one finishes this activity.
     */
    private fun createDialog() {
        val mDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_permission, null, false)

        val dialog = android.support.v7.app.AlertDialog.Builder(this)
                .setView(mDialogView)
                .create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        mDialogView.findViewById<TextView>(R.id.tv_dialog_permission_content).text = "为了能够正常使用本应用,请授予定位权限"

        mDialogView.findViewById<Button>(R.id.btn_dialog_permission_positive).setOnClickListener {
            toSetting()
            dialog.dismiss()
        }


        mDialogView.findViewById<Button>(R.id.btn_dialog_permission_negative).setOnClickListener {
            finish()
            dialog.dismiss()
        }

    }

    private fun toSetting() {
        val intent = Intent()
        // NEW_TASK opens the settings screen in its own task, and the package Uri points it at
        // this app's detail page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", this.packageName, null)
        startActivity(intent)
    }


    private fun login() {
        if (!findViewById<EditText>(R.id.signin_phone_number).isEmpty() && !findViewById<EditText>(R.id.signin_password).isEmpty()) {
            val loading = progressAlert("", "正在提交数据")
            loading.show()
            HTTPUtil.request(service = "CRMInfoService", methodName = "IsLoginAndGetShopInfo",
                    data = mapOf("UserNo" to findViewById<EditText>(R.id.signin_phone_number).text.toString(), "Password" to findViewById<EditText>(R.id.signin_password).text.toString(), "CipherText" to Constant.CIPHERTEXT)).IOsubscribe({ ShopInfo ->
                Log.d("==IsLoginAndGetShopInfo", ShopInfo)
                val type = object : TypeToken<BasePojo<ShopInfo>>() {}.type
                var tempShopInfo = Gson().fromJson<BasePojo<ShopInfo>>(ShopInfo, type)

                if (tempShopInfo.message == "没有查询到数据")
                    shortToast("当前账号还未注册")
                else if (!tempShopInfo.dataSet.table[0].code.isNullOrEmpty()) {
                    val parentID = tempShopInfo.dataSet.table[0].parentid
                    LogUtil.d(parentID)
                    isRegister(parentID)
                } else {
                    loginFinish(tempShopInfo.dataSet.table.first())
                }
                loading.dismiss()

            }, {
                loading.dismiss()
                shortToast("登录失败请重试")
            })


        }else
            shortToast("请输入正确账号")

    }

    /**
     * Asks UpdateRegInfo about the entered phone under the given parent shop. Only a reply that
     * equals "true" after trimming opens the business information form; anything else reports the
     * phone as unregistered.
     */
    fun isRegister(parentid: String) {
        HTTPUtil.request(service = "CRMInfoService", methodName = "UpdateRegInfo",
                data = mapOf("FieldType" to "S", "FieldValue" to findViewById<EditText>(R.id.signin_phone_number).text.toString(), "Password" to findViewById<EditText>(R.id.signin_password).text.toString(), "ParentShopID" to parentid, "CipherText" to Constant.CIPHERTEXT)).IOsubscribe({ Result ->
            if (Result.trim() == "true") {
                // The parent type follows the ID length: "123456" (6 characters) gives "S", and
                // any other length, e.g. 8, gives "M".
                var parenttype = if (parentid.length == 6) "S" else "M"
                var bundle = Bundle()
                bundle.putString("phone", findViewById<EditText>(R.id.signin_phone_number).text.toString())
                bundle.putString("password", findViewById<EditText>(R.id.signin_password).text.toString())
                bundle.putString("parentShopID", parentid)
                bundle.putString("parenttype", parenttype)
                // Posted through notify rather than calling startBusinessInformation directly, so
                // the fragment switch runs in childrenNotify on the main thread, whatever thread
                // this callback runs on.
                notify?.onNext(Pair<String,Any>("BusinessInformationFragment",bundle))

            } else {
                shortToast("当前手机号还未注册")
            }

        }, {
            shortToast("当前网络不稳定，请稍后再试")
            Log.e("==UpdateRegInfo", it.toString())
        })

    }


    /**
     * A non-empty stored company, written by loginFinish, makes the screen jump straight to
     * MainActivity and close.
     */
    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        if (this.getPrefer().getString("company", "").length > 0) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
    /**
     * Builds a query for the Telphone field of CMS_Company under a fixed condition string. The
     * TypeToken keeps the generic BasePojo<CMS_Company> type for parsing, and shopLogin shows the
     * first row's number in the review dialog.
     */
    fun classifyType(): Observable<BasePojo<CMS_Company>> {

        return HTTPUtil.c3(mapOf("Method" to "GetCommSelectDataInfo3", "FromTableName" to "CMS_Company", "SelectField" to "Telphone", "Condition" to "COMPANY\$=\$GB01", "SelectOrderBy" to "", "CipherText" to Constant.CIPHERTEXT),
                object : TypeToken<BasePojo<CMS_Company>>() {}.type)
    }
    /**
     * The "type" marker means review failed: the title says so, and phoneNumber carries the reason
     * text (shopLogin passes udF06). Any other type means review is pending, and phoneNumber is a
     * support number offered for dialing.
     */
    fun registerFinish(phoneNumber: String, type: String = "", info: ShopInfo? = null) {

        var message:String
        var title:String
        var type = type
        if (type == "type"){
            title = "账号审核不通过"
            message = phoneNumber
        } else {
            message = "联系客服: $phoneNumber"
            title = "账号正在审核中"
        }

        AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("确定") { _, _ ->
                    if (type == "type") {
                        var bundle = Bundle()
                        // Only the "type" branch reaches here, and shopLogin passes a ShopInfo
                        // with it. A null parentid becomes "", whose length 0 gives parent type
                        // "M".
                        var parentshopId = if (info!!.parentid != null) info!!.parentid!! else ""
                        bundle.putString("phone", findViewById<EditText>(R.id.signin_phone_number).text.toString())
                        bundle.putString("password", findViewById<EditText>(R.id.signin_password).text.toString())
                        bundle.putString("parentShopID", parentshopId)
                        bundle.putString("parenttype", if (parentshopId.length == 6) "S" else "M")
                        // The isEdit entry is the only difference from the bundle that isRegister
                        // posts.
                        bundle.putString("isEdit", "edit")
                        notify?.onNext(Pair<String,Any>("BusinessInformationFragment",bundle))
                    } else {
                        // On API 23 and above, the dialer opens only after CALL_PHONE is granted;
                        // a denial shows a long toast instead.
                        if (Build.VERSION.SDK_INT >= 23) {
                            RxPermissions(this)
                                    .request(Manifest.permission.CALL_PHONE)
                                    .subscribe { granted ->
                                        if (granted) {
                                            callPhone(phoneNumber)
                                        } else {
                                            longToast("为了可以联系客服，请授予拨打电话权限")
                                        }
                                    }
                        } else {
                            callPhone(phoneNumber)
                        }
                    }
                }
                .setNeutralButton("取消") { _, _ -> }
                .show()
    }

    fun callPhone(phoneNumber: String) {
        // ACTION_DIAL opens the dialer with the number filled in, and the user still starts the
        // call.
        val phone_intent = Intent("android.intent.action.DIAL", Uri.parse("tel:$phoneNumber"))
        startActivity(phone_intent)
    }



    fun loginFinish(tempShopInfo: ShopInfo) {
        val bool: Boolean = tempShopInfo.status
        // A false status stops here with a toast and stores nothing, so onCreate will not skip the
        // login next time.
        if (!bool) {
            shortToast("登录失败请重试")
            return

        }
        shortToast("登录成功")

        val alias = tempShopInfo!!.shopid
       // The shop ID becomes the push alias, and the !! throws if shopid is null.
       setAlias(alias!!)
        // commit writes synchronously, so every profile value, including the company that onCreate
        // checks, is stored before MainActivity starts.
        this.getPrefer().edit()
                .putString("company", tempShopInfo.company)
                .putString("shopName", tempShopInfo.shopName)
                .putString("mobile", tempShopInfo.mobile)
                .putBoolean("bankCheck", tempShopInfo.bank_check)
                .putString("shopid", tempShopInfo.shopid)
                .putString("category", tempShopInfo.shopCategory)
                .putString("isGoodsAdd", tempShopInfo.isGoodsAdd)
                .putString("LogoUrl", tempShopInfo.logoUrl)
                .putString("isReportManager", tempShopInfo.isReportManager)
                .putString("isSystemSet", tempShopInfo.isSystemSet)
                .putString("isCashManager", tempShopInfo.isCashManager)
                .putString("isSuper", tempShopInfo.isSuper)
                .putString("isChainManager", tempShopInfo.isChainManager)
                .putString("runmodel", tempShopInfo.pos_runmodel)
                .commit()
        var mainInt = Intent(this, MainActivity::class.java)
        // The tag extra tells MainActivity it was opened from this screen.
        mainInt.putExtra("tag", "登录界面跳转过来")
        startActivity(mainInt)

        // Finishing removes the login screen so back does not return to it.
        finish()
    }



    override fun initVariables() {
        super.initVariables()
        // 创建RXBus的订阅者
        notify = BehaviorSubject.create()
        // Each call replaces the shared subject with a new one and subscribes to it. Pairs are
        // observed on the main thread because childrenNotify changes views.
        notifyDisposable = notify!!.observeOn(AndroidSchedulers.mainThread())
                .subscribe { pair ->
                    childrenNotify(pair)
                }
    }


    override fun onDestroy() {
        // Disposing first stops childrenNotify being called on a destroyed activity. The global
        // notify itself is left in place.
        notifyDisposable?.dispose()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is also passed to the business information fragment. Reading
        // businessInforma creates it if it has not been shown yet.
        businessInforma.onActivityResult(requestCode, resultCode, data)
    }
    override fun viewId(): Int {
        return R.layout.activity_signin
    }

    private fun setAlias(alias: String) {
        val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
        // Fills the bean as an alias action for the shop ID and hands it to the push helper with
        // the application context.
        tagAliasBean.action = 2
        tagAliasBean.alias = alias
        tagAliasBean.isAliasAction = true
        TagAliasOperatorHelper.getInstance().handleAction(applicationContext, 1, tagAliasBean)
    }

    /**
     * 登录
     */
    private fun shopLogin() {
        val disposableList = arrayListOf<Disposable>()
        createLoadingDialog().let { dialog ->
            RetrofitUtilGet.getShopLogin(Constant.appid, findViewById<EditText>(R.id.signin_phone_number).text.toString(), findViewById<EditText>(R.id.signin_password).text.toString()).subscribe(object : NewCommonObserver<BaseResultBean<ShopLoginBean>>(this, dialog) {

                override fun getDisposable(d: Disposable) {
                    this@SigninActivity.disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    LogUtil.d(errorMsg)
                }

                override fun onSuccess(data: BaseResultBean<ShopLoginBean>) {
                    // Code 0 is success, and any other code shows the server message as a toast.
                    if (data.code == 0) {
                        val shopInfo = data.data.data
                        // An empty shopid means the account has no shop yet, so isRegister decides
                        // whether to open the business information form.
                        if (shopInfo.shopid == "") {
                            val parentID = shopInfo.parentid
                            isRegister(parentID)
                        } else {
                            if (shopInfo.status) {
                                // The token is saved both in Constant and in preferences, for
                                // approved and unapproved shops alike.
                                Constant.token = data.data.token
                                this@SigninActivity.getPrefer().edit().putString("token", data.data.token).apply()
                                loginFinish(shopInfo)
                            } else if (shopInfo.status == false) {
                                Constant.token = data.data.token
                                this@SigninActivity.getPrefer().edit().putString("token", data.data.token).apply()
                                //审核未通过的时候,根据UDF06是否有值判断审核是否失败
                                if (shopInfo.udF06.isNullOrEmpty()) {
                                    // With no text in udF06 the account counts as under review,
                                    // and the dialog shows the support number fetched through
                                    // classifyType.
                                    classifyType().IOsubscribe({
                                        val cmsCompany = it.dataSet.table[0]
                                        registerFinish(cmsCompany.telphone)
                                    })
                                }else{
                                    // A non-empty udF06 is shown as the rejection reason. shopInfo
                                    // is passed along so registerFinish can read its parent ID.
                                    registerFinish(shopInfo.udF06,"type",shopInfo)
                                }
                            }
                        }
                    } else {
                        shortToast(data.message)
                    }
                }
            })
        }

    }
}
