/*
 * Full-screen rich-text editor for one module. navToActivity parks the module and listener in
 * static fields. init loads the editor page from the publish config's edit_url and fills it with
 * the module's HTML when the page reports its first load. The change callbacks keep the HTML and
 * plain-text versions current, and confirm writes both into the same module object before handing
 * it back.
 */
package com.talvaza.forum.newforum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.newforum.callback.GetDataListener;
import com.talvaza.forum.newforum.entity.ForumItemEntity;
import com.talvaza.forum.newforum.utils.ForumPublishDataManager;
import com.talvaza.forum.newforum.widget.RichEditor;

/**
 * Edits one text-and-images module of the module editor full screen, in the board's edit page;
 * 完成 hands the module back with its new text.
 */
public class ForumDetailEditActivity extends BaseActivity {
    /**
     * Must be set by navToActivity before init runs. init reads item.content directly, so starting
     * the activity any other way fails there.
     */
    private static ForumItemEntity item;
    private static GetDataListener<ForumItemEntity> listener;

    private RichEditor editor;
    /**
     * Both start as the module's values and are replaced on every editor change. If the user never
     * edits, confirm writes the originals back.
     */
    private String content;
    private String contentWithOutHtml;

    public static void navToActivity(Context context, ForumItemEntity forumItemEntity, GetDataListener<ForumItemEntity> getDataListener) {
        item = forumItemEntity;
        listener = getDataListener;
        context.startActivity(new Intent(context, ForumDetailEditActivity.class));
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_detail_edit);
        setSlideBack();
        content = item.content;
        contentWithOutHtml = item.contentWithOutHtml;
        editor = findViewById(R.id.rich_webView);
        // Registered before loadEditUrl below, so the listener is in place when the editor reports
        // its load.
        editor.setOnInitialLoadListener(isReady -> editor.setHtml(content));
        editor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                content = text;
            }

            @Override
            public void onTextNumber(int textNumber) {
            }

            @Override
            public void onTextChangeWithoutHtml(String text) {
                contentWithOutHtml = text;
            }
        });
        editor.loadEditUrl(ForumPublishDataManager.getInstance().publishInitConfig.edit_url);
        // Cancel leaves the module and its text untouched.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The module is changed in place, so the caller's own reference already holds the new
            // text before the listener runs.
            item.content = content;
            item.contentWithOutHtml = contentWithOutHtml;
            if (listener != null) {
                listener.getData(item);
            }
            finish();
        });
    }

    @Override
    public void setAppTheme() {
    }
}
