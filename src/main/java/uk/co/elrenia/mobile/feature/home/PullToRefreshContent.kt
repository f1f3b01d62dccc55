/*
 * Builds the home screen's scrolling list inside the pull-to-refresh box. A full-screen loading
 * indicator replaces the list only on a first load; otherwise the list is rendered from the shared
 * HomeUiState holder. Rows come in a fixed order: tagline, glance row, pinned live match,
 * dismissible banners, error, then the streams or an empty state, then the platform headings and
 * the Twitch and YouTube link rows. Each row is drawn by its own item class. Each one receives
 * only what it needs: the state, the view model, the coroutine scope, the context, onOpenStudio or
 * createSheetOpen.
 */
package uk.co.elrenia.mobile.feature.home

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import uk.co.elrenia.mobile.ui.AppSpacing
import uk.co.elrenia.mobile.ui.LoadingState

internal class PullToRefreshContent(
    private val state: State<HomeUiState>,
    private val onOpenStudio: (String) -> Unit,
    private val viewModel: HomeViewModel,
    private val scope: CoroutineScope,
    private val context: Context,
    private val createSheetOpen: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        // Both conditions must hold. For example, loading true with three streams skips this
        // branch, so a refresh keeps the existing list visible rather than blanking it.
        if (state.value.loading && state.value.streams.isEmpty()) {
    LoadingState()
} else {
    // The remember keys are the holders, not their current values. The list content reads
    // state.value each time it is built, so it follows state changes without rebuilding
    // the lambda.
    LazyColumn(
        contentPadding = PaddingValues(
            start = AppSpacing.lg,
            end = AppSpacing.lg,
            bottom = 96.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.md),
        content = remember<(LazyListScope) -> Unit>(state, onOpenStudio, viewModel, scope, context) {
            { lazyListScope ->
                lazyListScope.item(
                    key = null,
                    contentType = null,
                    content = ComposableSingletons.tagline,
                )
                // The glance row gets the state holder itself, so it reads current values whenever
                // it recomposes.
                lazyListScope.item(
                    key = null,
                    contentType = null,
                    content = { HomeScreenGlanceRowItem(state)(this) },
                )
                // Pin the first match that is currently streaming.
                state.value.streams.firstOrNull { it.broadcast.isStreaming }?.let { live ->
                    lazyListScope.item(
                        key = null,
                        contentType = null,
                        content = { HomeScreenLiveStreamItem(live, onOpenStudio)(this) },
                    )
                }
                // The banner stays in the list until volunteerBannerDismissed becomes true in the
                // state.
                if (!state.value.volunteerBannerDismissed) {
                    lazyListScope.item(
                        key = null,
                        contentType = null,
                        content = { VolunteerBannerItem(viewModel)(this) },
                    )
                }
                // Nudge towards linking a club only while no club site is set.
                if (state.value.clubSiteUrl == "" && !state.value.clubNudgeDismissed) {
                    lazyListScope.item(
                        key = null,
                        contentType = null,
                        content = { ClubNudgeItem(viewModel)(this) },
                    )
                }
                // Any top-level error is placed after the banners and before the streams section.
                state.value.error?.let { err ->
                    lazyListScope.item(
                        key = null,
                        contentType = null,
                        content = { ErrorItem(err)(this) },
                    )
                }
                // With no streams, the empty-state row takes the place of the section title and
                // the list. It gets createSheetOpen so it can open the create sheet.
                if (state.value.streams.isEmpty()) {
                    lazyListScope.item(
                        key = null,
                        contentType = null,
                        content = { EmptyStreamsItem(createSheetOpen)(this) },
                    )
                } else {
                    lazyListScope.item(
                        key = null,
                        contentType = null,
                        content = ComposableSingletons.streamsHeading,
                    )
                    // The list is read once into a local, so the key lambda and the row lambda
                    // index the same list for this build.
                    val streams = state.value.streams
                    // Keys are match slugs, so rows keep their identity and scroll position when
                    // the list reorders. Slugs must be unique, because Compose throws on duplicate
                    // LazyColumn keys.
                    lazyListScope.items(
                        count = streams.size,
                        key = { streams[it].slug },
                        contentType = { null },
                        itemContent = { index -> StreamItemContent(streams, { match -> onOpenStudio(match.slug) }, viewModel)(this, index) },
                    )
                }
                // The platforms section is added whether or not there are streams, so it always
                // follows the streams or the empty state.
                lazyListScope.item(
                    key = null,
                    contentType = null,
                    content = ComposableSingletons.platformsHeading,
                )
                lazyListScope.item(
                    key = null,
                    contentType = null,
                    content = ComposableSingletons.platformsHint,
                )
                // The Twitch and YouTube rows receive the same scope, view model, context and
                // state holder.
                lazyListScope.item(
                    key = null,
                    contentType = null,
                    content = { TwitchOAuthItem(scope, viewModel, context, state)(this) },
                )
                lazyListScope.item(
                    key = null,
                    contentType = null,
                    content = { YouTubeOAuthItem(scope, viewModel, context, state)(this) },
                )
            }
        },
    )
}
    }

}
