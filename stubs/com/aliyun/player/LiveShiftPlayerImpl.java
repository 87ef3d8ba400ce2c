// Stand-in for the Aliyun player SDK's time-shift live player implementation (native decoding;
// can't load here). It decodes nothing: on the main thread it walks the real player's states for
// a live source (loading, prepared, a 720x1280 picture rendered, playing when auto-play is on),
// fails with ERROR_NETWORK_UNKNOWN when the source has no address, and completes when the stream
// ends (completeNow, as when the host stops pushing).
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.LiveShift;

public class LiveShiftPlayerImpl implements AliLiveShiftPlayer {
    private static LiveShiftPlayerImpl latest;

    private final Handler main = new Handler(Looper.getMainLooper());
    private int state = idle;
    private LiveShift source;
    private boolean autoPlay;
    private ScaleMode scaleMode;
    private SurfaceHolder display;
    private long position;
    private OnPreparedListener preparedListener;
    private OnRenderingStartListener renderingStartListener;
    private OnStateChangedListener stateListener;
    private OnLoadingStatusListener loadingListener;
    private OnVideoSizeChangedListener sizeListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnVideoRenderedListener renderedListener;
    private OnInfoListener infoListener;

    public LiveShiftPlayerImpl(Context context) {
        latest = this;
    }

    /** The player made last (the stream's end is signalled on it). */
    public static LiveShiftPlayerImpl latest() {
        return latest;
    }

    private void setState(int newState) {
        state = newState;
        if (stateListener != null) {
            stateListener.onStateChanged(newState);
        }
    }

    public int getState() {
        return state;
    }

    public LiveShift getSource() {
        return source;
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    @Override
    public void setDataSource(LiveShift source) {
        this.source = source;
        setState(initalized);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setScaleMode(ScaleMode mode) {
        scaleMode = mode;
    }

    @Override
    public void prepare() {
        if (loadingListener != null) {
            loadingListener.onLoadingBegin();
        }
        main.post(() -> {
            if (loadingListener != null) {
                loadingListener.onLoadingEnd();
            }
            if (source == null || source.getUrl() == null || source.getUrl().isEmpty()) {
                setState(error);
                if (errorListener != null) {
                    errorListener.onError(new ErrorInfo(ErrorCode.ERROR_NETWORK_UNKNOWN, "no stream address"));
                }
                return;
            }
            setState(prepared);
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
            if (sizeListener != null) {
                sizeListener.onVideoSizeChanged(720, 1280);
            }
            if (autoPlay) {
                start();
            }
        });
    }

    @Override
    public void start() {
        if (state == prepared || state == paused) {
            setState(started);
            if (renderingStartListener != null) {
                renderingStartListener.onRenderingStart();
            }
            if (renderedListener != null) {
                renderedListener.onVideoRendered(System.currentTimeMillis(), position);
            }
        }
    }

    @Override
    public void pause() {
        if (state == started) {
            setState(paused);
        }
    }

    @Override
    public void stop() {
        setState(stopped);
    }

    @Override
    public void release() {
        state = idle;
        source = null;
    }

    @Override
    public void seekTo(long positionMs) {
        // Only stores the position, which start hands to the rendered listener; the SDK's player
        // moves playback to that point.
        position = positionMs;
    }

    /** A live stream has no end to measure. */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    @Override
    public void setSurface(Surface surface) {
        // A non-null surface is ignored in this stub, unlike the SDK's player, which renders onto
        // it.
        if (surface == null) {
            display = null;
        }
    }

    /**
     * Empty in this stub, unlike the SDK's player, which draws the current frame again.
     */
    @Override
    public void redraw() {
    }

    /** The stream ends (the host stopped pushing). */
    public void completeNow() {
        if (state != started) {
            return;
        }
        setState(completion);
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        renderingStartListener = l;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener l) {
        stateListener = l;
    }

    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        loadingListener = l;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        sizeListener = l;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    @Override
    public void setOnVideoRenderedListener(OnVideoRenderedListener l) {
        renderedListener = l;
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }
}
