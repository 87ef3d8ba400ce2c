/*
 * Shows up to fifteen days of weather forecast for the city named in the launching intent's
 * city_name extra. init binds the view, reads the city, and then getData shows the loading view
 * and requests the forecast. On success the loading view is hidden and at most the first fifteen
 * entries go to Weather15DayView. On failure an error view appears whose click runs getData again.
 */
package com.talvaza.forum.activity.weather;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.weather.Weather15DayEntity;
import com.talvaza.forum.wedgit.WeatherView.Weather15DayView;

import app.network.api.ToolService;
import app.network.RetrofitClient;
import base.util.StringUtils;

import java.util.List;

import retrofit2.Call;

public class Weather15DayActivity extends BaseActivity {

    @BindView(R.id.weather15DayView) public Weather15DayView weather15DayView;

    private String cityName;

    /**
     * Takes a View so it can serve as a click handler; it only calls onBackPressed, which closes
     * the screen.
     */
    public void backClick(View v) {
        this.onBackPressed();
    }

    @Override
    public void init(Bundle arg0) {
        setContentView(R.layout.activity_weather15_day);
        ButterKnife.bind(this);
        setSlideBack();

        cityName = getIntent().getStringExtra("city_name");
        // A missing or empty extra becomes "", so the request is still sent.
        if (StringUtils.isEmpty(cityName))
            cityName = "";

        getData();
    }

    @Override
    public void setAppTheme() {
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void getData() {
        mLoadingView.setLoading(false);
        ToolService toolService = RetrofitClient.getInstance().createService(ToolService.class);
        QfCallback<BaseEntity<List<Weather15DayEntity.DataEntity>>> qfCallback = new QfCallback<BaseEntity<List<Weather15DayEntity.DataEntity>>>() {

            @Override
            public void onSuc(BaseEntity<List<Weather15DayEntity.DataEntity>> arg0) {
                mLoadingView.hideLoading();
                // With 20 entries, subList(0, 15) passes the first fifteen; 15 or fewer are passed
                // unchanged.
                if (arg0.getData().size() > 15) {
                    weather15DayView.setData(arg0.getData().subList(0, 15));
                } else {
                    weather15DayView.setData(arg0.getData());
                }
            }

            @Override
            public void onFail(Call<BaseEntity<List<Weather15DayEntity.DataEntity>>> call, Throwable t, int code) {
                mLoadingView.showError(false, code);
                // The retry click repeats the request for the same cityName.
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
            }

            @Override
            public void onOtherRet(BaseEntity<List<Weather15DayEntity.DataEntity>> arg0, int code) {
                mLoadingView.showError(false, code);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
            }

            @Override
            public void onAfter() {

            }
        };
        toolService.getCityWeatherMore(cityName).enqueue(qfCallback);
    }
}
