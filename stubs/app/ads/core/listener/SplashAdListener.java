// Stand-in for the splash-ad SDK's listener (Tencent GDT; an ad service not rebuilt here).
package app.ads.core.listener;

public interface SplashAdListener {
    void onNoAd();

    void onADDismissed();

    void onADPresent();

    void onADTick(long millisUntilFinished);

    void onClick();

    void onClose();
}
