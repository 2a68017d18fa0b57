/*
 * Shows one item's detail as HTML in a WebView. getIntentData stores the sysid and title, then
 * starts the fetch right away. getTouristDetail sends sysid as para1 to the
 * "Tourist"/"TouristDetail" endpoint. On code 0, setView fills the title, role name and time, and
 * loads the item's HTML body. initView only sets up the header and the WebView settings, so the
 * content arrives asynchronously through setView.
 */
package com.gb.huixiangshou.enjoy.home.activity

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.TouristDetailBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_news_details.*

class NewsDetailsActivity : BaseNewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_details)
    }

    // Must match the sysid that NewsActivity puts in the intent; it is the only field sent in the
    // detail request.
    var sysid = ""
    var pageTitle = ""
    override fun initView() {
        head_navigation.setOnClickListener { finish() }
        head_title.text = pageTitle
        // These settings are applied before setView loads any HTML, so they are already in effect
        // when the content renders.
        val webSettings = webV_news_details.settings

        webSettings.useWideViewPort = true // 支持自动适配所有屏幕尺寸
        webSettings.loadWithOverviewMode = true // 设置是否使用概述模式


        // With 300, text shows at three times the default size of 100.
        webSettings.textZoom = 300//设置文本的缩放百分比 默认值为100

        webSettings.setSupportZoom(true)//设置是否支持缩放

        webSettings.builtInZoomControls = false////设置是否使用使用内置缩放机制

        webSettings.displayZoomControls = false//设置是否显示内置缩放机制

        //缓存模式如下：
        //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        //LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE//不使用缓存

        webSettings.allowFileAccess = false//设置不可以访问文件

        webSettings.javaScriptCanOpenWindowsAutomatically = true//设置是否支持JavaScript对网页打开多窗口

        webSettings.loadsImagesAutomatically = true//设置是否自动加载图片

        webSettings.defaultTextEncodingName = "utf-8"//设置编码格式

        webSettings.domStorageEnabled = true//启用DOM storage

        webSettings.databaseEnabled = true//数据库缓存

        webSettings.setAppCacheEnabled(true)
    }

    override fun getIntentData() {
        super.getIntentData()
        sysid = intent.getStringExtra("sysid")
        pageTitle = intent.getStringExtra("title")
        // The request starts as soon as the extras are read, so getTouristDetail always uses the
        // sysid from this intent.
        getTouristDetail()
    }

   // Runs only from onSuccess when the response code is 0, and it fills views that initView has
   // already configured.
   private fun setView(data: TouristDetailBean){

       tv_news_details_title.text = data.title
       tv_news_details_rolename.text = data.rolename
       // Shows only the text before the first dot in inputrq and drops everything from the dot
       // onward.
       tv_news_details_time.text = data.inputrq.substring(0,data.inputrq.indexOf("."))

       /**
        * 显示网页内容
        *参数1：“基础路径”（dummy） - 用于解析相对URL的URL并且必须是层次URL。
        * 参数2：“内容”（之一） - 该HTML来显示。
        *参数3：“mimeType”的 - 数据的类型。如果为null，则默认为“text / html”。
        *参数4：“编码” - 编码类型为数据。
        *参数5：“历史记录URL” - 网址的历史记录。如果为null，则默认为"about:blank".
        *******/
       webV_news_details.loadDataWithBaseURL(null, data.msg, "text/html", "utf-8", null)
       // JavaScript and the chrome client are switched on here, after the settings from initView
       // and the HTML load call above.
       webV_news_details.settings.javaScriptEnabled = true
       webV_news_details.webChromeClient = WebChromeClient()
   }

    // Sends a signed request that carries only sysid as para1. The loading dialog is passed both
    // to the scheduler transformer and to the observer.
    private fun getTouristDetail() {
        val loadingDialog = this.createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = sysid
        baseBean.basedata = baseData
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi()
            .getTouristDetailBeanRequest("Tourist","TouristDetail",baseBean)
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<TouristDetailBean>>(
                    this,
                    loadingDialog) {
                override fun getDisposable(d: Disposable) {
                    // Adds the subscription to the activity's disposableList, the same list
                    // NewsActivity uses for its requests.
                    this@NewsDetailsActivity.disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    this@NewsDetailsActivity.shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<TouristDetailBean>) {
                    LogUtil.d("$it")
                // A code of 0 means success; any other code shows the server's message as a toast
                // and leaves the page empty.
                if (it.code == 0){
                    setView(it.data)
                }else{
                    this@NewsDetailsActivity.shortToast(it.message)
                }
                }
            })
    }
}
