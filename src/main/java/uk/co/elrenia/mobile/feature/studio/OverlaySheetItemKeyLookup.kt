package uk.co.elrenia.mobile.feature.studio

/**
 * Maps an item index to the key derived from the item at that index.
 */
internal fun <T> List<T>.itemKey(key: (item: T) -> Any): (index: Int) -> Any {
    // Index must lie within the list bounds, otherwise the list lookup throws.
    return { index -> key(this[index]) }
}
