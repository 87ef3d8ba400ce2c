// Stand-in for the Aliyun player SDK's player (native decoding; can't load here). It decodes
// nothing, and draws nothing on the surface or in the scale mode it is given: it walks the real player's states on the main thread, so the app sees a source prepared,
// played (when auto-play is on, with its AutoPlayStart info), paused, resumed and completed (completeNow, as the end of media).
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;

public class AliPlayer implements IPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private int state = idle;
    private UrlSource source;
    private boolean autoPlay;
    private boolean loop;
    private float volume = 1f;
    private OnStateChangedListener stateListener;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnRenderingStartListener renderingStartListener;
    private OnInfoListener infoListener;

    private void setState(int newState) {
        state = newState;
        if (stateListener != null) {
            stateListener.onStateChanged(newState);
        }
    }

    public int getState() {
        return state;
    }

    public UrlSource getSource() {
        return source;
    }

    public float getVolume() {
        return volume;
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
        setState(initalized);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void prepare() {
        if (source == null || source.getUri() == null) {
            setState(error);
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                setState(prepared);
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
                if (autoPlay) {
                    start();
                    info(InfoCode.AutoPlayStart, 0);
                }
            }
        });
    }

    public void start() {
        if (state == prepared || state == paused || state == completion) {
            setState(started);
            if (renderingStartListener != null) {
                renderingStartListener.onRenderingStart();
            }
        }
    }

    public void pause() {
        if (state == started) {
            setState(paused);
        }
    }

    public void stop() {
        setState(stopped);
    }

    public void release() {
        // Unlike the Aliyun player, which cannot be used again after release, this stub only
        // clears its state and source, so a new setDataSource and prepare work on it.
        state = idle;
        source = null;
    }

    public void clearScreen() {
    }

    public void setSurface(Surface surface) {
    }

    public void surfaceChanged() {
    }

    public void setScaleMode(ScaleMode scaleMode) {
    }

    /** The end of the media: loops back to playing, or completes. */
    public void completeNow() {
        if (state != started) {
            return;
        }
        // When looping, the stub only sets started again, while the Aliyun player also reports an
        // InfoCode.LoopingStart info as it loops back.
        if (loop) {
            setState(started);
            return;
        }
        setState(completion);
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    private void info(InfoCode code, long extra) {
        if (infoListener != null) {
            InfoBean bean = new InfoBean();
            bean.setCode(code);
            bean.setExtraValue(extra);
            infoListener.onInfo(bean);
        }
    }

    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        stateListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        renderingStartListener = l;
    }
}
