/*
 * Click handler that hands the update lambda a transform replacing only lowerThirdSponsorId with
 * the stored id, keeping every other pref as copied.
 */
package uk.co.elrenia.mobile.feature.home

import uk.co.elrenia.shared.model.OverlayLayoutPrefs

/** Sets the lower-third sponsor id. */
internal class SetSponsorIdAction(
    private val onPrefsChange: ((OverlayLayoutPrefs) -> OverlayLayoutPrefs) -> Unit,
    private val id: String,
) : () -> Unit {
    override fun invoke() { onPrefsChange { it.copy(lowerThirdSponsorId = id) } }
}
