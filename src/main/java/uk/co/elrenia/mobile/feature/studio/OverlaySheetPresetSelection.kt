/*
 * Returns a handler that sets theme to the preset's id and resets bg and text to empty strings.
 */
package uk.co.elrenia.mobile.feature.studio

import androidx.compose.runtime.MutableState
import uk.co.elrenia.shared.model.BoardPreset

internal fun OverlaySheetPresetSelection(
    preset: BoardPreset,
    theme: MutableState<String>,
    bg: MutableState<String>,
    text: MutableState<String>,
) = {
    theme.value = preset.id
    bg.value = ""
    text.value = ""
}
