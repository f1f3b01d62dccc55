/*
 * Shows the onboarding steps as swipeable pages with a dot indicator and one button labelled Next
 * until the last page, then Get started. Skip and Get started both go through finish. finish first
 * records completion in OnboardingViewModel and then calls onOnboardingComplete, so the next start
 * opens home. The steps list drives the page count, the dots and their tints.
 */
package uk.co.elrenia.mobile.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.Scoreboard
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.launch
import uk.co.elrenia.mobile.ui.AppColors
import uk.co.elrenia.mobile.ui.AppSpacing
import uk.co.elrenia.mobile.ui.ModernTokens
import uk.co.elrenia.mobile.ui.PrimaryButton
import uk.co.elrenia.mobile.ui.StudioBackdrop

/**
 * Three steps; adding one adds a page and a dot with no other change.
 */
private val onboardingSteps = listOf(
    OnboardingStep(
        "Go live from the boundary",
        "Film your match on this phone and stream it to YouTube, Twitch or your own RTMP server.",
        Icons.Filled.Videocam,
        AppColors.primary,
    ),
    OnboardingStep(
        "The score on screen",
        "A score overlay follows Play-Cricket or CricHeroes, or your own scorer, with your club's sponsors.",
        Icons.Filled.Scoreboard,
        AppColors.accent,
    ),
    OnboardingStep(
        "Share the work",
        "Hand a scorer the scoring link as a QR code, and pair a second phone as a remote for sponsors.",
        Icons.Filled.QrCode2,
        AppColors.success,
    ),
)

@Composable
fun OnboardingScreen(
    onOnboardingComplete: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: OnboardingViewModel = hiltViewModel(),
) {
    val pagerState = rememberPagerState(pageCount = { onboardingSteps.size })
    val scope = rememberCoroutineScope()
    val finish = {
        viewModel.complete()
        onOnboardingComplete()
    }
    // Recomputed on each recomposition: with three steps lastIndex is 2, so only page index 2
    // counts as last.
    val lastPage = pagerState.currentPage == onboardingSteps.lastIndex

    StudioBackdrop(modifier = modifier) {
        Column(modifier = Modifier.fillMaxSize().systemBarsPadding().padding(AppSpacing.xl)) {
            // Skip is shown on every page, so onboarding can end from the first one.
            TextButton(onClick = finish, modifier = Modifier.align(Alignment.End)) {
                Text("Skip", color = ModernTokens.TextMuted)
            }
            // weight(1f) gives the pager all the height left after Skip, the dots and the button.
            HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { page ->
                OnboardingPageContent(onboardingSteps, page)
            }
            // One dot per page; the current page's dot takes its step's tint.
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = AppSpacing.lg),
                horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm, Alignment.CenterHorizontally),
            ) {
                // For example, on page 1 the second dot takes AppColors.accent and the other two
                // take GlassBorder.
                onboardingSteps.forEachIndexed { index, step ->
                    val color = if (index == pagerState.currentPage) step.tint else ModernTokens.GlassBorder
                    Box(Modifier.size(8.dp).background(color, CircleShape))
                }
            }
            // Earlier pages scroll in a coroutine from the composition's scope, because the click
            // handler itself cannot suspend.
            PrimaryButton(
                text = if (lastPage) "Get started" else "Next",
                onClick = { if (lastPage) finish() else scope.launch { scrollToNextPage(pagerState) } },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
