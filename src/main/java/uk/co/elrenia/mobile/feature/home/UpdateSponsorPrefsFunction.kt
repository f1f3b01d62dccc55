/*
 * Adapts the ViewModel's updateSponsorPrefs to a plain function value, so code that takes a
 * prefs-update callback can be handed it without holding the ViewModel.
 */
package uk.co.elrenia.mobile.feature.home

import uk.co.elrenia.shared.model.OverlayLayoutPrefs

/** Forwards a prefs-update lambda to the ViewModel. */
internal class UpdateSponsorPrefsFunction(
    private val viewModel: RemoteControlViewModel,
) : ((OverlayLayoutPrefs) -> OverlayLayoutPrefs) -> Unit {
    override fun invoke(update: (OverlayLayoutPrefs) -> OverlayLayoutPrefs) {
        viewModel.updateSponsorPrefs(update)
    }
}
