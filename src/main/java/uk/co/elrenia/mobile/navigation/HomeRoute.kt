/*
 * Serializable singleton object with no fields, so it carries no arguments.
 */
package uk.co.elrenia.mobile.navigation

import kotlinx.serialization.Serializable

@Serializable
object HomeRoute
