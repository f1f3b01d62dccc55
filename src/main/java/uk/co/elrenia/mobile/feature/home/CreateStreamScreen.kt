/*
 * Shows the create-stream form for one score mode and sends it to CreateStreamViewModel. The
 * screen reads the view model's uiState as Compose state and looks up the mode's title and
 * description in createModes. It shows the URL field only in "cricheroes" mode. Typing goes to the
 * view model through listeners. The Create button calls create with the mode, and the new
 * StreamMatch comes back through onStreamCreated.
 */
package uk.co.elrenia.mobile.feature.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.co.elrenia.mobile.ui.AppSpacing
import uk.co.elrenia.mobile.ui.AppTypography
import uk.co.elrenia.mobile.ui.ErrorBanner
import uk.co.elrenia.mobile.ui.GlassPanel
import uk.co.elrenia.mobile.ui.PrimaryButton
import uk.co.elrenia.mobile.ui.ScreenTopBar
import uk.co.elrenia.mobile.ui.StudioBackdrop
import uk.co.elrenia.mobile.ui.StudioTextField
import uk.co.elrenia.shared.model.StreamMatch

/** The score modes a stream can be created in: relaySource, title, description. */
internal val createModes = listOf(
    Triple("play_cricket", "Play-Cricket", "Live score from your club's Play-Cricket fixture."),
    Triple("cricheroes", "CricHeroes", "Live score from a CricHeroes match link."),
    Triple("manual", "Manual scoring", "Score by hand on another phone through the scorer QR code."),
)

/** Names a new stream (plus the match URL in "cricheroes" mode) and creates it in [triggerMode]. */
@Composable
fun CreateStreamScreen(
    triggerMode: String,
    onStreamCreated: (StreamMatch) -> Unit,
    onNavigateBack: () -> Unit,
    viewModel: CreateStreamViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED and resumes
    // with the latest form state.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Picks the row whose key equals triggerMode; for a key not in the list, the first row's texts
    // are shown.
    val mode = createModes.firstOrNull { it.first == triggerMode } ?: createModes.first()
    val cricheroes = triggerMode == "cricheroes"

    StudioBackdrop {
        Column(Modifier.fillMaxSize().statusBarsPadding().imePadding()) {
            ScreenTopBar(title = "New stream", onBack = onNavigateBack, subtitle = mode.second)
            Column(Modifier.padding(AppSpacing.lg), verticalArrangement = Arrangement.spacedBy(AppSpacing.md)) {
                GlassPanel(Modifier.fillMaxWidth()) {
                    Text(mode.third, style = AppTypography.bodySmall)
                    // remember(viewModel) builds the listener once per view model, so
                    // recomposition passes the same onValueChange instance each time.
                    StudioTextField(
                        value = state.label,
                        onValueChange = remember(viewModel) { CreateStreamLabelChange(viewModel) },
                        label = "Match name",
                        modifier = Modifier.fillMaxWidth(),
                    )
                    if (cricheroes) {
                        StudioTextField(
                            value = state.cricheroesUrl,
                            onValueChange = remember(viewModel) { CreateStreamUrlChange(viewModel) },
                            label = "CricHeroes match URL",
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
                // The server's answer, e.g. when every slot is in use.
                state.error?.let { ErrorBanner(it) }
                // Enabled needs a non-blank name, and in "cricheroes" mode a non-blank URL as
                // well. For example, a name with an empty URL is enabled in "manual" mode but not
                // in "cricheroes". While creating, the button shows loading and the view model
                // ignores further taps.
                PrimaryButton(
                    text = "Create stream",
                    onClick = { viewModel.create(triggerMode, onStreamCreated) },
                    enabled = state.label.isNotBlank() && (!cricheroes || state.cricheroesUrl.isNotBlank()),
                    loading = state.creating,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
