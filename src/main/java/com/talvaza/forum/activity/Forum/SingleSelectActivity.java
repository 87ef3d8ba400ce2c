/*
 * Screen for choosing one option from a list passed in the intent. init reads a
 * SortTypeEntity.DataBean from the "SINGLE_SELECT" extra, shows its options in a RecyclerView, and
 * on a tap posts a SelectEvent on the application bus and closes. The finish area and the back
 * button close without posting, so listeners only see an event for a real choice.
 */
package com.talvaza.forum.activity.Forum;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Forum.adapter.SingleSelectAdapter;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.entity.forum.MultiLevelEntity;
import com.talvaza.forum.entity.forum.SortTypeEntity;

import app.forum.core.event.select.SelectEvent;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectActivity extends BaseActivity {

    @BindView(R.id.publish_forum_toolbar)
    public Toolbar toolbar;

    @BindView(R.id.rv_select_content)
    public RecyclerView rv_select_content;

    @BindView(R.id.ll_finish)
    public LinearLayout ll_finish;

    @BindView(R.id.publish_forum_title)
    public TextView publish_forum_title;

    @BindView(R.id.tv_forum_commit)
    public TextView tv_forum_commit;

    private List<MultiLevelEntity> items;
    private SingleSelectAdapter adapter;
    /**
     * Stays -1 when no data came with the intent, and that value is then sent in the event.
     */
    private int selectedKindId = -1;
    private SortTypeEntity.DataBean selectedData;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);

        // Binding has to follow setContentView, because the views are looked up in the window's
        // decor view.
        ButterKnife.bind(this);
        setSlideBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_commit.setVisibility(View.GONE);
        publish_forum_title.setText(getResources().getString(R.string.publish_single_select));

        items = new ArrayList<>();
        // Null when the extra is missing; the list then stays empty and no row can be tapped.
        selectedData = (SortTypeEntity.DataBean) getIntent().getSerializableExtra("SINGLE_SELECT");
        if (selectedData != null) {
            List<MultiLevelEntity> selectedItems = selectedData.getSelect();
            // A null or empty select list leaves items empty instead of failing in addAll.
            if (selectedItems != null && selectedItems.size() > 0) {
                items.addAll(selectedItems);
            }
            selectedKindId = selectedData.getKindid();
        }

        adapter = new SingleSelectAdapter(this, items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_select_content.setLayoutManager(linearLayoutManager);
        rv_select_content.setAdapter(adapter);

        adapter.setOnItemClickListener(new SingleSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SelectEvent event = new SelectEvent();
                event.setType("single_select");
                // The position indexes items directly, e.g. a tap on the third row sends
                // items.get(2)'s content and option id.
                event.setContent(items.get(position).getContent()); //选项的说明
                event.setOptionId(items.get(position).getOptionid()); //选项的ID
                event.setKindId(selectedKindId);
                // The whole DataBean from the intent, which may be null, goes along with the kind
                // id.
                event.setSortTypeData(selectedData);
                MyApplication.getBus().post(event);
                finish();
            }
        });

        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
