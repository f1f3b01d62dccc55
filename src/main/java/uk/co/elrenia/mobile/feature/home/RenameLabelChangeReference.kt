/*
 * Function object that forwards each label edit to onRenameLabelChange.
 */
package uk.co.elrenia.mobile.feature.home

internal class RenameLabelChangeReference(
    private val receiver: HomeViewModel,
) : (String) -> Unit {
    override fun invoke(label: String) {
        receiver.onRenameLabelChange(label)
    }
}
