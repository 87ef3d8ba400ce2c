/*
 * Builds the profile header list the first time the page becomes visible and fills it from
 * user/profile. onFirstUserVisible sets up the view and the retry tap, then makes the first
 * request. requestData uses the uid argument or, when that is null, the signed-in user's uid. For
 * that reason onVisible refreshes only in the own-page case.
 */
package com.talvaza.forum.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.My.adapter.UserHeaderDelegateAdapter;
import com.talvaza.forum.base.BaseColumnFragment;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.my.CompanyActivityEntity;

import app.network.RetrofitClient;
import app.network.api.UserApi;
import app.user.UserManager;
import retrofit2.Call;

/**
 * A user's page: the profile header list (UserHeaderDelegateAdapter) of the modules user/profile
 * answers for the uid. With no uid it is the signed-in user's own page (the 我的 tab), loaded again
 * each time it is shown. A server error is shown on the page; a failed load retries on a tap.
 */
public class PersonHomeFragment extends BaseColumnFragment {
    /**
     * Created in onFirstUserVisible; the success callback of requestData writes into it.
     */
    private UserHeaderDelegateAdapter delegateAdapter;

    public static PersonHomeFragment newInstance(String uid) {
        PersonHomeFragment fragment = new PersonHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_person_home;
    }

    @Override
    public void onFirstUserVisible() {
        RecyclerView recyclerView = getContentView().findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new UserHeaderDelegateAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        // A header list has no paging footer.
        delegateAdapter.setFooterState(0);
        recyclerView.setAdapter(delegateAdapter);
        stateLayout.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        requestData();
    }

    @Override
    public void onVisible() {
        // A null uid marks the signed-in user's own page, which reloads each time it is shown;
        // another user's page loads only once.
        if (getArguments().getString("uid") == null) {
            requestData();
        }
    }

    private void requestData() {
        String uid = getArguments().getString("uid");
        if (uid == null) {
            // Example: with no argument and a signed-in uid of 1024, the request is made for
            // "1024".
            uid = String.valueOf(UserManager.getInstance().getUid());
        }
        // Shows the loading state for every request, including the refreshes from onVisible.
        stateLayout.setLoading(true);
        RetrofitClient.getInstance().create(UserApi.class).getUserProfile(uid).enqueue(new QfCallback<BaseEntity<CompanyActivityEntity.DataEntity>>() {
            @Override
            public void onSuc(BaseEntity<CompanyActivityEntity.DataEntity> entity) {
                // An exception while building the header rows is caught and only printed, so the
                // page does not crash.
                try {
                    delegateAdapter.loadData(entity.getData());
                    stateLayout.hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOtherRet(BaseEntity<CompanyActivityEntity.DataEntity> entity, int ret) {
                // A non-success ret shows the response's text instead of a code.
                stateLayout.showError(true, entity.getText());
            }

            @Override
            public void onFail(Call<BaseEntity<CompanyActivityEntity.DataEntity>> call, Throwable t, int httpCode) {
                // A network or HTTP failure shows the failed state; tapping it calls requestData
                // again.
                stateLayout.showFailed(httpCode);
            }
        });
    }
}
