/*
 * Launches LynxActivity when the device is shaken. listenForShake starts a shake detector on the
 * sensor service, and each shake opens the activity while the static enabled flag is true. Every
 * instance shares that flag, so disable() silences all of them at once.
 */
package app.lynx;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;

import com.github.pedrovgs.lynx.LynxActivity;
import com.github.pedrovgs.lynx.LynxConfig;

import com.squareup.seismic.ShakeDetector;

public class LynxShaker {
  private static boolean enabled = true;
  private final Context context;

  public LynxShaker(Context context) {
    this.context = context;
  }

  private void startLynxActivity(LynxConfig config) {
    Intent intent = LynxActivity.getIntent(context, config);
    // This flag is needed when the context is not an Activity, such as an application context.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public void listenForShake() {
    listenForShake(null);
  }

  public void listenForShake(final LynxConfig config) {
    ShakeDetector shakeDetector = new ShakeDetector(new ShakeDetector.Listener() {
      @Override public void hearShake() {
        if (isEnabled()) {
          startLynxActivity(config);
        }
      }
    });
    shakeDetector.start((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
  }

  public static void disable() {
    enabled = false;
  }

  public static void enable() {
    enabled = true;
  }
}
