// Stand-in for the ad SDK wrapper's listener of a native (Tencent GDT) ad view; with the wrapper's
// stand-in (app.common2.AdHelper) no ad is served, so it is never called.
package app.ad.gdt.listener;

import android.view.View;
import android.view.ViewGroup;

public interface AdViewCallback {
    void onAdLoaded(ViewGroup view);

    void onClick();

    void onAdViewCreated(View view);

    void onClose();
}
