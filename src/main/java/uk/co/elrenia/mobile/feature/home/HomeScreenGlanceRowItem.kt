/*
 * Derives the home screen's summary figures from the current UI state and passes them to
 * GlanceRow.
 */
package uk.co.elrenia.mobile.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class HomeScreenGlanceRowItem(private val state: State<HomeUiState>) {
   @Composable
   operator fun invoke(lazyItemScope: LazyItemScope) {
      // Counts streams whose broadcast is streaming; for example, three streams with one streaming
      // give 1, while connCount below is always 0 to 2.
      val liveCount = state.value.streams.count { it.broadcast.isStreaming }
      // Platforms that are either connected or ready
      val connCount = listOf(state.value.youtube, state.value.twitch)
         .count { status -> status.connected || status.ready }
      GlanceRow(liveCount, state.value.slotsUsed, state.value.slotsTotal, connCount)
   }
}
