/*
 * Owns a single camera engine and moves the stream through its phases, publishing the result as
 * state flows for the UI. The engine is created lazily by createPreview or prepare and kept until
 * release. prepare must run before startStream, which otherwise reports "Camera is not ready".
 * Engine callbacks hop onto a main-dispatcher scope, where connection handling changes the phase.
 * Each phase change ends in publish(), which derives the StreamStatus fields and sheetDismissed
 * from the phase and PiP flag. Surface, screen and PiP signals combine in applyLifecycle to pick
 * background mode and the render target while live. Drops are retried one at a time with backoff
 * until an attempt budget runs out.
 */
package uk.co.elrenia.stream

import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.view.SurfaceHolder
import android.view.View
import com.pedro.library.view.OpenGlView
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uk.co.elrenia.shared.model.OverlayLayoutPrefs

/**
 * The one stream controller: owns the camera engine and runs the stream on the main dispatcher
 * ([Dispatchers.setMain] replaces it in tests): [StreamPhase] transitions, [StreamReconnectPolicy]
 * when a live connection drops or fails, [StreamLifecyclePolicy] for background rendering and PiP.
 */
@Singleton
class StreamController @Inject constructor() {
    /**
     * SupervisorJob keeps one failed child, such as a retry, from cancelling the scope.
     * Dispatchers.Main runs the launched work on the main thread, where the plain vars below are
     * changed.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * publish() rewrites every field here except thermalStatus, which only the thermal listener
     * sets.
     */
    private val _status = MutableStateFlow(StreamStatus())
    /**
     * Only onStats updates this, and only while live. Stop and stream loss reset it to empty
     * stats.
     */
    private val _stats = MutableStateFlow(StreamCameraEngine.StreamStats())
    private val _sheetDismissed = MutableStateFlow(false)
    val status: StateFlow<StreamStatus> = _status.asStateFlow()
    val stats: StateFlow<StreamCameraEngine.StreamStats> = _stats.asStateFlow()

    /** True while PiP or background rendering hides the studio. */
    val sheetDismissed: StateFlow<Boolean> = _sheetDismissed.asStateFlow()

    /**
     * This is null before the first createPreview or prepare and again after release. Calls made
     * through ?. do nothing while it is null.
     */
    private var engine: StreamCameraEngine? = null
    /**
     * Idle becomes Prepared in prepare, and Prepared becomes Live in startStream. Stop or loss
     * returns Live to Prepared, and release returns any phase to Idle.
     */
    private var phase: StreamPhase = StreamPhase.Idle
    /**
     * This is reused by every reconnect attempt.
     */
    private var url = ""
    /**
     * Counts the reconnects since startStream or the last onConnected, and is checked against
     * MAX_ATTEMPTS.
     */
    private var attempts = 0
    /**
     * While this job is active, further connection losses are ignored.
     */
    private var retry: Job? = null
    /**
     * Read only when engine.startStream runs, including on retries, so changing it mid-stream does
     * not rotate the current stream.
     */
    private var orientation = 0
    /**
     * Kept so that an engine created later still receives the prefs.
     */
    private var overlayPrefs = OverlayLayoutPrefs()
    /**
     * These three flags start as if the preview is on screen and not in PiP.
     */
    private var surfacePresent = true
    private var screenUsable = true
    private var inPip = false
    /**
     * Makes sure the thermal listener is registered at most once.
     */
    private var watchingThermal = false

    /** Engine reports arrive on the library's threads; state changes run on [scope]. */
    private val listener = object : StreamCameraEngine.Listener {
        override fun onConnected() {
            scope.launch { connected() }
        }

        override fun onConnectionLost(reason: String) {
            scope.launch { connectionLost(reason) }
        }

        override fun onStats(stats: StreamCameraEngine.StreamStats) {
            // This runs on the engine's thread and writes the flow directly. Reports that arrive
            // once the phase is no longer Live are dropped, so they cannot overwrite the stats
            // that a stop reset.
            if (phase is StreamPhase.Live) _stats.value = stats
        }
    }

    /** The camera preview; its surface coming and going drives background rendering. */
    fun createPreview(context: Context): View = OpenGlView(context).also { view ->
        engine(context).attach(view)
        // Only creation and destruction of the surface matter. Size and format changes are
        // ignored.
        view.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) = onSurfaceChanged(true)
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit
            override fun surfaceDestroyed(holder: SurfaceHolder) = onSurfaceChanged(false)
        })
    }

    fun prepare(context: Context) {
        engine(context).startPreview()
        // A repeated prepare while live leaves the phase untouched.
        if (phase == StreamPhase.Idle) phase = StreamPhase.Prepared
        watchThermal(context)
        publish()
    }

    fun startStream(rtmpUrl: String) {
        val engine = engine
        // An engine made by createPreview alone is not enough, because the phase stays Idle until
        // prepare runs.
        if (engine == null || phase == StreamPhase.Idle) {
            return publish(StreamEvent("stream_error", "Camera is not ready"))
        }
        // A second start while live is ignored silently, so it does not restart the stream.
        if (phase is StreamPhase.Live) return
        url = rtmpUrl
        // A new stream gets the full reconnect budget.
        attempts = 0
        // If the encoder fails, the phase stays Prepared and only an error event is sent.
        if (!engine.startStream(url, orientation)) {
            return publish(StreamEvent("stream_error", "Encoder could not be prepared"))
        }
        // Lifecycle flags are not re-applied here, so background keeps Live's default until the
        // next applyLifecycle.
        phase = StreamPhase.Live()
        publish()
    }

    fun stopStream() {
        // The pending retry is cancelled first, so a backoff in progress cannot restart the stream
        // after it was stopped.
        retry?.cancel()
        engine?.stopStream()
        // An Idle phase stays Idle.
        if (phase is StreamPhase.Live) phase = StreamPhase.Prepared
        _stats.value = StreamCameraEngine.StreamStats()
        publish()
    }

    fun pause() = setPaused(true)

    fun resume() = setPaused(false)

    fun switchCamera() {
        engine?.switchCamera()
    }

    fun toggleFocusLock() {
        engine?.toggleFocusLock()
    }

    /**
     * A missing engine counts as unlocked.
     */
    fun isFocusLocked(): Boolean = engine?.isFocusLocked == true

    /** Stream rotation in degrees, applied when going live. */
    fun setOrientation(degrees: Int) {
        // Stored only. It takes effect at the next startStream or reconnect.
        orientation = degrees
    }

    fun setOverlayPrefs(prefs: OverlayLayoutPrefs) {
        overlayPrefs = prefs
        engine?.overlayPrefs = prefs
    }

    fun release() {
        // Stopping first cancels any retry and stops the engine before it is released.
        stopStream()
        engine?.release()
        engine = null
        // startStream refuses from here until prepare runs again.
        phase = StreamPhase.Idle
        publish()
    }

    fun onSurfaceChanged(present: Boolean) {
        surfacePresent = present
        applyLifecycle()
    }

    fun onPipChanged(inPip: Boolean) {
        this.inPip = inPip
        applyLifecycle()
    }

    /** Screen off or locked counts as no surface; the view is restored once it is usable again. */
    fun onScreenState(interactive: Boolean, keyguardLocked: Boolean) {
        screenUsable = StreamLifecyclePolicy.shouldRestoreOnView(interactive, keyguardLocked)
        applyLifecycle()
    }

    fun shouldEnterPipOnLeave(pipSupported: Boolean): Boolean =
        StreamLifecyclePolicy.shouldEnterPipOnLeave(phase is StreamPhase.Live, pipSupported)

    /**
     * The application context is used so that the singleton engine holds no Activity.
     */
    private fun engine(context: Context): StreamCameraEngine = engine
        ?: StreamCameraEngine(context.applicationContext, listener).also {
            it.overlayPrefs = overlayPrefs
            engine = it
        }

    private fun setPaused(paused: Boolean) {
        // Pause and resume do nothing unless the stream is live.
        val live = phase as? StreamPhase.Live ?: return
        phase = live.copy(paused = paused)
        engine?.setPaused(paused)
        publish()
    }

    private fun applyLifecycle() {
        // When not live, this only republishes, because a PiP change still alters sheetDismissed.
        val live = phase as? StreamPhase.Live
        if (live != null) {
            // Example: with the screen locked but the surface still alive, surface is false.
            val surface = surfacePresent && screenUsable
            // Entering background wins, and leaving it is considered only if already in
            // background. Otherwise the flag is unchanged. The leading true means the stream is
            // live.
            val background = when {
                StreamLifecyclePolicy.shouldEnterBackground(true, surface, inPip) -> true
                StreamLifecyclePolicy.shouldExitBackground(true, live.background, surface) -> false
                else -> live.background
            }
            phase = live.copy(background = background)
            // The render target is re-sent on every call, even when background did not change.
            engine?.render(StreamLifecyclePolicy.renderTarget(surface, inPip))
        }
        publish()
    }

    private fun connected() {
        // A connect report that arrives after a stop is ignored.
        if (phase !is StreamPhase.Live) return
        // Each later drop gets the full budget again.
        attempts = 0
        publish(StreamEvent("connected"))
    }

    /** One reconnect per drop, after the policy's backoff; once the attempts are spent the stream is lost. */
    private fun connectionLost(reason: String) {
        // Repeated loss reports during a backoff do not stack more retries.
        if (phase !is StreamPhase.Live || retry?.isActive == true) return
        engine?.stopStream()
        // With the budget spent, the stream falls back to Prepared with stats cleared and emits
        // stream_lost.
        if (attempts >= StreamReconnectPolicy.MAX_ATTEMPTS) {
            phase = StreamPhase.Prepared
            _stats.value = StreamCameraEngine.StreamStats()
            return publish(StreamEvent("stream_lost", reason))
        }
        // The value before the increment is used. If MAX_ATTEMPTS were 3, the first drop shows 1/3
        // and waits backoffMs(0). A fourth drop in a row, with attempts at 3, ends the stream.
        val attempt = attempts++
        val of = "${attempt + 1}/${StreamReconnectPolicy.MAX_ATTEMPTS}"
        publish(StreamEvent("reconnecting", "Reconnecting ($of): $reason"))
        retry = scope.launch {
            delay(StreamReconnectPolicy.backoffMs(attempt))
            // Cleared before restarting, so that a failed restart's connectionLost passes the
            // retry guard.
            retry = null
            // A missing engine or a failed encoder counts as another drop and spends the next
            // attempt.
            if (engine?.startStream(url, orientation) != true) connectionLost("Encoder could not be prepared")
        }
    }

    private fun watchThermal(context: Context) {
        // addThermalStatusListener exists only from API 29 (Q).
        if (watchingThermal || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
        watchingThermal = true
        context.getSystemService(PowerManager::class.java)?.addThermalStatusListener { thermal ->
            _status.update { it.copy(thermalStatus = thermal, lastEvent = null) }
        }
    }

    /** Publishes the phase; [event] rides on this one update only. */
    private fun publish(event: StreamEvent? = null) {
        val live = phase as? StreamPhase.Live
        _status.update {
            it.copy(
                previewReady = phase != StreamPhase.Idle,
                streaming = live != null,
                paused = live?.paused == true,
                lastEvent = event,
            )
        }
        // The sheet is dismissed in PiP or while the live stream renders in background.
        _sheetDismissed.value = inPip || live?.background == true
    }
}
