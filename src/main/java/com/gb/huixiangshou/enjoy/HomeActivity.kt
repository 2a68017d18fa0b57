/*
 * Home screen that, when its views are set up, loads carousel images from an ad request, sizes and
 * plays a square intro video, opens the main screens from four tiles with a type code, shows a
 * promotional popup and checks the server for a newer app version. The version check compares
 * dotted version names and either forces an update or offers an optional one. Optional offers are
 * limited by a date kept in the personal preferences, which the decline button writes. A forced
 * update downloads inside the dialog with a progress bar and then starts the package installer,
 * while an optional one is passed to UpdateAppUtil. Every network subscription hands its
 * Disposable to disposableList.
 */
package com.gb.huixiangshou.enjoy

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.content.FileProvider
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.getPreferPersonal
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.CarouselMapBean
import com.gb.huixiangshou.enjoy.bean.VersionBean
import com.gb.huixiangshou.enjoy.home.activity.LuckySamboActivity
import com.gb.huixiangshou.enjoy.mine.activity.CopyrightStatementActivity
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.NetUtil
import com.gb.huixiangshou.util.ScreenUtils
import com.gb.huixiangshou.util.SlideImage
import com.gb.huixiangshou.util.TextProgressBar
import com.gb.huixiangshou.util.UpdateAppUtil
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.download.DownloadObserver
import com.gb.huixiangshou.util.download.DownloadRetrofit
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.StatusBarUtil
import com.gb.huixiangshou.util.ui.loadSlide

import io.reactivex.disposables.Disposable

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import pl.droidsonroids.gif.GifImageView

class HomeActivity : BaseActivity() {

    /**
     * Installed version name, read from the package manager on first use, which happens inside the
     * version-check success callback.
     */
    private val version by lazy { return@lazy getVersionName() }

    /**
     * Built on first access because it looks up the pager and dot container, which only exist once
     * the layout from viewId has been inflated.
     */
    private val slideImage: SlideImage by lazy {
        val vp = findViewById<ViewPager>(R.id.vp_activity_home)
        val lin = findViewById<LinearLayout>(R.id.lin_vp_activity_home)
        return@lazy SlideImage(vp, this, lin)
    }

    override fun onRestart() {
        super.onRestart()

        StatusBarUtil.setStatusBarMode(this, true, R.color.white)

        // homeDialog stores its dialog in createDialog, so the popup is only built here while no
        // home dialog has been created yet.
        if (createDialog == null) {

            homeDialog()

        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        StatusBarUtil.setStatusBarMode(this, true, R.color.white)

        // Square video area as wide as the screen
        val vvParams = findViewById<VideoView>(R.id.videoView_home).layoutParams
        // Both sides take the screen width, so on a 1080 px wide screen the video area is 1080 by
        // 1080.
        vvParams.width = ScreenUtils.getScreenWidth(this)
        vvParams.height = ScreenUtils.getScreenWidth(this)

        findViewById<VideoView>(R.id.videoView_home).layoutParams = vvParams





        // The carousel request, version check and popup are started one after another, so the
        // popup is shown before either network reply arrives.
        getStartAD()


        getVersionBeanRequest()

        homeDialog()

        findViewById<ImageView>(R.id.img_activity_home1).setOnClickListener {

            // Tiles one to three open EnjoyMainActivity with type "01", "02" or "03", while tile
            // four opens NewEnjoyMainActivity with "04".
            val intent = Intent(this, EnjoyMainActivity::class.java)
            intent.putExtra("type", "01")
            startActivity(intent)

        }

        findViewById<ImageView>(R.id.img_activity_home2).setOnClickListener {

            val intent = Intent(this, EnjoyMainActivity::class.java)
            intent.putExtra("type", "02")
            startActivity(intent)

        }

        findViewById<ImageView>(R.id.img_activity_home3).setOnClickListener {

            val intent = Intent(this, EnjoyMainActivity::class.java)
            intent.putExtra("type", "03")
            startActivity(intent)

        }

        findViewById<ImageView>(R.id.img_activity_home4).setOnClickListener {

            val intent = Intent(this, NewEnjoyMainActivity::class.java)
            intent.putExtra("type", "04")
            startActivity(intent)

        }


        findViewById<GifImageView>(R.id.img_homeac_gif).setOnClickListener {

            val intent = Intent(this, CopyrightStatementActivity::class.java)
            intent.putExtra("type", "HomeFragment")
            startActivity(intent)

        }


        // The controller and completion listener are attached before the URI is set, and playback
        // starts only when NetUtil reports state 1; otherwise the user starts it from the
        // controller.
        val uri = Uri.parse("http://media.example/wxshop/video/njlmjs.mp4")
        findViewById<VideoView>(R.id.videoView_home).setMediaController(MediaController(this))
        findViewById<VideoView>(R.id.videoView_home).setOnCompletionListener(MyPlayerOnCompletionListener())
        findViewById<VideoView>(R.id.videoView_home).setVideoURI(uri)
        // Auto-play only when the network state is 1
        if (NetUtil.getNetWorkState(this) == 1) {
            findViewById<VideoView>(R.id.videoView_home).start()
        }

    }


    private fun getStartAD() {

        val dialog = createLoadingDialog(this)

        // Ad request with the fixed code "78" and the value from getMS001; a failure is only
        // logged, which leaves the carousel empty.
        RetrofitUtilGet.getStartAD("78", getMS001(this))
                .subscribe(object : NewCommonObserver<BaseResultBean<*>>(this, dialog) {

                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        LogUtil.d(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<*>) {
                        // The response payload is cast to the bean list and becomes one carousel
                        // page per entry.
                        setSlideImage(it.data as List<CarouselMapBean>)
                    }

                })
    }

    /**
     * Builds one centre-cropped ImageView per bean from its PicAddress1, so three beans give three
     * pages, then sets the selected and unselected dot drawables; an empty list gives a pager with
     * no pages.
     */
    internal fun setSlideImage(dataList: List<CarouselMapBean>) {
        val list = ArrayList<ImageView>()
        for (bean in dataList) {
            val iv = ImageView(this)
            iv.loadSlide(bean.PicAddress1)
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            list.add(iv)
        }
        slideImage.setData(list)
        slideImage.setImgGroup(R.drawable.dot_select, R.drawable.dot_unselect)
    }


    override fun viewId() = R.layout.activity_home

    /**
     * Set by homeDialog and checked in onRestart.
     */
    private var createDialog: AlertDialog? = null

    /**
     * Asks the server for the latest version and offers an update when it is newer.
     */
    private fun getVersionBeanRequest() {

        val dialog = createLoadingDialog(this)

        // Request body whose basedata carries para1 "GB01"; getPersonalSign is applied to the bean
        // before it is sent.
        val bean = BaseRequestBean<Any>()
        val basedata = BaseData()
        basedata.para1 = "GB01"
        bean.basedata = basedata

        getPersonalSign(bean)

        LogUtil.d("==baseBean$bean")

        // switchSchedulers receives the loading dialog, and a failure is shown to the user as a
        // short toast.
        NewPersonalRetrofitUtil.getApi().getVersionBeanRequest("Sys", "SysParameterInfo", bean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<VersionBean>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {

                        shortToast(this@HomeActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<VersionBean>) {

                        LogUtil.d(it.toString())

                        // Only code 0 counts as success; any other code shows the server message
                        // instead.
                        if (it.code == 0) {
                            val data = it.data

                            if (isOlderVersion(version, data.APP_Android1_Ver)) {
                                // A forced update is offered on every check, while an optional one
                                // depends on the stored "oldDate".
                                if (data.APP_Android1_Update) {
                                    createUpdateDialog(data.APP_Android1_Ver, true, data.UDF02)
                                } else {
                                    // Optional updates are offered at most once per day
                                    val oldDate = getPreferPersonal(this@HomeActivity).getString("oldDate", "")
                                    // No stored date means the user has never declined, so the
                                    // optional dialog is shown straight away.
                                    if (oldDate.isNullOrEmpty()) {
                                        createUpdateDialog(data.APP_Android1_Ver, false, data.UDF02)
                                    } else {
                                        if (isNew(oldDate)) {
                                            createUpdateDialog(data.APP_Android1_Ver, false, data.UDF02)
                                        }
                                    }
                                }
                            }

                        } else {
                            shortToast(this@HomeActivity, it.message)
                        }
                    }

                })
    }

    /**
     * Flag 0 asks only for the basic package info of this app, which is enough for versionName.
     */
    private fun getVersionName(): String {

        val packageManager = packageManager
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        return packageInfo.versionName

    }

    /**
     * Splits both names on dots, turns each part into an int (a part that is not a number counts
     * as 0) and compares them left to right. Missing parts count as 0, so "1.2" and "1.2.0" are
     * equal and give false, while "1.2" against "1.10" compares 2 with 10 and gives true.
     */
    private fun isOlderVersion(local: String, remote: String): Boolean {
        val a = local.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = remote.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x < y
        }
        return false
    }

    /**
     * Shows the update dialog; a forced update downloads in place, otherwise the download is handed to UpdateAppUtil.
     */
    internal fun createUpdateDialog(version: String?, isForce: Boolean = false, updateDescription: String?) {

        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_download_app, null, false)

        if (!updateDescription.isNullOrEmpty()) {
            // The server sends literal backslash-n pairs, and these are turned into real line
            // breaks before display.
            val string = updateDescription.replace("\\n", "\n")
            dialogView.findViewById<TextView>(R.id.tv_downloadApp_update_description).text = string
        }

        if (!version.isNullOrEmpty()) {
            dialogView.findViewById<TextView>(R.id.tv_downloadApp_version).text = "\u6c47\u4eab\u53d7\u63a8\u51fa${version}\u7248\u672c\u4e86!"
        }

        // The dialog is built after the texts are filled in, and both buttons below capture this
        // instance.
        val dialog = AlertDialog.Builder(this)
                .setView(dialogView)
                .create()

        dialogView.findViewById<Button>(R.id.btn_dialog_downloadApp_positive).setOnClickListener {

            // When forced, the progress bar appears and the button row is hidden while the
            // download runs, so it cannot be started twice; the download's error callback shows
            // the row again.
            if (isForce) {

                dialogView.findViewById<TextProgressBar>(R.id.tpb_download_app).visibility = View.VISIBLE

                downloadExcel(dialogView.findViewById(R.id.tpb_download_app), dialog)

                dialogView.findViewById<LinearLayout>(R.id.lin_dialog_bottom).visibility = View.GONE

            } else {

                updateApp()

                dialog.dismiss()

            }

        }


        dialogView.findViewById<Button>(R.id.btn_dialog_downloadApp_negative).setOnClickListener {

            // Declining a forced update closes this activity, but the date is still written and
            // the dismiss still runs after finish.
            if (isForce) {
                finish()
            }

            // Today's date as "yyyy-MM-dd" is saved as "oldDate", which isNew later compares
            // against to hold back optional offers for the rest of the day.
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
            getPreferPersonal(this@HomeActivity).edit().putString("oldDate", format).apply()

            dialog.dismiss()
        }

        // Neither back nor a touch outside closes the dialog, so only its buttons can end it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        dialog.show()
    }

    private fun updateApp() {
        val dirName = "HuiXiangShou"
        val fileName = "hxs"
        // The file is requested from the release host's /download/hxs.apk and saved as hxs.apk
        // under the "HuiXiangShou" directory name given to UpdateAppUtil.
        UpdateAppUtil(this, dirName).download(Constant.RELEASE_HOST + "/download/hxs.apk", "$fileName.apk")
    }

    /**
     * Downloads the package for a forced update, drives the progress bar from each progress event
     * and, once done is true, closes the dialog and starts the installer.
     */
    private fun downloadExcel(textProgressBar: TextProgressBar, dialog: AlertDialog) {

        val fileName = "hxs.apk"

        DownloadRetrofit.downloadFile("/download/$fileName")
                .subscribe(object : DownloadObserver(fileName) {

                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String?) {
                        LogUtil.d(errorMsg)
                        shortToast(this@HomeActivity, errorMsg ?: "")
                        // The dialog's view holds the button row, so it can be found from the
                        // dialog and shown again for another try.
                        dialog.findViewById<LinearLayout>(R.id.lin_dialog_bottom)?.visibility = View.VISIBLE
                    }

                    override fun onSuccess(bytesRead: Long, contentLength: Long, progress: Float, done: Boolean, filePath: String?) {

                        // Progress is divided by 100 before it reaches the bar, so a progress of
                        // 45 is passed as 0.45.
                        textProgressBar.setProgress((progress / 100).toDouble())

                        if (done) {

                            dialog.dismiss()

                            installAPK()

                            longToast(this@HomeActivity, "\u4e0b\u8f7d\u5b8c\u6210")

                        }
                    }

                })
    }

    private fun installAPK() {
        // Fixed path under external storage where the installer looks for the package:
        // HuiXiangShou/Download/hxs.apk.
        val filePath = Environment.getExternalStorageDirectory().toString() + "/HuiXiangShou/Download/hxs.apk"

        val file = File(filePath)

        val intent = Intent(Intent.ACTION_VIEW)

        val mimeTypeMap = MimeTypeMap.getSingleton()
        // The MIME type is looked up by the "apk" extension rather than read from the file.
        val mimes = mimeTypeMap.getMimeTypeFromExtension("apk")

        // NEW_TASK lets the installer run in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0 on the file has to be shared through the FileProvider
            val uri = FileProvider.getUriForFile(this, packageName + ".provider", file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, mimes)
        } else {

            // Below Android 7.0 a plain file URI is used and no grant flag is added.
            intent.setDataAndType(Uri.fromFile(file), mimes)
        }
        startActivity(intent)
    }


    /**
     * True when today is later than the given "yyyy-MM-dd" date.
     */
    internal fun isNew(oldStr: String): Boolean {

        val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

        val oldDate = format.parse(oldStr)

        // Formatting and then parsing the current time cuts it to midnight, so the comparison is
        // by day: a date saved today gives equal times and false, and any earlier day gives true.
        val nowDate = format.parse(format.format(Date()))

        return nowDate.time > oldDate.time

    }

    private fun homeDialog() {

        val view = LayoutInflater.from(this).inflate(R.layout.dialog_home_dialog, null,false)


        // The MainDialog style is combined with a transparent window background and zero decor
        // padding below, so only the popup's own images are visible.
        val dialog = AlertDialog.Builder(this, R.style.MainDialog)
                .setView(view).create()
        createDialog = dialog


        dialog.window.run {

            val layoutParams = this.attributes
            setBackgroundDrawableResource(R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)

            // Wrap-content size lets the window follow the image, which is sized below.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.attributes = layoutParams
        }

        dialog.run {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // The dialog is shown before the image is resized, and the new layout params are
            // applied to the view that is already on screen.
            show()
        }

        // Image as wide as the screen, height 1.15 times the width
        view.findViewById<ImageView>(R.id.img_dialog_home_dialog_jump).run {

            val params = layoutParams

            params.width = ScreenUtils.getScreenWidth(this@HomeActivity)

            // The height is 1.15 times the screen width, cut to an int, so a width of 1080 gives
            // 1242.
            params.height = (ScreenUtils.getScreenWidth(this@HomeActivity) * 1.15).toInt()

            layoutParams = params
        }

        view.findViewById<ImageView>(R.id.img_dialog_home_dialog_jump).setOnClickListener {

            // Tapping the image opens LuckySamboActivity and closes the popup; the cancel image
            // only closes it.
            startActivity(Intent(this, LuckySamboActivity::class.java))

            dialog.dismiss()
        }

        view.findViewById<ImageView>(R.id.img_dialog_home_dialog_cancel).setOnClickListener {

            dialog.dismiss()
        }

    }


    inner class MyPlayerOnCompletionListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer) {


            // Shows a short toast each time the video reaches its end.
            shortToast(this@HomeActivity, "\u64ad\u653e\u5b8c\u6210")
        }
    }
}
