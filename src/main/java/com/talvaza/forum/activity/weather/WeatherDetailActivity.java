/*
 * On init the city name is read, shown and forwarded, the 15-day and change-city links are wired,
 * and getData is called. getData requests the detail for that name. It either hides the loading
 * layer and fills the weather and temperature views, or puts the LoadingView into its error state
 * with the code. The change-city screen is started by its class name string, so that link is only
 * resolved at run time.
 */
package com.talvaza.forum.activity.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.weather.WeatherDetailDataEntity;

import app.network.RetrofitClient;
import app.network.api.ToolService;

import retrofit2.Call;

/**
 * Today's weather of the city in the "city_name" extra (from tool/city-weather-detail), with the
 * way to its 15-day forecast and to the city search. "change_city" tells it was opened from the
 * city search.
 */
public class WeatherDetailActivity extends BaseActivity {

    private String cityName;
    private TextView tv_city, tv_weather, tv_temperature;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_weather_detail);
        setSlideBack();
        cityName = getIntent().getStringExtra("city_name");
        // A missing extra becomes "", so setText, the 15-day extra and the request never receive
        // null.
        if (cityName == null) cityName = "";
        tv_city = findViewById(R.id.tv_city);
        tv_weather = findViewById(R.id.tv_weather);
        tv_temperature = findViewById(R.id.tv_temperature);
        tv_city.setText(cityName);
        findViewById(R.id.tv_15_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 15-day screen gets the same city name this screen was opened with.
                Intent intent = new Intent(mContext, Weather15DayActivity.class);
                intent.putExtra("city_name", cityName);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_change_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClassName(mContext, "com.talvaza.forum.activity.weather.SearchCityActivity"));
            }
        });
        getData();
    }

    @Override
    public void setAppTheme() {
    }

    private void getData() {
        mLoadingView.setLoading(false);
        RetrofitClient.getInstance().createService(ToolService.class).getCityWeatherDetail(cityName)
                .enqueue(new QfCallback<BaseEntity<WeatherDetailDataEntity>>() {
                    @Override
                    public void onSuc(BaseEntity<WeatherDetailDataEntity> entity) {
                        mLoadingView.hideLoading();
                        WeatherDetailDataEntity data = entity.getData();
                        tv_weather.setText(data.getWeather());
                        tv_temperature.setText(data.getTemperature());
                    }

                    @Override
                    public void onFail(Call<BaseEntity<WeatherDetailDataEntity>> call, Throwable t, int code) {
                        // A network or HTTP failure and a rejected response (below) both show the
                        // same error state, with the code that came with the failure.
                        mLoadingView.showError(false, code);
                    }

                    @Override
                    public void onOtherRet(BaseEntity<WeatherDetailDataEntity> entity, int code) {
                        mLoadingView.showError(false, code);
                    }

                    @Override
                    public void onAfter() {
                    }
                });
    }
}
