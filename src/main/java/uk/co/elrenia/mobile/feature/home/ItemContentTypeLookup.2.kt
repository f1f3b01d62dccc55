package uk.co.elrenia.mobile.feature.home

/** Adapter that bridges a typed content-type lambda to Compose's `(Int) -> Any?` lookup. */
private class ItemContentTypeLookup(
    private val items: List<Any?>,
    private val contentType: (Any?) -> Any?,
) : (Int) -> Any? {
    /**
     * An index outside items throws; contentType sees the element, never its position.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
