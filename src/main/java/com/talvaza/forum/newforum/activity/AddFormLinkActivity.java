/*
 * Form screen for one link. navToActivity stores the link and listener in static fields, then
 * starts the activity, and init reads them back. Confirm trims both inputs, refuses an empty
 * address with a toast, and returns a new entity instead of editing the one passed in.
 */
package com.talvaza.forum.newforum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.newforum.callback.GetDataListener;
import com.talvaza.forum.newforum.entity.AddLinkEntity;

import base.util.StringUtils;

/**
 * Adds a link to a post: its address and the text shown for it (both prefilled from the link
 * given, if any). Confirming hands the link to navToActivity's listener.
 */
public class AddFormLinkActivity extends BaseActivity {
    /**
     * Static so the values survive from navToActivity to init. A later navToActivity call replaces
     * the earlier caller's values.
     */
    private static GetDataListener<AddLinkEntity> listener;
    private static AddLinkEntity link;

    private EditText etUrl;
    private EditText etIntroduce;

    public static void navToActivity(Context context, AddLinkEntity addLinkEntity, GetDataListener<AddLinkEntity> getDataListener) {
        link = addLinkEntity;
        listener = getDataListener;
        context.startActivity(new Intent(context, AddFormLinkActivity.class));
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_form_link);
        setSlideBack();
        etUrl = findViewById(R.id.et_link_url);
        etIntroduce = findViewById(R.id.et_link_introduce);
        // A null link means a new link: both inputs start empty.
        if (link != null) {
            etUrl.setText(link.url);
            etIntroduce.setText(link.introduce);
        }
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String url = etUrl.getText().toString().trim();
            // Only the address is required. The shown text may be left empty.
            if (StringUtils.isEmpty(url)) {
                showToast("请输入链接地址");
                return;
            }
            AddLinkEntity entity = new AddLinkEntity();
            entity.url = url;
            entity.introduce = etIntroduce.getText().toString().trim();
            // The listener runs before finish, while this screen is still open. With no listener,
            // the link is discarded.
            if (listener != null) {
                listener.getData(entity);
            }
            finish();
        });
    }

    @Override
    public void setAppTheme() {
    }
}
