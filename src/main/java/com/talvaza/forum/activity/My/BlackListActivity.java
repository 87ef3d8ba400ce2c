/*
 * Shows the signed-in user's black list as plain text rows. The layout is built in code: a
 * vertical LinearLayout with a title. The first page of the black list is then requested, and one
 * row per blocked user's name is appended once the response arrives.
 */
package com.talvaza.forum.activity.My;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.my.BlackListEntity;

import java.util.List;

import app.network.RetrofitClient;
import app.network.api.UserApi;

/** The signed-in user's black list (user/black-list, first page): one line per blocked user. */
public class BlackListActivity extends AppCompatActivity {
    /**
     * The view root; the response callback appends rows to it.
     */
    LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("黑名单");
        list.addView(title);
        setContentView(list);
        // Only page 1 is requested; no further pages are loaded.
        RetrofitClient.getInstance().create(UserApi.class).getBlackList(1)
                .enqueue(new QfCallback<BaseEntity<List<BlackListEntity.BadMan>>>() {
                    @Override
                    public void onSuc(BaseEntity<List<BlackListEntity.BadMan>> entity) {
                        // Rows are appended below the title in the order the server returns.
                        for (BlackListEntity.BadMan badMan : entity.getData()) {
                            TextView row = new TextView(BlackListActivity.this);
                            row.setText(badMan.getUsername());
                            list.addView(row);
                        }
                    }
                });
    }
}
