/*
 * Lets the user pick a nearby place on a map and hands it back to the caller, either as an
 * activity result or through a static listener. On start it reads optional starting coordinates,
 * builds two reverse-geocoding request URLs for the Baidu web API and shows the map. The first
 * time the map settles, it centres on the given point or on a device location fix. Each accepted
 * fix, and each later pan the user makes, triggers a lookup that fills the list adapter with
 * points of interest. The lookup tries one URL, falls back to the other, and remembers whichever
 * succeeded. A LocationEvent received on the app bus carries the picked name and coordinates back
 * to the caller and closes the screen.
 */
package com.talvaza.forum.activity.Pai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Chat.MapAddrSearchActivity;
import com.talvaza.forum.activity.Pai.adapter.PaiPublishChoosePoiAdapter;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.entity.BaiduEntity;
import com.talvaza.forum.entity.MapAddressResultData;
import com.talvaza.forum.entity.pai.PaiLocationPoiEntity;
import com.talvaza.forum.newforum.callback.GetDataListener;

import app.network.api.ToolService;
import app.ui.ConfirmDialog;
import app.main.core.event.location.LocationEvent;
import app.common2.LocationHelper;
import app.common2.PermissionHelper;
import app.network.RetrofitClient;
import app.base.util.DeviceUtils;
import shared.toolkit.util.Logger;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class PaiPublishChoosePoiActivity extends BaseActivity {
    /**
     * Public request code for callers that use startForResult.
     */
    public static final int PaiPublishChoosePoiActivity_REQUESTCODE = 0x026D;
    private static final int SEARCH_REQUEST_CODE = 0x0123;
    /**
     * Alias of the activity, used inside the anonymous listeners where this would mean the
     * listener.
     */
    private PaiPublishChoosePoiActivity self = this;
    private String geocodeV2Url;
    private String reverseGeocodeV3Url;
    /**
     * Stays empty until a lookup returns status 0; from then on every lookup uses only this URL,
     * with no fallback.
     */
    private String cachedPoiUrl; // 缓存
    private LinearLayoutManager linearLayoutManager;
    private PaiPublishChoosePoiAdapter adapter;
    private BaiduEntity baiduEntity;
    private double latitude;
    private double longitude;
    private String jsCallbackName;
    /**
     * Replaced by each successful lookup's list; the adapter is first built with the initial empty
     * list.
     */
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois = new ArrayList<>();

    @BindView(R.id.btn_reset_location)
    public ImageButton btn_reset_location;
    @BindView(R.id.fl_root)
    public FrameLayout flRoot;
    @BindView(R.id.tv_text)
    public TextView tvText;

    @BindView(R.id.baidu_mapView)
    public TextureMapView mBaiduMapView;
    private BaiduMap baiduMap;
    private Marker locationMarker;
    private LocationHelper locationHelper;
    private BDLocation currentLocation = null;
    /**
     * When false, the next map settle is skipped instead of triggering a lookup at the map centre,
     * and the flag is set back to true. Zoom buttons and accepted fixes clear it, so those map
     * changes do not refetch places.
     */
    private boolean autoLocating = true;

    @BindView(R.id.btn_zoom_in) public ImageButton btn_zoom_in;
    @BindView(R.id.btn_zoom_out) public ImageButton btn_zoom_out;

    @BindView(R.id.choosepoi_recyclerView) public RecyclerView recyclerView;
    @BindView(R.id.choosepoi_title) public TextView choose_title;
    @BindView(R.id.rl_finish) public RelativeLayout rl_finish;

    /**
     * Starts at 1, so the first settle takes it to 0 and runs relocate; it is then pushed
     * negative, and every later settle goes down the negative branch.
     */
    private int mapStatusCounter = 1;
    private static final String LATITUDE_EXTRA = "latitude";
    private static final String LONGITUDE_EXTRA = "lontitude";
    private static final String JS_CALLBACK_NAME_EXTRA = "jsCallbackName";
    /**
     * Static, so it outlives any single instance; startForResult clears it so that a listener left
     * from an earlier startWithCallBack launch cannot take the result.
     */
    public static GetDataListener<MapAddressResultData> dataListener;

    /**
     * Centres the screen on a start point; returns at once without GPS permission. Passed
     * coordinates win only when both are nonzero; for example, 0 and 116.4 falls through to the
     * device fix. The built fix is marked as a network type so that updateLocation's type filter
     * accepts it.
     */
    private void relocate() {
        if (!PermissionHelper.checkGpsPermission(this)) return;

        if (this.latitude != 0 && this.longitude != 0) {
            reverseGeocodeAt(this.latitude, this.longitude);
            BDLocation locationData = new BDLocation();
            locationData.setLatitude(this.latitude);
            locationData.setLongitude(this.longitude);
            locationData.setLocType(BDLocation.TypeNetWorkLocation);
            updateLocation(locationData);
        } else {
            // With no cached fix, a new one is requested and arrives later through
            // locationListener; otherwise the last accepted fix is reused.
            if (currentLocation == null) {
                if (locationHelper != null) {
                    locationHelper.start();
                }
            } else {
                updateLocation(currentLocation);
            }
        }
    }

    /**
     * Result mode: the place comes back through setResult with string extras.
     */
    public static void startForResult(Activity context, int requestCode, double latitude, double longitude, String jsCallbackName) {
        Intent intent = new Intent(context, PaiPublishChoosePoiActivity.class);
        intent.putExtra(LATITUDE_EXTRA, latitude);
        intent.putExtra(LONGITUDE_EXTRA, longitude);
        intent.putExtra(JS_CALLBACK_NAME_EXTRA, jsCallbackName);
        dataListener = null;
        context.startActivityForResult(intent, requestCode);
    }

    public static void startWithCallBack(Context context, String latitude, String longitude, GetDataListener<MapAddressResultData> listener){
        Intent intent = new Intent(context, PaiPublishChoosePoiActivity.class);
        intent.putExtra(LATITUDE_EXTRA, org.apache.commons.lang3.math.NumberUtils.toDouble(latitude));
        intent.putExtra(LONGITUDE_EXTRA, org.apache.commons.lang3.math.NumberUtils.toDouble(longitude));
        dataListener = listener;
        context.startActivity(intent);
    }


    @Override
    public void setAppTheme() {

    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Views must be bound before initViews and initMap touch them, and the bus registration
        // lets onEvent receive the picked place.
        setContentView(R.layout.activity_paipublish_choosepoi);
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);

        // 获取经纬度
        latitude = getIntent().getDoubleExtra(LATITUDE_EXTRA, 0);
        // Read before initViews, because the adapter is built with jsCallbackName.
        longitude = getIntent().getDoubleExtra(LONGITUDE_EXTRA, 0);
        jsCallbackName = getIntent().getStringExtra(JS_CALLBACK_NAME_EXTRA);

        // Each URL takes a key, an mcode of the signing SHA-1 and package name joined by ';', and
        // ends with "location=". fetchPois appends "lat,lng", for example
        // "...&location=39.9,116.4". Both URLs must exist before initMap, whose first settle may
        // already run a lookup.
        String v = DeviceUtils.getSha1(self);
        String accessKey =  DeviceUtils.getAppPackageName(self);
        this.reverseGeocodeV3Url = "http://api.map.baidu.com/reverse_geocoding/v3/?ak=" + getResources().getString(R.string.location_baidu_api_key) +
                "&mcode=" + v + ";" + accessKey + "&output=json&extensions_poi=1" + "&location=";
        this.geocodeV2Url = "http://api.map.baidu.com/geocoder/v2/?ak=" + getResources().getString(R.string.location_baidu_appkey) +
                "&mcode=" + v + ";" + accessKey + "&output=json&pois=1&location=";
        // 日志中不输出ak
        Logger.info("PaiPublishChoosePoiActivity","urlV3-->" + reverseGeocodeV3Url.substring(0, reverseGeocodeV3Url.indexOf('?')));
        // Only the part before '?' is logged, dropping the query that holds the key.
        Logger.info("PaiPublishChoosePoiActivity","urlV2-->" + geocodeV2Url.substring(0, geocodeV2Url.indexOf('?')));
        initViews();
        initListeners();
        // The loading view stays up until a fix is drawn or a lookup returns.
        mLoadingView.showLoading(false);
        initMap();

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        // The map view needs its own onDestroy call to release its resources.
        mBaiduMapView.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 124 is handled. On denial, the failed view is shown and the dialog
        // closes the screen from either button.
        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (locationHelper != null) {
                    locationHelper.start();
                }
            } else {
                mLoadingView.showFailed(false, 6666);
                Logger.debug("showPriorityDialog,onRequestPermissionsResult");
                showLocationFailedDialog();
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Only the listener is re-registered here; fixes flow again once start is next called, for
        // example by the reset button or relocate.
        if (locationHelper != null) {
            locationHelper.registerListener(locationListener);
        }
    }

    @Override
    public void onStop() {
        // The listener is removed and location stopped here so that no fix is delivered while the
        // activity is stopped. onRestart registers the listener again.
        if (locationHelper != null) {
            locationHelper.unregisterListener(locationListener);
            locationHelper.stop();
        }
        super.onStop();
    }


    /**
     * Sets zoom 15 and the normal map type and turns off the built-in location layer, since the
     * position is drawn as a marker by updateLocation. It then creates the location helper and
     * wires the buttons and the map-settle logic.
     */
    private void initMap() {
        baiduMap = mBaiduMapView.getMap();
        //设置地图缩放比例
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15);
        baiduMap.setMapStatus(mapStatusUpdate);
        //设置地图样式
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        LocationHelper.configureMap(mBaiduMapView, true, true);

        // Created here but not started; relocate or the reset button starts it once the map first
        // settles.
        locationHelper = new LocationHelper(self);
        locationHelper.registerListener(locationListener);

        btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zooming moves the map, so the flag is cleared to skip the lookup that the
                // resulting settle would trigger.
                autoLocating = false;
                LocationHelper.zoomIn(mBaiduMapView);
            }
        });
        btn_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoLocating = false;
                LocationHelper.zoomOut(mBaiduMapView);
            }
        });
        btn_reset_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests one fresh fix; the listener stops the helper again after it arrives.
                if (locationHelper != null) {
                    locationHelper.start();
                }
            }
        });
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Logger.debug("onMapStatusChangeFinish");
                // Example: the counter goes 1 to 0 (first settle, relocate, then -1), and later
                // settles give -2, -3 and so on, always taking the negative branch.
                mapStatusCounter--;
                if (mapStatusCounter == 0) {
                    // 首次地图状态变化：定位到初始位置
                    mapStatusCounter--;
                    relocate();
                    autoLocating = false;
                } else if (mapStatusCounter < 0) {
                    if (autoLocating) {
                        Logger.debug("onMapStatusChangeFinish-->request");
                        // A settle not caused by a zoom or an accepted fix, typically a user pan,
                        // lists places around the new map centre.
                        reverseGeocodeAt(mapStatus.target.latitude,mapStatus.target.longitude);
                    } else {
                        // Consumes a skip requested by a zoom or a fix, so the following settle
                        // triggers a lookup again.
                        autoLocating = true;
                    }
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }
        });
    }

    /**
     * Draws the marker and fetches places for a fix; null is ignored.
     */
    private void updateLocation(BDLocation location) {
        if(location == null) {
            return;
        }
        // The old marker goes before the type check, so a fix of any other type leaves the map
        // with no marker.
        if (locationMarker != null) {
            locationMarker.remove();
        }
        // 只处理有效的定位结果类型
        if (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation
                || location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeCacheLocation) {
            // 定位成功
            locationMarker = LocationHelper.getInstance().drawLocation(location, baiduMap, 0, true);
            if (mLoadingView.isShowing()) {
                mLoadingView.dismissLoadingView();
            }
            // Clearing autoLocating right after this lookup means the next map settle will not ask
            // for the same point again.
            reverseGeocodeAt(location.getLatitude(), location.getLongitude());
            autoLocating = false;
        }
    }

    /**
     * Before any success, the v2 URL is tried with the v3 URL as fallback; after a success, only
     * the cached URL is used, and an empty fallback means none.
     */
    private void reverseGeocodeAt(double lat, double lng) {
       if (TextUtils.isEmpty(cachedPoiUrl)) {
           fetchPois(geocodeV2Url, reverseGeocodeV3Url, lat, lng);
       } else {
           fetchPois(cachedPoiUrl, "", lat, lng);
       }
    }

    /**
     * 调用百度接口逆向解析地址，失败时改用备用url
     */
    private void fetchPois(String geocodeV2Url, String reverseGeocodeV3Url, double lat, double lng) {

        // The parameters shadow the fields of the same names: the first is the URL tried, the
        // second is the fallback. Coordinates are appended as "lat,lng".
        String str = lat + "," + lng;
        RetrofitClient.getInstance().create(ToolService.class).getLocationPoi(geocodeV2Url + str).enqueue(new GeocodeCallback(this,geocodeV2Url, lat, lng, reverseGeocodeV3Url));

    }

    /**
     * Clears the list, then fills it from a lookup's places. An empty list gives a toast and an
     * empty view; a null list throws inside the try and shows the failed view.
     */
    private void showPois(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList, String mlatitude, String mlongitude, PaiLocationPoiEntity.ResultEntity.AddressComponentEntity addressComponentEntity) {
        adapter.clear();
        mLoadingView.dismissLoadingView();
        try {
            int poiSize = poiList.size();//具体的位置地址
            if (poiSize == 0) {
                showToast("什么都没发现");
            }
            if (poiSize > 0) {
                adapter.addData(poiList, adapter.getItemCount(), mlatitude, mlongitude,addressComponentEntity);
                mLoadingView.dismissLoadingView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLoadingView.showFailed(false, 888);
        }
    }

    private void initViews() {
        choose_title.setText("所在位置");
        // Vertical list with fixed size and nested scrolling off; the adapter gets jsCallbackName,
        // so init must read the extras first.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());//实现item动画效果
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new PaiPublishChoosePoiAdapter(pois, self, this, jsCallbackName);
        recyclerView.setAdapter(adapter);

        tvText.setText("搜索地址");
        flRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(self, MapAddrSearchActivity.class);
                // The search screen needs the current city, so it opens only after a fix has been
                // accepted.
                if(currentLocation!=null){
                    intent.putExtra("CURRENT_CITY", currentLocation.getCity());
                    startActivityForResult(intent, PaiPublishChoosePoiActivity.SEARCH_REQUEST_CODE);
                } else {
                    Toast.makeText(self,"正在获取定位信息",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void initListeners() {
        // Closes without setting a result, so a result-mode caller sees no RESULT_OK.
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /********************************************************EventBus***********************************************************************/


    public void onEvent(LocationEvent event) {

        // Callback mode: the listener gets the place once and is cleared before finishing, so a
        // later event cannot reach it.
        if (dataListener != null) {
            MapAddressResultData model = new MapAddressResultData();
            model.poi_name = event.getPoiName();
            model.latitude = event.getLatitude()+"";
            model.lontitude =  event.getLongitude() + "";
            model.jsCallbackName = jsCallbackName;
            dataListener.getData(model);
            dataListener = null;
            finish();
        } else {
            // Result mode: coordinates go back as strings under "latitude" and "lontitude", with
            // jsCallbackName echoed.
            Intent intent = new Intent();
            intent.putExtra("poi_name", event.getPoiName());
            intent.putExtra("latitude", event.getLatitude()+"");
            intent.putExtra("lontitude", event.getLongitude()+"");
            intent.putExtra("jsCallbackName", jsCallbackName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Reports only whether the GPS provider is on; network location is not checked here.
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network counts as no Wi-Fi.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void showGpsSettingsDialog() {
        // Shown when a fix failed while neither GPS nor Wi-Fi is available.
        createGpsSettingsDialog().showInfo("请检查是否开启GPS或Wifi", "去设置", "取消");
    }

    /**
     * Both buttons dismiss the dialog and close the screen, so the user cannot stay after a failed
     * fix.
     */
    private void showLocationFailedDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.showInfo("定位失败，请检查是否打开定位权限", "确定", "取消");
    }

    /**
     * Cancel only dismisses; OK opens the main system settings screen and leaves this activity in
     * place.
     */
    private ConfirmDialog createGpsSettingsDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 前往设置
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return dialog;
    }

    // 监听每一次定位回调
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Any non-null fix whose type is not 167 stops the helper, so each start yields one
            // handled fix.
            if (bdLocation != null && bdLocation.getLocType() != 167) {
                if (locationHelper != null) {
                    locationHelper.stop();
                }

                Logger.debug("baidu test baidu AddrStr:" + bdLocation.getAddrStr()
                        + "\tLatitude:" + bdLocation.getLatitude() + "\tLongitude:" + bdLocation.getLongitude()
                        + "\tLocType:" + bdLocation.getLocType());

                // A usable fix becomes currentLocation, which enables the search box and gives
                // relocate a cached fix. Otherwise the dialog depends on whether GPS or Wi-Fi is
                // available.
                if (bdLocation.getLocType() != BDLocation.TypeCriteriaException && bdLocation.getLongitude() != java.lang.Double.MIN_VALUE && bdLocation.getLongitude() != java.lang.Double.MIN_VALUE) {
                    currentLocation = bdLocation;
                    updateLocation(currentLocation);
                } else {
                    if (!isGpsEnabled() && !isWifiConnected()) {//获取定位服务开启状态
                        Logger.debug("showPriorityDialog,else");
                        showGpsSettingsDialog();
                    } else {
                        Logger.debug("showPriorityDialog,getLocType");
                        showLocationFailedDialog();
                    }
                }
            } else {
                showLocationFailedDialog();
            }
        }
    };

    /**
     * 逆向地址解析的请求回调
     */
    class GeocodeCallback implements Callback<PaiLocationPoiEntity>{
        /**
         * Holds what a retry needs: the activity, the URL tried, the coordinates and the fallback
         * URL.
         */
        final  PaiPublishChoosePoiActivity activity;
        final String url;
        final double latitude;
        final double longitude;
        final String fallbackUrl;

        public GeocodeCallback(PaiPublishChoosePoiActivity activity, String url, double latitude, double longitude, String fallbackUrl){
            this.activity = activity;
            this.url = url;
            this.latitude = latitude;
            this.longitude = longitude;
            this.fallbackUrl = fallbackUrl;
        }

        @Override
        public void onFailure(@NotNull Call<PaiLocationPoiEntity> call, @NotNull Throwable t) {
            // A transport failure shows the failed view, and tapping it retries the same
            // coordinates.
            activity.mLoadingView.showFailed(false, 9999);
            activity.mLoadingView.setOnFailedClickListener(new RetryClickListener(this));
        }

        @Override
        public void onResponse(@NotNull Call<PaiLocationPoiEntity> call, @NotNull Response<PaiLocationPoiEntity> response) {
            // A non-200 code or empty body shows the toast without trying the fallback URL.
            if (response.code() == 200 && response.body() != null) {
                PaiLocationPoiEntity success = response.body();
                // Status 0 means success: the URL is cached and the places and address parts are
                // shown.
                if (success.getStatus() == 0) {
                    // 请求成功，缓存该url供后续请求使用
                    cachedPoiUrl = url;
                    pois = success.getResult().getPois();
                    PaiLocationPoiEntity.ResultEntity.AddressComponentEntity addressComponentEntity = success.getResult().getAddressComponent();
                    showPois(pois,latitude+"",longitude+"",addressComponentEntity);
                } else {
                    // On a nonzero status, the fallback is tried once with an empty fallback of
                    // its own, so the chain stops after two attempts.
                    if (!TextUtils.isEmpty(fallbackUrl)) {
                        // 改用备用url重新请求
                        fetchPois(fallbackUrl,"", latitude, longitude);
                    } else {
                        Toast.makeText(self, "两个逆向地址都失败", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(self, "两个逆向地址都失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 请求失败后点击重试，重新解析该位置
     */
    class RetryClickListener implements View.OnClickListener{
        final GeocodeCallback geocodeCallback;

        /**
         * Keeps the failed callback so the retry knows where to look again.
         */
        public RetryClickListener(GeocodeCallback geocodeCallback){
            this.geocodeCallback = geocodeCallback;
        }
        @Override
        public void onClick(View v) {
            geocodeCallback.activity.mLoadingView.showLoading(false);
            PaiPublishChoosePoiActivity activity = geocodeCallback.activity;
            // Goes through reverseGeocodeAt rather than the failed URL, so a retry uses the cached
            // URL if one exists, or the full v2-then-v3 chain.
            activity.reverseGeocodeAt(geocodeCallback.latitude,geocodeCallback.longitude);
        }
    }

}
