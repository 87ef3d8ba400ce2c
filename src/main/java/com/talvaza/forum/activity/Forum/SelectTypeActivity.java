/*
 * Binds the view fields with ButterKnife and fills a single-select list with the board's sort
 * types. A tap opens the new post editor with the chosen sort id, then closes this screen. items
 * is the list the adapter was given, so the response adds to it and then notifies the adapter.
 */
package com.talvaza.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Forum.adapter.SingleSelectAdapter;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.forum.ForumInitEntity;
import com.talvaza.forum.entity.forum.MultiLevelEntity;
import com.talvaza.forum.entity.forum.SortInfoEntity;
import com.talvaza.forum.entity.forum.SortTypeEntity;
import com.talvaza.forum.newforum.activity.NewForumPublish2Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.RetrofitClient;
import app.network.api.ForumApi;
import butterknife.ButterKnife;

/**
 * Before a post on a board that sorts its posts (is_sort 1, ForumPlateFragment's publish button):
 * lists the board's sort types from forum/get-forum; a tap opens the post editor for the board with
 * the chosen sort id in the post's ext ({"sortid": id}).
 */
public class SelectTypeActivity extends BaseActivity {

    /**
     * ButterKnife.bind sets these in init, and they are null before that call.
     */
    public Toolbar toolbar;
    public RecyclerView rv_select_content;
    public LinearLayout ll_finish;
    public TextView publish_forum_title;
    public TextView tv_forum_commit;

    /**
     * The adapter holds this same list, so entries are added here and then notified; the list is
     * never replaced.
     */
    private final List<MultiLevelEntity> items = new ArrayList<>();
    private String fid;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        // Must run before any use of the view fields below, because it is the call that fills
        // them.
        ButterKnife.bind(this);
        setSlideBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        // The commit button is hidden, because a tap on a row is the choice.
        tv_forum_commit.setVisibility(View.GONE);
        // fid is kept as a string and parsed to an int only when a row is tapped.
        fid = getIntent().getStringExtra("fid");
        publish_forum_title.setText(getIntent().getStringExtra("fname"));

        final SingleSelectAdapter adapter = new SingleSelectAdapter(this, items);
        rv_select_content.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_select_content.setAdapter(adapter);
        adapter.setOnItemClickListener(new SingleSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // For example, sort id 3 gives ext {"sortid":3}.
                JSONObject ext = new JSONObject();
                ext.put("sortid", items.get(position).getOptionid());
                NewForumPublish2Activity.navToActivityWithFid(SelectTypeActivity.this, Integer.parseInt(fid), ext.toJSONString());
                // This list is closed once the editor has been opened.
                finish();
            }
        });
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only fid is sent, and the sort section of the answer supplies the options.
        Map<String, Object> body = new HashMap<>();
        body.put("fid", fid);
        RetrofitClient.getInstance().create(ForumApi.class).getForum(body)
                .enqueue(new QfCallback<BaseEntity<ForumInitEntity.DataEntity>>() {
                    @Override
                    public void onSuc(BaseEntity<ForumInitEntity.DataEntity> entity) {
                        SortInfoEntity sort = entity.getData() == null ? null : entity.getData().getSort();
                        // With no sort section or no types, the list stays empty and no message is
                        // shown.
                        if (sort == null || sort.getTypes() == null) {
                            return;
                        }
                        for (SortTypeEntity type : sort.getTypes()) {
                            MultiLevelEntity option = new MultiLevelEntity();
                            // The option id holds the sort id and the content holds the sort name;
                            // the click handler reads the option id.
                            option.setOptionid(type.getSortid());
                            option.setContent(type.getSortname());
                            items.add(option);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
