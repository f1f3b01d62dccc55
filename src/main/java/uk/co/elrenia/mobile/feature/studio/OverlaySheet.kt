/*
 * Edits a match overlay's layout in the studio's sheet without touching the saved prefs until
 * Apply. OverlaySheet copies each OverlayLayoutPrefs field into its own remembered state and wires
 * those states to sliders, switches, chips and a text field. Whenever any of them changes, it
 * restarts a preview effect. Apply passes every state to buildDraftPrefs, which folds them back
 * over the incoming prefs. parseSwatchColor turns hex swatch strings into colours, and the small
 * private composables give the sections a shared label, a chip-wrapping row, a slider and a
 * switch.
 */
package uk.co.elrenia.mobile.feature.studio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import uk.co.elrenia.mobile.ui.AppColors
import uk.co.elrenia.mobile.ui.AppSpacing
import uk.co.elrenia.mobile.ui.AppTypography
import uk.co.elrenia.mobile.ui.ButtonVariant
import uk.co.elrenia.mobile.ui.PrimaryButton
import uk.co.elrenia.mobile.ui.SheetHeader
import uk.co.elrenia.mobile.ui.StudioButton
import uk.co.elrenia.mobile.ui.StudioTextField
import uk.co.elrenia.shared.model.BoardPreset
import uk.co.elrenia.shared.model.OverlayLayoutPrefs
import uk.co.elrenia.shared.model.Sponsor

/**
 * Body of the studio's overlay sheet: board preset, size and placement, watermark and sponsors.
 * Edits live in draft states seeded from [prefs]; each edit is previewed through [onPreview], Apply
 * hands the draft to [onSave].
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun OverlaySheet(
    prefs: OverlayLayoutPrefs,
    presets: List<BoardPreset>,
    activeSponsors: List<Sponsor>,
    onPreview: (OverlayLayoutPrefs) -> Unit,
    onSave: (OverlayLayoutPrefs) -> Unit,
    onDismiss: () -> Unit,
) {
    // Each draft state is keyed on prefs, so when the caller passes prefs that differ by equals,
    // every draft is reseeded and unsaved edits are dropped; the same prefs across recompositions
    // keep the edits.
    val widthFraction = remember(prefs) { mutableStateOf(prefs.widthFraction) }
    val heightFraction = remember(prefs) { mutableStateOf(prefs.heightFraction) }
    val fontScale = remember(prefs) { mutableStateOf(prefs.fontScale) }
    val opacity = remember(prefs) { mutableStateOf(prefs.opacity) }
    val bottomMargin = remember(prefs) { mutableStateOf(prefs.bottomMargin) }
    val bg = remember(prefs) { mutableStateOf(prefs.bg) }
    val text = remember(prefs) { mutableStateOf(prefs.text) }
    val themeId = remember(prefs) { mutableStateOf(prefs.themeId) }
    val bowlingIsland = remember(prefs) { mutableStateOf(prefs.bowlingIsland) }
    val watermarkEnabled = remember(prefs) { mutableStateOf(prefs.watermarkEnabled) }
    val watermarkText = remember(prefs) { mutableStateOf(prefs.watermarkText) }
    val sponsorEnabled = remember(prefs) { mutableStateOf(prefs.sponsorEnabled) }
    val activeSponsorIds = remember(prefs) { mutableStateOf(prefs.activeSponsorIds) }
    val sponsorLayoutMode = remember(prefs) { mutableStateOf(prefs.sponsorLayoutMode) }
    val sponsorCarouselIntervalSec = remember(prefs) { mutableStateOf(prefs.sponsorCarouselIntervalSec) }
    val sponsorDisplayMode = remember(prefs) { mutableStateOf(prefs.sponsorDisplayMode) }
    val sponsorPositionX = remember(prefs) { mutableStateOf(prefs.sponsorPositionX) }
    val sponsorPositionY = remember(prefs) { mutableStateOf(prefs.sponsorPositionY) }
    val sponsorSizeScale = remember(prefs) { mutableStateOf(prefs.sponsorSizeScale) }
    val sponsorOpacity = remember(prefs) { mutableStateOf(prefs.sponsorOpacity) }
    val sponsorScrollSpeed = remember(prefs) { mutableStateOf(prefs.sponsorScrollSpeed) }
    val sponsorScrollDirection = remember(prefs) { mutableStateOf(prefs.sponsorScrollDirection) }
    // This list lets the effect below key on all twenty-two values at once; a new draft field has
    // to go in this list, in the effect's arguments and in buildDraftPrefs, or its edits won't
    // restart the preview or won't be saved.
    val draft = listOf(
        widthFraction, heightFraction, fontScale, opacity, bottomMargin, bg, text, themeId, bowlingIsland,
        watermarkEnabled, watermarkText, sponsorEnabled, activeSponsorIds, sponsorLayoutMode,
        sponsorCarouselIntervalSec, sponsorDisplayMode, sponsorPositionX, sponsorPositionY, sponsorSizeScale,
        sponsorOpacity, sponsorScrollSpeed, sponsorScrollDirection,
    )

    // A new edit restarts the effect, cancelling the pending preview, so a slider drag previews
    // once it pauses.
    LaunchedEffect(*draft.map { it.value }.toTypedArray()) {
        // The effect passes the state objects themselves, together with the incoming prefs and
        // onPreview, rather than copies of their values.
        OverlaySheetDelayedPreview(
            onPreview, prefs, widthFraction, heightFraction, fontScale, opacity, bottomMargin, bg, text,
            themeId, bowlingIsland, watermarkEnabled, watermarkText, sponsorEnabled, activeSponsorIds,
            sponsorLayoutMode, sponsorCarouselIntervalSec, sponsorDisplayMode, sponsorPositionX,
            sponsorPositionY, sponsorSizeScale, sponsorOpacity, sponsorScrollSpeed, sponsorScrollDirection,
        ).run()
    }

    SheetHeader(title = "Overlay", subtitle = "Score board, watermark and sponsors")
    // The column scrolls vertically because the controls can run past the visible height of the
    // sheet.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()).padding(AppSpacing.lg),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.sm),
    ) {
        SectionLabel("Board theme")
        LazyRow(horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
            // Each preset card gets the themeId, bg and text draft states, and items are keyed by
            // preset id.
            items(
                count = presets.size,
                key = presets.itemKey { it.id },
                contentType = presets.itemContentType(NoContentType),
            ) { index -> OverlaySheetItem(presets, themeId, bg, text)(this, index) }
        }
        // Slider ranges bound only what a drag can produce; a value seeded from prefs outside its
        // range stays in the draft untouched until the slider is moved, and is saved as it is.
        OverlaySlider("Width", widthFraction, 0.5f..1f)
        OverlaySlider("Height", heightFraction, 0.06f..0.25f)
        OverlaySlider("Text size", fontScale, 0.7f..1.6f)
        OverlaySlider("Opacity", opacity, 0.3f..1f)
        OverlaySlider("Bottom margin", bottomMargin, 0f..0.2f)
        OverlaySwitch("Bowling island", bowlingIsland)

        SectionLabel("Watermark")
        OverlaySwitch("Show watermark", watermarkEnabled)
        // Turning the watermark off only disables the field; the text stays in the draft and is
        // still saved with Apply.
        StudioTextField(
            value = watermarkText.value,
            onValueChange = { watermarkText.value = it },
            label = "Watermark text",
            modifier = Modifier.fillMaxWidth(),
            enabled = watermarkEnabled.value,
        )

        SectionLabel("Sponsors")
        OverlaySwitch("Show sponsors", sponsorEnabled)
        // Both chip rows share the sponsorLayoutMode and activeSponsorIds states, so a change made
        // through one row is seen by the other on recomposition.
        ChipRow { with(OverlaySheetLayoutModeChips(sponsorLayoutMode, activeSponsorIds)) { invoke() } }
        ChipRow { OverlaySheetSponsorChips(activeSponsors, sponsorLayoutMode, activeSponsorIds) }
        // The interval slider is shown only in carousel mode, but the interval stays in the draft
        // and is saved whatever mode is picked; its values run from 3 to 30 seconds.
        if (sponsorLayoutMode.value == "carousel") {
            OverlaySlider("Carousel interval (s)", sponsorCarouselIntervalSec, 3f..30f)
        }
        ChipRow { OverlaySheetDisplayModeChips(sponsorDisplayMode) }
        ChipRow { with(OverlaySheetScrollDirectionChips(sponsorScrollDirection)) { invoke() } }
        OverlaySlider("Horizontal position", sponsorPositionX, 0f..1f)
        OverlaySlider("Vertical position", sponsorPositionY, 0f..1f)
        OverlaySlider("Logo size", sponsorSizeScale, 0.5f..2f)
        OverlaySlider("Logo opacity", sponsorOpacity, 0.2f..1f)
        OverlaySlider("Scroll speed", sponsorScrollSpeed, 0.25f..3f)

        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = AppSpacing.md),
            horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm),
        ) {
            // Closing without Apply puts the saved prefs back on the preview (StudioViewModel.closeSheet).
            StudioButton(text = "Cancel", onClick = onDismiss, modifier = Modifier.weight(1f), variant = ButtonVariant.Ghost)
            // The draft is read when Apply is tapped, so the save carries the latest values even
            // if the preview effect hasn't yet run for them.
            PrimaryButton(
                text = "Apply",
                onClick = {
                    onSave(
                        buildDraftPrefs(
                            prefs, widthFraction, heightFraction, fontScale, opacity, bottomMargin, bg,
                            text, themeId, bowlingIsland, watermarkEnabled, watermarkText, sponsorEnabled,
                            activeSponsorIds, sponsorLayoutMode, sponsorCarouselIntervalSec,
                            sponsorDisplayMode, sponsorPositionX, sponsorPositionY, sponsorSizeScale,
                            sponsorOpacity, sponsorScrollSpeed, sponsorScrollDirection,
                        ),
                    )
                },
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * The draft as prefs: every draft value replaces its field in [prefs]; sponsorId follows the first
 * active sponsor, and the lower-third sponsor is kept.
 */
internal fun buildDraftPrefs(
    prefs: OverlayLayoutPrefs,
    widthFraction: State<Float>,
    heightFraction: State<Float>,
    fontScale: State<Float>,
    opacity: State<Float>,
    bottomMargin: State<Float>,
    bg: State<String>,
    text: State<String>,
    themeId: State<String>,
    bowlingIsland: State<Boolean>,
    watermarkEnabled: State<Boolean>,
    watermarkText: State<String>,
    sponsorEnabled: State<Boolean>,
    activeSponsorIds: State<List<String>>,
    sponsorLayoutMode: State<String>,
    sponsorCarouselIntervalSec: State<Float>,
    sponsorDisplayMode: State<String>,
    sponsorPositionX: State<Float>,
    sponsorPositionY: State<Float>,
    sponsorSizeScale: State<Float>,
    sponsorOpacity: State<Float>,
    sponsorScrollSpeed: State<Float>,
    sponsorScrollDirection: State<String>,
): OverlayLayoutPrefs = prefs.copy(
    widthFraction = widthFraction.value,
    heightFraction = heightFraction.value,
    fontScale = fontScale.value,
    opacity = opacity.value,
    bottomMargin = bottomMargin.value,
    bg = bg.value,
    text = text.value,
    themeId = themeId.value,
    bowlingIsland = bowlingIsland.value,
    watermarkEnabled = watermarkEnabled.value,
    watermarkText = watermarkText.value,
    sponsorEnabled = sponsorEnabled.value,
    sponsorId = activeSponsorIds.value.firstOrNull(),
    activeSponsorIds = activeSponsorIds.value,
    sponsorLayoutMode = sponsorLayoutMode.value,
    sponsorCarouselIntervalSec = sponsorCarouselIntervalSec.value,
    sponsorDisplayMode = sponsorDisplayMode.value,
    sponsorPositionX = sponsorPositionX.value,
    sponsorPositionY = sponsorPositionY.value,
    sponsorSizeScale = sponsorSizeScale.value,
    sponsorOpacity = sponsorOpacity.value,
    sponsorScrollSpeed = sponsorScrollSpeed.value,
    sponsorScrollDirection = sponsorScrollDirection.value,
)

/** Colour of a "#RRGGBB" or "#AARRGGBB" swatch; anything else draws grey. */
internal fun parseSwatchColor(hex: String): Color {
    // Only one leading '#' is removed, and a string without one is checked the same way, so
    // "1E88E5" is accepted just like "#1E88E5".
    val digits = hex.removePrefix("#")
    // Anything other than six or eight hex digits, in either case, falls back to grey: "#FFF"
    // fails on length and "#12GG34" fails on the digit check.
    if ((digits.length != 6 && digits.length != 8) || !digits.all { it in '0'..'9' || it.lowercaseChar() in 'a'..'f' }) {
        return Color.Gray
    }
    // Eight hex digits are at most 0xFFFFFFFF, which fits in a Long without overflow, unlike in an
    // Int.
    val argb = digits.toLong(16)
    // Six digits get an opaque alpha byte ORed on, so "#1E88E5" becomes 0xFF1E88E5; eight digits
    // keep their own alpha, so "#80FF0000" is red at about half opacity.
    return Color(if (digits.length == 6) argb or 0xFF000000 else argb)
}

/**
 * Top padding on each label sets the sections apart from the controls above them.
 */
@Composable
private fun SectionLabel(text: String) {
    Text(text, color = AppColors.onBackgroundMuted, style = AppTypography.labelLarge, modifier = Modifier.padding(top = AppSpacing.sm))
}

/**
 * Wraps chips onto further lines when they run past the width, with the same small gap between
 * chips and between lines.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ChipRow(content: @Composable FlowRowScope.() -> Unit) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.sm),
        content = content,
    )
}

/**
 * Every drag step writes straight into the draft state, which changes the effect keys in
 * OverlaySheet and restarts the pending preview.
 */
@Composable
private fun OverlaySlider(label: String, state: MutableState<Float>, range: ClosedFloatingPointRange<Float>) {
    Text(label, color = AppColors.onBackground, style = AppTypography.bodySmall)
    Slider(
        value = state.value,
        onValueChange = { state.value = it },
        valueRange = range,
        colors = SliderDefaults.colors(thumbColor = AppColors.primary, activeTrackColor = AppColors.primary),
    )
}

/**
 * The label takes the width left over through weight, which pushes the switch to the row's end.
 */
@Composable
private fun OverlaySwitch(label: String, state: MutableState<Boolean>) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = AppColors.onBackground, style = AppTypography.bodyMedium, modifier = Modifier.weight(1f))
        Switch(
            checked = state.value,
            onCheckedChange = { state.value = it },
            colors = SwitchDefaults.colors(checkedTrackColor = AppColors.primary),
        )
    }
}
