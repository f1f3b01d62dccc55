package uk.co.elrenia.shared.model

import kotlinx.serialization.Serializable

/** A streaming platform account: signed in (connected) and able to go live (ready). */
@Serializable
data class PlatformStatus(val connected: Boolean = false, val ready: Boolean = false)
