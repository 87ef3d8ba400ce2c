/*
 * Runs through BaseActivity's init, not onCreate. It binds the views, rejects a missing or empty
 * list, then connects the pager, its adapter and a main-looper handler that closes the screen when
 * a page is tapped. A page listener keeps the counter label in step with the pager. Saving
 * resolves the current page to a file on disk, then copies it under a timestamped name.
 */
package com.talvaza.forum.activity.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.photo.adapter.PhotoSeeAndSaveChatAdapter;
import com.talvaza.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.talvaza.forum.base.BaseActivity;

import app.network.AppConstants;
import base.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Written from its _ViewBinding (the class itself was missing): pages through the pictures of the
 * "photo_list" extra from "position", shows "n/total" and the "content" text, saves the current
 * picture (a local file or Fresco's cached copy) into AppConstants.imagesDir; a tap closes it.
 */
public class PhotoSeeAndSaveActivity extends BaseActivity {
    /**
     * The key constants reuse PhotoSeeAndSaveChatActivity's, so callers can fill one intent for
     * either viewer.
     */
    public static final String PHOTO_LIST = PhotoSeeAndSaveChatActivity.PHOTO_LIST;
    public static final String POSITION = PhotoSeeAndSaveChatActivity.POSITION;
    public static final String CONTENT = "content";

    @BindView(R.id.viewpager)
    public MultiTouchViewPager viewpager;
    @BindView(R.id.tv_num)
    public TextView tv_num;
    @BindView(R.id.btn_save)
    public Button btn_save;
    @BindView(R.id.tv_content)
    public TextView tvContent;

    /**
     * Read once in init and shared by the counter, the adapter and the save action; the pager
     * index is used directly as an index into it.
     */
    private List<String> photoList;

    @Override
    public void setAppTheme() {
        setStatusBarIconDark(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photoseeandsave);
        ButterKnife.bind(this);
        setSlideBack();
        // The unchecked cast assumes the extra was put as a serializable list of strings.
        photoList = (List<String>) getIntent().getSerializableExtra(PHOTO_LIST);
        if (photoList == null || photoList.isEmpty()) {
            Toast.makeText(mContext, "图片不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The start page defaults to 0. For example, position 2 in a list of 5 opens on the third
        // picture and labels it 3/5.
        int position = getIntent().getIntExtra(POSITION, 0);
        String content = getIntent().getStringExtra(CONTENT);
        tvContent.setText(content);
        tvContent.setVisibility(StringUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                tv_num.setText((i + 1) + "/" + photoList.size());
            }
        });
        // The handler runs on the main looper so finish is called on the UI thread. The message
        // code 1203 must match the one the adapter sends.
        viewpager.setAdapter(new PhotoSeeAndSaveChatAdapter(this, photoList, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 1203) finish();
            }
        }));
        viewpager.setCurrentItem(position);
        // The label is also set here, so it is correct even when no page-change callback fires for
        // the starting page.
        tv_num.setText((position + 1) + "/" + photoList.size());
        btn_save.setOnClickListener(v -> saveCurrentImage());
    }

    private void saveCurrentImage() {
        String url = photoList.get(viewpager.getCurrentItem());
        File source = null;
        // A leading slash means a local file. Anything else is looked up only in Fresco's main
        // disk cache by its encoded cache key, so a picture not yet cached cannot be saved.
        if (url.startsWith("/")) {
            source = new File(url);
        } else {
            CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(url)), null);
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(key)) {
                source = ((FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(key)).getFile();
            }
        }
        // Both a cache miss and a vanished local file end here with the failure toast.
        if (source == null || !source.exists()) {
            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = new File(AppConstants.imagesDir);
        dir.mkdirs();
        // Only the extension is kept from the source name. For example, pic.jpg gives <time>.jpg,
        // while a name with no dot gives <time>.png.
        String name = url.startsWith("/") ? source.getName() : String.valueOf(Uri.parse(url).getLastPathSegment());
        File target = new File(dir, System.currentTimeMillis() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png"));
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The scanner broadcast lets the device's gallery index the new file.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        Toast.makeText(mContext, "保存成功", Toast.LENGTH_LONG).show();
    }
}
