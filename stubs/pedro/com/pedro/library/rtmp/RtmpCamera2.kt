// Stand-in for the RootEncoder streaming library (a device + renderer, not rebuilt): only the members the app calls.
package com.pedro.library.rtmp

import android.content.Context
import com.pedro.common.ConnectChecker
import com.pedro.library.util.streamclient.RtmpStreamClient
import com.pedro.library.view.OpenGlView

/**
 * Camera2 source, encoders and RTMP publisher in one. Stand-in: camera, preview and encoders are
 * plain state (the preview starts at once); [streamClient] does the real network part.
 */
class RtmpCamera2(context: Context, connectChecker: ConnectChecker) {
    val streamClient = RtmpStreamClient(connectChecker)
    var isOnPreview = false
        private set
    var isAutoFocusEnabled = true
        private set
    val isStreaming: Boolean get() = streamClient.isStreaming
    private var fps = 30
    private var videoBitrate = 0
    private var audioBitrate = 0
    @Volatile private var audioMuted = false

    fun startPreview() {
        isOnPreview = true
    }

    fun stopPreview() {
        isOnPreview = false
    }

    /** Renders into [view]; the stand-in has no renderer to move. */
    fun replaceView(view: OpenGlView) = Unit

    /** Renders off screen; the stand-in has no renderer to move. */
    fun replaceView(context: Context) = Unit

    fun prepareVideo(width: Int, height: Int, fps: Int, bitrate: Int, rotation: Int): Boolean {
        this.fps = fps
        videoBitrate = bitrate
        return true
    }

    fun prepareAudio(): Boolean {
        audioBitrate = 64 * 1024
        return true
    }

    /** Publishes one encoded frame's worth of bytes per frame interval at the prepared bitrates. */
    fun startStream(url: String) =
        streamClient.connect(url, fps) { (videoBitrate + if (audioMuted) 0 else audioBitrate) / 8 / fps }

    fun stopStream() = streamClient.disconnect()

    fun disableAudio() {
        audioMuted = true
    }

    fun enableAudio() {
        audioMuted = false
    }

    /** The stand-in has a single camera. */
    fun switchCamera() = Unit

    fun enableAutoFocus() {
        isAutoFocusEnabled = true
    }

    fun disableAutoFocus() {
        isAutoFocusEnabled = false
    }
}
