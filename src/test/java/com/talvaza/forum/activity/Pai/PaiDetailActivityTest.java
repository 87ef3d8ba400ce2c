package com.talvaza.forum.activity.Pai;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaiDetailActivityTest {

    /** J24 hand-off: the publish screen forwards the upload service's intent; this screen starts it once. */
    @Test
    public void startsTheForwardedPublishServiceOnlyOnFirstCreate() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent().setComponent(new ComponentName(app, "com.talvaza.forum.service.UpLoadService"));
        service.putExtra("type", 3);
        Intent open = new Intent(app, PaiDetailActivity.class)
                .putExtra("upload_entity_id", 7L)
                .putExtra("serviceIntent", service);

        ActivityController<PaiDetailActivity> controller = Robolectric.buildActivity(PaiDetailActivity.class, open).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.talvaza.forum.service.UpLoadService", started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("type", 0));

        controller.recreate();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
