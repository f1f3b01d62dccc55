/*
 * Content-type function that ignores its argument and always returns null.
 */
package uk.co.elrenia.mobile.feature.home

private val NoContentType: (Any?) -> Any? = { null }
