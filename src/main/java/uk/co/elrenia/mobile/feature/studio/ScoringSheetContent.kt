package uk.co.elrenia.mobile.feature.studio

import androidx.compose.foundation.layout.ColumnScope

internal class ScoringSheetContent(

    private val viewModel: uk.co.elrenia.mobile.feature.studio.StudioViewModel,
    private val state: androidx.compose.runtime.State<uk.co.elrenia.mobile.feature.studio.StudioUiState>,
    private val onOpenScoring: (String) -> Unit,
    private val onShowScorerQr: () -> Unit,

) {
  @androidx.compose.runtime.Composable
  fun ColumnScope.Content() {
	// Opening scoring does nothing when there is no match or it has no slug. The scorer QR action
	// closes the sheet before showing the code.
	uk.co.elrenia.mobile.feature.studio.ScoringSheet(
		scoring = state.value.scoring,
		onScoringModeChange = viewModel::setScoringMode,
		onOpenScoring = {
			state.value.match?.slug?.let(onOpenScoring)
		},
		onShowScorerQr = {
			viewModel.closeSheet()
			onShowScorerQr()
		},
		onDismiss = viewModel::closeSheet
	 )
  }

}
