/*
 * Renders one tappable pill per sponsor layout mode in a lazy list. Tapping writes that mode id
 * into the overlay prefs through the shared update lambda. When the chosen mode does not allow
 * multi-select, the same transform trims the active sponsors down to one. The bold and tinted
 * highlight comes from the prefs snapshot passed at construction.
 */
package uk.co.elrenia.mobile.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import uk.co.elrenia.mobile.ui.AppColors
import uk.co.elrenia.mobile.ui.AppRadius
import uk.co.elrenia.mobile.ui.AppTypography
import uk.co.elrenia.shared.model.OverlayLayoutPrefs
import uk.co.elrenia.shared.model.SponsorLayoutMode

/**
 * Lazy-list content factory that renders one layout-mode pill.
 *
 * @param items        list of `(id, label)` pairs backing the list.
 * @param prefs        current prefs snapshot, read for the currently-selected mode.
 * @param onPrefsChange update lambda for the overlay prefs.
 */
internal class SponsorItemContent(
    private val items: List<Pair<String, String>>,
    private val prefs: OverlayLayoutPrefs,
    private val onPrefsChange: ((OverlayLayoutPrefs) -> OverlayLayoutPrefs) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list and must be within items. Each pair holds the mode
        // id, compared with sponsorLayoutMode, and the label shown.
        val (id, label) = items[index]
        // Selection reads the constructor snapshot, so the highlight changes only when a new
        // instance is built with fresh prefs.
        val selected = prefs.sponsorLayoutMode == id
        Text(
            text = label,
            modifier = Modifier
                .clip(RoundedCornerShape(AppRadius.sm))
                .clickable(onClick = remember(onPrefsChange, id) {
                    {
                        // The click lambda is remembered per onPrefsChange and id, so
                        // recompositions reuse it. The transform works on the prefs the callee
                        // passes in, not on the snapshot.
                        onPrefsChange { p ->
                            val updated = p.copy(sponsorLayoutMode = id)
                            // Single-select modes keep only the first active sponsor.
                            if (!SponsorLayoutMode.allowsMultiSelect(id) && updated.activeSponsorIds.size > 1) {
                                // Example: activeSponsorIds [a, b, c] under a mode that disallows
                                // multi-select gives sponsorId a and activeSponsorIds [a].
                                updated.copy(
                                    sponsorId = updated.activeSponsorIds.firstOrNull(),
                                    activeSponsorIds = updated.activeSponsorIds.take(1),
                                )
                            } else {
                                // Multi-select modes, and lists of zero or one id, keep the
                                // sponsors unchanged.
                                updated
                            }
                        }
                    }
                })
                .background(
                    if (selected) AppColors.primary.copy(alpha = 0.25f)
                    else AppColors.surfaceElevated.copy(alpha = 0.7f),
                )
                .padding(horizontal = 10.dp, vertical = 8.dp),
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            style = AppTypography.bodySmall,
        )
    }
}
