/*
 * Renders a manual-scoring screen for one match by asking the view model to load that match and
 * then showing either a loading indicator or a panel with the scoring URL, two action buttons and
 * any error. State flows one way, from the view model's uiState into the layout. User actions
 * leave the screen as a browser intent or through the onShowQr and onBack callbacks. The state
 * only describes the match after load has been called, which the launched effect does.
 */
package uk.co.elrenia.mobile.feature.scoring

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.co.elrenia.mobile.ui.AppRadius
import uk.co.elrenia.mobile.ui.AppSpacing
import uk.co.elrenia.mobile.ui.ButtonVariant
import uk.co.elrenia.mobile.ui.ErrorBanner
import uk.co.elrenia.mobile.ui.GlassPanel
import uk.co.elrenia.mobile.ui.LoadingState
import uk.co.elrenia.mobile.ui.ModernTokens
import uk.co.elrenia.mobile.ui.ScreenTopBar
import uk.co.elrenia.mobile.ui.StudioBackdrop
import uk.co.elrenia.mobile.ui.StudioButton

/**
 * FlowRow is part of the experimental layout API, so the opt-in is needed for it to compile.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ScoringScreen(
    matchSlug: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    onShowQr: () -> Unit = {},
    viewModel: ScoringViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value triggers a
    // recomposition.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Captured during composition so the click lambda below can start an activity.
    val context = LocalContext.current

    // Keyed on matchSlug, so recompositions with the same slug do not reload, while a new slug
    // cancels the running effect and loads again.
    LaunchedEffect(matchSlug) {
        viewModel.load(matchSlug)
    }

    StudioBackdrop(modifier = modifier) {
        // While loading, the whole body is replaced, so neither the URL nor the error banner is
        // visible.
        if (state.loading) {
            LoadingState()
        } else {
            Column(
                modifier = Modifier.fillMaxSize().statusBarsPadding(),
                verticalArrangement = Arrangement.Top,
            ) {
                ScreenTopBar(title = "Manual scoring", onBack = onBack, subtitle = matchSlug)
                Column(modifier = Modifier.padding(AppSpacing.lg)) {
                    GlassPanel {
                        Text("Scoring tools", color = ModernTokens.Text, style = MaterialTheme.typography.titleMedium)
                        Text(
                            "Open the public score URL or show the QR code to launch scoring on another device.",
                            color = ModernTokens.TextMuted,
                            style = MaterialTheme.typography.bodySmall,
                        )

                        // The URL box is only shown when a URL exists; otherwise the panel goes
                        // straight to the buttons.
                        state.scoringUrl?.let { url ->
                            Box(
                                Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(AppRadius.md))
                                    .background(ModernTokens.GlassElevated)
                                    .border(0.5.dp, ModernTokens.GlassBorder, RoundedCornerShape(AppRadius.md))
                                    .padding(AppSpacing.md),
                            ) {
                                Text(url, color = ModernTokens.Accent, style = MaterialTheme.typography.bodySmall)
                            }
                        }

                        // Lets the buttons wrap onto a second row when the width is too narrow for
                        // both.
                        FlowRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm),
                            verticalArrangement = Arrangement.spacedBy(AppSpacing.sm),
                        ) {
                            // The URL is read from state at click time, and the handler returns
                            // early when it is null, matching the enabled flag.
                            StudioButton(
                                text = "Open scoring URL",
                                onClick = {
                                    val url = state.scoringUrl ?: return@StudioButton
                                    runCatching {
                                        context.startActivity(
                                            Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                                                // Lets startActivity succeed even when the
                                                // composition's context is not an Activity.
                                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            },
                                        )
                                    }
                                },
                                variant = ButtonVariant.Primary,
                                enabled = state.scoringUrl != null,
                            )
                            // Enabled under the same rule as the open button, but onShowQr
                            // receives no URL.
                            StudioButton(
                                text = "Show QR code",
                                onClick = onShowQr,
                                variant = ButtonVariant.Outline,
                                enabled = state.scoringUrl != null,
                            )
                        }
                    }

                    // Shown below the panel independently of the URL, so an error and a URL can
                    // appear together.
                    state.error?.let {
                        Spacer(Modifier.height(AppSpacing.md))
                        ErrorBanner(it)
                    }
                }
            }
        }
    }
}
