/*
 * This is the live studio screen: a full-screen camera preview with controls laid over it, all
 * driven by StudioViewModel's state flow. On entry it loads the match and polls the server's
 * overlay prefs every five seconds while the Overlay sheet is closed. It also locks the activity's
 * orientation, hands device rotation to the camera through a listener, and prepares the camera.
 * Each of these effects returns a disposable built from what it set up. Buttons either call view
 * model actions or set activeSheet, which chooses the bottom sheet shown; closing any sheet goes
 * through closeSheet.
 */
package uk.co.elrenia.mobile.feature.studio

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.CenterFocusStrong
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.PhonelinkRing
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay
import uk.co.elrenia.mobile.ui.AppColors
import uk.co.elrenia.mobile.ui.AppSpacing
import uk.co.elrenia.mobile.ui.ButtonVariant
import uk.co.elrenia.mobile.ui.ErrorBanner
import uk.co.elrenia.mobile.ui.GlassPanel
import uk.co.elrenia.mobile.ui.LoadingState
import uk.co.elrenia.mobile.ui.ModernTokens
import uk.co.elrenia.mobile.ui.SheetHeader
import uk.co.elrenia.mobile.ui.StudioBackdrop
import uk.co.elrenia.mobile.ui.StudioButton

/**
 * The default viewModel is the Hilt instance for this navigation entry. The navigation lambdas are
 * only reached from the Menu and Scoring sheets.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
fun StudioScreen(
    matchSlug: String,
    navigateToHome: () -> Unit,
    navigateToScoring: (String) -> Unit,
    navigateToRemoteControl: () -> Unit,
    onShowScorerQr: () -> Unit,
    viewModel: StudioViewModel = hiltViewModel(),
) {
    // The State holder is kept, not just its value, because it is passed whole to the scoring
    // sheet content below.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val state = uiState.value
    val context = LocalContext.current

    // load returns early when this slug is already the loaded match, so coming back to the studio
    // for the same match does not refetch it.
    LaunchedEffect(matchSlug) { viewModel.load(matchSlug) }
    // While no Overlay sheet is open, the live overlay follows the prefs saved on the server (a paired remote).
    val overlayOpen = state.activeSheet == StudioSheet.Overlay
    // Keyed on overlayOpen, so opening the Overlay sheet cancels this loop while it is in its
    // delay. Closing the sheet starts a fresh loop. Example: open the sheet at 12 s, after reloads
    // at 5 s and 10 s; close it at 30 s; the next reload comes at 35 s.
    LaunchedEffect(viewModel, overlayOpen) {
        // overlayOpen is a captured val, so the condition never changes within one run. The loop
        // ends only by cancellation, and with the sheet open the effect finishes at once.
        while (!overlayOpen) {
            delay(OVERLAY_RELOAD_MS)
            viewModel.reloadOverlayPrefs()
        }
    }
    // The UI stays put while the camera follows the device's rotation through the listener.
    DisposableEffect(viewModel) {
        val listener = OrientationListener(context, viewModel)
        // On a device that cannot detect orientation, the listener is never enabled, so it never
        // forwards rotations to the camera.
        if (listener.canDetectOrientation()) listener.enable()
        OrientationListenerDisposable(listener)
    }
    DisposableEffect(context) {
        val activity = context as? Activity
        // SCREEN_ORIENTATION_LOCKED keeps the current rotation, so the controls do not rotate. A
        // context that is not an Activity skips the lock and passes null on.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        OrientationResetDisposable(activity)
    }
    DisposableEffect(viewModel) {
        // prepareCamera shows "Starting camera…" only while the preview is not ready, then asks
        // the controller to prepare.
        viewModel.prepareCamera(context)
        ViewModelHiddenDisposable(viewModel)
    }

    StudioBackdrop {
        // The preview view comes from the controller's factory. It is placed first in the Box so
        // the controls column draws on top of it.
        AndroidView(factory = viewModel.streamController::createPreview, modifier = Modifier.fillMaxSize())
        Column(
            modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().padding(AppSpacing.lg),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.sm),
        ) {
            // Until the match loads, the slug stands in for its label.
            Text(state.match?.label ?: matchSlug, color = ModernTokens.Text, style = MaterialTheme.typography.titleMedium)
            // The Live colour is used only while streaming; every other status uses the muted
            // colour.
            Text(statusLine(state), color = if (state.streaming) ModernTokens.Live else ModernTokens.TextMuted,
                style = MaterialTheme.typography.bodySmall)
            state.eventMessage?.let { ErrorBanner(it) }
            // The weighted spacer takes the free height, pushing the sheet buttons and the main
            // actions to the bottom.
            Spacer(Modifier.weight(1f))
            FlowRow(horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
                // The destination cannot be changed while a stream is running.
                StudioButton(state.destination.label, { viewModel.openSheet(StudioSheet.Destination) },
                    variant = ButtonVariant.Secondary, enabled = !state.streaming)
                StudioButton("Overlay", { viewModel.openSheet(StudioSheet.Overlay) }, variant = ButtonVariant.Secondary)
                StudioButton("Scoring", { viewModel.openSheet(StudioSheet.Scoring) }, variant = ButtonVariant.Secondary)
                StudioButton("Camera", { viewModel.openSheet(StudioSheet.Camera) }, variant = ButtonVariant.Secondary)
                StudioButton("Menu", { viewModel.openSheet(StudioSheet.Menu) }, variant = ButtonVariant.Ghost,
                    icon = Icons.Filled.Menu)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
                // Go live is enabled only with a ready preview, a loaded match and no start in
                // progress. goLive itself re-checks the match, the start flag and readiness, and
                // also returns if already streaming.
                if (!state.streaming) {
                    // A destination that is not ready opens its sheet instead of going live.
                    StudioButton(
                        text = if (state.starting) "Starting…" else "Go live",
                        onClick = {
                            if (state.destinationReady) viewModel.goLive() else viewModel.openSheet(StudioSheet.Destination)
                        },
                        modifier = Modifier.weight(1f),
                        enabled = state.previewReady && state.match != null && !state.starting,
                    )
                } else {
                    // One button toggles between pause and resume according to state.paused.
                    StudioButton(if (state.paused) "Resume" else "Pause",
                        if (state.paused) viewModel::resume else viewModel::pause,
                        modifier = Modifier.weight(1f), variant = ButtonVariant.Secondary)
                    // Stop is offered whether or not the stream is paused.
                    StudioButton("Stop", viewModel::stop, modifier = Modifier.weight(1f), variant = ButtonVariant.Danger)
                }
            }
        }
        // Drawn last, so it covers the whole studio. load clears loading both on success and when
        // the stream is not found.
        if (state.loading) LoadingState(message = "Loading stream…")
    }

    // Any sheet other than None opens the modal. A swipe or a tap on the scrim calls closeSheet,
    // which also puts the saved overlay prefs back on the preview if the Overlay sheet was open.
    if (state.activeSheet != StudioSheet.None) {
        ModalBottomSheet(onDismissRequest = viewModel::closeSheet, containerColor = AppColors.surface) {
            Column(Modifier.fillMaxWidth().padding(bottom = AppSpacing.xl)) {
                when (state.activeSheet) {
                    StudioSheet.Destination -> DestinationSheet(state, viewModel)
                    // onPreview pushes draft prefs to the live overlay. onSave stores them on the
                    // server and closes the sheet only if that succeeds; on failure the sheet
                    // stays open and eventMessage is set.
                    StudioSheet.Overlay -> OverlaySheet(
                        prefs = state.overlayPrefs, presets = state.boardPresets, activeSponsors = state.sponsors,
                        onPreview = viewModel::previewOverlayPrefs, onSave = viewModel::saveOverlayPrefs,
                        onDismiss = viewModel::closeSheet,
                    )
                    StudioSheet.Scoring -> {
                        // This branch leaves the composition when the sheet closes, so the content
                        // object is rebuilt on each opening, or when one of its keys changes.
                        val content = remember(viewModel, navigateToScoring, onShowScorerQr) {
                            ScoringSheetContent(viewModel, uiState, navigateToScoring, onShowScorerQr)
                        }
                        with(content) { Content() }
                    }
                    // These two actions act on the camera directly and leave the sheet open.
                    StudioSheet.Camera -> SheetActions("Camera") {
                        StudioButton("Switch camera", viewModel::switchCamera, icon = Icons.Filled.Cameraswitch)
                        StudioButton(if (state.focusLocked) "Unlock focus" else "Lock focus", viewModel::toggleFocusLock,
                            variant = ButtonVariant.Secondary, icon = Icons.Filled.CenterFocusStrong)
                    }
                    // activeSheet lives in the view model, so each action closes the sheet first;
                    // otherwise the Menu would still be open when this screen returns.
                    StudioSheet.Menu -> SheetActions("Studio") {
                        StudioButton("Pair remote control", { viewModel.closeSheet(); navigateToRemoteControl() },
                            icon = Icons.Filled.PhonelinkRing)
                        StudioButton("Scorer QR code", { viewModel.closeSheet(); onShowScorerQr() },
                            variant = ButtonVariant.Secondary, icon = Icons.Filled.QrCode2)
                        StudioButton("Back to home", { viewModel.closeSheet(); navigateToHome() },
                            variant = ButtonVariant.Ghost, icon = Icons.Filled.Home)
                    }
                    // Never reached because of the outer check, but this when over the enum must
                    // list every entry.
                    StudioSheet.None -> Unit
                }
            }
        }
    }
}

/**
 * Poll interval for server-side overlay prefs: 5,000 ms, i.e. five seconds.
 */
private const val OVERLAY_RELOAD_MS = 5_000L

/** One line on the stream's state: live stats while streaming, else the status or the destination. */
private fun statusLine(state: StudioUiState): String = when {
    // The cases are checked in order. Reconnecting and paused come before streaming, so a paused
    // live stream shows "Paused" rather than stats. statusMessage only shows when not streaming,
    // and the last case gives e.g. "Twitch · not set up". The trailing "+ if" applies to every
    // case: with thermalStatus 3 and 2500 kbps, 30 fps, 0 dropped, the line is "LIVE · 2500 kbps ·
    // 30 fps · 0 dropped · device is hot".
    state.reconnecting -> "Reconnecting…"
    state.paused -> "Paused"
    state.streaming -> "LIVE · ${state.stats.bitrateKbps} kbps · ${state.stats.fps} fps · ${state.stats.droppedFrames} dropped"
    state.statusMessage.isNotEmpty() -> state.statusMessage
    else -> state.destination.label + if (state.destinationReady) " · ready" else " · not set up"
} + if (state.thermalStatus >= 3) " · device is hot" else ""

/** The destination sheet: pick a platform, then use it, or enter the custom RTMP server. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun DestinationSheet(state: StudioUiState, viewModel: StudioViewModel) {
    // The choice and the three field holders are taken from state once, on first composition.
    // Edits stay local drafts until saved. The sheet's composition is discarded on close, so
    // reopening starts again from state.
    var choice by remember { mutableStateOf(state.destination) }
    val rtmpUrl = remember { mutableStateOf(state.customRtmpUrl) }
    val streamKey = remember { mutableStateOf(state.customStreamKey) }
    val watchUrl = remember { mutableStateOf(state.customWatchUrl) }
    SheetHeader("Stream destination", subtitle = "Where this match goes live")
    FlowRow(Modifier.padding(horizontal = AppSpacing.lg), horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
        // Tapping a platform only changes the local choice; nothing is stored until the form or
        // use button acts.
        StreamDestination.entries.forEach { destination ->
            StudioButton(destination.label, { choice = destination },
                variant = if (destination == choice) ButtonVariant.Primary else ButtonVariant.Outline)
        }
    }
    // Switching between Custom and a platform animates between the custom form and the use button.
    AnimatedContent(targetState = choice, label = "destination") { target ->
        if (target == StreamDestination.Custom) {
            // updateCustomRtmp trims and saves all three values, then makes Custom the
            // destination.
            DestinationSheetForm(rtmpUrl, streamKey, watchUrl, viewModel::updateCustomRtmp, viewModel::closeSheet)(this)
        } else {
            // A copy of the state with the candidate destination is passed, so the button reflects
            // the choice, not the current destination. setDestination stores it in the device
            // prefs and applies it in the background.
            DestinationSheetUseButton(state.copy(destination = target), viewModel::setDestination, viewModel::closeSheet)(this)
        }
    }
}

/** A titled column of sheet buttons. */
@Composable
private fun SheetActions(title: String, buttons: @Composable () -> Unit) {
    SheetHeader(title)
    // Same padding and spacing as the scoring sheet, so these sheets line up.
    Column(Modifier.padding(AppSpacing.lg), verticalArrangement = Arrangement.spacedBy(AppSpacing.sm)) { buttons() }
}

/** The scoring sheet: manual or automatic scoring, plus the scoring screen and the scorer QR code. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ScoringSheet(
    scoring: String,
    onScoringModeChange: (String) -> Unit,
    onOpenScoring: () -> Unit,
    onShowScorerQr: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Keys match StudioUiState.scoring. For example, config mode "auto" with source "cricheroes"
    // gives "auto:cricheroes", which highlights CricHeroes. Mode "auto" with no source gives
    // "auto:", which highlights none.
    val modes = listOf("manual" to "Manual", "auto:play_cricket" to "Play-Cricket", "auto:cricheroes" to "CricHeroes")
    SheetHeader("Scoring", subtitle = "Where the score board gets its score")
    Column(Modifier.padding(AppSpacing.lg), verticalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
            // The highlight follows the scoring value passed back in, not the tap itself.
            modes.forEach { (mode, label) ->
                StudioButton(label, { onScoringModeChange(mode) },
                    variant = if (mode == scoring) ButtonVariant.Primary else ButtonVariant.Outline)
            }
        }
        GlassPanel {
            StudioButton("Open scoring", onOpenScoring, variant = ButtonVariant.Secondary)
            StudioButton("Scorer QR code", onShowScorerQr, variant = ButtonVariant.Secondary, icon = Icons.Filled.QrCode2)
        }
        Spacer(Modifier.height(AppSpacing.sm))
        // A mode is sent as soon as it is tapped, so Done only closes the sheet.
        StudioButton("Done", onDismiss, modifier = Modifier.fillMaxWidth(), variant = ButtonVariant.Ghost)
    }
}
