/*
 * Adapts the streaming SDK's camera and screen push managers to the LiveStreamer interface.
 * initialize configures a camera profile, camera and microphone settings, creates the camera
 * manager on the given GL surface, and maps SDK states to integer codes 0 to 13 for the caller's
 * listener. Camera controls (torch, zoom, focus, mirror, beauty filter, mute) and background-audio
 * mixing go to that manager with safe calls, so they do nothing until initialize has assigned it;
 * most controls also cache a flag that the matching getter returns. Screen push needs
 * prepareScreenStreaming first, which stores the context and fills the shared
 * screenStreamingManager. switchToScreenStreaming and switchToCameraStreaming then move between
 * the two by starting and stopping a foreground StreamService. toggleOrientation and the camera
 * SHUTDOWN handler share shouldRestart so that a push stopped for rotation starts again.
 */
package app.live.streaming

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.hardware.Camera
import android.media.AudioFormat
import android.opengl.GLSurfaceView
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import shared.toolkit.util.Logger
import app.prefs.PrefsStore
import app.streaming.LiveStreamer
import app.streaming.listener.AudioMixListener
import app.streaming.listener.AuthCallback
import app.streaming.listener.StreamSessionListener
import app.streaming.listener.StreamStateListener
import com.qianfanyun.livelib.StreamService
import com.qiniu.pili.droid.streaming.AVCodecType
import com.qiniu.pili.droid.streaming.CameraStreamingSetting
import com.qiniu.pili.droid.streaming.MediaStreamingManager
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting
import com.qiniu.pili.droid.streaming.PLAuthenticationResultCallback
import com.qiniu.pili.droid.streaming.AudioSourceCallback
import com.qiniu.pili.droid.streaming.ScreenSetting
import com.qiniu.pili.droid.streaming.ScreenStreamingManager
import com.qiniu.pili.droid.streaming.StreamStatusCallback
import com.qiniu.pili.droid.streaming.StreamingEnv
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback
import com.qiniu.pili.droid.streaming.StreamingProfile
import com.qiniu.pili.droid.streaming.StreamingSessionListener
import com.qiniu.pili.droid.streaming.StreamingState
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback
import com.qiniu.pili.droid.streaming.microphone.AudioMixer
import com.qiniu.pili.droid.streaming.microphone.OnAudioMixListener
import java.io.IOException
import java.nio.ByteBuffer

/**
 * Drives camera push through streamingManager and screen push through the shared
 * screenStreamingManager.
 */
class QiniuLiveStreamer : LiveStreamer {

    /**
     * Created only in initialize. If initialize throws before assigning it, it stays null and
     * every camera, mute, torch, zoom and playback call becomes a no-op.
     */
    private var streamingManager: MediaStreamingManager? = null
    /**
     * Seeded from the "liveCamera" preference in initialize and flipped by flipCamera, which
     * writes it back as 1 for front and 0 for back.
     */
    private var isFrontCamera = false
    /**
     * Records the last torch request for isTorchOn; it is never read back from the manager.
     */
    private var isTorchOn = false
    private var isMuted = false
    /**
     * Stays null until the first prepareAudioMixing binds it. Before that, stopAudioMixing returns
     * false and setProgress, setVolume and toggleAudioMixing do nothing.
     */
    private var audioMixer: AudioMixer? = null
    /**
     * Written only by toggleAudioMixing.
     */
    private var isMixPlaying = false
    /**
     * Set to true by switchToScreenStreaming and recomputed by switchToCameraStreaming from the
     * screen manager's stop result.
     */
    private var isStreaming = false
    /**
     * Assigned only by prepareScreenStreaming. Both screen-push switches use it to start and stop
     * the service.
     */
    private var context: Context? = null
    /**
     * Stays null until the first switch to screen push, so switchToCameraStreaming calls
     * stopService only after a service start was attempted.
     */
    private var serviceIntent: Intent? = null
    /**
     * Raised by toggleOrientation just before it stops the camera push. The SHUTDOWN branch of the
     * camera state listener consumes it once and restarts the push.
     */
    private var shouldRestart = false

    /**
     * Last value passed to setMirror, which isMirrored reports.
     */
    private var isMirror = false

    companion object{
        @JvmField
        var screenStreamingManager: ScreenStreamingManager? =null
    }

    /**
     * Camera push profile. initialize sets it up, and setOrientation, toggleOrientation and
     * startPublish change it later. Each change is followed by setStreamingProfile so the manager
     * receives it.
     */
    private var profile: StreamingProfile =
        StreamingProfile()
    /**
     * Used only for screen push and configured only in prepareScreenStreaming.
     */
    private var screenProfile: StreamingProfile =
        StreamingProfile()
    /**
     * Filled in initialize and passed to prepare together with the profile.
     */
    private var cameraSetting: CameraStreamingSetting =
        CameraStreamingSetting()

    /**
     * Starts as portrait, so the first toggleOrientation switches to landscape.
     */
    private var isPortrait = true

    /**
     * Starts true to match the beauty filter that initialize puts in cameraSetting.
     */
    private var isBeautyFilter = true

    /**
     * Takes the mixer from the camera manager and forwards its progress events unchanged. Status
     * changes are also forwarded, but the MixStatus value is dropped, so the listener learns only
     * that something changed. With no manager, audioMixer stays null and no listener is attached.
     */
    private fun bindAudioMixer(audioMixListener: AudioMixListener) {
        audioMixer = streamingManager?.audioMixer
        audioMixer?.setOnAudioMixListener(object : OnAudioMixListener {
            override fun onStatusChanged(mixStatus: OnAudioMixListener.MixStatus?) {
                audioMixListener.onStatusChanged()
            }

            override fun onProgress(progress: Long, max: Long) {
                audioMixListener.onProgress(progress, max)
            }

        })
    }

    /**
     * Passes the context straight to the SDK's global environment setup and changes nothing on
     * this instance.
     */
    override fun initStreamingEnv(context: Context) {
        StreamingEnv.init(context)
    }

    /**
     * Starts the SDK's authentication check and logs the result code. It then hands the code to
     * callBack unchanged.
     */
    override fun setCallback(callBack: AuthCallback) {
        StreamingEnv.checkAuthentication(object : PLAuthenticationResultCallback {
            override fun onAuthorizationResult(code: Int) {
                Logger.log("===Authorized-1",code.toString() +"")
                callBack.onResult(code)
            }

        })
    }

    /**
     * The steps run in a fixed order: restart camera push, stop the foreground service if one was
     * ever started, then stop the screen manager. isStreaming becomes false only when that stop
     * returns true. If the stop returns false or the shared manager is null, isStreaming becomes
     * true. Any exception returns false and leaves isStreaming as it was.
     */
    override fun switchToCameraStreaming(): Boolean {

        return try {
            streamingManager?.startStreaming()
            if (serviceIntent != null) {
                context?.stopService(serviceIntent)
            }
            // Traces: stopStreaming() gives true, so true != true is false. With a null manager,
            // null != true is true.
            isStreaming = screenStreamingManager?.stopStreaming() != true
            isStreaming
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun isScreenStreaming(): Boolean {
        // Returns the screen-push flag set by switchToCameraStreaming and switchToScreenStreaming.
        return isStreaming
    }

    override fun stopCameraStreaming(): Boolean {
        // Returns whether the stop succeeded. Returns false without a manager.
        return if (streamingManager == null) {
            false
        } else {
            // Comparing with true turns a possible null into false.
            streamingManager?.stopStreaming() == true
        }
    }

    /**
     * Only the value 1 selects portrait; 0, 2 or any other value selects landscape. Unlike
     * toggleOrientation, this does not stop the push, set shouldRestart or change the activity's
     * requested orientation.
     */
    override fun setOrientation(orientation: Int) {
        if (orientation == 1) {
            isPortrait = true
            profile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT)
            streamingManager?.setStreamingProfile(profile)
        } else {
            isPortrait = false
            profile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.LAND)
            streamingManager?.setStreamingProfile(profile)
        }
        // Called after the profile is applied, so the manager sees the new encoding orientation.
        streamingManager?.notifyActivityOrientationChanged()
    }

    /**
     * The value is passed through as is. isZoomSupported and getMaxZoom describe what the camera
     * accepts.
     */
    override fun setZoom(value: Int) {
        streamingManager?.setZoomValue(value)
    }

    override fun isMirrored(): Boolean {
        return isMirror
    }

    /**
     * The listener is bound only on the first call, while audioMixer is still null. Later calls
     * keep the first listener even if a different one is passed. When openPlayback is true, local
     * playback starts before the file is loaded.
     */
    override fun prepareAudioMixing(
        filePath: String,
        openPlayback: Boolean,
        audioMixListener: AudioMixListener
    ) {
        if (audioMixer == null) {
            bindAudioMixer(audioMixListener)
        }

        if (openPlayback) {
            streamingManager?.startPlayback()
        }
        try {
            // Only loads the file. Playback is toggled by toggleAudioMixing(). A failed load leaves the
            // previous mixer state.
            audioMixer?.setFile(filePath, true)
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * Turns the torch on or off, remembering the choice for isTorchOn.
     */
    override fun setTorchOn(isOpen: Boolean) {
        isTorchOn = isOpen
        if (isTorchOn) {
            streamingManager?.turnLightOn()
        } else {
            streamingManager?.turnLightOff()
        }
    }

    /**
     * Releases only the camera manager and prints any exception instead of throwing. The screen
     * manager and the service are not touched.
     */
    override fun destory() {
        try {
            streamingManager?.destroy()
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * Returns false when there is no mixer or when its stop fails.
     */
    override fun stopAudioMixing(): Boolean {
        return audioMixer?.stop() == true
    }

    override fun isTorchOn(): Boolean {
        return isTorchOn
    }

    /**
     * Returns false before initialize, because the null manager turns the comparison false.
     */
    override fun isZoomSupported(): Boolean {
        return streamingManager?.isZoomSupported == true
    }

    override fun getFilter(): Boolean {
        return isBeautyFilter
    }

    /**
     * Stops any current push, stores the new URL in the profile, re-applies the profile and starts
     * again. It returns the start result. A null manager yields false through the elvis, and so
     * does any exception.
     */
    override fun startPublish(publishURLFromServer: String): Boolean {
        return try {
            streamingManager?.stopStreaming()
            profile.setPublishUrl(publishURLFromServer)
            streamingManager?.setStreamingProfile(profile)
            streamingManager?.startStreaming() ?: false

        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }

    /**
     * Starts the push on a new thread so the caller does not wait. The result is discarded, and
     * the outcome arrives only through the state listener.
     */
    override fun startCameraStreaming() {
        Thread Thread@{
            streamingManager?.startStreaming()
        }.start()

    }

    override fun isMuteOn(): Boolean {
        return isMuted
    }

    /**
     * Caches the flag for isMuteOn before forwarding it to the manager.
     */
    override fun setMute(isMute: Boolean) {
        isMuted = isMute
        streamingManager?.mute(isMute)

    }

    /**
     * Switches between front and back and persists the choice under "liveCamera", so the next
     * initialize opens the same camera.
     */
    override fun flipCamera() {
        isFrontCamera = if (isFrontCamera) {
            false
        } else {
            true
        }
        streamingManager?.switchCamera(if (isFrontCamera) CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT else CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK)
        PrefsStore.getInstance().putInt("liveCamera", if (isFrontCamera) 1 else 0)

    }

    @SuppressLint("NewApi")
    override fun switchToScreenStreaming(): Boolean {
        return try {
            Logger.log("===", "startScreenStreaming");
            streamingManager?.stopStreaming()
            if (serviceIntent == null) {
                // Created once and reused, so stopService in switchToCameraStreaming targets the
                // same service. context is only set by prepareScreenStreaming.
                serviceIntent = Intent(context, StreamService::class.java)
            }
            context?.startForegroundService(serviceIntent)
            isStreaming = true
            isStreaming
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Configures the profile, reads the camera preference, builds the camera and stereo microphone
     * settings, then creates and prepares the manager with hardware video and audio codecs.
     * Listeners are registered after prepare. The whole body is one try, so an exception at any
     * step is printed and the remaining setup is skipped.
     */
    override fun initialize(
        mcontext: Context,
        mCameraPreviewSurfaceView: GLSurfaceView,
        publishURLFromServer: String,
        streamStateListener: StreamStateListener,
        streamSessionListener: StreamSessionListener,
        nativeLoggingEnabled: Boolean
    ) {
        try {
            // An empty URL is replaced by the same fixed fallback address in both the log and the
            // profile.
            Logger.log(
                "===",
                if (TextUtils.isEmpty(publishURLFromServer)) "rtmpp://xxxx/xx/x" else publishURLFromServer
            )
            val videoQuality = 22
            val quality = 21
            profile.setVideoQuality(videoQuality)
                .setAudioQuality(quality)
                .setEncodingSizeLevel(4)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                .setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Auto)
                .setPublishUrl(if (TextUtils.isEmpty(publishURLFromServer)) "rtmpp://xxxx/xx/x" else publishURLFromServer)
            // Only a stored 1 selects camera id 1 and marks the front camera. Any other stored
            // value keeps id 0. Writing the flag back normalises the preference, so on a fresh
            // instance a stored 5 is rewritten as 0.
            val open = PrefsStore.getInstance().getInt("liveCamera", 0);
            var camera = 0
            if (open == 1) {
                camera = 1
                isFrontCamera = true
            }
            PrefsStore.getInstance().putInt("liveCamera", if (isFrontCamera) 1 else 0)
            // The 0 or 1 read above is passed directly as the camera id. Touch focus goes back to
            // continuous-video after 3000 ms.
            cameraSetting.setCameraId(camera)
                .setBuiltInFaceBeautyEnabled(true)
                .setFocusMode("continuous-video")
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)

            val microphoneSetting = MicrophoneStreamingSetting()
            microphoneSetting.setChannelConfig(AudioFormat.CHANNEL_IN_STEREO)
            // Built on the application context rather than on mcontext itself.
            val manager = MediaStreamingManager(
                mcontext.applicationContext,
                mCameraPreviewSurfaceView,
                AVCodecType.HW_VIDEO_WITH_HW_AUDIO_CODEC
            )
            // The local val is captured by the SHUTDOWN branch below, so the restart targets this
            // exact manager.
            streamingManager = manager
            streamingManager?.prepare(cameraSetting, microphoneSetting, profile)
            streamingManager?.setAutoRefreshOverlay(true)
            streamingManager?.setNativeLoggingEnabled(nativeLoggingEnabled)
            // Stream status updates are received and ignored.
            streamingManager?.setStreamStatusCallback(object : StreamStatusCallback {
                override fun notifyStreamStatusChanged(streamStatus: StreamingProfile.StreamStatus?) {

                }

            })
            // Each listed state maps to a fixed code in declaration order, for example CONNECTING
            // gives 2 and DISCONNECTED gives 10. States not listed, and null, produce no call. The
            // screen manager uses the same table, so codes mean the same for both pushes.
            streamingManager?.setStreamingStateListener(object : StreamingStateChangedListener {
                override fun onStateChanged(streamingState: StreamingState?, extra: Any?) {
                    when (streamingState) {
                        StreamingState.PREPARING -> streamStateListener.onStateChanged(0)
                        StreamingState.READY -> streamStateListener.onStateChanged(1)
                        StreamingState.CONNECTING -> streamStateListener.onStateChanged(2)
                        StreamingState.STREAMING -> streamStateListener.onStateChanged(3)
                        StreamingState.SHUTDOWN -> {
                            // Resume pushing once an orientation change has shut the stream down
                            if (shouldRestart) {
                                shouldRestart = false;
                                manager.startStreaming();
                            }
                            streamStateListener.onStateChanged(4);
                        }
                        StreamingState.IOERROR -> streamStateListener.onStateChanged(5)
                        StreamingState.UNKNOWN -> streamStateListener.onStateChanged(6)
                        StreamingState.SENDING_BUFFER_EMPTY -> streamStateListener.onStateChanged(7)
                        StreamingState.SENDING_BUFFER_FULL -> streamStateListener.onStateChanged(8)
                        StreamingState.OPEN_CAMERA_FAIL -> streamStateListener.onStateChanged(9)
                        StreamingState.DISCONNECTED -> streamStateListener.onStateChanged(10)
                        StreamingState.TORCH_INFO -> streamStateListener.onStateChanged(11)
                        StreamingState.CAMERA_SWITCHED -> streamStateListener.onStateChanged(12)
                        StreamingState.TCP_CONNECTED -> streamStateListener.onStateChanged(13)
                        else -> {

                        }
                    }
                }

            })

            // Returns null for size selection and -1 for fps selection. It forwards restart and
            // audio-failure codes to the caller and returns true for both.
            streamingManager?.setStreamingSessionListener(object : StreamingSessionListener {
                override fun onPreviewSizeSelected(list: List<Camera.Size>?): Camera.Size? {
                    return null
                }

                override fun onPreviewFpsSelected(list: List<IntArray>?): Int {
                    return -1
                }

                override fun onRestartStreamingHandled(code: Int): Boolean {
                    streamSessionListener.onRestartStreamingHandled(code)
                    return true
                }

                override fun onRecordAudioFailedHandled(code: Int): Boolean {
                    streamSessionListener.onRecordAudioFailedHandled(code)
                    return true
                }

            })

            // Captured audio is delivered here and ignored.
            streamingManager?.setAudioSourceCallback(object : AudioSourceCallback {
                override fun onAudioSourceAvailable(
                    audioData: ByteBuffer?,
                    ret: Int,
                    presentationTimeUs: Long,
                    endOfStream: Boolean
                ) {

                }

            })

            // Returns true for every preview frame without reading it.
            streamingManager?.setStreamingPreviewCallback(object : StreamingPreviewCallback {
                override fun onPreviewFrame(
                    data: ByteArray?,
                    width: Int,
                    height: Int,
                    rotatedDegrees: Int,
                    fmt: Int,
                    tsInNanoTime: Long
                ): Boolean {
                    return true
                }

            })

            // Every surface hook is empty, and onDrawFrame returns 0 whatever texture it receives.
            streamingManager?.setSurfaceTextureCallback(object : SurfaceTextureCallback {
                override fun onSurfaceChanged(width: Int, height: Int) {

                }

                override fun onDrawFrame(
                    texId: Int,
                    texWidth: Int,
                    texHeight: Int,
                    transformMatrix: FloatArray?
                ): Int {
                    return 0
                }

                override fun onSurfaceDestroyed() {

                }

                override fun onSurfaceCreated() {

                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Stops local playback, then starts it again. Only IOException is caught; other exceptions
     * propagate.
     */
    override fun restartPlayback() {
        try {
            streamingManager?.stopPlayback()
            streamingManager?.startPlayback()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Multiplying by 1.0f forces float division. For example, pro 30 and max 120 seek to 0.25,
     * where integer division would give 0.
     */
    override fun setProgress(pro: Int, max: Int) {
        audioMixer?.seek((1.0f * pro / max))
    }

    override fun pause() {
        streamingManager?.pause()
    }

    /**
     * Stores the context for the later service switch and configures screenProfile with the
     * capture size as its preferred encoding size. It then creates a new shared
     * ScreenStreamingManager, registers the same state code table and session forwarding as the
     * camera path, and prepares it.
     */
    override fun prepareScreenStreaming(
        mContext: Context,
        publishURL: String,
        width: Int,
        height: Int,
        streamStateListener: StreamStateListener,
        streamSessionListener: StreamSessionListener,
        nativeLoggingEnabled: Boolean
    ) {
        context = mContext
        screenProfile.setVideoQuality(20)
            .setAudioQuality(11)
            .setEncodingSizeLevel(1)
            .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
            .setPreferredVideoEncodingSize(width, height)
            .setPublishUrl(publishURL)
        val screenSetting = ScreenSetting();
        // Matches setPreferredVideoEncodingSize above, so capture and encoding use the same width
        // and height.
        screenSetting.setSize(width, height)
        screenSetting.setDpi(1)
        // Replaces any previous shared manager without stopping it first.
        screenStreamingManager = ScreenStreamingManager()
        screenStreamingManager?.run {
            setStreamingStateListener(object : StreamingStateChangedListener {
                override fun onStateChanged(streamingState: StreamingState?, extra: Any?) {
                    when (streamingState) {
                        StreamingState.PREPARING -> streamStateListener.onStateChanged(0)
                        StreamingState.READY -> streamStateListener.onStateChanged(1)
                        StreamingState.CONNECTING -> streamStateListener.onStateChanged(2)
                        StreamingState.STREAMING -> streamStateListener.onStateChanged(3)
                        StreamingState.SHUTDOWN -> streamStateListener.onStateChanged(4)
                        StreamingState.IOERROR -> streamStateListener.onStateChanged(5)
                        StreamingState.UNKNOWN -> streamStateListener.onStateChanged(6)
                        StreamingState.SENDING_BUFFER_EMPTY -> streamStateListener.onStateChanged(7)
                        StreamingState.SENDING_BUFFER_FULL -> streamStateListener.onStateChanged(8)
                        StreamingState.OPEN_CAMERA_FAIL -> streamStateListener.onStateChanged(9)
                        StreamingState.DISCONNECTED -> streamStateListener.onStateChanged(10)
                        StreamingState.TORCH_INFO -> streamStateListener.onStateChanged(11)
                        StreamingState.CAMERA_SWITCHED -> streamStateListener.onStateChanged(12)
                        StreamingState.TCP_CONNECTED -> streamStateListener.onStateChanged(13)
                        else -> {

                        }
                    }
                }

            })

            setAudioSourceCallback(object : AudioSourceCallback {
                override fun onAudioSourceAvailable(
                    audioData: ByteBuffer?,
                    ret: Int,
                    presentationTimeUs: Long,
                    endOfStream: Boolean
                ) {

                }

            })
            setStreamingSessionListener(object : StreamingSessionListener {
                override fun onPreviewSizeSelected(list: List<Camera.Size>?): Camera.Size? {
                    return null
                }

                override fun onPreviewFpsSelected(list: List<IntArray>?): Int {
                    return -1
                }

                override fun onRestartStreamingHandled(code: Int): Boolean {
                    streamSessionListener.onRestartStreamingHandled(code)
                    return true
                }

                override fun onRecordAudioFailedHandled(code: Int): Boolean {
                    streamSessionListener.onRecordAudioFailedHandled(code)
                    return true
                }

            })




            // Listeners are attached before prepare, while the status callback and native logging
            // are set after it.
            prepare(mContext, screenSetting, null, screenProfile)
            setStreamStatusCallback(object : StreamStatusCallback {
                override fun notifyStreamStatusChanged(streamStatus: StreamingProfile.StreamStatus?) {

                }

            })
            setNativeLoggingEnabled(nativeLoggingEnabled)
        }
    }




    /**
     * The focus indicator is drawn in view inside viewGroup. Tap coordinates are truncated to
     * integers, and a null event taps at (0, 0).
     */
    override fun onTouch(event: MotionEvent?, viewGroup: ViewGroup?, view: View?) {
        streamingManager?.setFocusAreaIndicator(viewGroup, view)
        streamingManager?.doSingleTapUp(event?.x?.toInt() ?: 0, event?.y?.toInt() ?: 0)
    }

    override fun resume() {
        streamingManager?.resume()
    }

    /**
     * Caches the choice for getFilter, then switches between the beauty filter and no filter.
     */
    override fun setBeautyFilter(isOpen: Boolean) {
        isBeautyFilter = isOpen
        if (isBeautyFilter) {
            streamingManager?.setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY)
        } else {
            streamingManager?.setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE)
        }

    }

    /**
     * Mirroring is applied to both the local preview and the encoded stream, so viewers see the
     * same image as the broadcaster.
     */
    override fun setMirror(isMirror: Boolean) {
        this.isMirror = isMirror
        streamingManager?.setPreviewMirror(isMirror)
        streamingManager?.setEncodingMirror(isMirror)
    }

    /**
     * Returns 0 before initialize.
     */
    override fun getMaxZoom(): Int {
        return streamingManager?.maxZoom ?: 0
    }

    override fun isAudioMixPlaying(): Boolean {
        return isMixPlaying
    }

    /**
     * The first argument is fixed at 1. The second scales pro from 0..100 to 0..1, so pro 50 gives
     * 0.5.
     */
    override fun setVolume(pro: Int) {
        audioMixer?.setVolume(1f, 1f * pro / 100)
    }

    /**
     * Toggles the mixer. It pauses when running and plays otherwise, storing the resulting state
     * that isAudioMixPlaying reports. Without a mixer, nothing changes.
     */
    override fun toggleAudioMixing() {
        // A successful pause returns true, so isMixPlaying becomes false.
        if (audioMixer != null && audioMixer!!.isRunning) {
            isMixPlaying = !(audioMixer!!.pause())
        } else if (audioMixer != null) {
            isMixPlaying = audioMixer?.play() ?: false
        }
    }


    @SuppressLint("SourceLockedOrientationActivity")
    override fun toggleOrientation(activity: Activity) {
        // Raised before the stop below, because the SHUTDOWN that the stop triggers is what reads
        // it.
        shouldRestart = true
        if (isPortrait) {
            isPortrait = false
            profile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.LAND)
            streamingManager?.setStreamingProfile(profile)
            // When the stop does not succeed, no SHUTDOWN follows, so the restart flag is cleared.
            // Nothing stops when streamingManager is null.
            if (!stopCameraStreaming()) shouldRestart = false
            // The activity rotation is requested only after the profile change and the stop have
            // been issued.
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            isPortrait = true
            profile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT)
            streamingManager?.setStreamingProfile(profile)
            if (!stopCameraStreaming()) shouldRestart = false
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Runs in both branches after the new orientation is requested.
        streamingManager?.notifyActivityOrientationChanged()
    }

    /**
     * Only IOException from stopping local playback is caught and printed.
     */
    override fun stopPlayback() {
        try {
            streamingManager?.stopPlayback()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

}
