package uk.co.elrenia.mobile.feature.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import uk.co.elrenia.mobile.ui.AppColors
import uk.co.elrenia.mobile.ui.AppSpacing

/**
 * This is the same createSheetOpen flag that the empty-streams row sets. Either control opens
 * the create sheet.
 */
internal class CreateSheetFabContent(
    private val createSheetOpen: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // The click lambda is remembered without keys, so it is built once and captures the first
        // createSheetOpen.
        FloatingActionButton(
    onClick = remember { { createSheetOpen.value = true } },
    containerColor = AppColors.primary,
    contentColor = AppColors.onPrimary,
    modifier = Modifier.padding(AppSpacing.lg),
    content = ComposableSingletons.fabIcon,
)
    }

}
