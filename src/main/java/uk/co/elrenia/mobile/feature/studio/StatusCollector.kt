/*
 * Folds each stream status into the studio UI state, then reacts to its last event, if there is
 * one. The first update copies the stream flags and rereads focus lock from the stream controller.
 * The event branch may then make a second update or pass control to onStreamLost.
 */
package uk.co.elrenia.mobile.feature.studio

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import uk.co.elrenia.stream.StreamStatus

internal class StatusCollector(private val viewModel: StudioViewModel) : FlowCollector<StreamStatus> {
    override suspend fun emit(status: StreamStatus) {
        viewModel._uiState.update {
            it.copy(
                previewReady = status.previewReady,
                streaming = status.streaming,
                paused = status.paused,
                reconnecting = it.reconnecting && status.streaming,
                statusMessage = when {
                    status.streaming -> it.statusMessage
                    // The "Starting camera…" placeholder is cleared once the preview is ready, and
                    // any other message is kept.
                    status.previewReady && it.statusMessage == "Starting camera…" -> ""
                    else -> it.statusMessage
                },
                focusLocked = viewModel.streamController.isFocusLocked(),
                thermalStatus = status.thermalStatus
            )
        }
        // For events not matched by name, any name containing "error" or "fail" in any case stops
        // loading and starting. It shows the message, or the event name if the message is blank.
        status.lastEvent?.let { event ->
            when (event.event) {
                "connected" -> viewModel._uiState.update { it.copy(reconnecting = false) }
                "reconnecting" -> viewModel._uiState.update { it.copy(reconnecting = true, eventMessage = null) }
                "stream_lost" -> viewModel.onStreamLost(event.message)
                "overlay_warning", "keepalive_warning" -> viewModel._uiState.update {
                    it.copy(eventMessage = event.message)
                }
                else -> if (event.event.contains("error", ignoreCase = true) ||
                    event.event.contains("fail", ignoreCase = true)
                ) {
                    viewModel._uiState.update {
                        it.copy(
                            loading = false,
                            starting = false,
                            eventMessage = event.message.ifBlank { event.event }
                        )
                    }
                }
            }
        }
    }
}
