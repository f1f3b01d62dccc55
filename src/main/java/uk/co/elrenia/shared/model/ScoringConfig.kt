package uk.co.elrenia.shared.model

import kotlinx.serialization.Serializable

/** How a stream is scored: mode "manual" or "auto" (with its source), and the public scoring link. */
@Serializable
data class ScoringConfig(
    val mode: String = "manual",
    val autoSource: String? = null,
    val scoringUrl: String? = null,
)
