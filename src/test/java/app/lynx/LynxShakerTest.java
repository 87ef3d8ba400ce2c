/*
 * Checks that LynxShaker, once listening, starts LynxActivity when the accelerometer reports a
 * strong shake. A Robolectric accelerometer is added to the shadow sensor manager, 21 readings are
 * pushed to the registered listeners, and the next started activity intent is inspected.
 */
package app.lynx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;

import com.github.pedrovgs.lynx.LynxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class LynxShakerTest {
    @Test
    public void aShakeOpensTheLogcatViewer() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        Sensor accelerometer = accelerometer();
        shadow.addSensor(accelerometer);

        new LynxShaker(app).listenForShake();
        for (int i = 0; i <= 20; i++) {
            // Sends 21 events (i = 0 to 20) spaced 30 ms apart: timestamps are in nanoseconds, so
            // 30_000_000 per step, covering 600 ms. Each axis reads 30, for a total magnitude of
            // about 52 (sqrt(3 × 900)), far above gravity's 9.8.
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer)
                    .setTimestamp(i * 30_000_000L)
                    .setValues(new float[]{30f, 30f, 30f})
                    .build());
        }

        // Takes the earliest recorded activity start. If no start was recorded, the next line
        // fails on a null intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LynxActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Sensor has no public constructor, so Robolectric's ShadowSensor builds one of the
     * accelerometer type.
     */
    private static Sensor accelerometer() {
        return org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    }
}
