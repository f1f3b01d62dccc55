/*
 * Defines the items of the home list as small classes, each invoked with a LazyItemScope to draw
 * its card. Each holds only what it needs: the HomeViewModel for its actions, a message, or the
 * MutableState that HomeScreen uses to open the create sheet.
 */
package uk.co.elrenia.mobile.feature.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import uk.co.elrenia.mobile.ui.AppSpacing
import uk.co.elrenia.mobile.ui.AppTypography
import uk.co.elrenia.mobile.ui.ButtonVariant
import uk.co.elrenia.mobile.ui.ErrorBanner
import uk.co.elrenia.mobile.ui.GlassPanel
import uk.co.elrenia.mobile.ui.PrimaryButton
import uk.co.elrenia.mobile.ui.StudioButton

/** Dismissible banner: any club volunteer with a phone can film a match. */
internal class VolunteerBannerItem(private val viewModel: HomeViewModel) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        GlassPanel(Modifier.fillMaxWidth()) {
            Text("Bring in a volunteer", style = AppTypography.titleSmall)
            Text(
                "Anyone at the club with a phone can film a match. A second phone can run the sponsors as a remote.",
                style = AppTypography.bodySmall,
            )
            // Got it sets volunteerBannerDismissed in HomeUiState, which starts false in each new
            // HomeViewModel.
            StudioButton(text = "Got it", onClick = viewModel::dismissVolunteerBanner, variant = ButtonVariant.Ghost)
        }
    }
}

/** Nudge to link a Play-Cricket club; opens the club sheet or hides itself. */
internal class ClubNudgeItem(private val viewModel: HomeViewModel) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        GlassPanel(Modifier.fillMaxWidth()) {
            Text("Link your Play-Cricket club", style = AppTypography.titleSmall)
            Text("Fixtures and live scores then come from your club's site.", style = AppTypography.bodySmall)
            Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
                // openClubSheet opens the club sheet with its field prefilled from the saved club
                // site URL; Not now only sets clubNudgeDismissed.
                StudioButton(text = "Link club", onClick = viewModel::openClubSheet)
                StudioButton(text = "Not now", onClick = viewModel::dismissClubNudge, variant = ButtonVariant.Ghost)
            }
        }
    }
}

/** The last refresh's error, above the (cached) streams. */
internal class ErrorItem(private val message: String) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        // The message is fixed when the item is built, so a later error needs a new item.
        ErrorBanner(message)
    }
}

/** No streams yet: a button that opens the create sheet. */
internal class EmptyStreamsItem(private val createSheetOpen: MutableState<Boolean>) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        GlassPanel(Modifier.fillMaxWidth()) {
            Text("No streams yet", style = AppTypography.titleMedium)
            Text("Create a stream for your next match, then film it from the studio.", style = AppTypography.bodyMedium)
            // Setting this shared state to true makes HomeScreen show its create sheet, the same
            // sheet the FAB opens once streams exist.
            PrimaryButton(text = "Create stream", onClick = { createSheetOpen.value = true })
        }
    }
}
