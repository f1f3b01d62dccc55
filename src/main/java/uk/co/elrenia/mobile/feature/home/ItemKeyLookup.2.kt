package uk.co.elrenia.mobile.feature.home

/** Adapter that bridges a typed item-key lambda to Compose's `(Int) -> Any?` items lookup. */
private class ItemKeyLookup(
    private val items: List<Any?>,
    private val key: (Any?) -> Any?,
) : (Int) -> Any? {
    /**
     * The index must lie within items; key receives the element, not the index.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
