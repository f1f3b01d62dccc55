/*
 * Serializable argument-free singleton; every reference is the same object with no fields.
 */
package uk.co.elrenia.mobile.navigation

import kotlinx.serialization.Serializable

@Serializable
object LoginRoute
