/*
 * Serializable value holding one match slug, encoded and decoded through kotlinx.serialization
 * like the scoring route.
 */
package uk.co.elrenia.mobile.navigation

import kotlinx.serialization.Serializable

@Serializable
data class StudioRoute(val matchSlug: String)
