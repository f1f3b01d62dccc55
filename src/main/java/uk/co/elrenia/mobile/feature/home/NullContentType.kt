package uk.co.elrenia.mobile.feature.home

/** Returns null for every item, effectively disabling Compose's content-type recycle hints. */
@Suppress("unused")
private object NullContentType : (Any?) -> Any? {
    /**
     * Ignores the item, so every entry reports the same null content type.
     */
    override fun invoke(item: Any?): Any? = null
}
