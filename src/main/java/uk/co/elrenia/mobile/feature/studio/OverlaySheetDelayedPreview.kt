/*
 * Builds a draft of the overlay layout from the sheet's editable states and passes it to
 * onPreview, with a wait of 80 ms before that. The class keeps the MutableState objects
 * themselves, not copies of their values, and hands them with the base prefs to buildDraftPrefs.
 * Any reading of the states therefore happens after the wait, so edits made while it runs are in
 * the draft. run is a suspend function, so it must be called from a coroutine.
 */
package uk.co.elrenia.mobile.feature.studio

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import uk.co.elrenia.shared.model.OverlayLayoutPrefs

/** Sends the current draft prefs to the preview after a short delay. */
internal class OverlaySheetDelayedPreview(
    private val onPreview: (OverlayLayoutPrefs) -> Unit,
    private val prefs: OverlayLayoutPrefs,
    private val widthFraction: MutableState<Float>,
    private val heightFraction: MutableState<Float>,
    private val fontScale: MutableState<Float>,
    private val opacity: MutableState<Float>,
    private val bottomMargin: MutableState<Float>,
    private val bg: MutableState<String>,
    private val text: MutableState<String>,
    private val themeId: MutableState<String>,
    private val bowlingIsland: MutableState<Boolean>,
    private val watermarkEnabled: MutableState<Boolean>,
    private val watermarkText: MutableState<String>,
    private val sponsorEnabled: MutableState<Boolean>,
    private val activeSponsorIds: MutableState<List<String>>,
    private val sponsorLayoutMode: MutableState<String>,
    private val sponsorCarouselIntervalSec: MutableState<Float>,
    private val sponsorDisplayMode: MutableState<String>,
    private val sponsorPositionX: MutableState<Float>,
    private val sponsorPositionY: MutableState<Float>,
    private val sponsorSizeScale: MutableState<Float>,
    private val sponsorOpacity: MutableState<Float>,
    private val sponsorScrollSpeed: MutableState<Float>,
    private val sponsorScrollDirection: MutableState<String>,
) {
    /**
     * Cancelling the calling coroutine during the delay ends run without calling onPreview. If the
     * caller cancels and restarts run on each edit, edits at 0 ms and 50 ms give one preview, at
     * about 130 ms.
     */
    suspend fun run() {
        // delay is cancellable: cancellation here throws CancellationException, so the step below
        // is skipped.
        delay(80)
        // Each field is passed to buildDraftPrefs under the parameter of the same name, so a new
        // editable field must be added to the constructor and here.
        onPreview(
            buildDraftPrefs(
                prefs = prefs,
                widthFraction = widthFraction,
                heightFraction = heightFraction,
                fontScale = fontScale,
                opacity = opacity,
                bottomMargin = bottomMargin,
                bg = bg,
                text = text,
                themeId = themeId,
                bowlingIsland = bowlingIsland,
                watermarkEnabled = watermarkEnabled,
                watermarkText = watermarkText,
                sponsorEnabled = sponsorEnabled,
                activeSponsorIds = activeSponsorIds,
                sponsorLayoutMode = sponsorLayoutMode,
                sponsorCarouselIntervalSec = sponsorCarouselIntervalSec,
                sponsorDisplayMode = sponsorDisplayMode,
                sponsorPositionX = sponsorPositionX,
                sponsorPositionY = sponsorPositionY,
                sponsorSizeScale = sponsorSizeScale,
                sponsorOpacity = sponsorOpacity,
                sponsorScrollSpeed = sponsorScrollSpeed,
                sponsorScrollDirection = sponsorScrollDirection,
            ),
        )
    }
}
