/*
 * Lets the user pick a weather city. An upper list shows saved cities together with the device's
 * located city, and a lower list shows server search results for the text typed into the input
 * box. init sets the layout and binds the views. initView then creates the adapters and the
 * location client, and both must exist before initLocation loads saved cities and, when GPS
 * permission is held, requests a location. Location results reach locationHandler as messages, and
 * the handler updates currentCity and the saved-city adapter. Tapping a saved city opens its
 * weather detail, stores the choice and posts a SelectCityEvent; deleting a saved city removes it
 * from the database and from the list.
 */
package com.talvaza.forum.activity.weather;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.greendao.CityInfoEntityDao;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.adapter.AlreadySearchCityAdapter;
import com.talvaza.forum.activity.adapter.SearchCityAdapter;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.BaiduEntity;
import com.talvaza.forum.entity.weather.WeatherCityEntity;
import com.wangjing.dbhelper.model.CityInfoEntity;

import app.common2.LocationHelper;
import app.common2.PermissionHelper;
import app.ui.ConfirmDialog;
import app.network.api.ToolService;
import app.main.core.event.SelectCityEvent;
import app.forum.core.manager.DiscoverViewStateManager;
import app.base.data.DbManager;
import app.network.RetrofitClient;
import shared.toolkit.util.Logger;
import base.util.StringUtils;
import app.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SearchCityActivity extends BaseActivity implements AlreadySearchCityAdapter.OnCityActionListener {

    @BindView(R.id.rv_content)
    public RecyclerView rv_content;
    @BindView(R.id.et_input_city)
    public EditText et_input_city;
    @BindView(R.id.rv_city)
    public RecyclerView rv_city;
    @BindView(R.id.tv_cancel)
    public TextView tv_cancel;

    /**
     * Holds the empty string until a location succeeds; onItemClick compares the tapped city
     * against it before saving the selection.
     */
    private String currentCity = "";
    private AlreadySearchCityAdapter alreadySearchAdapter;
    private SearchCityAdapter searchAdapter;
    /**
     * Replaced with a new client after each successful location.
     */
    private LocationClient locationClient;
    /**
     * Message codes for locationHandler: 2 means a city was located and 1 means locating failed.
     */
    public static final int BAIDU_LBS_SUCCESS = 2;
    public static final int BAIDU_LBS_FAIL = 1;
    /**
     * Positions reported by alreadySearchAdapter are used as indexes into this list, so it must be
     * the same list that was passed to setCityList.
     */
    private List<CityInfoEntity> cityList;
    private LocationHelper locationHelper;

    /**
     * onItemClick closes this screen after a selection only when this value is -1.
     */
    private int launchMode;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle arg0) {
        setContentView(R.layout.activity_search_city);
        ButterKnife.bind(this);
        setSlideBack();
        initView();
        initLocation();
        setupListeners();
    }

    private void initView() {
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);
        cityList = new ArrayList<>();
        alreadySearchAdapter = new AlreadySearchCityAdapter(this);
        // Starts the location row in state -1, the same state the handler sets on failure; a
        // successful location sets it to 1.
        alreadySearchAdapter.setLocationState(-1);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setAdapter(alreadySearchAdapter);

        searchAdapter = new SearchCityAdapter(this);
        rv_city.setLayoutManager(new LinearLayoutManager(this));
        rv_city.setAdapter(searchAdapter);
        // Footer state 0 is also set after results arrive, while 2 marks an empty result.
        searchAdapter.setFooterState(0);
    }

    /**
     * Each call sends one asynchronous request. Non-empty results are appended with addData, and
     * the adapter is cleared only when a result is empty or the input is emptied.
     */
    private void searchCity(String searchKey) {
        ToolService service = RetrofitClient.getInstance().createService(ToolService.class);
        QfCallback<BaseEntity<WeatherCityEntity.DataBean>> qfCallback = new QfCallback<BaseEntity<WeatherCityEntity.DataBean>>() {

            @Override
            public void onSuc(BaseEntity<WeatherCityEntity.DataBean> arg0) {

                try {
                    // A null data body and an empty list both end in footer state 2 and clear the
                    // previous results.
                    if (arg0.getData() == null || arg0.getData().getList().size() <= 0) {
                        searchAdapter.clear();
                        searchAdapter.setFooterState(2);
                        return;
                    }
                    searchAdapter.addData(arg0.getData().getList());
                    searchAdapter.setFooterState(0);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(Call<BaseEntity<WeatherCityEntity.DataBean>> call, Throwable t, int code) {
                // The retry handler searches with the text currently in the box, which can differ
                // from the searchKey that failed.
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                mLoadingView.showError(true, code);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchCity(et_input_city.getText().toString() + "");
                    }
                });
            }

            @Override
            public void onOtherRet(BaseEntity<WeatherCityEntity.DataBean> arg0, int code) {
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                mLoadingView.showError(true, code);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchCity(et_input_city.getText().toString() + "");

                    }
                });
            }

            @Override
            public void onAfter() {
            }
        };
        service.getCityMore(searchKey).enqueue(qfCallback);
    }

    /**
     * A new dialog is built on each call. Cancel only dismisses it, while the settings button
     * dismisses it and opens the system Settings screen.
     */
    private ConfirmDialog createConfirmDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(SearchCityActivity.this, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getSettingsButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return dialog;
    }

    /**
     * Saved cities are shown first. Without GPS permission no location is requested here, and
     * onRequestPermissionsResult with code 124 makes the same request later.
     */
    private void initLocation() {
        cityList = DiscoverViewStateManager.loadCities();
        if (cityList != null && cityList.size() > 0) {
            alreadySearchAdapter.setCityList(cityList);
        }
        if (PermissionHelper.checkGpsPermission(this)) {
            locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity returnData) {
                    // Only error codes 61 and 161 count as a located city. Any other code posts
                    // BAIDU_LBS_FAIL and offers the settings dialog.
                    if (returnData.getErrorCode() == 61 || returnData.getErrorCode() == 161) {
                        Logger.d("定位城市：" + returnData.getCity());
                        // The city travels in the message's Bundle under LOCATION_CITY, which is
                        // the key locationHandler reads back.
                        Message message = new Message();
                        Bundle data = new Bundle();
                        data.putString("LOCATION_CITY", returnData.getCity());
                        message.setData(data);
                        message.what = BAIDU_LBS_SUCCESS;
                        locationHandler.sendMessage(message);
                    } else {
                        locationHandler.sendEmptyMessage(BAIDU_LBS_FAIL);
                        createConfirmDialog().show("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                    }
                }
            });
        }
    }

    private void setupListeners() {

        // Drops an insertion whose source is exactly one space or a newline by returning "", and
        // keeps everything else by returning null. For example, typing "a b" key by key gives
        // "ab", but pasting " x" is kept whole because its source is not exactly " ".
        InputFilter f = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n"))
                    return "";
                return null;
            }
        };

        et_input_city.setFilters(new InputFilter[]{f});

        et_input_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so whitespace alone clears the results instead of
                // searching. Each non-empty change starts a new request.
                String content = s.toString().trim();

                if (!StringUtils.isEmpty(content)) {
                    searchAdapter.setLoadingState(1);
                    searchCity(content);
                } else {
                    searchAdapter.clear();
                }
            }
        });

        et_input_city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the input reveals the results list; cancel or back hides it again.
                if (hasFocus) {
                    rv_city.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel works in two steps: while results are visible it closes the search, and
                // otherwise it closes the screen.
                if (rv_city.getVisibility() == View.VISIBLE) {
                    rv_city.setVisibility(View.GONE);
                    hideKeyboard();
                    et_input_city.clearFocus();
                    // Setting empty text also fires afterTextChanged, which clears the results
                    // through the empty branch.
                    et_input_city.setText("");
                    searchAdapter.clear();

                } else {
                    finish();
                }

            }
        });

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input_city.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // Back follows the same two steps as the cancel button.
        if (rv_city.getVisibility() == View.VISIBLE) {
            rv_city.setVisibility(View.GONE);
            hideKeyboard();
            searchAdapter.clear();
            et_input_city.clearFocus();
            et_input_city.setText("");
            return;
        }
        finish();
    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {
        try {
            // Deletes every database row whose City_id matches the tapped item, then removes that
            // row from the list. Any exception, such as a position out of range, is printed and
            // leaves the list unchanged.
            DbManager.getInstance().getCityDao().where(CityInfoEntityDao.Properties.City_id.eq(cityList.get(position).getCity_id())).buildDelete().executeDeleteWithoutDetachingEntities();
            alreadySearchAdapter.removeItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position of -1 from the adapter is ignored.
        if (position == -1) return;
        try {
            Intent intent = new Intent(this, WeatherDetailActivity.class);
            intent.putExtra("city_name", cityList.get(position).getCity_name());
            intent.putExtra("change_city", true);
            startActivity(intent);
            // The selection is stored under select_name only when it differs from the located
            // city.
            if (!currentCity.equals(cityList.get(position).getCity_name())) {
                PrefsStore.getInstance().putString("select_name", cityList.get(position).getCity_name());
            }
            if (launchMode == -1) {
                finish();
            }
            MyApplication.getBus().post(new SelectCityEvent("refresh_data", cityList.get(position).getCity_name()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 124 is handled here; every other code goes to the superclass.
        if (requestCode == 124) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity returnData) {
                        if (returnData.getErrorCode() == 61 || returnData.getErrorCode() == 161) {
                            Logger.d("定位城市：" + returnData.getCity());
                            Message message = new Message();
                            Bundle data = new Bundle();
                            data.putString("LOCATION_CITY", returnData.getCity());
                            message.setData(data);
                            message.what = BAIDU_LBS_SUCCESS;
                            locationHandler.sendMessage(message);
                        } else {
                            locationHandler.sendEmptyMessage(BAIDU_LBS_FAIL);
                            createConfirmDialog().show("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                        }
                    }
                });
            } else {
                locationHandler.sendEmptyMessage(BAIDU_LBS_FAIL);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Created as a field with the no-argument Handler constructor, so it uses the looper of the
     * thread that constructs the activity. The switch runs after the default dispatch.
     */
    private Handler locationHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case BAIDU_LBS_FAIL:
                    alreadySearchAdapter.setLocationState(-1);
                    alreadySearchAdapter.notifyDataSetChanged();
                    break;
                case BAIDU_LBS_SUCCESS:
                    currentCity = msg.getData().getString("LOCATION_CITY");
                    // After a success the client is stopped and replaced with a new one for any
                    // later request.
                    locationClient.stop(); //关闭定位
                    locationClient = new LocationClient(SearchCityActivity.this);
                    alreadySearchAdapter.setLocationCity(currentCity);
                    alreadySearchAdapter.setLocationState(1);
                    alreadySearchAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
