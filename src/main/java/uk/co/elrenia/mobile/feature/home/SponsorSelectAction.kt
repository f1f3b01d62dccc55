package uk.co.elrenia.mobile.feature.home

import uk.co.elrenia.shared.model.OverlayLayoutPrefs
import uk.co.elrenia.shared.model.Sponsor

/**
 * Toggles `sponsor` id in the active sponsors (multi-pick up to 6) or sets it as the
 * single-sponsor selection.
 *
 * @param onPrefsChange update lambda for the overlay prefs.
 * @param multiPick     when true, toggles membership in `activeSponsorIds`; when false, sets the field.
 * @param sponsor       sponsor to act on.
 */
internal class SponsorSelectAction(
    private val onPrefsChange: ((OverlayLayoutPrefs) -> OverlayLayoutPrefs) -> Unit,
    private val multiPick: Boolean,
    private val sponsor: Sponsor,
) : () -> Unit {
    override fun invoke() {
        onPrefsChange { p ->
            if (multiPick) {
                val cur = p.activeSponsorIds
                // Toggle: an id already present is removed. A new id is appended, but take(6)
                // drops it when six are already active.
                val updated = if (sponsor.id in cur) cur.filter { it != sponsor.id }
                else (cur + sponsor.id).take(6)
                // sponsorId follows the first active id and becomes null once the list is empty.
                p.copy(
                    activeSponsorIds = updated,
                    sponsorId = updated.firstOrNull(),
                )
            } else {
                p.copy(sponsorId = sponsor.id, activeSponsorIds = listOf(sponsor.id))
            }
        }
    }
}
