/*
 * Builds the home screen fragment and picks one of two layouts from the "type" string extra of the
 * hosting activity's intent. Type "03" shows three article lists; any other value shows the goods,
 * quiz and value sections. initView sets up the recycler views, adapters and click handlers that
 * open other activities with intent extras, then starts the loading requests. Each signed request
 * builds a BaseRequestBean, signs it, sends it through NewPersonalRetrofitUtil and, on code 0,
 * fills the adapter it belongs to; carousel images come from RetrofitUtilGet instead.
 * vpRefreshData reloads part of the data, and onResume/onPause start and stop the notice ticker.
 */
package com.gb.huixiangshou.enjoy.home

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewFragment
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.CarouselMapBean
import com.gb.huixiangshou.enjoy.bean.GoodsListByConditionBean
import com.gb.huixiangshou.enjoy.bean.NoticeBean
import com.gb.huixiangshou.enjoy.bean.PlatformAmountBean
import com.gb.huixiangshou.enjoy.bean.ProductBean
import com.gb.huixiangshou.enjoy.bean.ShopClassifyListBean
import com.gb.huixiangshou.enjoy.bean.TouristListBean
import com.gb.huixiangshou.enjoy.home.activity.LuckySamboActivity
import com.gb.huixiangshou.enjoy.home.activity.MessageCenterActivity
import com.gb.huixiangshou.enjoy.home.activity.NewsActivity
import com.gb.huixiangshou.enjoy.home.activity.NewsDetailsActivity
import com.gb.huixiangshou.enjoy.home.activity.OperationCenterActivity
import com.gb.huixiangshou.enjoy.home.activity.ProductDetailsSActivity
import com.gb.huixiangshou.enjoy.home.activity.ShopListActivity
import com.gb.huixiangshou.enjoy.home.adapter.HomeClassifyListAdapter
import com.gb.huixiangshou.enjoy.home.adapter.HomePackageAdapter
import com.gb.huixiangshou.enjoy.home.adapter.HomeValueAdapter
import com.gb.huixiangshou.enjoy.home.adapter.NewsListAdapter
import com.gb.huixiangshou.enjoy.home.adapter.TravelsAdapter
import com.gb.huixiangshou.enjoy.mall.activity.ClassifiedGoodsActivity
import com.gb.huixiangshou.enjoy.mine.activity.CopyrightStatementActivity
import com.gb.huixiangshou.enjoy.quiz.activity.ProductChannelActivity
import com.gb.huixiangshou.enjoy.quiz.activity.QuizDetailsActivity
import com.gb.huixiangshou.enjoy.quiz.adapter.QuizAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.ScreenUtils
import com.gb.huixiangshou.util.SlideImage
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.loadSlide

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_home.*

/**
 * 首页
 */
class HomeFragment : BaseNewFragment() {

    // Holds the intent's "type" extra once initView has run. It picks the layout branch and which
    // requests run, and it is also passed to ShopListActivity, ClassifiedGoodsActivity,
    // getStartADS and the category request (as para2).
    var type = ""

    // Only inflates the layout, with attachToRoot false so the fragment framework attaches it. The
    // synthetic view properties used later, such as vp_home and rv_home_quiz, resolve against this
    // inflated view.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)

    }

    //    手机轮播图
    private val slideImage by lazy { SlideImage(vp_home, activity, lin_vp_home) }
    // Keeps the carousel beans last passed to setSlideImage, in the same order as the image views
    // built from them.
    private var vpList = listOf<CarouselMapBean>()
    // The lazy adapters are built on first use. Each one is filled by exactly one request method
    // and bound to one RecyclerView in initView.
    private val adapterHomeClassifylist by lazy { HomeClassifyListAdapter(R.layout.item_home_classifylist) }
    private val adapterHomePackage by lazy { HomePackageAdapter(R.layout.item_home_package) }
    private val adapterHomeValue by lazy { HomeValueAdapter(R.layout.item_home_value) }
    private val adapterQuiz by lazy { QuizAdapter(R.layout.item_quiz) }

    // These three article adapters are attached only in the "03" branch. lyglAdapter and xwAdapter
    // share an adapter class and item layout but are separate instances, so each list keeps its
    // own data.
    private val lyglAdapter by lazy { NewsListAdapter(R.layout.item_home_news) }
    private val yjAdapter by lazy { TravelsAdapter(R.layout.item_home_travels) }
    private val xwAdapter by lazy { NewsListAdapter(R.layout.item_home_news) }


    override fun initView() {
        // activity!! throws if the fragment is not attached. The value is read here only, so a
        // later change to the intent has no effect until initView runs again.
        type = activity!!.intent.getStringExtra("type")

        // Every type except "03" takes this branch, the empty string included. It starts four
        // requests that run at the same time; the order they finish in is not fixed, and each one
        // writes only its own adapter.
        if (type != "03") {
            lin_home_type.visibility = View.VISIBLE
            lin_hone_type3.visibility = View.GONE
            rv_home_shopClassifyList.visibility = View.VISIBLE
            getGoodsListByCondition()
            getGoodsListByConditionQuiz()
            getShopClassifyList()
            getGoodsList()
        } else {
            lin_hone_type3.visibility = View.VISIBLE
            lin_home_type.visibility = View.GONE
            rv_home_shopClassifyList.visibility = View.VISIBLE

            // Each article list uses a vertical linear layout with nested scrolling turned off, so
            // the list does not take part in nested scrolling with its parent.
            rv_hone_lygl_list.layoutManager = LinearLayoutManager(activity)
            rv_hone_lygl_list.adapter = lyglAdapter
            rv_hone_lygl_list.isNestedScrollingEnabled = false

            rv_hone_yj_list.layoutManager = LinearLayoutManager(activity)
            rv_hone_yj_list.adapter = yjAdapter
            rv_hone_yj_list.isNestedScrollingEnabled = false

            rv_home_xw_list.layoutManager = LinearLayoutManager(activity)
            rv_home_xw_list.adapter = xwAdapter
            rv_home_xw_list.isNestedScrollingEnabled = false

            // A tap on an article opens NewsDetailsActivity with the item's sysid as a string and
            // a fixed title for each list. The string template turns a null sysid into the text
            // "null".
            lyglAdapter.setOnItemClick {
                val intent = Intent(activity, NewsDetailsActivity::class.java)
                intent.putExtra("sysid", "${it.sysid}")
                intent.putExtra("title", "旅游攻略详情")
                startActivity(intent)
            }

            yjAdapter.setOnItemClick {
                val intent = Intent(activity, NewsDetailsActivity::class.java)
                intent.putExtra("sysid", "${it.sysid}")
                intent.putExtra("title", "游记详情")
                startActivity(intent)
            }

            xwAdapter.setOnItemClick {
                val intent = Intent(activity, NewsDetailsActivity::class.java)
                intent.putExtra("sysid", "${it.sysid}")
                intent.putExtra("title", "新闻详情")
                startActivity(intent)
            }

            // The section headers open NewsActivity with type "01", "02" or "03". These match the
            // para3 values that getTouristList1, 2 and 3 send for the same lists.
            lin_hone_lygl_all.setOnClickListener {
                val intent = Intent(activity, NewsActivity::class.java)
                intent.putExtra("type", "01")
                intent.putExtra("title", "旅游攻略")
                startActivity(intent)
            }

            lin_hone_yj_all.setOnClickListener {
                val intent = Intent(activity, NewsActivity::class.java)
                intent.putExtra("type", "02")
                intent.putExtra("title", "游记")
                startActivity(intent)
            }

            lin_home_xw_all.setOnClickListener {
                val intent = Intent(activity, NewsActivity::class.java)
                intent.putExtra("type", "03")
                intent.putExtra("title", "旅游新闻")
                startActivity(intent)
            }

            // Each of the three article requests asks for page 1 with 2 items.
            getTouristList1()
            getTouristList2()
            getTouristList3()


        }

        // Only types "01" and "02" show img_home_cchb. Its tap opens the same
        // ProductChannelActivity target as lin_home_quiz, with an empty classifyno.
        if (type == "01" || type == "02") {
            img_home_cchb.visibility = View.VISIBLE
            img_home_cchb.setOnClickListener {
                val intent = Intent(activity, ProductChannelActivity::class.java)
                intent.putExtra("classifyno", "")
                intent.putExtra("ClassifyName", "趣味喜猜拆")
                startActivity(intent)
            }
        } else {
            img_home_cchb.visibility = View.GONE
        }

        // Makes the carousel container square, with width and height both set to the screen width.
        // A 1080-pixel-wide screen gives a 1080×1080 box. The params are assigned back so the view
        // lays out again with the new size.
        val param = rel_vp_home.layoutParams
        param.width = ScreenUtils.getScreenWidth(activity)
        param.height = ScreenUtils.getScreenWidth(activity)
        rel_vp_home.layoutParams = param

        // Four columns. Because getShopClassifyList caps the list at 8 entries, the grid shows at
        // most two rows.
        rv_home_shopClassifyList.layoutManager = GridLayoutManager(activity, 4)
        rv_home_shopClassifyList.adapter = adapterHomeClassifylist
        rv_home_shopClassifyList.isNestedScrollingEnabled = false


        img_home_gif.setOnClickListener {
            val intent = Intent(activity, CopyrightStatementActivity::class.java)
            intent.putExtra("type", "HomeFragment")
            startActivity(intent)
        }

        // An item whose ParentNo is "-1" sends an empty ClassifyNo, and any other item sends its
        // own number. Either way the current type is forwarded.
        adapterHomeClassifylist.setOnItemClick {
            val intent = Intent(activity, ShopListActivity::class.java)
            if (it.ParentNo == "-1") {
                intent.putExtra("ClassifyName", it.ClassifyName)
                intent.putExtra("ClassifyNo", "")
            } else {
                intent.putExtra("ClassifyName", it.ClassifyName)
                intent.putExtra("ClassifyNo", it.ClassifyNo)
            }
            intent.putExtra("type", type)
            startActivity(intent)
        }

        // Package items read the lowercase productNo and sHOPID fields of ProductBean. Value
        // items, further down, read ProductNo and shopid from GoodsListByConditionBean instead.
        adapterHomePackage.setOnItemClick {
            val intent = Intent(activity, ProductDetailsSActivity::class.java)
            intent.putExtra("ProductNo", it.productNo)
            intent.putExtra("SHOPID", it.sHOPID)
            startActivity(intent)

        }


        // Opens the classified goods list with an empty ClassifyNo, topclassify "11" and the
        // current type. "11" is the same literal that getGoodsListByCondition sends as classifyno.
        lin_home_czqg.setOnClickListener {
            val intent = Intent(activity, ClassifiedGoodsActivity::class.java)
            intent.putExtra("ClassifyName", "超值抢购/限时秒杀")
            intent.putExtra("ClassifyNo", "")
            intent.putExtra("topclassify", "11")
            intent.putExtra("type", type)
            startActivity(intent)

        }

        img_home_htjq.setOnClickListener {
            startActivity(Intent(activity, LuckySamboActivity::class.java))
        }

        img_home_yyzx.setOnClickListener {
            startActivity(Intent(activity, OperationCenterActivity::class.java))
        }

        lin_home_quiz.setOnClickListener {
            val intent = Intent(activity, ProductChannelActivity::class.java)
            intent.putExtra("classifyno", "")
            intent.putExtra("ClassifyName", "趣味喜猜拆")
            startActivity(intent)
        }

        // The quiz tap handler calls toString() on ProductNo, ProductName and cloudyno, so a null
        // field reaches QuizDetailsActivity as "null"; shopid is passed as it is.
        adapterQuiz.onQuizClick = {
            val intent = Intent(activity, QuizDetailsActivity::class.java)
            intent.putExtra("shopid", it.shopid)
            intent.putExtra("ProductNo", it.ProductNo.toString())
            intent.putExtra("ProductName", it.ProductName.toString())
            intent.putExtra("cloudyno", it.cloudyno.toString())
            startActivity(intent)
        }


        // The quiz and value rows both scroll horizontally. Only the quiz row turns off nested
        // scrolling.
        rv_home_quiz.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rv_home_quiz.adapter = adapterQuiz
        rv_home_quiz.isNestedScrollingEnabled = false

        rv_home_Value.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rv_home_Value.adapter = adapterHomeValue

        adapterHomeValue.setOnItemClick {
            val intent = Intent(activity, ProductDetailsSActivity::class.java)
            intent.putExtra("ProductNo", it.ProductNo)
            intent.putExtra("SHOPID", it.shopid)
            startActivity(intent)

        }

        // Sets up the notice ticker before getNoticeInfo gives it its text list. Auto-scroll
        // itself is started in onResume, not here.
        vtx_home.setText(14.0f, 5, Color.BLACK)
        vtx_home.setTextStillTime(2000)
        vtx_home.setAnimTime(300)

        // Any ticker item opens MessageCenterActivity. No data from the tapped item is passed
        // along.
        vtx_home.setOnItemClickListener {
            val intent = Intent(activity, MessageCenterActivity::class.java)
            startActivity(intent)

        }

        // A non-empty type uses getStartADS, which also sends type. An empty type uses getStartAD,
        // which does not. Both send "78" and the getMS001 value.
        if (type != "") {
            getStartADS()
        } else {
            getStartAD()
        }

        // The notice request runs for every type, after the type-specific requests have started.
        getNoticeInfo()

    }

    // Re-applies the layout visibility for the current type and reloads the lists. It does not
    // reload categories, quiz items, the carousel or the notices.
    override fun vpRefreshData() {
        super.vpRefreshData()
        getGoodsList()
        if (type == "03") {
            lin_hone_type3.visibility = View.VISIBLE
            lin_home_type.visibility = View.GONE
            getTouristList1()
            getTouristList2()
            getTouristList3()
        } else {
            lin_home_type.visibility = View.VISIBLE
            lin_hone_type3.visibility = View.GONE
            getGoodsListByCondition()
            getGoodsList()
        }
    }

    // The ticker scrolls only while the fragment is resumed. This start is paired with the stop in
    // onPause.
    override fun onResume() {
        super.onResume()
        vtx_home.startAutoScroll()
    }

    // Stops the ticker while the fragment is not in the foreground, so it does not keep animating
    // off screen.
    override fun onPause() {
        super.onPause()
        vtx_home.stopAutoScroll()
    }


    // Unlike the signed requests, this one has no switchSchedulers call and no code check: any
    // success response goes straight to setSlideImage. Errors are only logged, never shown to the
    // user.
    private fun getStartADS() {
        val dialog = activity!!.createLoadingDialog()
        RetrofitUtilGet.getStartADS("78", activity!!.getMS001(), type).subscribe(object : NewCommonObserver<BaseResultBean<List<CarouselMapBean>>>(activity!!, dialog) {
            override fun getDisposable(d: Disposable) {
                disposableList.add(d)
            }

            override fun onError(errorMsg: String) {
                LogUtil.d(errorMsg)
            }

            override fun onSuccess(it: BaseResultBean<List<CarouselMapBean>>) {
                setSlideImage(it.data)
            }
        })
    }

    // Same as getStartADS but without the type argument; it is used when type is empty.
    private fun getStartAD() {
        val dialog = activity!!.createLoadingDialog()
        RetrofitUtilGet.getStartAD("78", activity!!.getMS001()).subscribe(object : NewCommonObserver<BaseResultBean<List<CarouselMapBean>>>(activity!!, dialog) {
            override fun getDisposable(d: Disposable) {
                disposableList.add(d)
            }

            override fun onError(errorMsg: String) {
                LogUtil.d(errorMsg)
            }

            override fun onSuccess(it: BaseResultBean<List<CarouselMapBean>>) {
                setSlideImage(it.data)
            }

        })
    }

    // Creates one center-cropped ImageView for each bean, in list order, loading PicAddress1 into
    // it. An empty list gives the carousel no pages. The images are passed to slideImage first,
    // and the indicator drawables are set after that.
    private fun setSlideImage(dataList: List<CarouselMapBean>) {
        val list = arrayListOf<ImageView>()
        vpList = dataList
        dataList.forEach {
            val imageView = ImageView(activity)
            imageView.loadSlide(it.PicAddress1)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            list.add(imageView)
        }

//        重设图标
        slideImage.setData(list)
        slideImage.setImgGroup(R.drawable.dot_select, R.drawable.dot_unselect)
    }

    private fun getShopClassifyList() {
        // Uses the fragment's own createLoadingDialog rather than the activity receiver used by
        // the carousel calls; every signed request below does the same.
        val dialog = createLoadingDialog()

        // Sends an empty para1 and the current type as para2, so the categories depend on the type
        // the screen was opened with.
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = ""
        baseData.para2 = type
        baseBean.basedata = baseData


        // The signature call comes only after every body field is set; each request in this class
        // keeps that order. The log line prints the signed bean.
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")

        // The dialog is given both to the scheduler transformer and to the observer, and the
        // Disposable is added to disposableList.
        NewPersonalRetrofitUtil.getApi().getShopClassifyListBeanRequest("Shop", "ShopClassifyList", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ShopClassifyListBean>>>(activity!!, dialog) {

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<ShopClassifyListBean>>) {
                    LogUtil.d(it.toString())
                    // Code 0 means success, and the list is displayed; any other code shows the
                    // server message as a toast.
                    if (it.code == 0) {
                        // Eight or fewer categories are shown as they are, and an empty list
                        // leaves the grid empty. With more than eight, say 12, indices 0 to 6 are
                        // kept and an "all goods" entry is added as the eighth cell, filling two
                        // rows of 4. A list of exactly 8 gets no extra entry.
                        when {
                            it.data.size <= 8 -> adapterHomeClassifylist.setDatas(it.data)
                            it.data.size > 8 -> {
                                val list = ArrayList<ShopClassifyListBean>()
                                for (i in it.data.indices) {
                                    if (i < 7) {
                                        list.add(it.data[i])
                                    }
                                }

                                // The added entry passes "-1" twice to the constructor, the same
                                // value the click handler checks ParentNo against to send an empty
                                // ClassifyNo.
                                list.add(ShopClassifyListBean("全部商品", "-1", "-1", "pictureurl", false))
                                adapterHomeClassifylist.setDatas(list)
                            }
                        }

                    } else {
                        shortToast(it.message)
                    }
                }


            })
    }

    private fun getNoticeInfo() {
        val dialog = createLoadingDialog()

        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()

        // Requests the first page of up to 20 notices.
        baseData.pageindex = 1
        baseData.pagesize = 20
        baseBean.basedata = baseData


        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil.getApi().getNoticeBeanRequest("Sys", "GetNoticeInfo", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<NoticeBean>>>(activity!!, dialog) {

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<NoticeBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        // Only the titles go to the ticker, in server order. An empty response
                        // sets an empty list.
                        val list = arrayListOf<String>()
                        for (bean in it.data) {
                            list.add(bean.Title)
                        }
                        vtx_home.setTextList(list)
                    } else {
                        shortToast(it.message)
                    }
                }


            })
    }


    // Sends an empty BaseData and reads only the first element of the response. Its four cash
    // values are written to the four text views with a ￥ prefix.
    private fun getPlatformAmount() {
        val dialog = createLoadingDialog()

        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()


        baseBean.basedata = baseData


        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil.getApi().getPlatformAmountBeanRequest("Sys", "PlatformAmount", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<PlatformAmountBean>>>(activity!!, dialog) {

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<PlatformAmountBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        val map = it.data[0]


                        tv_home_Cash1.text = "￥${map.cash1}"

                        tv_home_Cash2.text = "￥${map.cash2}"

                        tv_home_Cash3.text = "￥${map.cash3}"

                        tv_home_Cash4.text = "￥${map.cash4}"


                    } else {
                        shortToast(it.message)
                    }
                }


            })
    }


    private fun getGoodsList() {
        val dialog = createLoadingDialog()

        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()


        // Empty para1, para2 "1106", page 1 with 5 items. The result fills the package list.
        baseData.para1 = ""
        baseData.para2 = "1106"
        baseData.pageindex = 1
        baseData.pagesize = 5
        baseBean.basedata = baseData


        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil.getApi().getProductBeanRequest("Product", "GoodsList", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ProductBean>>>(activity!!, dialog) {

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<ProductBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        adapterHomePackage.setDatas(it.data)
                    } else {
                        shortToast(it.message)
                    }
                }


            })
    }

    // Condition body for getGoodsListByCondition. It is assigned to dataList beside the paging
    // data in basedata.
    data class GoodsListByCondition(
        var classifyno: String = ""
    )

    // Asks for 5 goods with classifyno "11" and fills the horizontal value row.
    private fun getGoodsListByCondition() {
        val dialog = createLoadingDialog()

        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()

        baseData.pageindex = 1
        baseData.pagesize = 5
        baseBean.basedata = baseData

        val conditionData = GoodsListByCondition()

        conditionData.classifyno = "11"

        baseBean.dataList = conditionData

        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil.getApi().getGoodsListByConditionBeanRequest("Product", "GoodsListByCondition", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<GoodsListByConditionBean>>>(activity!!, dialog) {

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<GoodsListByConditionBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        adapterHomeValue.setDatas(it.data)
                    } else {
                        shortToast(it.message)
                    }
                }


            })
    }


    // Second condition shape, with topclassify and orderby. It goes to the same endpoint as
    // GoodsListByCondition; only the body differs.
    data class GoodsListByConditionS(
        var topclassify: String = "",
        var orderby: String = ""
    )

    // Sends topclassify "1109" and orderby "1" for page 1 with 5 items. The same bean type comes
    // back as in getGoodsListByCondition, but here it fills the quiz row.
    private fun getGoodsListByConditionQuiz() {
        val dialog = createLoadingDialog()

        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()

        baseData.pageindex = 1
        baseData.pagesize = 5
        baseBean.basedata = baseData

        val conditionData = GoodsListByConditionS()

        conditionData.topclassify = "1109"
        conditionData.orderby = "1"

        baseBean.dataList = conditionData

        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil.getApi().getGoodsListByConditionBeanRequest("Product", "GoodsListByCondition", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<GoodsListByConditionBean>>>(activity!!, dialog) {

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<GoodsListByConditionBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        adapterQuiz.setDatas(it.data)
                    } else {
                        shortToast(it.message)
                    }
                }


            })
    }


// 	文章列表


    private fun getTouristList1() {
        // The three article requests are the same except for para3 and their target adapter. para1
        // "M", an empty para2 and page size 2 keep each home list to two articles. para3 "01" goes
        // with lyglAdapter.
        val dialog = createLoadingDialog()

        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()

        baseData.para1 = "M"
        baseData.para2 = ""
        baseData.para3 = "01"
        baseData.pageindex = 1
        baseData.pagesize = 2
        baseBean.basedata = baseData


        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil.getApi().getTouristListBeanRequest("Tourist", "TouristList", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<TouristListBean>>>(activity!!, dialog) {

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<TouristListBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        lyglAdapter.setDatas(it.data)
                    } else {
                        shortToast(it.message)
                    }
                }


            })
    }

    // para3 "02"; the result fills yjAdapter, matching the "02" type the travels header passes to
    // NewsActivity.
    private fun getTouristList2() {
        val dialog = createLoadingDialog()

        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()

        baseData.para1 = "M"
        baseData.para2 = ""
        baseData.para3 = "02"
        baseData.pageindex = 1
        baseData.pagesize = 2
        baseBean.basedata = baseData


        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil.getApi().getTouristListBeanRequest("Tourist", "TouristList", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<TouristListBean>>>(activity!!, dialog) {

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<TouristListBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        yjAdapter.setDatas(it.data)
                    } else {
                        shortToast(it.message)
                    }
                }


            })
    }


    // para3 "03"; the result fills xwAdapter, matching the "03" type the news header passes to
    // NewsActivity.
    private fun getTouristList3() {
        val dialog = createLoadingDialog()

        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()

        baseData.para1 = "M"
        baseData.para2 = ""
        baseData.para3 = "03"
        baseData.pageindex = 1
        baseData.pagesize = 2
        baseBean.basedata = baseData


        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil.getApi().getTouristListBeanRequest("Tourist", "TouristList", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<TouristListBean>>>(activity!!, dialog) {

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<TouristListBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        xwAdapter.setDatas(it.data)
                    } else {
                        shortToast(it.message)
                    }
                }


            })
    }


}
