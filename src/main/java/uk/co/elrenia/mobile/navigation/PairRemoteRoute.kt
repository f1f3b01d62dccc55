/*
 * Serializable route value carrying one required match slug string, which has no default.
 */
package uk.co.elrenia.mobile.navigation

import kotlinx.serialization.Serializable

@Serializable
data class PairRemoteRoute(val matchSlug: String)
