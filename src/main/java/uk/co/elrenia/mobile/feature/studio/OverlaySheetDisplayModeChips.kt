/*
 * Renders a fixed set of sponsor display-mode chips inside a FlowRow, reading and writing one
 * shared MutableState<String>. Each chip compares the state to its own value to decide its
 * highlight, and a tap writes that value back. That write recomposes every chip, so at most one
 * appears selected.
 */
package uk.co.elrenia.mobile.feature.studio

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import uk.co.elrenia.mobile.ui.AppColors
import uk.co.elrenia.mobile.ui.AppRadius
import uk.co.elrenia.mobile.ui.AppTypography

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.OverlaySheetDisplayModeChips(
    sponsorDisplayMode: MutableState<String>,
) {
    // Each pair is the stored value followed by the visible label, and only the value is ever
    // written to the state.
    listOf(
        "static" to "Fixed",
        "scroll_top" to "Scroll top",
        "scroll_above_board" to "Above board",
        "scroll_below_board" to "Below board",
        "scroll_bottom" to "Scroll bottom",
    ).forEach { (value, label) ->
        val selected = sponsorDisplayMode.value == value
        // A selected chip gets three cues: an accent-tinted background, a 1.5 dp accent border
        // instead of 1 dp, and bold text. If the state holds any string outside this list, no chip
        // is highlighted.
        Text(
            label,
            modifier = Modifier
                .clip(RoundedCornerShape(AppRadius.sm))
                .background(if (selected) AppColors.accent.copy(alpha = 0.2f) else AppColors.surfaceElevated.copy(alpha = 0.7f))
                .border(
                    if (selected) 1.5.dp else 1.dp,
                    if (selected) AppColors.accent else AppColors.border,
                    RoundedCornerShape(AppRadius.sm),
                )
                .clickable { sponsorDisplayMode.value = value }
                .padding(horizontal = 10.dp, vertical = 8.dp),
            style = AppTypography.bodySmall,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        )
    }
}
