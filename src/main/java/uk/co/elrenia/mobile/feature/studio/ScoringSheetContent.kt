/*
 * Renders the scoring sheet inside a column. It reads the current StudioUiState when it composes
 * and routes each callback either to the view model or to the handlers the screen supplied.
 */
package uk.co.elrenia.mobile.feature.studio

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class ScoringSheetContent(

    private val viewModel: StudioViewModel,
    private val state: State<StudioUiState>,
    private val onOpenScoring: (String) -> Unit,
    private val onShowScorerQr: () -> Unit,

) {
  @Composable
  fun ColumnScope.Content() {
	ScoringSheet(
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
