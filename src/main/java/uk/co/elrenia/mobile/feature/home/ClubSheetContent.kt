/*
 * Renders the club-link sheet body: a header, a text field for the club code or site URL, a format
 * hint, an optional error banner and a save button. Every value comes from the shared HomeUiState
 * holder, and edits and the save tap go to HomeViewModel, which owns checking, saving and the
 * error shown.
 */
package uk.co.elrenia.mobile.feature.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import uk.co.elrenia.mobile.ui.AppSpacing
import uk.co.elrenia.mobile.ui.AppTypography
import uk.co.elrenia.mobile.ui.ErrorBanner
import uk.co.elrenia.mobile.ui.PrimaryButton
import uk.co.elrenia.mobile.ui.SheetHeader
import uk.co.elrenia.mobile.ui.StudioTextField

internal class ClubSheetContent(
    private val viewModel: HomeViewModel,
    private val state: State<HomeUiState>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        SheetHeader(
    title = "Play-Cricket club",
    subtitle = "Fixtures come from your club's Play-Cricket site.",
)
// The change handler is remembered per view model, so recomposing on each keystroke reuses the
// same function reference instead of building a new one.
StudioTextField(
    value = state.value.clubInput,
    onValueChange = remember(viewModel) { viewModel::onClubInputChange },
    label = "Club code or site URL",
    modifier = Modifier.padding(horizontal = AppSpacing.lg),
)
Spacer(Modifier.height(AppSpacing.xs))
Text(
text = "The short name before .play-cricket.com — e.g. bmacc for bmacc.play-cricket.com.",
style = AppTypography.bodySmall,
modifier = Modifier.padding(horizontal = AppSpacing.lg),
)
// While clubError is set, the spacer and banner are both added, so the error sits between the hint
// and the button.
state.value.clubError?.let { err ->
    Spacer(Modifier.height(AppSpacing.md))
    ErrorBanner(err, modifier = Modifier.padding(horizontal = AppSpacing.lg))
}
Spacer(Modifier.height(AppSpacing.md))
// loading follows clubSaving, so the button shows its busy state for as long as the view model
// reports a save in progress.
PrimaryButton(
    text = "Save club link",
    onClick = remember(viewModel) { viewModel::saveClubLink },
    loading = state.value.clubSaving,
    modifier = Modifier.padding(horizontal = AppSpacing.lg),
)
    }

}
