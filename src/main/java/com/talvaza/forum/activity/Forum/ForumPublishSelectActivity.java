/*
 * Loads every board once and flattens each board and its sub-boards into parallel id and name
 * lists, with sub-board rows indented. The current board's row is then marked as checked. A tap
 * reads the tapped index from those lists, so their order must match the rows shown.
 */
package com.talvaza.forum.activity.Forum;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.forum.ResultAllForumEntity;

import java.util.ArrayList;
import java.util.List;

import app.forum.core.event.select.ForumSelectEvent;
import app.network.RetrofitClient;
import app.network.api.ForumApi;
import retrofit2.Call;

/**
 * The publish screens' board picker, opened with extras fid (the board chosen now) and
 * has_classify. It lists every board with the boards under it; a tap hands the board to the
 * editors as a ForumSelectEvent and closes.
 */
public class ForumPublishSelectActivity extends BaseActivity {

    private int fid;
    private int hasClassify;
    /**
     * fids and names run in step with the rows shown: index i in each list is row i.
     */
    private final List<String> fids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_publish_select);
        // Defaults to 0 when the extra is absent.
        fid = getIntent().getIntExtra("fid", 0);
        hasClassify = getIntent().getIntExtra("has_classify", 0);
        final ListView list = findViewById(R.id.list_forum);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The id is parsed from its stored string, and the name is sent without the display
            // indent. The third argument is always null.
            MyApplication.getBus().post(new ForumSelectEvent(Integer.parseInt(fids.get(position)), names.get(position), null));
            finish();
        });
        RetrofitClient.getInstance().create(ForumApi.class).getForums(0, hasClassify).enqueue(new QfCallback<BaseEntity<ResultAllForumEntity.DataEntity>>() {
            @Override
            public void onSuc(BaseEntity<ResultAllForumEntity.DataEntity> data) {
                List<String> shown = new ArrayList<>();
                // For example, board A with sub-boards A1 and A2, followed by board B, gives rows
                // A, A1, A2, B at indexes 0 to 3. The sub-board rows are shown with four leading
                // spaces.
                for (ResultAllForumEntity.DataEntity.ForumsEntity forum : data.getData().getForums()) {
                    fids.add(forum.getFid());
                    names.add(forum.getName());
                    shown.add(forum.getName());
                    if (forum.getSubforum() != null) {
                        for (ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity sub : forum.getSubforum()) {
                            fids.add(sub.getFid());
                            names.add(sub.getName());
                            shown.add("    " + sub.getName());
                        }
                    }
                }
                // Single-choice rows are used so that the checked state set below can be seen.
                list.setAdapter(new ArrayAdapter<>(ForumPublishSelectActivity.this, android.R.layout.simple_list_item_single_choice, shown));
                // The current board is found by comparing its id as a string with the stored ids.
                list.setItemChecked(fids.indexOf(String.valueOf(fid)), true);
            }

            // Errors and non-success answers leave the list empty, and the screen then closes only
            // by back.
            @Override
            public void onOtherRet(BaseEntity<ResultAllForumEntity.DataEntity> data, int ret) {
            }

            @Override
            public void onFail(Call<BaseEntity<ResultAllForumEntity.DataEntity>> call, Throwable t, int httpCode) {
            }

            @Override
            public void onAfter() {
            }
        });
    }
}
