/*
 * Shows a paged, filterable list of shops for one category, taken from the launching intent. On
 * start a location callback stores the coordinates and calls getCityData, which sets cityCode and
 * only then loads page one through getShopList, so the first list request already carries a city.
 * Four filter bars (district, category, sort order, business circle) work the same way: they load
 * their options once, cache them in a list field and show them in a drop-down that replaces
 * mCustomPopWindow. Picking an option writes a code field, resets paging to 1 and reloads. getJson
 * reads those fields for every list request, so each request reflects the current filter state,
 * and each subscription is added to disposableList.
 */
package com.gb.huixiangshou.enjoy.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import com.baidu.location.LocationClient
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getAddressByBaiDuSDK
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.AddressBean
import com.gb.huixiangshou.enjoy.bean.ShopClassifyListBean
import com.gb.huixiangshou.enjoy.bean.StoreShopBean
import com.gb.huixiangshou.enjoy.home.adapter.ShopListCircleAdapter
import com.gb.huixiangshou.enjoy.home.adapter.ShopListClassifynoAdapter
import com.gb.huixiangshou.enjoy.home.adapter.ShopListTownnoAdapter
import com.gb.huixiangshou.enjoy.home.adapter.ShopListsortAdapter
import com.gb.huixiangshou.enjoy.store.activity.StoreDetailsActivity
import com.gb.huixiangshou.enjoy.store.adapter.StoreAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.SortBean
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_shop_list.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ShopListActivity : BaseActivity() {
    /**
     * Stored as strings because the location callback writes them; until the first fix they stay
     * empty and getJson sends 0.0.
     */
    var latitude = ""
    var longitude = ""
    /**
     * Set only by getCityData; the district and business-circle requests read it, so opening those
     * filters before the city is resolved sends an empty code.
     */
    var cityCode = ""
    var cityName = ""
    var ClassifyName = ""
    /**
     * Second-level category sent as classifyno; starts from the intent and is replaced by the
     * category filter.
     */
    var ClassifyNo = ""
    /**
     * An empty circleno and circlename mean no business-circle filter; choosing the placeholder
     * entry with code "-1" resets both to empty.
     */
    var circleno = ""
    var circlename = ""
    /**
     * "01" matches the first entry built by getOrderTypeData, which is also the one marked
     * selected, so the default order and the drop-down agree.
     */
    var orderby = "01"
    /**
     * Empty means the whole city; the district filter sets it back to empty when its "-1"
     * placeholder is picked.
     */
    var townno = ""
    /**
     * First-level category from the intent, sent as classify in list requests and as para2 when
     * loading the category options.
     */
    var type = ""
    override fun viewId() = R.layout.activity_shop_list

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener {
            finish()
        }
        //获取类别名称
        ClassifyName=intent.getStringExtra("ClassifyName")
        // The intent must carry the ClassifyName, ClassifyNo and type extras, because each value
        // is assigned to a non-null String field.
        ClassifyNo=intent.getStringExtra("ClassifyNo")
        type=intent.getStringExtra("type")
        head_title.text=ClassifyName
        // The search box is shown only when the title equals the all-shops label; every other
        // category hides it.
        if (ClassifyName=="全部商家"){
            lin_shop_list_search.visibility=View.VISIBLE
        }else{
            lin_shop_list_search.visibility=View.GONE
        }

        //获取百度定位
        locationClient = getAddressByBaiDuSDK {
            //获取经纬度
            longitude=it.longitude.toString()
            // Each location result overwrites the coordinates and city name and starts
            // getCityData, whose success path loads page one, so the list waits for a location
            // fix.
            latitude=it.latitude.toString()
            //获取城市名称
            cityName=it.city.toString()
            //获取城市信息
            getCityData(cityName)
            Log.d("==tude", "altitude = $longitude,latitude$latitude")
        }
        //加载商家列表
        rv_shop_list.layoutManager = LinearLayoutManager(this)
        rv_shop_list.adapter = adapter
        // The listener owns the page counter for refresh_shop_list; onLoadMore passes it the next
        // page number, and getShopList adds that page through refreshLoad.
        listener = object : RefreshLoadListener(refresh_shop_list, rv_shop_list) {
            override fun onLoadMore(page: Int) {
                getShopList(page)
            }

        }
        // The detail screen receives shopid, shopname and distance straight from the tapped
        // StoreShopBean.
        adapter.setOnItemClick { item ->
            val intent = Intent(this, StoreDetailsActivity::class.java)
            intent.putExtra("shopid", item.shopid)
            intent.putExtra("shopname", item.shopname)
            intent.putExtra("distance", item.distance)
            startActivity(intent)
        }
        //地区赛选
        lin_shop_list_townno.setOnClickListener { filterDistrict() }
        //分类赛选
        lin_shop_list_classifyno.setOnClickListener { filterClassifyno() }
        //离我最近赛选
        lin_shop_list_orderby.setOnClickListener { filterOrderType() }
        //商圈赛选
        lin_shop_list_circlename.setOnClickListener { filterCircle() }
        //软解搜索
        edt_shop_list_search.setOnEditorActionListener { v, i, event ->
            if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action)) {
                // Accepts the send or done action, or a hardware Enter key-down; the listener's
                // page is reset to 1 before reloading so later load-more calls continue from the
                // new first page.
                listener.setPage(1)
                getShopList(1)
                //隐藏键盘
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.isActive) {
                    // Requires a focused view, which the edit text normally is while its editor
                    // action fires; returning true consumes the event.
                    imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * Request body for the shop list; an empty string or 0.0 means that criterion is not set.
     */
    data class ShopList(
        var circlename: String = "", //商圈名称
        var circleno: String = "", //商圈编号
        var cityno: String = "", //城市编号
        var classify: String = "", //一级类别
        var classifyno: String = "", //二级类别
        var lat: Double = 0.0, //用户当前纬度
        var lng: Double = 0.0, //用户当前经度
        var orderby: String = "", //排序类型
        var shopname: String = "", //商户名称，关键字搜索
        var townno: String = ""  //区域编号
    )

    /**
     * Assigned in initViews; every filter pick and the search action call setPage on it, so they
     * must not run before initViews.
     */
    private lateinit var listener: RefreshLoadListener
    /**
     * Builds a fresh snapshot of the filter fields on each call. A coordinate that does not parse
     * keeps the 0.0 default, for example latitude "" gives 0.0 while "22.5" gives 22.5. shopname
     * is always sent empty.
     */
    fun getJson(): ShopList {
        val list = ShopList()
        list.classifyno = ClassifyNo
        list.lat = latitude.toDoubleOrNull() ?: list.lat
        list.lng = longitude.toDoubleOrNull() ?: list.lng
        list.circlename = circlename
        list.circleno = circleno
        list.cityno = cityCode
        list.townno = townno
        list.orderby = orderby
        list.classify = type
        list.shopname = ""
        return list
    }

    //百度定位
    private lateinit var locationClient: LocationClient
    override fun onStop() {
        super.onStop()
        // Stops location updates once the screen is no longer visible; this class never restarts
        // the client, so later fixes are not received after returning.
        locationClient.stop()
    }

    /**
     * Accumulator passed to refreshLoad with each page's results, so the items shown can span
     * several loaded pages.
     */
    internal val allList = ArrayList<StoreShopBean>()
    internal val adapter by lazy {
        StoreAdapter(R.layout.item_store)
    }

    //获取商家列表
    internal fun getShopList(page: Int) {
        // Each call opens its own loading dialog, which the scheduler transformer and the observer
        // receive; pages are fixed at 10 items.
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<ShopList>()
        val pager = BaseData()
        pager.pageindex = page
        pager.pagesize = 10
        bean.basedata = pager
        bean.dataList=getJson()
        // Signing comes after basedata and dataList are filled, so the signer sees the final
        // request.
        getPersonalSign(bean)
        LogUtil.d("==baseBean$bean")
        NewPersonalRetrofitUtil.getApi().getStoreShopBeanRequest("Shop","ShopList", bean)
                .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<StoreShopBean>>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    this@ShopListActivity.shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<StoreShopBean>>) {
                        LogUtil.d(it.toString())
                            if (it.code == 0) {
                                // A null data field is turned into an empty list so that
                                // refreshLoad still runs for that page instead of being skipped.
                                val datas = if (it.data == null) {
                                    ArrayList()
                                } else {
                                    it.data
                                }
                                this@ShopListActivity.refreshLoad(page, refresh_shop_list, img_shop_list, datas, allList, adapter)
                            } else {
                                // A non-zero code only shows the message; the adapter and allList
                                // stay as they were.
                                this@ShopListActivity.shortToast(it.message)
                            }
                        }
            })
    }

    //获取城市信息
    fun getCityData(name: String) {
        // Looks up the city by the name from the location fix; a network failure is only logged,
        // so no list is loaded in that case.
        val dialog=createLoadingDialog()
        RetrofitUtilGet.getGetCityInfo("", name)
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<AddressBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        LogUtil.d(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<AddressBean>>) {
                        if (it.code == 0) {
                            val date= SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
                            // On most days a non-empty result uses the first match's name and
                            // code; on two fixed days, and whenever the result is empty, a
                            // hard-coded city name and code are used instead.
                            if (it.data.size>0){
                                //这两天固定使用东莞市
                                val time="2019-08-07"
                                val time1="2019-08-08"
                                if ((date==time)||(date==time1)){
                                    cityName="东莞市"
                                    cityCode="441900"
                                }else{
                                    cityName=it.data.first().name
                                    cityCode=it.data.first().code
                                }
                            }else{
                                cityName="东莞市"
                                cityCode="441900"
                            }
                            // Runs for every successful lookup, so each location callback that
                            // reaches here reloads page one.
                            getShopList(1)
                        } else {
                            this@ShopListActivity.shortToast(it.message)
                        }
                    }
                })
    }
    //地区赛选
    internal var boroList: List<AddressBean> = emptyList()
    /**
     * Shared by every district drop-down; each new popup attaches this same adapter.
     */
    internal val boroAdapter by lazy {
        ShopListTownnoAdapter(R.layout.item_food_classif)
    }
    /**
     * The first tap fetches the districts and the fetch itself opens the popup; later taps reuse
     * boroList. A failed fetch leaves boroList empty, so the next tap tries again.
     */
    private fun filterDistrict() {
        if (boroList.isEmpty()) {
            getAreaData(cityCode)
        } else {
            boroAdapter.setDatas(boroList)
            // More than 8 entries, counting the placeholder, selects the item_popwindow_shop_list
            // layout; for example 8 districts plus the placeholder make 9 and use it.
            if (boroList.size > 8) {
                createSpinnerPopupWindowSS(R.layout.item_popwindow_shop_list)
            } else {
                createSpinnerPopupWindowSS()
            }
            mCustomPopWindow.showAsDropDown(lin_shop_list_townno)
        }
        // Registered again on every tap. The "-1" placeholder clears townno and restores the
        // whole-city label; any other entry sends its own code.
        boroAdapter.setOnItemClick {
            if(it.code=="-1"){
                townno=""
                tv_shop_list_townno.text="全城"
            }else{
                townno=it.code
                tv_shop_list_townno.text = it.name
            }
            listener.setPage(1)
            getShopList(1)
            mCustomPopWindow.dissmiss()
        }
    }
    //获取区域信息
    fun getAreaData(cityCode:String){
        // Builds the district options for the given city code and opens the drop-down from the
        // success path, so the popup appears only after the data arrives.
        val dialog=createLoadingDialog()
        RetrofitUtilGet.getGetTownInfo(cityCode).subscribe(object :NewCommonObserver<BaseResultBean<ArrayList<AddressBean>>>(this,dialog){
            override fun getDisposable(d: Disposable) {
                disposableList.add(d)
            }

            override fun onError(errorMsg: String) {
                LogUtil.d(errorMsg)
            }

            override fun onSuccess(it: BaseResultBean<ArrayList<AddressBean>>) {
                if (it.code==0){
                    val list=ArrayList<AddressBean>()
                    val sort=AddressBean()
                    // The placeholder uses code "-1" and comes first and preselected, so the list
                    // always offers an entry that removes the district filter.
                    sort.code="-1"
                    sort.name="全城"
                    sort.isSelected=true
                    list.add(sort)
                    list.addAll(it.data)
                    boroList=list
                    boroAdapter.setDatas(boroList)
                    if (boroList.size>8){
                        createSpinnerPopupWindowSS(R.layout.item_popwindow_shop_list)
                    }else{
                        createSpinnerPopupWindowSS()
                    }
                    mCustomPopWindow.showAsDropDown(lin_shop_list_townno)

                }else{
                    this@ShopListActivity.shortToast(it.message)
                }
            }

        })
    }
    //分类赛选
    internal var classifynoList: List<ShopClassifyListBean> = emptyList()
    /**
     * Shared by every category drop-down; createSpinnerPopupWindow attaches it to each new popup.
     */
    internal val classifynoAdapter by lazy {
        ShopListClassifynoAdapter(R.layout.item_food_classif)
    }
    /**
     * Works like filterDistrict but without a placeholder entry; an empty server result leaves
     * classifynoList empty, so every tap fetches again.
     */
    private fun filterClassifyno() {
        if (classifynoList.isEmpty()) {
           getShopClassifyList()
        } else {
            classifynoAdapter.setDatas(classifynoList)
            if (classifynoList.size > 8) {
                createSpinnerPopupWindow(R.layout.item_popwindow_shop_list)
            } else {
                createSpinnerPopupWindow()
            }
            mCustomPopWindow.showAsDropDown(lin_shop_list_classifyno)
        }
        classifynoAdapter.setOnItemClick {
            // The chosen ClassifyNo replaces the one from the intent for all later list requests;
            // type stays unchanged.
            ClassifyNo=it.ClassifyNo
            tv_shop_list_classifyno.text=it.ClassifyName
            listener.setPage(1)
            getShopList(1)
            mCustomPopWindow.dissmiss()
        }
    }
    //获取分类信息
    private fun getShopClassifyList(){
        // The request has no dataList; para1 is empty and para2 carries the first-level type, so
        // the options belong to the current top category.
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<String>()
        val pager = BaseData()
        pager.para1 = ""
        pager.para2 = type
        bean.basedata = pager
        getPersonalSign(bean)
        LogUtil.d("==baseBean$bean")
        NewPersonalRetrofitUtil.getApi().getShopClassifyListBeanRequest("Shop","ShopClassifyList", bean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ShopClassifyListBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        this@ShopListActivity.shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<ShopClassifyListBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            // The server list is cached as returned, and the popup height follows
                            // the same more-than-8 rule as the district filter.
                            classifynoList=it.data
                            classifynoAdapter.setDatas(classifynoList)
                            if (classifynoList.size > 8) {
                                createSpinnerPopupWindow(R.layout.item_popwindow_shop_list)
                            } else {
                                createSpinnerPopupWindow()
                            }
                            mCustomPopWindow.showAsDropDown(lin_shop_list_classifyno)
                        } else {
                            this@ShopListActivity.shortToast(it.message)
                        }
                    }
                })
    }

    //离我最近赛选
    private var sortBeanList: List<SortBean> = emptyList()
    /**
     * Filled only by getOrderTypeData and never reset, so the three options are built once per
     * screen instance.
     */
    private val sortBeanAdapter by lazy{
        ShopListsortAdapter(R.layout.item_food_classif)
    }
    /**
     * The sort options are built locally without a network call, so the first tap shows the popup
     * right away through getOrderTypeData.
     */
    private fun filterOrderType(){
        if (sortBeanList.isEmpty()){
            getOrderTypeData()
        }else{
            sortBeanAdapter.setDatas(sortBeanList)
            createSpinnerPopupWindowS()
            mCustomPopWindow.showAsDropDown(lin_shop_list_orderby)
        }
        sortBeanAdapter.setOnItemClick {
            orderby=it.no
            tv_shop_list_orderby.text=it.name
            listener.setPage(1)
            getShopList(1)
            mCustomPopWindow.dissmiss()
        }
    }
    //获取距离排序规则
    private fun getOrderTypeData(){
        // Builds three options numbered "01" to "03" in order, with only the first marked
        // selected, so it matches orderby's default.
        val list=ArrayList<SortBean>()
        for (i in 1..3){
            val sort=SortBean()
            when(i){
                1->{
                    sort.name="距离(默认)"
                    sort.no="01"
                    sort.isSelected=true
                }
                2->{
                    sort.name="距离(默认)"
                    sort.no="02"
                }
                3->{
                    sort.name="优惠折扣"
                    sort.no="03"
                }
            }
            list.add(sort)
        }
        sortBeanList=list
        sortBeanAdapter.setDatas(sortBeanList)
        // Always uses the default popup layout, since there are never more than 8 sort options.
        createSpinnerPopupWindowS()
        mCustomPopWindow.showAsDropDown(lin_shop_list_orderby)
    }
    //商圈赛选
    internal var circleList: List<AddressBean> = emptyList()
    /**
     * Shared by every business-circle drop-down and attached by createSpinnerPopupWindowSSS.
     */
    internal val circleAdapter by lazy {
        ShopListCircleAdapter(R.layout.item_food_classif)
    }
    /**
     * Same cache-then-show flow as the district filter; a failed fetch leaves circleList empty, so
     * the next tap retries.
     */
    private fun filterCircle() {
        if (circleList.isEmpty()) {
            getCircleData()
        } else {
            circleAdapter.setDatas(circleList)
            if (circleList.size > 8) {
                createSpinnerPopupWindowSSS(R.layout.item_popwindow_shop_list)
            } else {
                createSpinnerPopupWindowSSS()
            }
            mCustomPopWindow.showAsDropDown(lin_shop_list_circlename)
        }
        circleAdapter.setOnItemClick {
            // The "-1" placeholder clears both the circle name and number and restores the default
            // label; otherwise both fields take the picked entry's values.
            if(it.code=="-1"){
                circlename=""
                circleno=""
                tv_shop_list_circlename.text="商圈"
            }else{
                circlename=it.name
                circleno=it.code
                tv_shop_list_circlename.text=circlename
            }
            listener.setPage(1)
            getShopList(1)
            mCustomPopWindow.dissmiss()
        }
    }
    fun getCircleData() {
        val dialog=createLoadingDialog()
        // Requests the circles for the resolved cityCode with the other two arguments empty;
        // errors are only logged.
        RetrofitUtilGet.getGetCircleInfo(cityCode, "", "")
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<AddressBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        LogUtil.d(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<AddressBean>>) {
                        if (it.code == 0) {
                            val list=ArrayList<AddressBean>()
                            // A "-1" placeholder is put first and preselected, as in getAreaData,
                            // so the filter can always be cleared.
                            val sort=AddressBean()
                            sort.code="-1"
                            sort.name="全部商圈"
                            sort.isSelected=true
                            list.add(sort)
                            list.addAll(it.data)
                            circleList=list
                            circleAdapter.setDatas(circleList)
                            if (circleList.size > 8) {
                                createSpinnerPopupWindowSSS(R.layout.item_popwindow_shop_list)
                            } else {
                                createSpinnerPopupWindowSSS()
                            }
                            mCustomPopWindow.showAsDropDown(lin_shop_list_circlename)
                        } else {
                            this@ShopListActivity.shortToast(it.message)
                        }
                    }
                })
    }

    //赛选地区
    internal fun createSpinnerPopupWindowSS(layoutId: Int = R.layout.item_popwindow_spinner) {
        // Each call inflates a new view and replaces mCustomPopWindow, so only the most recently
        // built popup can be dismissed through that field. The four builders differ only in the
        // adapter they attach.
        val contentView = LayoutInflater.from(this@ShopListActivity).inflate(layoutId, null)
        val recyclerView = contentView.findViewById<View>(R.id.rv_spinner) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this@ShopListActivity)
        recyclerView.adapter = boroAdapter
        // The adapter is given the same rv_spinner found in the newly inflated view, so it always
        // points at the list in the current popup.
        boroAdapter.recyclerView = contentView.findViewById<View>(R.id.rv_spinner) as RecyclerView
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this@ShopListActivity)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
    }

    //分类赛选
    private lateinit var mCustomPopWindow: CustomPopWindow
    /**
     * mCustomPopWindow is assigned only by these builders; item clicks dismiss it, which works
     * because an item can only be tapped inside a popup that a builder has already created.
     */
    internal fun createSpinnerPopupWindow(layoutId: Int = R.layout.item_popwindow_spinner) {
        val contentView = LayoutInflater.from(this@ShopListActivity).inflate(layoutId, null)
        val recyclerView = contentView.findViewById<View>(R.id.rv_spinner) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this@ShopListActivity)
        recyclerView.adapter = classifynoAdapter
        classifynoAdapter.recyclerView = contentView.findViewById<View>(R.id.rv_spinner) as RecyclerView
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this@ShopListActivity)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
    }

    //赛选距离
    private fun createSpinnerPopupWindowS(layoutId: Int=R.layout.item_popwindow_spinner) {
        // Builds the sort drop-down with sortBeanAdapter. Its layout parameter is never passed by
        // the callers, so the default spinner layout is always used.
        val contentView = LayoutInflater.from(this@ShopListActivity).inflate(layoutId, null)
        val recyclerView = contentView.findViewById<View>(R.id.rv_spinner) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this@ShopListActivity)
        recyclerView.adapter = sortBeanAdapter
        sortBeanAdapter.recyclerView = contentView.findViewById<View>(R.id.rv_spinner) as RecyclerView
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this@ShopListActivity)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
    }

    //赛选商圈
    internal fun createSpinnerPopupWindowSSS(layoutId: Int=R.layout.item_popwindow_spinner) {
        // Builds the business-circle drop-down; filterCircle and getCircleData choose the taller
        // layout when there are more than 8 entries.
        val contentView = LayoutInflater.from(this@ShopListActivity).inflate(layoutId, null)
        val recyclerView = contentView.findViewById<View>(R.id.rv_spinner) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this@ShopListActivity)
        recyclerView.adapter = circleAdapter
        circleAdapter.recyclerView = contentView.findViewById<View>(R.id.rv_spinner) as RecyclerView
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this@ShopListActivity)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
    }

}
