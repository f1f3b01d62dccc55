/*
 * Declares a serializable, property-free singleton for use as a navigation destination.
 */
package uk.co.elrenia.mobile.navigation

import kotlinx.serialization.Serializable

/**
 * Having no properties, it serializes with no arguments.
 */
@Serializable
object PcsBleRoute
