package uk.co.elrenia.mobile.feature.studio

/**
 * Maps an item index to the content type derived from the item at that index.
 */
internal fun <T> List<T>.itemContentType(
    contentType: (item: T) -> Any?
): (Int) -> Any? {
    // Index must lie within the list bounds, otherwise the list lookup throws.
    return { index -> contentType(this[index]) }
}
