/*
 * A main-thread queue of gift notices. show enqueues a gift and starts the chain when it is idle,
 * and next shows one Shown dialog fragment. A delayed task then dismisses it after SHOW_MILLIS and
 * calls next again, until the queue is empty. The showing flag keeps a second chain from starting.
 * The queue and the flag aren't synchronized, so show belongs on the main thread, where the
 * delayed tasks also run.
 */
package app.ui.dialog.gift;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.R;
import com.talvaza.forum.entity.gift.GiftDisplayEntity;

import java.util.ArrayDeque;

/**
 * Shows received gifts one after another ("who sent what, how many"), each for a few seconds.
 */
public final class GiftDisplayManager {
    /**
     * Time per gift, so three gifts queued at once take about nine seconds.
     */
    private static final long SHOW_MILLIS = 3000L;
    private static final GiftDisplayManager INSTANCE = new GiftDisplayManager();

    private final ArrayDeque<GiftDisplayEntity> queue = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FragmentManager manager;
    private boolean showing;

    public static GiftDisplayManager getInstance() {
        return INSTANCE;
    }

    public void show(GiftDisplayEntity entity, FragmentManager fm) {
        // The latest caller's FragmentManager is used for every gift still waiting.
        manager = fm;
        queue.add(entity);
        if (!showing) next();
    }

    private void next() {
        GiftDisplayEntity entity = queue.poll();
        // An empty queue ends the chain. A missing manager, or one whose state is saved, drops all
        // waiting gifts instead of holding them.
        if (entity == null || manager == null || manager.isStateSaved()) {
            showing = false;
            queue.clear();
            return;
        }
        showing = true;
        final Shown shown = new Shown();
        shown.entity = entity;
        shown.show(manager, "GiftDisplay");
        handler.postDelayed(() -> {
            // Allowing state loss keeps the dismissal from throwing if the host saved its state
            // during the wait.
            shown.dismissAllowingStateLoss();
            next();
        }, SHOW_MILLIS);
    }

    /**
     * The entity lives in a plain field, not in the arguments, so a copy that the framework
     * recreates has none and dismisses itself.
     */
    public static class Shown extends DialogFragment {
        GiftDisplayEntity entity;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dialog_gift_display, container, false);
            if (entity == null) {
                dismissAllowingStateLoss();
                return view;
            }
            ((TextView) view.findViewById(R.id.tv_gift_display_user)).setText(entity.getUserName());
            ((TextView) view.findViewById(R.id.tv_gift_display_name)).setText("送出 " + entity.getGiftName());
            ((TextView) view.findViewById(R.id.tv_gift_display_count)).setText("x" + entity.getGiftCount());
            if (entity.getAvatar() != null) {
                ((SimpleDraweeView) view.findViewById(R.id.sdv_gift_display_avatar)).setImageURI(entity.getAvatar());
            }
            if (entity.getGiftCover() != null) {
                ((SimpleDraweeView) view.findViewById(R.id.sdv_gift_display_cover)).setImageURI(entity.getGiftCover());
            }
            return view;
        }

        @Override
        public void onStart() {
            super.onStart();
            Window window = getDialog() == null ? null : getDialog().getWindow();
            if (window != null) {
                window.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }
}
