/*
 * Shows a pai post in PaiDetailVideoFragment, which can start in one of two ways. When the intent
 * carries a service intent, the fragment is created at once with it and no post. Otherwise the
 * post is requested with the id, reply_id and scenario extras, and the fragment is created from
 * the answer. Server refusals and network failures only show a toast and leave the container
 * empty.
 */
package com.talvaza.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.fragment.pai.PaiDetailVideoFragment;

import app.network.RetrofitClient;
import app.network.api.SideService;
import com.talvaza.forum.base.retrofit.QfCallback;
import retrofit2.Call;

/**
 * The pai post screen: hosts PaiDetailVideoFragment. Opened for a post (extras id, reply_id,
 * scenario, pagettitle, as SessionNavigator and links give them), it first loads the post through
 * side/view with prepare=0 and hands it to the fragment, which pages on from there. Opened by
 * PaiPublishActivity with the publishing service's intent ("serviceIntent"), the fragment shows the
 * upload (it starts and binds the service) and then the published post.
 */
public class PaiDetailActivity extends BaseActivity {

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_detail);
        // On recreation the fragment manager restores the fragment, so neither start runs again.
        if (savedInstanceState != null) {
            return;
        }
        Intent serviceIntent = getIntent().getParcelableExtra("serviceIntent");
        if (serviceIntent != null) {
            // Returns here so the publishing start never also requests a post.
            loadRootFragment(R.id.main_container, PaiDetailVideoFragment.newInstance(null, "video-publish", 0, false, true, serviceIntent, 0, 0, 0, 0));
            return;
        }
        final String id = getIntent().getStringExtra("id");
        final String scenario = getIntent().getStringExtra("scenario");
        // Parsed once and used both for the request and for the fragment.
        final int replyId = toInt(getIntent().getStringExtra("reply_id"));
        RetrofitClient.getInstance().create(SideService.class).getSideView(id, replyId, 0, 0, scenario).enqueue(new QfCallback<BaseEntity<ModuleDataEntity.DataEntity>>() {
            @Override
            public void onSuc(BaseEntity<ModuleDataEntity.DataEntity> entity) {
                // The answer may arrive after the user has left; loading a fragment into a
                // finishing activity is skipped.
                if (!isFinishing()) {
                    loadRootFragment(R.id.main_container, PaiDetailVideoFragment.newInstance(entity.getData(), scenario, replyId, false, false, null, 0, 0, 0, 0));
                }
            }

            @Override
            public void onOtherRet(BaseEntity<ModuleDataEntity.DataEntity> entity, int code) {
                // Shows the server's own message text.
                Toast.makeText(PaiDetailActivity.this, entity.getText(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(Call<BaseEntity<ModuleDataEntity.DataEntity>> call, Throwable t, int type) {
                Toast.makeText(PaiDetailActivity.this, R.string.http_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** reply_id comes as text; "null" (a missing reply) or anything not a number reads as 0. */
    private static int toInt(String text) {
        try {
            // Integer.parseInt(null) also throws NumberFormatException, so a missing extra gives 0
            // as well; "12" gives 12.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void setAppTheme() {
        // Turns off the base class's loading view for this screen.
        setIsShowLoadingView(false);
    }
}
