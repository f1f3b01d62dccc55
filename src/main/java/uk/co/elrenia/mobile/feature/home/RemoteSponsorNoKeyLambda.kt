package uk.co.elrenia.mobile.feature.home

/** Default content type for [items]: null for every item. */
object RemoteSponsorNoKeyLambda : Function1<Any?, Nothing?> {
    /**
     * Every item gets the same null, so no item's type differs from another's.
     */
    override fun invoke(o: Any?): Nothing? = null
}
