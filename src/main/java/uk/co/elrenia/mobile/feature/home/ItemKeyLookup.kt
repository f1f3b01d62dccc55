/*
 * Maps a position to the key computed from the element there.
 */
package uk.co.elrenia.mobile.feature.home

private class ItemKeyLookup(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
