package uk.co.elrenia.stream

/**
 * What the studio shows of the stream: preview ready, live and paused, the device's thermal status
 * (PowerManager.THERMAL_STATUS_*) and the event that came with this update, if any.
 */
data class StreamStatus(
    val previewReady: Boolean = false,
    val streaming: Boolean = false,
    val paused: Boolean = false,
    val thermalStatus: Int = 0,
    val lastEvent: StreamEvent? = null,
)
