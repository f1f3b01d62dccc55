/*
 * Serializable argument-free singleton object; it has no properties to encode.
 */
package uk.co.elrenia.mobile.navigation

import kotlinx.serialization.Serializable

@Serializable
object RemoteControlRoute
