/*
 * Crops an image to its centre square in one pass inside onCreate and finishes at once, with no
 * screen of its own. The source comes from the "path" extra. The output file is chosen by the
 * "isPhoto" extra.
 */
package com.talvaza.forum.activity.My;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.talvaza.forum.R;

import java.io.File;
import java.io.FileOutputStream;

import app.network.AppConstants;

/**
 * Crops the image at extra "path" to its centre square and writes it where the caller reads it:
 * AppConstants.liveCoverPath when "isPhoto" is "livecover", else AppConstants.faceImagePath.
 * Answers RESULT_OK, or RESULT_CANCELED with a toast when the image can't be read or written.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        String target = "livecover".equals(getIntent().getStringExtra("isPhoto"))
                ? AppConstants.liveCoverPath : AppConstants.faceImagePath;
        // A missing path and a file that cannot be decoded both leave source null and take the
        // failure path.
        Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
        if (source == null) {
            Toast.makeText(this, R.string.crop_failure, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Centre square: a 4000×3000 image gives side 3000 and offsets (500, 0).
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        File out = new File(target);
        // Creates missing parent folders so the output stream can open.
        out.getParentFile().mkdirs();
        // try-with-resources closes the stream on both success and failure.
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // Quality 90 of 100; any earlier file at the target is overwritten.
            square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            // RESULT_OK is set only when the write did not throw.
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.crop_failure, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
