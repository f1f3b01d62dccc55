/*
 * Shows a one-time pairing code for the studio's match, both as a QR image and as text. The screen
 * reads the shared StudioViewModel's state and asks it for a new code on entry. It turns the code
 * into a bitmap once per code, then shows the QR, an error banner or a spinner, in that order of
 * preference.
 */
package uk.co.elrenia.mobile.feature.studio

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.co.elrenia.mobile.feature.scoring.qrBitmap
import uk.co.elrenia.mobile.ui.AppFonts
import uk.co.elrenia.mobile.ui.AppSpacing
import uk.co.elrenia.mobile.ui.ErrorBanner
import uk.co.elrenia.mobile.ui.GlassPanel
import uk.co.elrenia.mobile.ui.LoadingState
import uk.co.elrenia.mobile.ui.ModernTokens
import uk.co.elrenia.mobile.ui.ScreenTopBar
import uk.co.elrenia.mobile.ui.StudioBackdrop

/** Shows a one-time pairing code of the studio's match, as a QR code for the remote control to scan. */
@Composable
fun PairRemoteScreen(onNavigateBack: () -> Unit, studioViewModel: StudioViewModel) {
    val state by studioViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on the view model, so this runs once per visit rather than on every recomposition.
    // createPairingCode clears any old code first, so the spinner shows while the request runs.
    // With no match loaded it returns without a request, and the spinner stays unless an event
    // message is already set.
    LaunchedEffect(studioViewModel) { studioViewModel.createPairingCode() }
    // Keyed on the code, so the bitmap is rebuilt only when the code changes. A null code gives a
    // null bitmap, which selects the fallback branches below.
    val qr = remember(state.pairingCode) { state.pairingCode?.let { qrBitmap(it, 512) } }

    StudioBackdrop {
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            // The subtitle is null until the match has loaded, and the top bar then shows no
            // subtitle line.
            ScreenTopBar(title = "Pair remote", onBack = onNavigateBack, subtitle = state.match?.label)
            GlassPanel(Modifier.padding(AppSpacing.lg)) {
                Text(
                    "On the second phone, open Remote control and scan this code.",
                    color = ModernTokens.TextMuted,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Column(
                    Modifier.align(Alignment.CenterHorizontally),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(AppSpacing.md),
                ) {
                    // A QR takes priority over any message. eventMessage is the same field the
                    // studio screen uses, and creating a code does not clear it, so a message
                    // already set is shown here whenever there is no code.
                    when {
                        qr != null -> {
                            Image(qr.asImageBitmap(), contentDescription = "Pairing QR code", modifier = Modifier.size(240.dp))
                            // qr is only non-null when pairingCode is, so orEmpty never produces a
                            // blank here.
                            Text(state.pairingCode.orEmpty(), color = ModernTokens.Text, fontFamily = AppFonts.archivo,
                                style = MaterialTheme.typography.headlineMedium)
                        }
                        state.eventMessage != null -> ErrorBanner(state.eventMessage.orEmpty())
                        else -> LoadingState(Modifier.size(240.dp), "Creating pairing code…")
                    }
                }
            }
        }
    }
}
