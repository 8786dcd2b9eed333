/*
 * Lets the user pick a place on a Baidu map and returns its name or address by broadcast. The
 * first location fix from the application's location service centers the map and starts a reverse
 * geocode. A map touch, the back-to-origin button, or a point broadcast by the search screen can
 * also start one. Each successful result rebuilds the shared data list that the ListView shows
 * through the adapter. The isTouch flag decides whether a finished map move refetches, so tapping
 * a list item only pans. The complete button sends the last chosen value and closes the screen.
 */
package com.prinera.ituyi.activity.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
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
import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.LocationAdapter;
import com.prinera.ituyi.observer.INoticeObserver;
import com.prinera.ituyi.receiver.NoticeReceiver;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseApplication;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.base.service.LocationService;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MapLocationActivity extends BaseTitleBarActivity{
    private LocationService locService;
    private MapView mMapView = null;
    private Point mCenterPoint = null;
    private BaiduMap mBaiduMap;
    private ListView mListView;
    private List<PoiInfo> data;
    private LocationAdapter adapter;
    private GeoCoder mGeoCoder;
    /**
     * Stays true until the first location callback arrives; it gates the one-time centering in
     * bdListener, and searchPoi runs only while it is still true.
     */
    private boolean isFirstLocation = true;
    /**
     * When true, the next finished map move clears the list and reverse-geocodes the new center. A
     * list item click sets it false so its pan keeps the list, and any map touch sets it true
     * again.
     */
    private boolean isTouch = true;
    /**
     * Value sent as "address" by the complete button: either the address of the last successful
     * reverse geocode or the name of the last tapped list item; it stays null until one of these
     * happens.
     */
    private String mLocationValue;
    private TextView mComplete;
    private RelativeLayout mSearch;
    private ImageView backOrigin;
    private String city;
    /**
     * Starts as the map's initial target and is replaced by the first location fix; the
     * back-to-origin button pans and geocodes here.
     */
    private LatLng mLocationLatLng;
    /**
     * Handles the point broadcast by the search screen by panning there and reverse-geocoding it.
     * Index 1 is preselected because a rebuilt list that has POIs puts the address entry at
     * position 1.
     */
    private NoticeReceiver receiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            adapter.setSelectItemIndex(1);
            LatLng latLng = intent.getParcelableExtra("LatLng");
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiduMap.animateMapStatus(msu);
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
    });


    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected String getBackText() {
        return ResourceUtil.getString(R.string.cancel);
    }
    @Override
    protected void initRightView(View rightView) {
        super.initRightView(rightView);
        mComplete = rightView.findViewById(R.id.layout_right_btn_complete);
        mComplete.setOnClickListener(listener);
    }

    @Override
    public void onInit() {
        super.onInit();
        // This action string is the one SearchLocationActivity broadcasts on item click; the
        // receiver is unbound in onDestroy.
        bindReceiver("com.prinera.ituyi.notice.map.search.location.result.receiver", receiver);
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        mSearch = contentView.findViewById(R.id.map_location_search);
        backOrigin = contentView.findViewById(R.id.map_location_back_origin);
        mMapView = contentView.findViewById(R.id.map_location_map_view);
        mListView = contentView.findViewById(R.id.map_location_poi_list);
    }

    @Override
    public void setUpData() {
        super.setUpData();
        // The adapter keeps this same list instance, so later clear/add calls followed by
        // notifyDataSetChanged refresh the ListView.
        data = new ArrayList<>();
        adapter = new LocationAdapter(this, data);
        mListView.setAdapter(adapter);
        // Created before initMap, which registers the result listener on it and whose map
        // callbacks call it.
        mGeoCoder = GeoCoder.newInstance();
        initMap();
        initLocation();
    }

    @Override
    public void setUpListener() {
        super.setUpListener();
        mSearch.setOnClickListener(listener);
        backOrigin.setOnClickListener(listener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Clearing the flag stops the move that finishes below from emptying the list and
                // refetching, which would lose this selection.
                isTouch = false;
                adapter.setSelectItemIndex(position);
                adapter.notifyDataSetChanged();
                mBaiduMap.clear();
                PoiInfo item = (PoiInfo) adapter.getItem(position);
                LatLng latLng = item.location;
                // The complete button will now send this POI's name instead of the geocoded
                // address.
                mLocationValue = item.name;
                MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(mapStatus);
            }
        });

    }
    private void initMap() {
        mMapView.showZoomControls(false);
        // Removes the map view's child at index 1, then offsets the map content by padding.
        mMapView.removeViewAt(1);
        mMapView.setPadding(10, 0, 0, 10);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatus mMapStatus = new MapStatus.Builder().zoom(15f).build();
        MapStatusUpdate mapStatus = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mapStatus);
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (mGeoCoder != null) {
                    if (isTouch) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                        // Only a move that followed a touch empties the list and looks up the new
                        // center; the reverse-geocode listener below refills it.
                        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
                        mListView.setSelection(1);
                        adapter.setSelectItemIndex(1);
                    }
                }
            }
        });

        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15f);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        mBaiduMap.setOnMapTouchListener(motionEvent -> {
            //手指抬起时按屏幕中心点重新查询
            isTouch = true;
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                searchPoi();
            }
        });

        // Captured once at setup: the screen point of the map center and its coordinates.
        // searchPoi projects the point back to coordinates.
        mCenterPoint = mBaiduMap.getMapStatus().targetScreen;
        mLocationLatLng = mBaiduMap.getMapStatus().target;

        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                } else {
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A failed or missing result leaves the current list and mLocationValue unchanged.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR){
                    return;
                }
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.address = result.getAddress();
                poiInfo.location = result.getLocation();
                poiInfo.name = result.getAddress();
                mLocationValue = result.getAddress();
                // Example with a non-empty address and 3 POIs: after the add at index 0 the list
                // is [placeholder, address entry, poi1, poi2, poi3]. With no POIs it is just
                // [address entry]. With an empty address and no POIs it ends up empty.
                data.clear();
                if (!TextUtils.isEmpty(mLocationValue))
                data.add(poiInfo);
                if (result.getPoiList() != null && result.getPoiList().size() > 0){
                    data.addAll(result.getPoiList());
                    PoiInfo poiInfo1 = new PoiInfo();
                    // The placeholder is inserted only when POIs exist, so it is never alone in
                    // the list.
                    poiInfo1.name = "不显示位置";
                    data.add(0,poiInfo1);
                }

                adapter.notifyDataSetChanged();
            }
        });
    }


    private void initLocation() {
        // Uses the application's shared location service. The option is set before the listener is
        // registered and the service started, and onDestroy unregisters and stops it.
        locService = ((BaseApplication) getApplication()).locationService;
        LocationClientOption mCLocationClientOption = locService.getDefaultLocationClientOption();
        mCLocationClientOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        mCLocationClientOption.setCoorType("bd09ll");
        LocationService.setLocationOption(mCLocationClientOption);
        locService.registerListener(bdListener);
        locService.start();
    }
    private BDAbstractLocationListener bdListener = new BDAbstractLocationListener() {

        /**
         * 定位请求回调函数
         * @param bdLocation 定位结果
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //mapView 销毁后不在处理新接收的位置
            if (bdLocation == null || mMapView == null) {
                return;
            }
            //构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            //设置定位数据
            mBaiduMap.setMyLocationData(locData);
            // Every fix updates the my-location layer; only the first also records the city,
            // stores the origin, centers the map and geocodes.
            Double mLatitude = bdLocation.getLatitude();
            Double mLongitude = bdLocation.getLongitude();
            Log.e("定位",mLatitude + "--" +  mLongitude);
            LatLng latLng = new LatLng(mLatitude, mLongitude);
            if (isFirstLocation) {
                isFirstLocation = false;
                city = bdLocation.getCity();
                Log.e("当前城市", String.valueOf(city));
                mLocationLatLng = new LatLng(mLatitude, mLongitude);
                //移动地图中心到当前位置
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(msu);
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            }
        }

    };

    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Dispatches the three clickable views by id.
            switch (v.getId()) {
                case R.id.map_location_back_origin:
                    if (mLocationLatLng != null) {
                        MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(mLocationLatLng);
                        mBaiduMap.animateMapStatus(mapStatus);
                        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLocationLatLng));
                    }
                    break;
                case R.id.map_location_search:
                    Bundle bundle = new Bundle();
                    // city comes from the first fix and is still null if that fix has not arrived.
                    bundle.putString("city", city);
                    ARouter.getInstance().jumpActivity("app/map.location/search", bundle);
                    break;
                case R.id.layout_right_btn_complete:
                    // Sends mLocationValue, which may be null if no geocode has succeeded and no
                    // item was tapped.
                    Intent intent = new Intent();
                    intent.putExtra("address", mLocationValue);
                    intent.setAction("com.prinera.ituyi.notice.map.address.receiver");
                    sendBroadcast(intent);
                    finish();
                    break;
            }
        }
    };


    public void searchPoi() {
        // Proceeds only before the first fix and once the center point has been captured.
        if (!isFirstLocation) {
            return;
        }
        if (mCenterPoint == null) {
            return;
        }
        LatLng latLng = mBaiduMap.getProjection().fromScreenLocation(mCenterPoint);//从屏幕点反算坐标
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

    }


    @Override
    protected void onResume() {
        // MapView needs the activity's resume and pause forwarded to it.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unBindReceiver(receiver);
        locService.unregisterListener(bdListener);
        locService.stop();
        mGeoCoder.destroy();
        mMapView.onDestroy();
        // After this, late location callbacks hit the mMapView null check and return early.
        mMapView = null;
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_map_location;
    }
    @Override
    protected String getMainTitle() {
        return "添加位置";
    }

    @Override
    protected boolean isShowBackImage() {
        return false;
    }

    @Override
    protected boolean isShowBackText() {
        return true;
    }

    @Override
    protected int getRightViewId() {
        return R.layout.layout_right_map_location_complete;
    }
}
