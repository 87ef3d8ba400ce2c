/*
 * Shows a group's avatar, name, description and a QR code loaded from a URL, and lets the user
 * save or share a snapshot of that card. init reads four intent extras and initView hands the
 * images to Fresco. A listener sets qrCodeLoaded once the QR image is displayed, and both buttons
 * check that flag before rendering the card layout to a JPEG. Saving writes to the images
 * directory and triggers a media scan. Sharing writes to the temporary pictures directory, which
 * finish() empties when the activity closes.
 */
package com.talvaza.forum.activity.Chat;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.android.material.snackbar.Snackbar;
import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;

import app.common2.ImageUtil;
import app.common2.MediaFileUtils;
import app.network.AppConstants;

import java.io.File;

public class GroupQrCodeActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.imv_finish)
    public ImageView imvFinish;

    @BindView(R.id.sdv_group)
    public SimpleDraweeView sdvGroup;

    @BindView(R.id.tv_group_name)
    public TextView tvGroupName;

    @BindView(R.id.tv_group_desc)
    public TextView tvGroupDesc;

    @BindView(R.id.tv_save)
    public TextView tvSave;

    @BindView(R.id.tv_share)
    public TextView tvShare;

    @BindView(R.id.tv_name)
    public TextView tvName;

    @BindView(R.id.tool_bar)
    public Toolbar toolBar;

    @BindView(R.id.rl_button)
    public RelativeLayout rlButton;

    @BindView(R.id.tv_hello)
    public TextView tvHello;

    private SimpleDraweeView qrCodeView;

    private RelativeLayout qrCodeLayout;

    private String groupAvatar;

    private String groupName;

    private String groupDesc;

    private String qrCodeUrl;

    private boolean qrCodeLoaded = false;

    @Override
    public void init(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView because the bindings look up views in the
        // inflated layout.
        setContentView(R.layout.activity_group_qrcode);
        ButterKnife.bind(this);
        setSlideBack();
        // Zeroes the toolbar's start and end content insets so custom toolbar content starts at
        // the edges.
        toolBar.setContentInsetsAbsolute(0, 0);
        // Any of these extras may be null; initView guards the avatar and QR URL, while name and
        // description go straight to setText.
        groupAvatar = getIntent().getStringExtra("group_avatar");
        groupName = getIntent().getStringExtra("group_name");
        groupDesc = getIntent().getStringExtra("group_desc");
        qrCodeUrl = getIntent().getStringExtra("qrcode_url");
        initView();
    }

    public void back(View view) {
        finish();
    }

    private void initView() {
        // These two views are not bound by ButterKnife; qrCodeLayout anchors every snackbar and is
        // the view captured into the saved image.
        qrCodeView = findViewById(R.id.sdv_qrcode);
        qrCodeLayout = findViewById(R.id.rl_qr_code);
        if (groupAvatar != null) {
            ImageUtil.loadThumbnail(sdvGroup, Uri.parse(groupAvatar));
        }

        // With no URL, no controller is set, the listener never fires, qrCodeLoaded stays false,
        // and both buttons only show the loading snackbar.
        if (qrCodeUrl != null) {
            QrCodeLoadListener controllerListener = new QrCodeLoadListener();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener).setUri(Uri.parse(qrCodeUrl)).build();
            qrCodeView.setController(controller);
        }
        tvGroupName.setText(groupName);
        tvGroupDesc.setText(groupDesc);
        tvSave.setOnClickListener(this);
        tvShare.setOnClickListener(this);

    }

    @Override
    public void finish() {
        // Every share file lives under picturesTempDir, so leaving the activity through back, the
        // toolbar back handler or finish() removes them all.
        MediaFileUtils.deleteFilesInDir(new File(AppConstants.picturesTempDir));
        super.finish();
    }

    @Override
    public void setAppTheme() {

    }


    @Override
    public void onClick(View v) {
        String filePath;
        switch (v.getId()) {
            case R.id.tv_save:
                if (qrCodeLoaded) {
                    // With a timestamp of 1234 this gives imagesDir + "QR_CODE1234.jpg"; no
                    // separator is inserted between the directory and the name.
                    filePath = AppConstants.imagesDir + "QR_CODE" + System.currentTimeMillis() + ".jpg";
                    MediaFileUtils.ensureDirectory(AppConstants.imagesDir);
                    saveQrCodeImage(filePath);
                    // Asks the media scanner to index the new file so gallery apps can list it.
                    final Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    final Uri imageUri = Uri.fromFile(new File(filePath));
                    scannerIntent.setData(imageUri);
                    sendBroadcast(scannerIntent);
                    Snackbar.make(qrCodeLayout, "保存成功", Snackbar.LENGTH_LONG).setAction("查看", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(imageUri, "image/*");
                            // Skips startActivity when no installed app can view images, which
                            // would otherwise throw ActivityNotFoundException.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    }).show();
                } else {
                    Snackbar.make(qrCodeLayout, "二维码加载中~", Snackbar.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_share:
                if (qrCodeLoaded) {
                    // The share copy goes to the temporary directory that finish() deletes, unlike
                    // the permanent copy made by save.
                    filePath = AppConstants.picturesTempDir + "QR_CODE" + System.currentTimeMillis() + ".jpg";
                    MediaFileUtils.ensureDirectory(AppConstants.picturesTempDir);
                    saveQrCodeImage(filePath);
                    final Uri uri = Uri.fromFile(new File(filePath));
                    Intent qr_share = new Intent();
                    qr_share.setAction(Intent.ACTION_SEND);
                    qr_share.setType("image/*");
                    qr_share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(qr_share, "分享群二维码"));
                } else {
                    Snackbar.make(qrCodeLayout, "二维码加载中~", Snackbar.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // Captures the QR code card with the greeting shown and the buttons hidden
    private String saveQrCodeImage(String filePath) {
        tvHello.setVisibility(View.VISIBLE);
        rlButton.setVisibility(View.INVISIBLE);
        qrCodeLayout.buildDrawingCache();
        MediaFileUtils.saveBitmapToFile(qrCodeLayout.getDrawingCache(), filePath, false);
        tvHello.setVisibility(View.INVISIBLE);
        rlButton.setVisibility(View.VISIBLE);
        return filePath;
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the cached bitmap of the card layout to free its pixel memory once the activity
        // is gone.
        if (qrCodeLayout.getDrawingCache() != null) {
            qrCodeLayout.getDrawingCache().recycle();
        }
    }

    /**
     * An inner, non-static class so it can set the enclosing activity's qrCodeLoaded flag.
     */
    public class QrCodeLoadListener extends BaseControllerListener<ImageInfo> {

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            // Runs when Fresco has displayed the final QR image; only from this point do the save
            // and share branches proceed.
            super.onFinalImageSet(id, imageInfo, anim);
            qrCodeLoaded = true;
        }
    }
}
