/*
 * Shows five chips for the sponsor scroll direction in a FlowRow and writes the chosen direction
 * key to sponsorScrollDirection. It follows the layout-mode chips' pattern, with the accent colour
 * in place of primary. A click changes only this one state.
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

/**
 * Opt-in is needed for FlowRowScope, which belongs to ExperimentalLayoutApi.
 */
@OptIn(ExperimentalLayoutApi::class)
internal class OverlaySheetScrollDirectionChips(
    private val sponsorScrollDirection: MutableState<String>,
) {
    /**
     * Called as a FlowRowScope extension, so it needs a FlowRow receiver in scope.
     */
    @Composable
    operator fun FlowRowScope.invoke() {
            // The short keys are what gets stored and the arrows only label them. A stored value
            // outside these five keys leaves no chip highlighted.
            listOf(
                "rtl" to "Right → Left",
                "ltr" to "Left → Right",
                "ttb" to "Top → Bottom",
                "btt" to "Bottom → Top",
                "fixed" to "Fixed",
            ).forEach { (dir, label) ->
                val selected = sponsorScrollDirection.value == dir
                // Selection is shown by the accent fill, a 1.5.dp accent border and bold text.
                // clickable comes before padding so taps on the padding count too.
                Text(
                    text = label,
                    modifier =
                    Modifier
                        .clip(RoundedCornerShape(AppRadius.sm))
                        .background(
                            if (selected) AppColors.accent.copy(alpha = 0.2f) else AppColors.surfaceElevated.copy(alpha = 0.7f),
                        )
                        .border(
                            width = if (selected) 1.5.dp else 1.dp,
                            color = if (selected) AppColors.accent else AppColors.border,
                            shape = RoundedCornerShape(AppRadius.sm),
                        )
                        .clickable {
                            // No other state is adjusted here, unlike the layout-mode chips, which
                            // also shorten the active sponsor list.
                            sponsorScrollDirection.value = dir
                        }
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    style = AppTypography.bodySmall,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                )
            }
    }
}
