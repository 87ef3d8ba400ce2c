/*
 * Abstract pass-through to android.os.CountDownTimer: subclasses supply onTick and onFinish, and
 * both constructor arguments are in milliseconds.
 */
package app.main.common.widget;

import android.os.CountDownTimer;

/** A countdown that ticks every interval until it finishes (Android's CountDownTimer). */
public abstract class CountdownTimer extends CountDownTimer {
    public CountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
