/*
 * Shows chat photos in a swipeable pager and lets the user save the current one to the app's image
 * folder. init reads the photo list, the start index and flags from the intent extras, then builds
 * the counter, save and back handling, and the adapter. Saving takes the image from Fresco's main
 * disk cache, or for local paths straight from the file. It copies the bytes to a file named by
 * detected format and asks the media scanner to index it. The optional look button loads the
 * current photo into a zoomable ImageView that replaces the pager.
 */
package com.talvaza.forum.activity.photo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.hyphenate.chat.EMMessage;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.photo.adapter.PhotoSeeAndSaveChatAdapter;
import com.talvaza.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.talvaza.forum.base.BaseActivity;

import shared.app.core.chat.image.ImageDownloadTask;
import app.network.AppConstants;
import app.share.dialog2.LoadingDialogs;
import shared.toolkit.util.Logger;
import base.util.StringUtils;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

//查看并保存图片
public class PhotoSeeAndSaveChatActivity extends BaseActivity {
    /**
     * Intent extra key for the list of photo URLs or local paths.
     */
    public static final String PHOTO_LIST = "photo_list";
    /**
     * Intent extra key for the index of the page shown first.
     */
    public static final String POSITION = "position";
    private List<String> photoList = new ArrayList<>();
    /**
     * Start index only, since page swipes do not update this field.
     */
    private int position = 0;

    @BindView(R.id.viewpager)
    public MultiTouchViewPager viewpager;
    @BindView(R.id.tv_num)
    public TextView tv_num;

    @BindView(R.id.btn_save)
    public Button btn_save;

    @BindView(R.id.img)
    public ImageView imageView;
    @BindView(R.id.btn_look)
    public Button btn_look;

    private PhotoSeeAndSaveChatAdapter adapter;
    private ProgressDialog progressDialog;
    private PhotoViewAttacher photoView;
    private String needShowLookBtn;

    @Override
    public void setAppTheme() {
        // Passing false asks for status bar icons that are not dark, for the dark photo
        // background.
        setStatusBarIconDark(false);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        //第一步：将布局文件转化成视图对象
        setContentView(R.layout.activity_photoseeandsave_chat);

        //第二步：绑定控件
        ButterKnife.bind(this);
        setSlideBack();
        try {
            // If the extra has the wrong type, the cast fails, the exception is caught, and
            // photoList stays the empty list. If the extra is absent, photoList becomes null. The
            // emptiness check below closes the screen in both cases.
            photoList = (List<String>) getIntent().getExtras().get(PHOTO_LIST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only whether this is null matters. Any non-null string shows the look button in
            // initView.
            needShowLookBtn = (String) getIntent().getExtras().get("isNeedShowLookBtn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        position = getIntent().getExtras().getInt(POSITION, 0);
        // Bail out before initView and setViewPager, which both index into photoList.
        if (photoList == null || photoList.isEmpty()) {
            Toast.makeText(mContext, "图片不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initView();
        setViewPager();
    }

    private void initView() {
        // The counter is shown unless the caller passes hide_num true.
        boolean hide_num = getIntent().getBooleanExtra("hide_num", false);
        if (hide_num) {
            tv_num.setVisibility(View.GONE);
        } else {
            tv_num.setVisibility(View.VISIBLE);
        }
        // The counter is 1-based, so start index 0 of three photos reads "1/3".
        tv_num.setText((position + 1) + "/" + photoList.size());
       btn_save.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Logger.e("onClick","点击保存图片");
               saveCurrentImage();
           }
       });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // This position is the listener's parameter and shadows the field, so the counter
                // follows the visible page while the field keeps the start index.
                tv_num.setText((position + 1) + "/" + photoList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // The dialog is created here but shown only by setImageView while the full image loads.
        progressDialog = LoadingDialogs.create(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条风格，风格为圆形，旋转的
        progressDialog.setMessage("正在加载原图");
        if (needShowLookBtn != null) btn_look.setVisibility(View.VISIBLE);

    }

    @Override
    public void onBackPressed() {
        // While the loading dialog is up, the first back press only closes it, and a later press
        // finishes the activity.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }else {
            finish();
        }
    }

    @OnClick({R.id.btn_look})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_look:
                setImageView();
                break;
            default:
                break;
        }
    }

    /**
     * 保存当前页图片
     */
    private void saveCurrentImage() {
        // The target folder is created if needed before any copy.
        File galleryPath = new File(AppConstants.imagesDir);
        if (!galleryPath.exists()) {
            galleryPath.mkdirs();
        }
        // Saves the page currently shown, not the start position.
        String url = photoList.get(viewpager.getCurrentItem());
        ImageRequest request;
        if (url.startsWith("/storage/") || url.startsWith("/data")) {
            request = ImageRequest.fromUri(Uri.parse("file://" + getPackageName() + "/" + url));
        } else {
            request = ImageRequest.fromUri(Uri.parse(url));
        }
        DefaultCacheKeyFactory factory = DefaultCacheKeyFactory.getInstance();
        // The encoded cache key for the request is looked up in Fresco's main disk cache. When it
        // is found, the cached file backing that entry is copied.
        CacheKey cacheKey = factory.getEncodedCacheKey(request, null);
        if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            File file = ((FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey)).getFile();
            copyFileToGallery(file, galleryPath);
        } else if (url.startsWith("/storage/") || url.startsWith("/data")) {
            File file = new File(url);
            if (file.exists()) {
                copyFileToGallery(file, galleryPath);
            }
        }
    }

    /**
     * When the adapter is given this handler, it can close the activity by posting a message whose
     * what is 1203. The weak reference lets a closed activity be collected even if a message is
     * still pending.
     */
    public class ActivityHandler extends Handler {
        private final WeakReference<PhotoSeeAndSaveChatActivity> activityRef;

        public ActivityHandler(PhotoSeeAndSaveChatActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1203) {
                PhotoSeeAndSaveChatActivity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    private void setViewPager() {
        viewpager.setVisibility(View.VISIBLE);
        // The adapter receives the photo list and a handler bound to this activity.
        adapter = new PhotoSeeAndSaveChatAdapter(this, photoList, new ActivityHandler(this));
        viewpager.setAdapter(adapter);
        // This runs after setAdapter, because the pager has no pages to select before it has an
        // adapter.
        viewpager.setCurrentItem(position);
    }

    /**
     * Loads the current page's photo, not the start position's, into a single ImageView that
     * replaces the pager.
     */
    public void setImageView() {
        // The ImageView is drawn with software rendering.
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Downloads the URL of the page that is visible when the button is tapped.
        ImageDownloadTask task = new ImageDownloadTask(photoList.get(viewpager.getCurrentItem()), new ImageDownloadTask.Callback() {
            @Override
            public void onStart() {
                // The look button is hidden at the start so it cannot be tapped again during the
                // load.
                btn_look.setVisibility(View.GONE);
                progressDialog.show();
            }

            @Override
            public void onLoaded(Drawable drawable) {
                try {
                    // The pager is hidden even when the drawable is null, so a failed load leaves
                    // only the toast and the empty ImageView.
                    viewpager.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                        // The attacher must recompute its zoom matrix for the new drawable.
                        photoView.update();
                    } else {
                        Toast.makeText(PhotoSeeAndSaveChatActivity.this, "加载失败，请选择网络较好的环境", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onProgress(int progress) {

            }
        });
        task.execute(new EMMessage[0]);
        // The attacher adds pinch zoom to the ImageView. A single tap on the image closes the
        // activity.
        photoView=new PhotoViewAttacher(imageView);
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
    }


    /**
     * Detects the image format from one stream, then copies the bytes from a second stream opened
     * on the same file. All streams are closed in finally.
     */
    private void copyFileToGallery(File cacheFile, File galleryPath) {
        FileInputStream cacheStream;
        try {
            cacheStream = new FileInputStream(cacheFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            cacheStream = null;
        }
        String s = "";
        String fileName;
        // the gallery folder is scanned when no target file was created
        File gallery = galleryPath;
        FileOutputStream outputStream = null;
        FileInputStream cacheStream2 = null;
        boolean failed = false;
        try {
            String format = ImageFormatChecker.getImageFormat(cacheStream).getFileExtension();
            // The file extension comes from the detected format: gif gives .gif, jpeg gives .jpg,
            // and png or anything else gives .png. The name is the images folder plus the current
            // time in milliseconds, so a jpeg saved at 1000 ms becomes imagesDir + "1000.jpg".
            fileName = "" + format;
            if ("gif".equals(format)) {
                Logger.e("cacheFile==>","" + cacheFile.toString());
                fileName = AppConstants.imagesDir + System.currentTimeMillis() + ".gif";
            } else if ("jpeg".equals(format)) {
                fileName = AppConstants.imagesDir + System.currentTimeMillis() + ".jpg";
            } else if ("png".equals(format)) {
                fileName = AppConstants.imagesDir + System.currentTimeMillis() + ".png";
            } else {
                fileName = AppConstants.imagesDir + System.currentTimeMillis() + ".png";
            }
            gallery = new File(fileName);
            outputStream = new FileOutputStream(gallery);
            cacheStream2 = new FileInputStream(cacheFile);
            copyStream(cacheStream2, outputStream);
        } catch (IOException ex) {
            ex.printStackTrace();
            // When the error message mentions a denied permission, the failure toast also asks the
            // user to check storage permission.
            if (ex.getMessage().contains("Permission denied")) {
                s = "请检查存储权限";
            }
            failed = true;
        } finally {
            if (cacheStream2 != null) {
                try {
                    cacheStream2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (cacheStream != null) {
                try {
                    cacheStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The scan request is sent whether or not the copy succeeded.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(gallery)));
            if (!failed) Toast.makeText(mContext, "保存成功", Toast.LENGTH_LONG).show();
            else if (StringUtils.isEmpty(s)) Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
            else  Toast.makeText(mContext, "保存失败," + s, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies 1 KB at a time and writes only the count actually read. The caller owns both streams
     * and closes them.
     */
    private void copyStream(FileInputStream fis, FileOutputStream fos)
            throws IOException {
        int count;
        byte[] buffer = new byte[1024];
        while ((count = fis.read(buffer)) != -1) {
            fos.write(buffer, 0, count);
        }

    }
}
