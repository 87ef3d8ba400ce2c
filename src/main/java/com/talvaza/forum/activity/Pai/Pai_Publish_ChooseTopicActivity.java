/*
 * Lists the topics from SideService.getPublishTagList and returns the tapped one to whichever
 * caller is waiting. A listener set by navToActivity is kept in a static field, and a pick goes
 * straight to it. Without one, the pick becomes the activity result. The topic entities and the
 * adapter's display strings are filled in the same order, so one list position indexes both.
 */
package com.talvaza.forum.activity.Pai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.pai.InfoFlowTopicEntity;
import com.talvaza.forum.entity.pai.TopicEntity;
import com.talvaza.forum.newforum.callback.GetDataListener;

import java.util.ArrayList;
import java.util.List;

import app.network.RetrofitClient;
import app.network.api.SideService;
import retrofit2.Call;

/**
 * Picks a topic for a post from the publish page's topic list (side/publish-tag-list). Started
 * for a result (the pai publisher), it answers the pick as "pai_name" in the "#name#" form the
 * post text uses; opened through {@link #navToActivity} (the thread editor), it hands the topic
 * to the listener instead.
 */
public class Pai_Publish_ChooseTopicActivity extends BaseActivity {
    /**
     * Set by navToActivity and read by the instance it starts. It is cleared after a pick and when
     * this screen finishes.
     */
    private static GetDataListener<InfoFlowTopicEntity> dataListener;
    /**
     * Kept parallel to the adapter's strings. The item click looks up the topic here by position.
     */
    private final List<TopicEntity.DataEntity> topics = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void navToActivity(Context context, GetDataListener<InfoFlowTopicEntity> listener) {
        dataListener = listener;
        context.startActivity(new Intent(context, Pai_Publish_ChooseTopicActivity.class));
    }

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_publish_choose_topic);
        findViewById(R.id.rl_finish).setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.topic_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> choose(topics.get(position)));
        // The loading view stays up until the request answers with a list, an empty answer or an
        // error.
        mLoadingView.showLoading(false);
        RetrofitClient.getInstance().create(SideService.class).getPublishTagList().enqueue(new QfCallback<BaseEntity<List<TopicEntity.DataEntity>>>() {
            @Override
            public void onSuc(BaseEntity<List<TopicEntity.DataEntity>> entity) {
                // A null or empty data list shows the empty state, and the list stays blank.
                if (entity.getData() == null || entity.getData().isEmpty()) {
                    mLoadingView.showEmpty();
                    return;
                }
                mLoadingView.dismissLoadingView();
                // Entities are stored before the rows are added, so every row already has its
                // topic when it can be tapped. A topic named "travel" reads "#travel#".
                topics.addAll(entity.getData());
                for (TopicEntity.DataEntity topic : topics) {
                    adapter.add("#" + topic.getName() + "#");
                }
            }

            @Override
            public void onOtherRet(BaseEntity<List<TopicEntity.DataEntity>> entity, int ret) {
                // A non-success ret code and an HTTP failure both show the failed state, each with
                // its own code.
                mLoadingView.showFailed(ret);
            }

            @Override
            public void onFail(Call<BaseEntity<List<TopicEntity.DataEntity>>> call, Throwable t, int httpCode) {
                mLoadingView.showFailed(httpCode);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left without a pick: the editor's listener goes with this screen, so a later start for
        // a result answers its own caller.
        if (isFinishing()) {
            dataListener = null;
        }
    }

    private void choose(TopicEntity.DataEntity topic) {
        if (dataListener != null) {
            // The listener gets the id, the "#name#" title and the topic's path through setDirect.
            // The listener is then dropped, so it answers one pick only.
            InfoFlowTopicEntity picked = new InfoFlowTopicEntity();
            picked.setId(topic.getId());
            picked.setTitle("#" + topic.getName() + "#");
            picked.setDirect(topic.getPath());
            dataListener.getData(picked);
            dataListener = null;
        } else {
            // Without a listener the pick goes back only as "pai_name", for example "#travel#".
            // The id and path are not returned this way.
            setResult(RESULT_OK, new Intent().putExtra("pai_name", "#" + topic.getName() + "#"));
        }
        finish();
    }
}
