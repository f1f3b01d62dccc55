/*
 * Packs two callbacks, the overlay layout prefs and every overlay-editing MutableState into one
 * no-argument function object. Calling it forwards all of these values, unchanged, to
 * studioSheetsLambdaInvoke and adds no logic of its own. The states are the caller's own
 * references, so any reads or writes behind that call act on the caller's state.
 */
package uk.co.elrenia.mobile.feature.studio

import androidx.compose.runtime.MutableState
import uk.co.elrenia.shared.model.OverlayLayoutPrefs

/**
 * Implementing () -> Unit lets an instance be passed anywhere a plain callback is expected. All
 * fields are private and fixed at construction.
 */
internal class StudioSheetsExternalLambda5(
    private val onSelect: (StreamDestination) -> Unit,
    private val onDismiss: () -> Unit,
    private val prefs: OverlayLayoutPrefs,
    private val bgHexState: MutableState<String>,
    private val accentHexState: MutableState<String>,
    private val textHexState: MutableState<String>,
    private val assetIdState: MutableState<String?>,
    private val nameState: MutableState<String>,
    private val roleState: MutableState<String>,
    private val homePrimaryState: MutableState<String>,
    private val homeSecondaryState: MutableState<String>,
    private val awayPrimaryState: MutableState<String>,
    private val awaySecondaryState: MutableState<String>,
    private val logoUrlState: MutableState<String>,
    private val logoSizeState: MutableState<Float>,
    private val logoPosXState: MutableState<Float>,
    private val logoPosYState: MutableState<Float>,
    private val logoHorizontalState: MutableState<String>,
    private val logoVerticalState: MutableState<String>,
    private val timerTextState: MutableState<String>,
    private val timerHorizontalState: MutableState<String>,
    private val timerVerticalState: MutableState<String>,
    private val sponsorLogosState: MutableState<List<String>>,
    private val customOverlaysState: MutableState<List<CustomOverlay>>,
    private val customizeState: MutableState<SlotCustomization>,
) : () -> Unit {
    /**
     * The arguments are positional, and neighbouring ones share types, such as the four home/away
     * String states or the three logo Float states. A swapped pair would still compile but would
     * feed the wrong state.
     */
    override fun invoke() = studioSheetsLambdaInvoke(
        onSelect, onDismiss, prefs,
        bgHexState, accentHexState, textHexState, assetIdState, nameState, roleState,
        homePrimaryState, homeSecondaryState, awayPrimaryState, awaySecondaryState,
        logoUrlState, logoSizeState, logoPosXState, logoPosYState, logoHorizontalState, logoVerticalState,
        timerTextState, timerHorizontalState, timerVerticalState,
        sponsorLogosState, customOverlaysState, customizeState,
    )
}
