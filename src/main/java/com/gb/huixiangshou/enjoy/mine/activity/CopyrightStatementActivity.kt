/*
 * Shows one WebView screen whose title and content depend on the "type" intent extra. initViews
 * reads that extra, applies the shared WebView settings through setWebView, and then takes one
 * branch that loads a remote URL or an inline HTML string. The back key steps back through the
 * WebView's history first and only falls through to the normal back handling when there is no page
 * to return to.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.util.api.Constant

import kotlinx.android.synthetic.main.activity_copyright_statement.*

class CopyrightStatementActivity : BaseActivity() {

    // Branch key read from the "type" extra; a value that matches no branch leaves the title and
    // the WebView untouched.
    var type: String= ""

    override fun viewId(): Int = R.layout.activity_copyright_statement

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_navigation.setOnClickListener { finish() }
        type = intent.getStringExtra("type")
        // Settings are applied before any load call below, so the first page load already uses
        // them.
        setWebView()
        when (type) {
            "Scores" -> {
                    var URL = intent.getStringExtra("popgourl")
                head_title.text = ""
                // Only http or https links from the extra are loaded; a missing extra or one with
                // another scheme leaves the page blank.
                if (isWebUrl(URL)) {
                    webV_copyright_statement.loadUrl(URL)
                }
            }
            "MessageCenterActivity" -> {
                var URL = intent.getStringExtra("Msg")
                head_title.text = "消息详情"
                // Returning true consumes every touch event before the WebView can handle it.
                webV_copyright_statement.setOnTouchListener { View, _ -> return@setOnTouchListener true }
                // This extra is treated as HTML markup, not as a URL, and is rendered as text/html
                // in utf-8.
                webV_copyright_statement.loadDataWithBaseURL(null, URL, "text/html", "utf-8",null)
                webV_copyright_statement.settings.javaScriptEnabled = true
                webV_copyright_statement
                        .webChromeClient = WebChromeClient()
            }
            "HomeFragment" -> {
                head_title.text = "会员套餐购买流程"
                // The page host is chosen by comparing the API host constant with the release
                // value, so any other host loads the staging page.
                val source = if (Constant.RELEASE_HOST_NEW == "http://api.mall.example") { "http://shop.mall.example/wxshop/index.html" } else { "http://staging.example/wxshop/index.html" }
                webV_copyright_statement.loadUrl(source)
            }
            "CandyRechargeActivity" -> {
                head_title.text = "充值服务协议"
                webV_copyright_statement.loadUrl(Constant.RELEASE_HOST_NEW + "/content/edition/index.html")
            }
            // 版权说明
            "SystemSettingsActivity" -> {
                head_title.text = "版权说明"
                // Same page as the recharge branch; only the title differs.
                webV_copyright_statement.loadUrl(Constant.RELEASE_HOST_NEW + "/content/edition/index.html")
            }
        }
    }

    private fun isWebUrl(url: String?): Boolean {
        val scheme = Uri.parse(url ?: return false).scheme
        return scheme.equals("http", true) || scheme.equals("https", true)
    }

    /**
     * 版权声明WebView设置
     */
    private fun setWebView() {
        val settings: WebSettings = webV_copyright_statement.settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        settings.setSupportZoom(true)//支持网页缩放
        settings.builtInZoomControls = true//设置内置缩放控件
        settings.displayZoomControls = false//隐藏网页缩放按钮
        settings.cacheMode = WebSettings.LOAD_NO_CACHE//设置缓存模式，不使用缓存
        settings.allowFileAccess = true//另Android可以对Android本地的文件进行读取操作

        settings.javaScriptCanOpenWindowsAutomatically = true//设置JS可以直接打开窗口
        settings.loadsImagesAutomatically = true//自动加载图片
        settings.defaultTextEncodingName = "utf-8"//设置网页编码
        settings.domStorageEnabled = true//设置可以使用localStorage
        settings.databaseEnabled = true//设置可以使用数据库缓存
        settings.setAppCacheEnabled(true)//设置可以使用应用缓存机制
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // One Back press pops one history entry, so after one link click the first Back returns to
        // the first page and the second reaches super.onKeyDown.
        return if (keyCode == KeyEvent.KEYCODE_BACK && webV_copyright_statement.canGoBack()) {
            webV_copyright_statement.goBack()
            true
        } else super.onKeyDown(keyCode, event)
    }
}
