package uk.co.elrenia.mobile.feature.home

/**
 * Maps a list position to the content type of the item there; an index outside items throws.
 */
private class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * contentType sees the element, never its position.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
