package com.talvaza.forum.activity.photo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * The QR scan screen. It scans through the camera, which this device does not offer: it says so
 * and closes.
 */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "无法使用相机", Toast.LENGTH_SHORT).show();
        finish();
    }
}
