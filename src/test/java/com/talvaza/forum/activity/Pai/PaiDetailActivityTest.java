/*
 * Checks PaiDetailActivity's upload mode: opened with an upload_entity_id and a forwarded
 * serviceIntent, it must start that service intent itself and show its top bar. A real
 * UpLoadService is created and its binder is registered with the shadow application, so a
 * bindService call from the activity is answered.
 */
package com.talvaza.forum.activity.Pai;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import android.view.View;

import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.service.UpLoadService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaiDetailActivityTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /** Hand-off: the publish screen forwards the upload service's intent; the pager in upload mode starts it. */
    @Test
    public void uploadModeStartsTheForwardedPublishService() {
        Application app = RuntimeEnvironment.getApplication();
        // The forwarded intent names the service by class-name string and carries type 3, so the
        // started intent can be recognised later.
        Intent service = new Intent().setComponent(new ComponentName(app, "com.talvaza.forum.service.UpLoadService"));
        service.putExtra("type", 3);
        Intent open = new Intent(app, PaiDetailActivity.class)
                .putExtra("upload_entity_id", 7L)
                .putExtra("serviceIntent", service);

        UpLoadService upload = Robolectric.buildService(UpLoadService.class).create().get();
        // Registers the binder returned by onBind for the UpLoadService component, so a bind from
        // the activity connects to this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpLoadService.class), upload.onBind(service));

        PaiDetailActivity activity = Robolectric.buildActivity(PaiDetailActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService returns the intent given to startService; a matching component and
        // type 3 show it is the forwarded intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.talvaza.forum.service.UpLoadService", started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("type", 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_top).getVisibility());
    }
}
