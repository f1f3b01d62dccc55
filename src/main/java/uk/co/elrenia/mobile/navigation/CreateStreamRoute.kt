/*
 * Serializable route value with a single mode string, which defaults to "play_cricket" when no
 * mode is given.
 */
package uk.co.elrenia.mobile.navigation

import kotlinx.serialization.Serializable

@Serializable
data class CreateStreamRoute(
    val mode: String = "play_cricket",
)
