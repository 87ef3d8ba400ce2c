/*
 * Reads a QR code from a still photo. On first creation it asks the system camera to write a
 * picture into a fixed temp file. When the result returns, ImageLongClickHelper decodes that file
 * and the screen closes whatever the outcome.
 */
package com.talvaza.forum.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

import app.common2.FileUriUtils;
import app.network.AppConstants;
import app.share.dialog2.ImageLongClickHelper;

/**
 * The QR scan screen: the phone's camera app takes the picture, whose code is read by the decoder
 * of 识别图中二维码 (ImageLongClickHelper) and its content handed on as that does. A picture with no
 * code says so; a cancelled one closes the screen.
 */
public class CaptureActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private File pictureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is rebuilt on every creation instead of being saved, so a recreated screen
        // still reads the same scan.jpg the camera was told to write.
        pictureFile = new File(AppConstants.tempDir, "scan.jpg");
        // Only the first creation launches the camera; a recreated screen is already waiting for
        // that result.
        if (savedInstanceState == null) {
            pictureFile.getParentFile().mkdirs();
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.toUri(pictureFile)), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            ImageLongClickHelper helper = new ImageLongClickHelper(this);
            com.google.zxing.Result result = helper.decodeQrCode(pictureFile.getPath());
            if (result != null) {
                helper.openQrResult(result);
            } else {
                Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            }
        }
        // Reached for every result, including a cancel or an unknown request code, so the screen
        // never stays open after the camera returns.
        finish();
    }
}
