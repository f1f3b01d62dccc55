package uk.co.elrenia.mobile.feature.home

/** Stable keys for sponsor toggle chips / rows. */
class RemoteSponsorKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    /**
     * The key comes from the item at index i; an index outside items throws.
     */
    override fun invoke(i: Int): Any = key(items[i])
}
