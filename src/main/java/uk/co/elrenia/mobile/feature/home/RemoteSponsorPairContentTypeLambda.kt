package uk.co.elrenia.mobile.feature.home

/** Content types for sponsor display mode chips. */
class RemoteSponsorPairContentTypeLambda(
    private val contentType: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    /**
     * The content type is taken from the item at index i, not from i itself.
     */
    override fun invoke(i: Int): Any = contentType(items[i])
}
