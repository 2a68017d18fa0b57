/*
 * Lets the user pick a position on a Baidu map, starting from a point passed in the intent extra
 * "latlng". Whenever the map stops moving, its centre is reverse-geocoded, and the resulting
 * address is then used as the keyword of a city POI search whose results fill the adapter's list.
 * Tapping a list row animates the map to that POI, which ends in another map stop and so reruns
 * the same chain. The toolbar's right button returns the current map centre under "map" with
 * result code 101. onCreate must set up the map, the two search objects and the listeners before
 * onResume moves the camera.
 */
package com.gb.huixiangshou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.gb.huixiangshou.R;
import com.gb.huixiangshou.adapter.MapLocationAdapter;
import com.gb.huixiangshou.util.LogUtil;

import java.util.List;

public class MapLocationActivity extends AppCompatActivity {
    MapView mapView;
    GeoCoder mSearch = null;
    private PoiSearch mPoiSearch = null;

    private BaiduMap mBaiduMap;
    MapLocationAdapter adapter = new MapLocationAdapter();

    /**
     * Overwritten in onCreate with the intent's "latlng" extra; onResume reads it to place the
     * location marker and the camera.
     */
    private LatLng latLng = new LatLng(23.018166, 113.746942);
    /**
     * Second stage of the chain: turns the reverse-geocoded address of the map centre into a POI
     * search.
     */
    OnGetGeoCoderResultListener resultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // On a null or failed result no POI search starts, so the list keeps its previous
            // rows.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            LogUtil.d("==address", result.getAddress());
            // Searches only the fixed city, using the whole address as the keyword. It asks for
            // page 0 only and for addresses so the adapter can show them.
            mPoiSearch.searchInCity(new PoiCitySearchOption().isReturnAddr(true).city("东莞").keyword(result.getAddress()).pageNum(0));
        }
    };
    OnGetPoiSearchResultListener poiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // Null and "not found" both end in a toast. Any other error code other than NO_ERROR
            // falls through silently, with no toast and no list update.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                Toast.makeText(MapLocationActivity.this, "未找到结果", Toast.LENGTH_LONG)
                        .show();
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiInfo> poiList = result.getAllPoi();
                // Replaces the list wholesale, which also moves the adapter's selection back to
                // the first row.
                adapter.setDatas(poiList);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_location);

        TextView tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText("选择位置");
        TextView tv_toolbar_back = findViewById(R.id.tv_toolbar_back);
        tv_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_toolbar_right = findViewById(R.id.tv_toolbar_right);
        tv_toolbar_right.setVisibility(View.VISIBLE);
        tv_toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the map centre, not the tapped POI, and this local shadows the field of
                // the same name. A tapped POI only counts because tapping moves the centre onto
                // it.
                LatLng latLng = mBaiduMap.getMapStatus().target;
                Log.d("==result", latLng.toString());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("map", latLng);
                intent.putExtras(bundle);
                // The caller must match result code 101 and the key "map" to read the chosen
                // LatLng.
                MapLocationActivity.this.setResult(101, intent);
                finish();
            }
        });

        // Read before onResume, which uses latLng to centre the map.
        Bundle bundle = getIntent().getExtras();
        latLng = bundle.getParcelable("latlng");

        mapView = findViewById(R.id.mapView);

        RecyclerView rv_map_poi = findViewById(R.id.rv_map_poi);
        rv_map_poi.setLayoutManager(new LinearLayoutManager(this));
        rv_map_poi.setAdapter(adapter);

        mBaiduMap = mapView.getMap();
        // Turns on the location layer so the MyLocationData set in onResume is drawn.
        mBaiduMap.setMyLocationEnabled(true);

        // Both searchers must exist before the status listener can fire. The camera animation in
        // onResume ends in onMapStatusChangeFinish, which calls mSearch.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(resultListener);

        // 初始化搜索模块，注册事件监听
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiSearchResultListener);

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 地图状态改变开始
             *
             * @param mapStatus 改变的地图状态
             */
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            /**
             * 地图状态改变开始
             * @param mapStatus 当前地图状态
             */
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            /**
             * 地图状态改变结束
             *
             * @param mapStatus 地图状态改变结束
             */
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Runs after every stop, whether the user dragged the map or the code animated it
                // from onResume or from a list tap. Each stop starts a new reverse geocode.
                LatLng target = mapStatus.target;
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(target));
            }

            public void onMapStatusChange(MapStatus status) {
            }
        });

        adapter.setOnItemClickListener(new MapLocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PoiInfo info) {
                // Moving the map here triggers a fresh reverse geocode and POI search around the
                // tapped POI. When those results arrive, the list is replaced and the selection
                // returns to row 0.
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(info.location);
                mBaiduMap.animateMapStatus(update);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view and both search instances that were created in onCreate.
        mapView.onDestroy();
        mSearch.destroy();
        mPoiSearch.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs the activity's resume and pause forwarded to it.
        mapView.onResume();
        // Runs on every resume, so coming back to this screen re-centres on the starting position
        // at zoom 18, not on where the user left the map.
        MyLocationData locationData = new MyLocationData.Builder().accuracy(1F).latitude(latLng.latitude).longitude(latLng.longitude).build();
        mBaiduMap.setMyLocationData(locationData);

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
}
