/*
 * Renders one chip per active sponsor in a FlowRow and keeps the selected sponsor ids in shared
 * state. The layout mode decides whether one or several sponsors can be selected. The highlight
 * and tap logic both read the same two states, so a tap recomposes every chip with the new
 * selection.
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
import uk.co.elrenia.shared.model.Sponsor
import uk.co.elrenia.shared.model.SponsorLayoutMode

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.OverlaySheetSponsorChips(
    activeSponsors: List<Sponsor>,
    sponsorLayoutMode: MutableState<String>,
    activeSponsorIds: MutableState<List<String>>,
) {
    for (s in activeSponsors) {
        val canMultiSelect = SponsorLayoutMode.allowsMultiSelect(sponsorLayoutMode.value)
        // In single-select mode an empty selection highlights the first sponsor as the default,
        // but the state stays empty until a tap. For example, sponsors [a, b] with ids [] show a
        // as selected, while multi-select with [] shows none.
        val selected = when {
            canMultiSelect -> activeSponsorIds.value.contains(s.id)
            activeSponsorIds.value.contains(s.id) -> true
            activeSponsorIds.value.isEmpty() -> s.id == activeSponsors.firstOrNull()?.id
            else -> false
        }
        Text(
            s.name,
            modifier = Modifier
                .clip(RoundedCornerShape(AppRadius.sm))
                .background(if (selected) AppColors.accent.copy(alpha = 0.2f) else AppColors.surfaceElevated.copy(alpha = 0.7f))
                .border(
                    if (selected) 1.5.dp else 1.dp,
                    if (selected) AppColors.accent else AppColors.border,
                    RoundedCornerShape(AppRadius.sm),
                )
                .clickable {
                    // Multi-select taps toggle the id, and additions append and then keep only the
                    // first six. With six ids already chosen, a seventh tap therefore changes
                    // nothing.
                    if (canMultiSelect) {
                        activeSponsorIds.value = if (activeSponsorIds.value.contains(s.id)) {
                            activeSponsorIds.value.filter { it != s.id }
                        } else {
                            (activeSponsorIds.value + s.id).take(6)
                        }
                    } else {
                        // Single-select replaces the whole list, so tapping the current choice
                        // keeps it selected instead of clearing it.
                        activeSponsorIds.value = listOf(s.id)
                    }
                }
                .padding(horizontal = 12.dp, vertical = 8.dp),
            style = AppTypography.bodySmall,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        )
    }
}
