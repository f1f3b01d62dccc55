package uk.co.elrenia.mobile.feature.studio

/**
 * Default content type mapping: every item reports no content type.
 */
internal val NoContentType: (Any?) -> Any? = { null }
