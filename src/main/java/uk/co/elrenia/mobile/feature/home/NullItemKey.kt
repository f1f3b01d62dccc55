package uk.co.elrenia.mobile.feature.home

/** Returns null for every item. */
private object NullItemKey : (Any?) -> Any? {
    /**
     * With a null key, Compose uses the item's position as its identity.
     */
    override fun invoke(item: Any?): Any? = null
}
