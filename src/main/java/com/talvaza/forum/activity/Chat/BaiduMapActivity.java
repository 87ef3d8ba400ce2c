/*
 * Shows a map where the user either picks a nearby place and returns it, or, in choose-address
 * mode, views a target address passed in the intent and opens a navigation dialog for it. init
 * reads the intent flags, builds the views and listeners, and posts initMap once GPS permission is
 * present. initMap starts a location request whose callback feeds applyLocation, which hands a
 * bundle to locationHandler to draw the marker. locationHandler then queues work on resultHandler,
 * whose message codes drive a reverse-geocoding HTTP request with one fallback URL and fill the
 * place list; map drags re-trigger that request. The chosen coordinates and address go back to the
 * caller through the result intent and are also posted as a LocationEvent.
 */
package com.talvaza.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Chat.adapter.BaiduMapAdapter;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.entity.pai.PaiLocationPoiEntity;
import com.talvaza.forum.wedgit.LoadingView;

import app.common2.LocationHelper;
import app.common2.PermissionHelper;
import app.main.core.widget.dialog.AddressDialog;
import app.network.api.ToolService;
import app.main.core.event.location.LocationEvent;
import app.network.RetrofitClient;
import app.base.util.DeviceUtils;
import shared.toolkit.util.Logger;
import base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaiduMapActivity extends BaseActivity {

    /**
     * Request code given to the search screen; onActivityResult forwards a result only when it
     * carries this code.
     */
    private static final int REQUEST_CODE_SEARCH_ADDR = 291;
    @BindView(R.id.baidu_mapView)
    public TextureMapView mBaiduMapView;
    @BindView(R.id.btn_zoom_in)
    public ImageButton btn_zoom_in;
    @BindView(R.id.btn_zoom_out)
    public ImageButton btn_zoom_out;
    @BindView(R.id.btn_reset_location)
    public ImageButton btn_reset_location;
    @BindView(R.id.recyclerView)
    public RecyclerView locationRecyclerView;
    @BindView(R.id.btn_location_send)
    public Button sendButton;
    @BindView(R.id.imb_back)
    public RelativeLayout imb_back;
    @BindView(R.id.ll_location_detail)
    public LinearLayout ll_location_detail;
    @BindView(R.id.fl_root)
    public FrameLayout fl_root;
    @BindView(R.id.tv_text)
    public TextView tv_text;
    @BindView(R.id.tool_bar)
    public Toolbar tool_bar;

    @BindView(R.id.rl_mylocation)
    public RelativeLayout rl_mylocation;
    @BindView(R.id.tv_mylocation_name)
    public TextView tv_mylocation_name;
    @BindView(R.id.image_selected)
    public ImageView image_selected;
    @BindView(R.id.imv_center_mark)
    public ImageView imvCenterMark;
    /**
     * Created in initMap, so it stays null until permission is granted and the posted initMap has
     * run; onResume, onPause, onDestroy and the reset button all check for null first.
     */
    private LocationClient locationClient;
    private BaiduMap baiduMap;
    /**
     * The coordinates that sendLocation returns and that reverse geocoding queries. A value of 0
     * in either one counts as unset in sendLocation, in the 3012 and 3013 cases, and in initMap.
     */
    private double latitude, longitude;
    private BaiduSDKReceiver sdkReceiver;
    /**
     * The last marker drawn through LocationHelper; applyLocation removes it before a new fix is
     * drawn, so only one such marker stays on the map.
     */
    private Marker overlayMarker;
    /**
     * The text returned with the coordinates. It is replaced by geocode results, by place taps and
     * by fixes that carry a non-empty address string.
     */
    private String address;
    private BaiduMapAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ProgressDialog progressDialog;
    private AddressDialog addressDialog;
    private String currentCity;
    /**
     * Reused by addLocationMarker, so each place tap overwrites this one object instead of
     * allocating a new one.
     */
    private BDLocation markerLocation;
    private PoiSearch poiSearch;
    //定位中间点
    private double myLatitude, myLongitude;
    /**
     * Mirrors the adapter's rows so that a clicked position can be mapped back to coordinates. It
     * is replaced only when a geocode response carries a non-empty place list.
     */
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList = new ArrayList<>();
    private BDLocation currentLocation = null;//当前定位的地址
    private BDLocation selectedLocation = null;//当前选取的地址
    private boolean chooseAddressMode = false;//是否是选择地址
    private boolean closeSearch = false;//是否关闭搜索框
    private boolean trackingCenter = true;//地图移动后是否跟随中心点
    private boolean isSend = true;//是否是发送按钮
    /**
     * Set when a list item is tapped. The next map-status finish then skips the geocode, so the
     * list is not rebuilt around the tapped place, and clears the flag again.
     */
    private boolean poiSelected = false;
    /**
     * Set to false when the keyword search finds nothing. The 3013 case then shows a toast instead
     * of the dialog.
     */
    private boolean locationValid = true;

    /**
     * Receives the bundle built by applyLocation, with the fix under "my_location" and an int
     * under "iscalculate". It draws the marker, passing false as the last argument in
     * choose-address mode and true otherwise, and then stores the coordinates.
     */
    private Handler locationHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                BDLocation mLocation = msg.getData().getParcelable("my_location");
                int iscalculate = msg.getData().getInt("iscalculate");
                if (mLocation != null) {
                    if (chooseAddressMode) {
                        overlayMarker = LocationHelper.getInstance().drawLocation(mLocation, baiduMap, iscalculate, false);
                    } else {
                        overlayMarker = LocationHelper.getInstance().drawLocation(mLocation, baiduMap, iscalculate, true);
                    }
                    latitude = mLocation.getLatitude();
                    longitude = mLocation.getLongitude();
                    // A fix with an empty address string leaves the previous address in place, so
                    // a blank fix does not wipe out text taken from the intent or from an earlier
                    // geocode.
                    if (!TextUtils.isEmpty(mLocation.getAddrStr())) {
                        address = mLocation.getAddrStr();
                    }
                    // The hasMessages check folds a burst of fixes into a single pending 3012, so
                    // one geocode request is made rather than one per fix. Choose-address mode
                    // never geocodes from here.
                    if (!chooseAddressMode && !resultHandler.hasMessages(3012))
                        resultHandler.sendEmptyMessage(3012);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when drawing throws, so a progress dialog never stays on screen after
                // a fix has been handled.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            return false;
        }
    });

    /**
     * Runs on the main thread and is keyed by message code: 3010 carries a geocode result in
     * msg.obj, 3012 asks for a geocode of the current coordinates, and 3013 opens the navigation
     * dialog.
     */
    private Handler resultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 逆地理编码结果
                case 3010:
                    // The adapter is cleared before the payload is checked, so a null result
                    // leaves the list empty.
                    adapter.clear();
                    PaiLocationPoiEntity poiEntity = (PaiLocationPoiEntity) msg.obj;
                    if (poiEntity != null && poiEntity.getResult() != null) {
                        tv_mylocation_name.setText(poiEntity.getResult().getFormatted_address());
                        image_selected.setVisibility(View.VISIBLE);
                        // The geocoded centre replaces the coordinates and is also copied into
                        // myLatitude and myLongitude. The my-location row click redraws the marker
                        // at that copy.
                        latitude = poiEntity.getResult().getLocation().getLat();
                        longitude = poiEntity.getResult().getLocation().getLng();
                        myLatitude = latitude;
                        myLongitude = longitude;
                        address = poiEntity.getResult().getFormatted_address();
                        // The rows and poiList are replaced only for a non-empty list. Otherwise
                        // the adapter stays empty from the clear above while poiList keeps its
                        // previous entries.
                        if (poiEntity.getResult().getPois() != null && poiEntity.getResult().getPois().size() != 0) {
                            adapter.setData(poiEntity.getResult().getPois());
                            if (adapter.getItemCount() != 0)
                                locationRecyclerView.smoothScrollToPosition(0);
                            poiList.clear();
                            poiList.addAll(poiEntity.getResult().getPois());
                        }
                    } else {
                        Logger.error("handler", "PaiLocationPoiEntity is null");
                    }
                    break;
                // 按当前坐标查询周边
                case 3012:
                    // Skipped while either coordinate is still 0, for example before the first fix
                    // or geocode.
                    if (latitude != 0 && longitude != 0) {
                        reverseGeocode(latitude, longitude);
                    }
                    break;
                // 显示导航弹窗
                case 3013:
                    if (locationValid && latitude != 0 && longitude != 0) {
                        // The device fix from the location callback is passed first, falling back
                        // to 0, 0 and empty text when there is none, and the selected coordinates
                        // and address are passed second.
                        double centerLat = currentLocation != null ? currentLocation.getLatitude() : 0;
                        double centerLog = currentLocation != null ? currentLocation.getLongitude() : 0;
                        String addressInfo = currentLocation != null ? currentLocation.getAddrStr() : "";
                        // The dialog is built once and reused, so coordinates that change after
                        // the first tap do not reach it.
                        if (addressDialog == null)
                            addressDialog = new AddressDialog(BaiduMapActivity.this, centerLat, centerLog, addressInfo,
                                    latitude, longitude, address != null ? address : "");

                        addressDialog.show();
                    } else {
                        Toast.makeText(mContext, "未找到地址定位，请沟通后前往", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Sets zoom 15 and turns off the SDK's own location layer, because markers are drawn through
     * LocationHelper instead. In choose-address mode it shows the passed address, swaps the tick
     * icon for the go icon, hides the centre mark and pins the target. It then starts one location
     * request and attaches the map and list listeners. It must run after initView, because it uses
     * the adapter and the intent coordinates that initView reads.
     */
    private void initMap() {
        baiduMap = mBaiduMapView.getMap();
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(false);
        LocationHelper.configureMap(mBaiduMapView, true, true);
        if (chooseAddressMode) {
            tv_mylocation_name.setText(address);
            image_selected.setVisibility(View.VISIBLE);
            image_selected.setImageResource(R.mipmap.icon_map_go);
            imvCenterMark.setVisibility(View.GONE);
            // When the caller passed no coordinates, nothing is pinned here. applyLocation later
            // runs a keyword search on the address instead.
            if (latitude != 0 && longitude != 0) {
                LatLng latLng = new LatLng(latitude, longitude);
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_choose_location);
                MarkerOptions options = new MarkerOptions().position(latLng).icon(descriptor);
                baiduMap.addOverlay(options);
                locationValid = true;
                // Seeded only when nothing is selected. onPause keeps selectedLocation in
                // choose-address mode.
                if (selectedLocation == null) {
                    selectedLocation = new BDLocation();
                    selectedLocation.setLocType(BDLocation.TypeNetWorkLocation);
                    selectedLocation.setLongitude(longitude);
                    selectedLocation.setLatitude(latitude);
                    selectedLocation.setAddrStr(address);
                }
            }
            image_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultHandler.sendEmptyMessage(3013);
                }
            });
        }

        // currentLocation always records the device fix, for the dialog. In choose-address mode
        // the preselected target is drawn in place of the fix when one exists, so the map centres
        // on the target rather than on the user.
        locationClient = new LocationClient(this);
        LocationHelper.getInstance().requestLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(BDLocation location) {
                currentLocation = location;
                if (!chooseAddressMode) {
                    if (location == null) {
                        if (mLoadingView != null)
                            mLoadingView.showError(true, "定位失败");
                        Toast.makeText(mContext, "定位失败...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    applyLocation(location);
                } else {
                    if (selectedLocation == null) {
                        applyLocation(location);
                    } else {
                        applyLocation(selectedLocation);
                    }
                }
            }

            @Override
            public void onLocationError() {
                // In choose-address mode a failed fix falls back to selectedLocation. When that is
                // null, applyLocation only hides the loading view and returns.
                if (!chooseAddressMode) {
                    if (mLoadingView != null)
                        mLoadingView.showError(true, "定位失败");
                    Toast.makeText(mContext, "定位失败...", Toast.LENGTH_SHORT).show();
                } else {
                    applyLocation(selectedLocation);
                }
            }
        });
        // Only the finish callback does any work; the start and change callbacks are required by
        // the interface and left empty.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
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
                LatLng latLng = mapStatus.target;
                Logger.error("onMapStatusChangeFinish", "latitude===>" + latLng.latitude
                        + "\n" + "longitude==>" + latLng.longitude);
                // The zoom buttons clear trackingCenter, so the camera change they cause does not
                // move the coordinates or geocode. The else branch turns tracking back on for the
                // next move. In choose-address mode the else branch runs every time and changes
                // nothing else.
                if (trackingCenter && latLng != null && !chooseAddressMode) {
                    latitude = latLng.latitude;
                    longitude = latLng.longitude;
                    if (!poiSelected && !chooseAddressMode && !resultHandler.hasMessages(3012)) {
                        resultHandler.sendEmptyMessage(3012);
                    }
                    poiSelected = false;
                } else {
                    trackingCenter = true;
                }
            }
        });
        // The position is checked against poiList before use. The point's Y value is taken as
        // latitude and X as longitude.
        adapter.setOnLocationClickListener(new BaiduMapAdapter.OnLocationClickListener() {
            @Override
            public void onLocationClick(int position) {
                Logger.error("onLocationClick", "position===>" + position);
                if (poiList.size() != 0 && position < poiList.size()) {
                    latitude = poiList.get(position).getPoint().getY();
                    longitude = poiList.get(position).getPoint().getX();
                    address = poiList.get(position).getAddr();
                    poiSelected = true;
                    // Hides the tick on the my-location row so that it no longer appears selected
                    // once a list place is chosen.
                    if (rl_mylocation.getVisibility() == View.VISIBLE) {
                        image_selected.setVisibility(View.INVISIBLE);
                    }
                    addLocationMarker();
                }
            }
        });
    }

    /**
     * Builds a network-type fix from the current fields, so a tapped place is drawn through the
     * same LocationHelper path as a real fix. The marker is stored so that the next applyLocation
     * removes it.
     */
    private void addLocationMarker() {
        if (markerLocation == null)
            markerLocation = new BDLocation();
        markerLocation.setLocType(BDLocation.TypeNetWorkLocation);
        markerLocation.setLatitude(latitude);
        markerLocation.setLongitude(longitude);
        markerLocation.setAddrStr(address);
        overlayMarker = LocationHelper.getInstance().drawLocation(markerLocation, baiduMap, 1, true);
    }

    /**
     * Hides the loading view before the null check, so even a null fix ends the loading state.
     * Only network, offline and GPS fix types are drawn; any other type just dismisses the
     * progress dialog.
     */
    private void applyLocation(BDLocation bdLocation) {
        if (mLoadingView != null)
            mLoadingView.hide();
        if (bdLocation == null)
            return;
        if (overlayMarker != null) {
            overlayMarker.remove();
        }
        if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeOffLineLocation
                || bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
            Message msg = locationHandler.obtainMessage();
            StringBuilder builder = new StringBuilder();
            builder.append("longitude===>").append(bdLocation.getLongitude())
                    .append("\n").append("latitude===>").append(bdLocation.getLatitude())
                    .append("\n").append("addrStr===>").append(bdLocation.getAddrStr())
                    .append("\n").append("city===>").append(bdLocation.getCity());
            Bundle data = LocationHelper.getInstance().toBundle(bdLocation);
            currentCity = bdLocation.getCity();
            // The keyword search runs only in choose-address mode when the caller passed no
            // coordinates but did pass an address. It searches from the fix's city without
            // limiting results to that city, asks for the first page of 20, and reports to the
            // listener set in initListener.
            if (chooseAddressMode && latitude == 0 && longitude == 0 && !StringUtils.isEmpty(address))
                poiSearch.searchInCity((new PoiCitySearchOption())
                        .city(currentCity)
                        .keyword(address)
                        .pageCapacity(20)
                        .cityLimit(false)
                        .pageNum(0));
            // The bundle comes from LocationHelper.toBundle. When it is null, nothing is drawn and
            // the client keeps running.
            if (data != null) {
                data.putParcelable("my_location", bdLocation);
                msg.setData(data);
                locationHandler.sendMessage(msg);
                // Stopping after the first usable fix keeps the map from jumping on later fixes.
                // The reset button starts the client again to get a new fix.
                if (locationClient != null && locationClient.isStarted())
                    locationClient.stop();
                // Stores the fix that was drawn, so that in choose-address mode a later callback
                // redraws this same fix instead of a new one.
                selectedLocation = bdLocation;
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Handles the two action strings registered in initView and shows a toast for each one; any
     * other action does nothing.
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String s = getResources().getString(R.string.Network_error);
            if (action.equals("permission check error")) {
                String s1 = getResources().getString(R.string.please_check);
                Toast.makeText(mContext, s1, Toast.LENGTH_SHORT).show();
            } else if (action.equals("network error")) {
                Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a placeholder name and reveals the my-location row until the response arrives. Each
     * base URL is built from a key string resource, the device SHA1 and the package name, ends in
     * "location=", and has "lat,lng" appended by requestLocationInfo. For example, 39.9 and 116.4
     * become "location=39.9,116.4". The geocoderUrl base is tried first and fallbackUrl second.
     */
    private void reverseGeocode(double latitude, double longitude) {
        tv_mylocation_name.setText("[位置]");
        image_selected.setVisibility(View.VISIBLE);
        if (rl_mylocation.getVisibility() != View.VISIBLE) {
            rl_mylocation.setVisibility(View.VISIBLE);

        }
        String selfAddress2 = (latitude + "," + longitude);
        String sha1 = DeviceUtils.getSha1(mContext);
        String packageName = DeviceUtils.getPackageName(mContext);
        String location2 = "http://api.map.baidu.com/reverse_geocoding/v3/?" +
                "ak=" + getResources().getString(R.string.location_baidu_api_key) +
                "&mcode=" + sha1 + ";" + packageName +
                "&output=json&extensions_poi=1&location=" + selfAddress2;
        String fallbackUrl = "http://api.map.baidu.com/reverse_geocoding/v3/" +
                "?ak=" + getResources().getString(R.string.location_baidu_api_key) +
                "&mcode=" + sha1 + ";" + packageName +
                "&output=json&extensions_poi=1&location=";
        String geocoderUrl = "http://api.map.baidu.com/geocoder/v2/?" +
                "ak=" + getResources().getString(R.string.location_baidu_appkey) +
                "&mcode=" + sha1 + ";" + packageName +
                "&output=json&pois=1&location=";
        requestLocationInfo(geocoderUrl, fallbackUrl, latitude, longitude);
    }

    /**
     * Status 0 posts the body to resultHandler as 3010. Any other status retries once with the
     * secondary URL and an empty secondary, so the recursion stops after two requests. A network
     * failure, a non-200 code or an empty body shows a toast and does not retry. On Android,
     * Retrofit delivers these callbacks on the main thread, so the toasts and handler posts run
     * there.
     */
    private void requestLocationInfo(String primaryUrl, String secondaryUrl, double latitude, double longitude) {
        String point = latitude + "," + longitude;
        Call<PaiLocationPoiEntity> call = RetrofitClient.getInstance().create(ToolService.class).getLocationPoi(primaryUrl + point);
        call.enqueue(new Callback<PaiLocationPoiEntity>() {
            @Override
            public void onFailure(@NotNull Call<PaiLocationPoiEntity> call, @NotNull Throwable t) {
                Toast.makeText(mContext, "获取定位信息失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(@NotNull Call<PaiLocationPoiEntity> call, @NotNull Response<PaiLocationPoiEntity> response) {
                if (response.code() == 200 && response.body() != null) {
                    PaiLocationPoiEntity body = response.body();
                    if (body.getStatus() == 0) {
                        Message msg = resultHandler.obtainMessage(3010, body);
                        resultHandler.sendMessage(msg);
                    } else {
                        // 第一个地址失败时改用备用地址
                        if (!TextUtils.isEmpty(secondaryUrl)) {
                            requestLocationInfo(secondaryUrl, "", latitude, longitude);
                        } else {
                            Toast.makeText(mContext, "两个逆向地址都失败", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(mContext, "两个逆向地址都失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Wires the buttons and the place-search listener. It relies on poiSearch, which init creates
     * before calling this method.
     */
    private void initListener() {
        imb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocation();
            }
        });
        btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears tracking before zooming, so the camera move caused by the zoom does not
                // replace the chosen coordinates with the new centre.
                trackingCenter = false;
                LocationHelper.zoomIn(mBaiduMapView);
            }
        });
        btn_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackingCenter = false;
                LocationHelper.zoomOut(mBaiduMapView);
            }
        });
        btn_reset_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the existing client. Its callback runs applyLocation again, which
                // redraws the marker and, outside choose-address mode, geocodes once more.
                if (locationClient != null) {
                    if (locationClient.isStarted())
                        locationClient.stop();
                    locationClient.start();
                }
            }
        });
        fl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives the current city. Its result does not come back here
                // as a map update: onActivityResult passes it straight through to the caller.
                Intent intent = new Intent(mContext, MapAddrSearchActivity.class);
                intent.putExtra("CURRENT_CITY", currentCity);
                startActivityForResult(intent, REQUEST_CODE_SEARCH_ADDR);
            }
        });
        rl_mylocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws at the last geocoded centre. Until the first 3010 arrives, both values
                // are still 0.
                overlayMarker = LocationHelper.getInstance().drawLocationAt(myLatitude, myLongitude, baiduMap, 1, true);
            }
        });
        // A null or not-found result marks the location invalid. On success, the first result is
        // pinned and drawn, and it becomes selectedLocation only if nothing is selected yet. Error
        // codes other than these two change nothing.
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (poiResult == null ||
                        poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    locationValid = false;
                    Toast.makeText(mContext, "未找到地址定位，请沟通后前往", Toast.LENGTH_LONG).show();
                } else if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    locationValid = true;
                    List<PoiInfo> all = poiResult.getAllPoi();
                    if (all != null && all.size() > 0) {
                        PoiInfo poiInfo = all.get(0);
                        latitude = poiInfo.location.latitude;
                        longitude = poiInfo.location.longitude;
                        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_choose_location);
                        MarkerOptions options = new MarkerOptions().position(poiInfo.location).icon(descriptor);
                        baiduMap.addOverlay(options);
                        //漂浮框位置
                        BDLocation bdLocation = new BDLocation();
                        bdLocation.setAddrStr(poiInfo.address);
                        bdLocation.setLatitude(poiInfo.getLocation().latitude);
                        bdLocation.setLongitude(poiInfo.getLocation().longitude);
                        overlayMarker = LocationHelper.getInstance().drawLocation(bdLocation, baiduMap, 1, false);
                        if (selectedLocation == null) {
                            selectedLocation = new BDLocation();
                            selectedLocation.setLocType(BDLocation.TypeNetWorkLocation);
                            selectedLocation.setLongitude(poiInfo.location.longitude);
                            selectedLocation.setLatitude(poiInfo.location.latitude);
                            selectedLocation.setAddrStr(poiInfo.address);
                        }
                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
    }

    /**
     * Registers the SDK receiver, which onDestroy unregisters. In choose-address mode it hides the
     * list, the send button and the reset button, and reads the target from the intent, where
     * missing coordinates default to 0 and a missing address is null.
     */
    private void initView() {
        tool_bar.setContentInsetsAbsolute(0, 0);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        sdkReceiver = new BaiduSDKReceiver();
        registerReceiver(sdkReceiver, iFilter);
        // is_send picks the send label; otherwise the button reads confirm. Either way the click
        // calls sendLocation.
        if (isSend) {
            sendButton.setText(mContext.getResources().getString(R.string.button_send));
        } else {
            sendButton.setText(mContext.getResources().getString(R.string.confirm));
        }
        if (chooseAddressMode) {
            locationRecyclerView.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            btn_reset_location.setVisibility(View.GONE);
            longitude = getIntent().getDoubleExtra("longitude", 0);
            latitude = getIntent().getDoubleExtra("latitude", 0);
            address = getIntent().getStringExtra("address");
        }
        adapter = new BaiduMapAdapter(mContext);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        locationRecyclerView.setAdapter(adapter);
        locationRecyclerView.setLayoutManager(layoutManager);
        locationRecyclerView.setItemAnimator(new DefaultItemAnimator());
        if (closeSearch) {
            fl_root.setVisibility(View.GONE);
        } else {
            fl_root.setVisibility(View.VISIBLE);
            tv_text.setText(mContext.getResources().getString(R.string.search_addr));
        }
    }

    /**
     * The order matters. The flags are read first, because initView and initListener branch on
     * them. poiSearch must exist before initListener attaches its listener. initMap is posted, so
     * it runs after init returns. When permission is missing at this point,
     * onRequestPermissionsResult posts initMap instead.
     */
    @Override
    public void init(Bundle arg) {
        setContentView(R.layout.activity_baidumap);
        ButterKnife.bind(this);
        chooseAddressMode = getIntent().getBooleanExtra("close_choose_address", false);
        closeSearch = getIntent().getBooleanExtra("close_search", false);
        isSend = getIntent().getBooleanExtra("is_send", true);
        // Resets state held by the shared LocationHelper instance; onDestroy resets it again.
        LocationHelper.getInstance().reset();
        poiSearch = PoiSearch.newInstance();
        if (mLoadingView != null)
            mLoadingView.show();
        // The guard prevents registering twice on the bus. Registration lets onEvent receive
        // LocationEvent posts.
        if (!MyApplication.getBus().isRegistered(this))
            MyApplication.getBus().register(this);
        initView();
        initListener();
        if (PermissionHelper.checkGpsPermission(this)) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    initMap();
                }
            });
        }
    }

    @Override
    public void setAppTheme() {

    }

    /**
     * Resumes the map view and restarts the client when it exists. Any exception is printed, and
     * super.onResume still runs.
     */
    @Override
    public void onResume() {
        try {
            MapView.setMapCustomEnable(true);
            mBaiduMapView.onResume();
            if (locationClient != null)
                locationClient.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Pauses the map and stops the client so that no fixes arrive while the screen is hidden.
     */
    @Override
    public void onPause() {
        try {
            MapView.setMapCustomEnable(false);
            mBaiduMapView.onPause();
            if (locationClient != null && locationClient.isStarted())
                locationClient.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
        // Cleared after the pause outside choose-address mode; in choose-address mode the target
        // is kept so the next fix does not replace it.
        if (!chooseAddressMode)
            selectedLocation = null;
    }

    /**
     * Copies the search result into this activity's own intent and returns it to the caller at
     * once. Missing extras become 0 and null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SEARCH_ADDR) {
            if (data != null) {
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String address = data.getStringExtra("address");
                Intent intent = getIntent();
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("address", address);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Does nothing unless both coordinates are non-zero and the address is non-empty, so a tap
     * before the first geocode or fix is ignored. Otherwise it returns the values in the result
     * intent and also posts them as a LocationEvent before finishing.
     */
    public void sendLocation() {
        if (latitude != 0 && longitude != 0 && !TextUtils.isEmpty(address)) {
            Intent intent = getIntent();
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            intent.putExtra("address", address);
            Logger.error("sendLocation", "latitude===>"
                    + latitude + "\n" + "longtitude===>" + longitude
                    + "\n" + "address===>" + address);
            setResult(RESULT_OK, intent);
            LocationEvent event = new LocationEvent();
            event.setAddress(address);
            event.setLatitude(latitude);
            event.setLongitude(longitude);
            MyApplication.getBus().post(event);
            finish();
        }
    }

    /**
     * super runs first, and the cleanup follows inside one try block, so an exception in one step
     * skips every later step.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (locationClient != null && locationClient.isStarted())
                locationClient.stop();
            MapView.setMapCustomEnable(false);
            mBaiduMapView.onDestroy();
            unregisterReceiver(sdkReceiver);
            LocationHelper.getInstance().reset();
            MyApplication.getBus().unregister(this);
            if (poiSearch != null) {
                poiSearch.destroy();
                poiSearch = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only request code 124 is handled. On a grant, initMap is posted just as in init; on a
     * denial, the activity finishes and shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        initMap();
                    }
                });
            } else {
                finish();
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Finishes without setting a result here, so the caller gets whatever result was set before.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Bus subscriber. It copies the event's coordinates and address into the result intent and
     * finishes, in the same way that sendLocation does.
     */
    public void onEvent(LocationEvent event) {
        Intent intent = getIntent();
        intent.putExtra("latitude", event.getLatitude());
        intent.putExtra("longitude", event.getLongitude());
        intent.putExtra("address", event.getAddress());
        setResult(RESULT_OK, intent);
        finish();
    }
}
