/*
 * Second step of group creation. It shows a map around the stored device coordinates and lists
 * points of interest of a preset type set within 2000 m of them. The user picks an address either
 * from a location update or by tapping a list entry, and the choice is kept in mArea. next()
 * forwards mArea, together with the image path, name, description and tags taken from the intent,
 * to EnsureGroupDataActivity. Location updates run from init until deactivate, which is called on
 * pause or when a list entry is picked. The activity stores itself in a static field so that the
 * confirmation screen can finish it.
 */
package gartanix.club.geton.layout.group;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;

import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.device.LocationDevice;
import gartanix.club.geton.utils.Util;

public class GroupAddressActivity extends Activity implements LocationSource,
        AMapLocationListener,
        PoiSearch.OnPoiSearchListener {

    @Bind(R.id.mapView) MapView mapView;
    @Bind(R.id.poi_container) LinearLayout poiContainer;
    @Bind(R.id.list) ListView list;
    @Bind(R.id.snipp) TextView snipp;
    @Bind(R.id.operate1) TextView operate;

    ViewAdapter<PoiItem> mAdapter;
    private AMap aMap;
    private LocationManagerProxy mAMapLocationManager;
    private PoiSearch poiSearch;
    private Marker marker;
    private List<PoiItem> poiItems;
    private PoiResult poiResult;
    private PoiSearch.Query query;

    /**
     * One type set per tab in poiContainer: tab i searches poiType[i], and poiType[0] is searched
     * on creation.
     */
    private String[] poiType = {"120203|120300|120301|120302|120303|120304", "061001|061000|120200|120201|120202|120100", "141200"};
    /**
     * Only read here, so every search asks for page 0.
     */
    private int currentPage = 0;
    /**
     * Fixed when the activity object is built, from LocationDevice's static coordinates; location
     * updates here do not move the search center.
     */
    private LatLonPoint lp = new LatLonPoint(LocationDevice.mLatitude, LocationDevice.mLongitude);

    /**
     * Stays "" until a location update or a list pick sets it; next() refuses to continue while it
     * is "".
     */
    String mArea = "";
    String mFilePath = "";
    String groupName = "";
    String groupDesc = "";
    String tagList = "";

    /**
     * Holds the most recently created instance; set in onCreate and not cleared here.
     */
    static GroupAddressActivity mInstance;

    public static GroupAddressActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_address);
        GuiceHelper.bind(this);

        operate.setText(R.string.next);

        mInstance = this;
        mFilePath = getIntent().getStringExtra("imgPath");
        groupDesc = getIntent().getStringExtra("groupDesc");
        groupName = getIntent().getStringExtra("groupName");
        tagList = getIntent().getStringExtra("tagList");

        // MapView needs the activity lifecycle calls forwarded to it: onCreate here, and onResume,
        // onPause, onSaveInstanceState and onDestroy below.
        mapView.onCreate(savedInstanceState);
        mAdapter = new ViewAdapter<>(this, R.layout.group_poi_cell, POIItemViewHolder.class);
        list.setAdapter(mAdapter);
        init();
        doSearchQuery(poiType[0]);
    }

    /**
     * 初始化AMap对象
     */
    void init() {
        // The guard makes the map and location setup run once per instance, because aMap is set
        // before setUpMap runs.
        if (aMap == null) {
            aMap = mapView.getMap();
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            // 每隔2分钟或移动10米发起一次定位请求
            mAMapLocationManager.requestLocationData(
                    "lbs", 2 * 60 * 1000, 10,
                    this);

            setUpMap();
        }
    }


    @OnClick(R.id.operate1)
    void next() {
        if ("".equals(mArea)) {
            Util.toastShow(this, getString(R.string.choose_address));
        } else {
            startActivity(new Intent(this, EnsureGroupDataActivity.class)
                            .putExtra("area", mArea)
                            .putExtra("imgPath",mFilePath)
                            .putExtra("groupName",groupName)
                            .putExtra("groupDesc",groupDesc)
                            .putExtra("tagList",tagList));
        }
    }

    @OnClick(R.id.poi_container)
    void choosePoi() {
        // Each child gets its own listener that captures its index. Tapping child 1 highlights it
        // and searches poiType[1]. Every child must be a TextView, and there can be at most three,
        // the length of poiType.
        int size = poiContainer.getChildCount();
        for (int i = 0; i < size; ++i) {
            final int index = i;
            TextView tv = (TextView) poiContainer.getChildAt(i);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setBackGround(index);
                    doSearchQuery(poiType[index]);
                }
            });
        }
    }

    void setBackGround(int index) {
        // Resets the first three children to black, then highlights the chosen one, so the
        // container needs at least three TextView children.
        for (int i = 0; i < 3; ++i) {
            ((TextView) poiContainer.getChildAt(i)).setTextColor(getResources().getColor(R.color.black));
        }
        ((TextView) poiContainer.getChildAt(index)).setTextColor(getResources().getColor(R.color.text_blue));
    }

    /**
     * 开始进行poi搜索
     */
    void doSearchQuery(String poiType) {
        query = new PoiSearch.Query("", poiType, "北京市");
        // keyWord表示搜索字符串，
        // 第二个参数表示POI搜索类型，二者选填其一，
        // POI搜索类型共分为以下20种：汽车服务|汽车销售|
        // 汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|
        // 住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|
        // 金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施
        // cityCode表示POI搜索区域，（这里是北京）

        query.setPageSize(50);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        // The query is kept in a field so onPoiSearched can drop stale results. If tab 0 and then
        // tab 1 are tapped quickly, the tab 0 result no longer equals query and is ignored.
        if (lp != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));
            // 设置搜索区域为以lp点为圆心，其周围2000米范围
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only rCode 0 is handled; any other code leaves the list unchanged.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    // An empty page leaves the previous list on screen, and the suggestion branch
                    // does nothing.
                    if (poiItems != null && poiItems.size() > 0) {
                        mAdapter.resetData(poiItems);
                        // The listener reads poiItems when a row is tapped, so positions refer to
                        // the list from the latest accepted result.
                        list.setOnItemClickListener(getOnItemClickListener());
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {

                    }

                }
            }
        }

    }

    AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick sets the label and mArea to the entry's title and stops location updates,
                // so a later fix cannot overwrite the choice.
                snipp.setText(poiItems.get(position).getTitle());
                mArea = poiItems.get(position).getTitle();
                deactivate();
            }
        };
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {

    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The pin is anchored at bottom-center (0.5, 1.0), so its tip marks the stored
        // coordinates; onLocationChanged moves it later.
        marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_point))
                .position(new LatLng(LocationDevice.mLatitude, LocationDevice.mLongitude)).period(50));
        marker.showInfoWindow();


        aMap.setMyLocationRotateAngle(180);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(LocationDevice.mLatitude, LocationDevice.mLongitude)));
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomGesturesEnabled(false);
    }

    /**
     * Left empty: updates arrive from the manager requested in init, not through this
     * LocationSource listener.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Updates stop here, and init only requests them again while aMap is null, so they are not
        // restarted on resume.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {

        // After the first call the manager is null, so a second call, such as a pause after a list
        // pick, does nothing.
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {

        if (aLocation != null) {
            // Each fix moves the marker and sets both the label and mArea to the fix's address.
            // The blue dot's rotation is taken from the current camera bearing.
            marker.setPosition(new LatLng(aLocation.getLatitude(), aLocation.getLongitude()));
            float bearing = aMap.getCameraPosition().bearing;
            snipp.setText(aLocation.getAddress());
            mArea = aLocation.getAddress();
            aMap.setMyLocationRotateAngle(bearing);// 设置小蓝点旋转角度
        }
    }

    /**
     * The platform Location overload is unused; the AMapLocation overload above handles the
     * updates.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

}
