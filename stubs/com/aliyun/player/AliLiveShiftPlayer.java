// Stand-in for the Aliyun player SDK's time-shift live player (native decoding; can't load here):
// the calls the live screens make on it. LiveShiftPlayerImpl is the working stand-in.
package com.aliyun.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.source.LiveShift;

public interface AliLiveShiftPlayer extends IPlayer {
    void setDataSource(LiveShift source);

    void setAutoPlay(boolean autoPlay);

    void setScaleMode(ScaleMode mode);

    void prepare();

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(long positionMs);

    long getDuration();

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    void redraw();

    void setOnPreparedListener(OnPreparedListener l);

    void setOnRenderingStartListener(OnRenderingStartListener l);

    void setOnStateChangedListener(OnStateChangedListener l);

    void setOnLoadingStatusListener(OnLoadingStatusListener l);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnErrorListener(OnErrorListener l);

    void setOnVideoRenderedListener(OnVideoRenderedListener l);

    void setOnInfoListener(OnInfoListener l);
}
