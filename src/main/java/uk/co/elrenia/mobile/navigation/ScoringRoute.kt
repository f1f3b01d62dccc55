/*
 * Serializable value holding one match slug, so kotlinx.serialization can encode and decode it as
 * a route argument.
 */
package uk.co.elrenia.mobile.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ScoringRoute(val matchSlug: String)
