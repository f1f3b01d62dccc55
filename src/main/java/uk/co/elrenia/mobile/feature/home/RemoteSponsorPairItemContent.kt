/*
 * Draws one display-mode chip, where each item is a (mode, label) pair. The chip shows the label
 * and is selected when prefs.sponsorDisplayMode equals the mode. Taps go to a remembered
 * RemoteSponsorPairClickLambda built from onPrefsChange and that mode.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import uk.co.elrenia.mobile.ui.AppColors
import uk.co.elrenia.mobile.ui.AppRadius
import uk.co.elrenia.mobile.ui.AppTypography
import uk.co.elrenia.shared.model.OverlayLayoutPrefs

class RemoteSponsorPairItemContent(
    private val items: List<Pair<String, String>>,
    private val prefs: OverlayLayoutPrefs,
    private val onPrefsChange: (OverlayLayoutPrefs) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        val (mode, label) = items[i]
        // Several chips can show as selected if modes repeat, and none does if the current mode
        // matches no pair.
        val selected = prefs.sponsorDisplayMode == mode
        // Keyed on the callback and the mode, so the same handler instance is reused until either
        // one changes.
        val onClick = remember(onPrefsChange, mode) {
            RemoteSponsorPairClickLambda(onPrefsChange, mode)
        }
        // The clip comes first so the click feedback and the background stay within the rounded
        // shape. Padding comes last so the whole padded chip takes taps.
        Text(
            text = label,
            modifier = Modifier
                .clip(RoundedCornerShape(AppRadius.sm))
                .clickable(onClick = onClick)
                .background(
                    if (selected) AppColors.accent.copy(alpha = 0.2f) else AppColors.surfaceElevated.copy(alpha = 0.7f),
                )
                .padding(horizontal = 10.dp, vertical = 8.dp),
            style = AppTypography.bodySmall,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        )
    }
}
