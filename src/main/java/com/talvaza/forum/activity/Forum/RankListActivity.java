/*
 * Sets the header from type_header, then requests the thread's reward list and passes its rows to
 * BottomPopularityAdapter. If the list is empty or missing, a second header line is added instead.
 */
package com.talvaza.forum.activity.Forum;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;
import com.talvaza.forum.activity.adapter.BottomPopularityAdapter;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.forum.RankInfoEntity;

import app.network.RetrofitClient;
import app.network.api.RewardApi;

/**
 * The reward ranking of a thread (extras tid, type, type_header): reward/reward-list's rows, the
 * users who gave most first, or that nobody has rewarded yet.
 */
public class RankListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_list);
        TextView header = findViewById(R.id.tv_header);
        String title = getIntent().getStringExtra("type_header");
        // A missing extra gives an empty header, so the line appended below starts on the second
        // line.
        header.setText(title == null ? "" : title);
        RecyclerView list = findViewById(R.id.rv_rank);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached empty before the request and filled only on success.
        BottomPopularityAdapter adapter = new BottomPopularityAdapter(this, 1);
        list.setAdapter(adapter);
        int tid = getIntent().getIntExtra("tid", 0);
        // type defaults to 1 and tid defaults to 0 when absent. The thread id is sent as a string.
        RetrofitClient.getInstance().create(RewardApi.class)
                .getRewardList(getIntent().getIntExtra("type", 1), String.valueOf(tid), 1)
                .enqueue(new QfCallback<BaseEntity<RankInfoEntity>>() {
                    @Override
                    public void onSuc(BaseEntity<RankInfoEntity> entity) {
                        // Null data, a null list and an empty list are all handled the same way.
                        if (entity.getData() == null || entity.getData().getList() == null || entity.getData().getList().isEmpty()) {
                            header.append("\n暂无打赏");
                            return;
                        }
                        adapter.setData(entity.getData().getList());
                    }
                });
    }
}
