/*
 * Shows an HTML string passed in the launching intent inside a WebView under a title bar.
 * initViews reads the "title" and "msg" extras, makes the header arrow finish the activity, then
 * calls setWebView, which configures the WebView and loads msg as inline HTML. The hardware back
 * key first steps back through the WebView's history and closes the activity only when there is no
 * earlier page.
 */
package com.gb.huixiangshou.adapter.shop

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.onClick
import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity() : BaseActivity() {
    var title = ""
    var msg = ""


    override fun viewId()=R.layout.activity_web_view

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<ImageView>(R.id.head_navigation).onClick {
            finish()
        }
        // Both extras must be present: getStringExtra returns null for a missing key, and Kotlin's
        // null check on these non-null properties then throws.
        title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.head_title).text = title
        msg = intent.getStringExtra("msg")
        // Must come after msg is read, because setWebView loads msg.
        setWebView()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && web_web_view.canGoBack()) {
            web_web_view.goBack()//返回上个页面
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    private fun setWebView() {
        val webSettings = web_web_view.settings
        // 允许https与http混合内容加载
        if (Build.VERSION.SDK_INT >= 21) {
            // mixedContentMode only exists from API 21, hence the version check.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        //是否允许webview使用缩放的功能
        webSettings.setSupportZoom(true)
        //是否使用内置的缩放机制
        webSettings.builtInZoomControls = true
        //是否使用内置缩放机制时，是否展示原生的缩放控件，内置缩放机制打开的时候才有意义，否则不起作用
        webSettings.displayZoomControls = false
        //缓存模式
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        //不允许访问本地文件
        webSettings.allowFileAccess = false
        // Also stops pages loaded from file URLs from reading other files or content from other
        // origins.
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        //设置允许JS弹窗
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        //自动加载图片
        webSettings.loadsImagesAutomatically = true
        //指定编码的方式为utf-8
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.setDomStorageEnabled(true)
        webSettings.setDatabaseEnabled(true)
        webSettings.setAppCacheEnabled(true)
        // A null base URL loads the HTML with about:blank as its origin, so relative links in msg
        // do not resolve against any server.
        web_web_view.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null)
        web_web_view.settings.setJavaScriptEnabled(true)
        // Without a WebChromeClient, JavaScript dialogs such as alert are not shown, so this
        // supplies the default handling.
        web_web_view.setWebChromeClient(WebChromeClient())
    }
}
