package app.lynx;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;

import com.github.pedrovgs.lynx.LynxActivity;
import com.github.pedrovgs.lynx.LynxConfig;

import h.e0.a.a_2;

public class LynxShaker {
  private static boolean enabled = true;
  private final Context context;

  public LynxShaker(Context context) {
    this.context = context;
  }

  private void startLynxActivity(LynxConfig config) {
    Intent intent = LynxActivity.getIntent(context, config);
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
    a_2 shakeDetector = new a_2(new a_2.a_3() {
      @Override public void a() {
        if (isEnabled()) {
          startLynxActivity(config);
        }
      }
    });
    shakeDetector.c((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
  }

  public static void disable() {
    enabled = false;
  }

  public static void enable() {
    enabled = true;
  }
}
