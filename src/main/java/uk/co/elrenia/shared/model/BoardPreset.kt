package uk.co.elrenia.shared.model

import kotlinx.serialization.Serializable

/** A score board colour theme: first-row background and text, and the accent, as #RRGGBB. */
@Serializable
data class BoardPreset(
    val id: String,
    val displayName: String,
    val row1Bg: String,
    val row1Text: String,
    val accent: String,
)
