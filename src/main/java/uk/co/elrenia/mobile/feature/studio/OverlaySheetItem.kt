/*
 * Draws one selectable board-preset tile in a lazy row and applies that preset when it is tapped.
 * The class holds the preset list and three shared states. The tile counts as selected when its
 * preset id equals the theme-id state, and that decides its fill, border and label colour. A tap
 * writes the preset's id, row1 background and row1 text into the states. Tiles that read the
 * theme-id state then recompose, so the highlight moves to the tapped tile.
 */
package uk.co.elrenia.mobile.feature.studio

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import uk.co.elrenia.mobile.ui.AppColors
import uk.co.elrenia.mobile.ui.AppRadius
import uk.co.elrenia.shared.model.BoardPreset

// One selectable board preset tile in the overlay sheet's preset row.
internal class OverlaySheetItem(
    private val items: List<BoardPreset>,
    private val themeIdState: MutableState<String>,
    private val bgState: MutableState<String>,
    private val textState: MutableState<String>,
) {
    /**
     * Called once per lazy-row item; index must lie within items, or items[index] throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val preset = items[index]
        // Reading themeIdState here ties this tile to that state, so it restyles when another tile
        // is tapped. If two presets share an id, both show as selected.
        val selected = themeIdState.value == preset.id
        // One shape serves clip, background and border, so all three keep the same rounded
        // corners.
        val shape = RoundedCornerShape(AppRadius.sm)
        Column(
            modifier = Modifier
                .width(76.dp)
                .clip(shape)
                .background(
                    if (selected) AppColors.primary.copy(alpha = 0.12f) else AppColors.surfaceElevated.copy(alpha = 0.7f),
                )
                .border(
                    width = if (selected) 1.5.dp else 1.dp,
                    color = if (selected) AppColors.primary else AppColors.border,
                    shape = shape,
                )
                .clickable {
                    // The id is written first, but all three writes run in the same click handler,
                    // so the next frame sees them together.
                    themeIdState.value = preset.id
                    bgState.value = preset.row1Bg
                    textState.value = preset.row1Text
                }
                .padding(horizontal = 4.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The 34dp swatch shows row1Bg. BottomEnd places the accent dot in its lower-right
            // corner.
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .background(parseSwatchColor(preset.row1Bg), CircleShape)
                    .border(if (selected) 1.5.dp else 1.dp, if (selected) AppColors.primary else Color.White.copy(alpha = 0.2f), CircleShape),
                contentAlignment = Alignment.BottomEnd,
            ) {
                // A 12dp accent dot drawn over the swatch, with a dark ring so it stands out on
                // light backgrounds.
                Box(
                    modifier = Modifier
                        .size(12.dp)
                        .background(parseSwatchColor(preset.accent), CircleShape)
                        .border(1.dp, Color.Black.copy(alpha = 0.35f), CircleShape),
                )
            }
            Spacer(Modifier.height(6.dp))
            // With 4dp padding on each side of the 76dp tile, the label gets 68dp and stays on one
            // line.
            Text(
                text = preset.displayName,
                color = if (selected) AppColors.onBackground else AppColors.onBackgroundMuted,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
        }
    }
}
