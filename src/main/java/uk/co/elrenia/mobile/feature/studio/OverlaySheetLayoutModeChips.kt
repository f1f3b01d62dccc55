/*
 * Shows three chips for the sponsor layout mode in a FlowRow and stores the chosen mode string in
 * the shared sponsorLayoutMode state. The same click can also shorten activeSponsorIds, so one tap
 * changes both states. Each chip's selected look is worked out again on every recomposition by
 * comparing the state with that chip's key. The mode strings here must match the values that
 * SponsorLayoutMode.allowsMultiSelect checks.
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
import uk.co.elrenia.shared.model.SponsorLayoutMode

/**
 * Opt-in is needed because FlowRowScope belongs to Compose's ExperimentalLayoutApi.
 */
@OptIn(ExperimentalLayoutApi::class)
internal class OverlaySheetLayoutModeChips(
    private val sponsorLayoutMode: MutableState<String>,
    private val activeSponsorIds: MutableState<List<String>>,
) {
    /**
     * As a member extension on FlowRowScope, invoke can only be called where this instance and a
     * FlowRowScope receiver are both in scope, such as inside a FlowRow content lambda.
     */
    @Composable
    operator fun FlowRowScope.invoke() {
            // The first string of each pair is the value written to state and the second is only
            // the label. A state value that matches none of the keys leaves every chip unselected.
            listOf(
                "single" to "One logo",
                "multi" to "All at once",
                "carousel" to "Carousel",
            ).forEach { (mode, label) ->
                val selected = sponsorLayoutMode.value == mode
                // clip comes before background so the fill follows the rounded corners. clickable
                // comes before padding so the padding is part of the touch area.
                Text(
                    text = label,
                    modifier =
                    Modifier
                        .clip(RoundedCornerShape(AppRadius.sm))
                        .background(
                            if (selected) AppColors.primary.copy(alpha = 0.25f) else AppColors.surfaceElevated.copy(alpha = 0.7f),
                        )
                        .border(
                            width = if (selected) 1.5.dp else 1.dp,
                            color = if (selected) AppColors.primary else AppColors.border,
                            shape = RoundedCornerShape(AppRadius.sm),
                        )
                        .clickable {
                            // The mode is written first, then the sponsor list is checked against
                            // the new mode.
                            sponsorLayoutMode.value = mode
                            // Modes without multi-select keep only the first active sponsor
                            if (!SponsorLayoutMode.allowsMultiSelect(mode) &&
                                activeSponsorIds.value.size > 1
                            ) {
                                // take(1) keeps the first id, so ["a", "b", "c"] becomes ["a"].
                                // Lists with zero or one id fail the size check and are left as
                                // they are.
                                activeSponsorIds.value = activeSponsorIds.value.take(1)
                            }
                        }
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    style = AppTypography.bodySmall,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                )
            }
    }
}
