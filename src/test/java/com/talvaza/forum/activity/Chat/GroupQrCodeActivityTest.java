package com.talvaza.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.talvaza.forum.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.network.AppConstants;
import shared.toolkit.util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class GroupQrCodeActivityTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    /** J29: the group's card shows; saving waits until the QR image has loaded. */
    @Test
    public void showsGroupCardAndRefusesSaveWhileQrLoads() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupQrCodeActivity.class);
        intent.putExtra("group_name", "Hikers");
        intent.putExtra("group_desc", "Weekend walks");
        intent.putExtra("qrcode_url", "http://127.0.0.1:1/qr.png");
        GroupQrCodeActivity activity = Robolectric.buildActivity(GroupQrCodeActivity.class, intent).setup().get();

        assertEquals("Hikers", ((TextView) activity.findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("Weekend walks", ((TextView) activity.findViewById(R.id.tv_group_desc)).getText().toString());

        activity.findViewById(R.id.tv_save).performClick();

        File[] saved = new File(AppConstants.imagesDir).listFiles();
        assertFalse(saved != null && saved.length > 0);
    }
}
