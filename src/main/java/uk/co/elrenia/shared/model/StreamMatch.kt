package uk.co.elrenia.shared.model

import kotlinx.serialization.Serializable

/** Whether a stream is on air right now. */
@Serializable
data class BroadcastState(val isStreaming: Boolean = false)

/**
 * One of the user's match streams. relaySource says where the score comes from:
 * "play_cricket", "cricheroes" or "manual" (scored by hand through the scorer link).
 */
@Serializable
data class StreamMatch(
    val slug: String,
    val label: String,
    val relaySource: String = "play_cricket",
    val broadcast: BroadcastState = BroadcastState(),
    val scoringMode: String = "manual",
)

/** Streams in use against the account's limit. */
@Serializable
data class SlotUsage(val used: Int = 0, val total: Int = 0)
