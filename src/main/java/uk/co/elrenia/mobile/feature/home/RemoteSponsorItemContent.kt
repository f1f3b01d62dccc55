/*
 * Draws one sponsor chip in a lazy list, with the index picking the sponsor from items. It works
 * out whether the chip is active from prefs, the layout mode and activeSponsors, then styles the
 * name to match. Clicks go to a remembered RemoteSponsorToggleClickLambda built from
 * onPrefsChange, the multi-select flag and the sponsor.
 */
package uk.co.elrenia.mobile.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import uk.co.elrenia.mobile.ui.AppColors
import uk.co.elrenia.mobile.ui.AppRadius
import uk.co.elrenia.mobile.ui.AppTypography
import uk.co.elrenia.shared.model.OverlayLayoutPrefs
import uk.co.elrenia.shared.model.Sponsor
import uk.co.elrenia.shared.model.SponsorLayoutMode

class RemoteSponsorItemContent(
    private val items: List<Sponsor>,
    private val prefs: OverlayLayoutPrefs,
    private val activeSponsors: List<Sponsor>,
    private val onPrefsChange: (OverlayLayoutPrefs) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // The index is used directly, so it must lie within items or this throws.
        val sp = items[i]
        val allowsMultiSelect = SponsorLayoutMode.allowsMultiSelect(prefs.sponsorLayoutMode)
        // With no explicit selection in single-select mode, the first active sponsor counts as selected.
        val isActive = if (allowsMultiSelect) {
            sp.id in prefs.activeSponsorIds
        } else {
            // Single-select example: with activeSponsorIds empty and activeSponsors [A, B], only A
            // shows as active. With activeSponsorIds [B], only B shows as active. If both lists
            // are empty, each id is compared against null.
            when {
                sp.id in prefs.activeSponsorIds -> true
                prefs.activeSponsorIds.isEmpty() -> sp.id == activeSponsors.firstOrNull()?.id
                else -> false
            }
        }
        // Keyed on all three inputs, so the click handler is rebuilt only when one of them changes
        // and is otherwise reused across recompositions.
        val onClick = remember(onPrefsChange, allowsMultiSelect, sp) {
            RemoteSponsorToggleClickLambda(onPrefsChange, allowsMultiSelect, sp)
        }
        // The clip comes first so the tinted background and the border follow the rounded shape.
        // The click sits before padding so the padded area also takes taps.
        Text(
            text = sp.name,
            modifier = Modifier
                .clip(RoundedCornerShape(AppRadius.sm))
                .background(
                    if (isActive) AppColors.primary.copy(alpha = 0.25f) else AppColors.surfaceElevated.copy(alpha = 0.7f),
                )
                .border(
                    width = if (isActive) 1.5.dp else 1.dp,
                    color = if (isActive) AppColors.primary else AppColors.border,
                    shape = RoundedCornerShape(AppRadius.sm),
                )
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            style = AppTypography.bodySmall,
            fontWeight = if (isActive) FontWeight.Bold else FontWeight.Normal,
        )
    }
}
