/*
 * Checks the form, then uploads the picked pictures through the shared publish list, one part per
 * picture. It waits for SelectEvents on the bus until every key has arrived, then posts the
 * thread. State is shared through MyApplication: the selected-image list is cleared on open and
 * copied after the picker returns, and the publish list is rebuilt before each upload. The publish
 * button stays disabled from the moment the checks pass until success closes the screen or a
 * failure enables it again.
 */
package com.talvaza.forum.activity.Forum;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.photo.PhotoActivity;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.forum.ResultPublishForumEntity;
import com.talvaza.forum.entity.forum.ThemeTypeEntity;
import com.talvaza.forum.service.UpLoadService;
import com.wangjing.dbhelper.model.AddImgTextEntity;
import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;
import com.wangjing.dbhelper.model.TypesBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.forum.core.event.forum.PublishSuccessEvent;
import app.forum.core.event.select.SelectEvent;
import app.network.RetrofitClient;
import app.network.api.ForumApi;
import retrofit2.Call;

/**
 * The plain post editor of publish mode 0, opened from a board with extras fname, fid, ftheme
 * (the board's thread types) and f_is_sort: a title, a body, the thread type and pictures picked
 * through PhotoActivity. The pictures go to storage through UpLoadService (type 11, from the
 * publish list MyApplication.getForumPTList), whose keys come back as SelectEvent
 * "qiniu_image_key"; then the post is sent with ForumApi.postNewThread, its body (the text and the
 * picture keys) in the upload service's form.
 */
public class ForumPublishActivity extends BaseActivity {
    /**
     * onActivityResult matches this code to recognise the picker's result.
     */
    public static final int REQUEST_CODE_PHOTO = 520;

    private String fname;
    private String fid;
    private ThemeTypeEntity themeType;
    private int isSort;
    private EditText etTitle;
    private EditText etContent;
    private RadioGroup rgTheme;
    private TextView tvAddPhoto;
    private TextView tvPublish;
    /**
     * 0 means no type has been tapped, and the required-type check in publish relies on that
     * value.
     */
    private int typeId;
    /**
     * Local paths copied from the picker. Its size is the number of keys that onEventMainThread
     * waits for.
     */
    private final List<String> photos = new ArrayList<>();
    /**
     * Keys returned by the uploads, which can arrive in any order. publish clears it at each
     * attempt.
     */
    private final List<ForumQiNiuKeyEntity> uploadedKeys = new ArrayList<>();

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_publish);
        fname = getIntent().getStringExtra("fname");
        fid = getIntent().getStringExtra("fid");
        themeType = (ThemeTypeEntity) getIntent().getSerializableExtra("ftheme");
        isSort = getIntent().getIntExtra("f_is_sort", 0);
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        rgTheme = findViewById(R.id.rg_theme);
        tvAddPhoto = findViewById(R.id.tv_add_photo);
        tvPublish = findViewById(R.id.tv_publish);
        ((TextView) findViewById(R.id.tv_forum_name)).setText(fname);
        // A board without thread types gets no buttons, and typeId stays 0.
        if (themeType != null && themeType.getTypes() != null) {
            for (final TypesBean type : themeType.getTypes()) {
                RadioButton button = new RadioButton(this);
                button.setText(type.getTypename());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each button captures its own type, so a tap stores that type's id. The
                        // RadioGroup only handles the checked look.
                        typeId = type.getTypeid();
                    }
                });
                rgTheme.addView(button);
            }
        }
        // Cleared so that pictures picked for an earlier post are not counted here.
        MyApplication.getmSeletedImg().clear();
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForumPublishActivity.this, PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 9);
                startActivityForResult(intent, REQUEST_CODE_PHOTO);
            }
        });
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        // Registered so that SelectEvents reach onEventMainThread. The unregister in onDestroy is
        // its pair.
        MyApplication.getBus().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker is cancelled, the earlier choice stays in place.
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == RESULT_OK) {
            photos.clear();
            // The picker leaves its choice in the shared list, and it is copied here. For example,
            // with 3 pictures picked the label shows (3) and publish waits for 3 keys.
            photos.addAll(MyApplication.getmSeletedImg());
            tvAddPhoto.setText("添加图片(" + photos.size() + ")");
        }
    }

    private void publish() {
        // The checks run in order: title, required type, then content. The first one that fails
        // shows a toast and stops.
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
            return;
        }
        // A type is required only when the board's theme says required 1 and no type button has
        // been tapped.
        if (themeType != null && themeType.getRequired() == 1 && typeId == 0) {
            Toast.makeText(this, "请选择分类", Toast.LENGTH_SHORT).show();
            return;
        }
        // A post needs text or at least one picture; pictures alone are enough.
        if (TextUtils.isEmpty(etContent.getText().toString().trim()) && photos.isEmpty()) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before any asynchronous work, so a second tap cannot start another upload or
        // post.
        tvPublish.setEnabled(false);
        // Cleared so that keys from an earlier failed attempt do not count toward this one.
        uploadedKeys.clear();
        if (photos.isEmpty()) {
            postThread();
            return;
        }
        // One part a picture: UpLoadService answers each key with its part's index, the picked order.
        MyApplication.getForumPTList().clear();
        for (String path : photos) {
            // Only the bounds are decoded, which gives width and height without loading the
            // pixels. If the file cannot be decoded, both are -1.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            ForumQiNiuKeyEntity photo = new ForumQiNiuKeyEntity();
            photo.setUrl(path);
            photo.setWidth(bounds.outWidth);
            photo.setHeight(bounds.outHeight);
            AddImgTextEntity part = new AddImgTextEntity();
            part.addImage(photo);
            MyApplication.getForumPTList().add(part);
        }
        // The service reads its parts from the shared list, so the list has to be filled before
        // the service starts.
        Intent intent = new Intent(this, UpLoadService.class);
        intent.putExtra("type", 11);
        startService(intent);
    }

    /** A picture's storage key (or the failure of an upload) from UpLoadService. */
    public void onEventMainThread(SelectEvent event) {
        // Each key adds one entry, and the post is sent when the count equals the number of picked
        // pictures. For example, with 3 pictures the third key triggers postThread.
        if ("qiniu_image_key".equals(event.getType())) {
            uploadedKeys.add(event.getQiNiuKey());
            if (uploadedKeys.size() == photos.size()) {
                postThread();
            }
        } else if ("qiniu_image_fail".equals(event.getType()) || "comment_image_fail".equals(event.getType())) {
            Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
            tvPublish.setEnabled(true);
        }
    }

    private void postThread() {
        AddImgTextEntity part = new AddImgTextEntity();
        part.setInputContent(etContent.getText().toString());
        // The uploads end in any order: the pictures go in the order they were picked (their parts').
        Collections.sort(uploadedKeys, (a, b) -> a.getPosition() - b.getPosition());
        // A new list is built from the keys, so clearing uploadedKeys later does not change this
        // part's list.
        part.setImagePath(new ArrayList<ForumQiNiuKeyEntity>(uploadedKeys));
        final String title = etTitle.getText().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("fid", fid);
        map.put("title", title);
        // The content is a JSON array with a single part that holds the text and all the picture
        // keys.
        map.put("content", JSON.toJSONString(Collections.singletonList(part)));
        map.put("typeid", typeId);
        // These fields are fixed here: sort id 0, empty type options and not anonymous.
        map.put("sortid", 0);
        map.put("typeoption", "");
        map.put("anonymous", 0);
        RetrofitClient.getInstance().create(ForumApi.class).postNewThread(map)
                .enqueue(new QfCallback<BaseEntity<ResultPublishForumEntity.ResultForumEntity>>() {
            @Override
            public void onSuc(BaseEntity<ResultPublishForumEntity.ResultForumEntity> entity) {
                // The new thread id is sent as a string, together with the board and title. The
                // shared selection is cleared only on success.
                PublishSuccessEvent event = new PublishSuccessEvent("" + entity.getData().getTid(), 0);
                event.setFid(fid);
                event.setTitle(title);
                MyApplication.getBus().post(event);
                MyApplication.getmSeletedImg().clear();
                Toast.makeText(ForumPublishActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onOtherRet(BaseEntity<ResultPublishForumEntity.ResultForumEntity> entity, int ret) {
                // A non-success answer from the server shows its text and enables the button
                // again, so the user can retry.
                Toast.makeText(ForumPublishActivity.this, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                tvPublish.setEnabled(true);
            }

            @Override
            public void onFail(Call<BaseEntity<ResultPublishForumEntity.ResultForumEntity>> call, Throwable t, int httpCode) {
                Toast.makeText(ForumPublishActivity.this, "发布帖子失败", Toast.LENGTH_SHORT).show();
                tvPublish.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in init, so bus events stop arriving once the screen is
        // destroyed.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }
}
