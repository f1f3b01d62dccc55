package uk.co.elrenia.shared.model

import kotlinx.serialization.Serializable

/** What a paired remote control sees of the studio's stream. */
@Serializable
data class CompanionContext(
    val match: StreamMatch,
    val sponsors: List<Sponsor> = emptyList(),
    val prefs: OverlayLayoutPrefs = OverlayLayoutPrefs(),
)

/** The result of redeeming a pairing code: the remote's token and the paired stream. */
@Serializable
data class CompanionPairing(val token: String, val matchSlug: String)
