/*
 * Shows one button that commits the destination already held in state. The label and the click
 * handler both read state.destination from the same StudioUiState instance. On click, onSelect
 * receives that destination and then onDismiss runs.
 */
package uk.co.elrenia.mobile.feature.studio

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import uk.co.elrenia.mobile.ui.AppSpacing
import uk.co.elrenia.mobile.ui.PrimaryButton

// Bottom sheet body: confirms the currently chosen destination
internal class DestinationSheetUseButton(
    private val state: StudioUiState,
    private val onSelect: (StreamDestination) -> Unit,
    private val onDismiss: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Column {
            Spacer(Modifier.height(AppSpacing.md))
            PrimaryButton(
                text = "Use ${state.destination.label}",
                onClick = {
                    onSelect(state.destination)
                    onDismiss()
                },
                modifier = Modifier.padding(horizontal = AppSpacing.lg),
            )
        }
    }
}
