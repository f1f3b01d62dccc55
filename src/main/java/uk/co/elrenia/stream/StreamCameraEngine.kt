package uk.co.elrenia.stream

import android.content.Context
import com.pedro.common.ConnectChecker
import com.pedro.library.rtmp.RtmpCamera2
import com.pedro.library.view.OpenGlView
import uk.co.elrenia.shared.model.OverlayLayoutPrefs

/**
 * Wrapper over the streaming library: the camera with its preview view, the encoder settings and
 * the RTMP publisher. The library reports on its own threads; [Listener] passes that on.
 */
class StreamCameraEngine(private val context: Context, private val listener: Listener) : ConnectChecker {
    /** One sample of the outgoing stream, taken at each bitrate report. */
    data class StreamStats(val bitrateKbps: Long = 0, val fps: Int = 0, val droppedFrames: Int = 0)

    /** Connection and stats reports, called on the library's threads. */
    interface Listener {
        fun onConnected()
        fun onConnectionLost(reason: String)
        fun onStats(stats: StreamStats)
    }

    private val camera = RtmpCamera2(context, this)
    private var view: OpenGlView? = null
    private var sentFrames = 0L
    private var sampledAt = 0L

    /** Score board and sponsor layout drawn by the overlay renderer. */
    var overlayPrefs = OverlayLayoutPrefs()

    val isFocusLocked: Boolean get() = !camera.isAutoFocusEnabled

    fun attach(view: OpenGlView) {
        this.view = view
        camera.replaceView(view)
    }

    /** Draws into the preview view, or off screen when there is none to draw into. */
    fun render(target: StreamLifecyclePolicy.RenderTarget) {
        val view = view
        if (target == StreamLifecyclePolicy.RenderTarget.OnView && view != null) camera.replaceView(view)
        else camera.replaceView(context)
    }

    fun startPreview() {
        if (!camera.isOnPreview) camera.startPreview()
    }

    /** Prepares the encoders (720p30, 2.5 Mbit/s) and starts publishing; false if they can't be prepared. */
    fun startStream(url: String, rotation: Int): Boolean {
        if (camera.isStreaming) return true
        if (!camera.prepareVideo(1280, 720, 30, 2_500_000, rotation) || !camera.prepareAudio()) return false
        sentFrames = 0
        sampledAt = System.nanoTime()
        camera.startStream(url)
        return true
    }

    fun stopStream() {
        if (camera.isStreaming) camera.stopStream()
    }

    fun setPaused(paused: Boolean) = if (paused) camera.disableAudio() else camera.enableAudio()

    fun switchCamera() = camera.switchCamera()

    fun toggleFocusLock() = if (camera.isAutoFocusEnabled) camera.disableAutoFocus() else camera.enableAutoFocus()

    fun release() {
        stopStream()
        if (camera.isOnPreview) camera.stopPreview()
        view = null
    }

    override fun onConnectionSuccess() = listener.onConnected()

    override fun onConnectionFailed(reason: String) = listener.onConnectionLost(reason)

    override fun onDisconnect() = listener.onConnectionLost("Disconnected by the server")

    override fun onNewBitrate(bitrate: Long) {
        val now = System.nanoTime()
        val sent = camera.streamClient.sentVideoFrames
        val fps = (sent - sentFrames) * 1_000_000_000 / (now - sampledAt).coerceAtLeast(1)
        sentFrames = sent
        sampledAt = now
        listener.onStats(StreamStats(bitrate / 1000, fps.toInt(), camera.streamClient.droppedVideoFrames.toInt()))
    }
}
