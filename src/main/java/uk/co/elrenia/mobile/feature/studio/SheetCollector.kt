package uk.co.elrenia.mobile.feature.studio

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SheetCollector(private val viewModel: StudioViewModel) : FlowCollector<Boolean> {
    /**
     * A false value only clears the dismissed flag and leaves the open sheet as it is.
     */
    override suspend fun emit(value: Boolean) {
        // Closed the studio's way, so an unsaved Overlay draft leaves the preview.
        if (value) viewModel.closeSheet()
        viewModel._uiState.update {
            it.copy(
                // A dismissal also closes whatever sheet is open.
                activeSheet = if (value) StudioSheet.None else it.activeSheet,
                sheetDismissed = value
            )
        }
    }
}
