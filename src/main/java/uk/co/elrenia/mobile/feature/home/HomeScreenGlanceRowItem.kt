package uk.co.elrenia.mobile.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import uk.co.elrenia.shared.model.PlatformStatus

internal class HomeScreenGlanceRowItem(private val state: State<HomeUiState>) {
   @Composable
   operator fun invoke(lazyItemScope: LazyItemScope) {
      // Counts only streams whose broadcast is streaming; an empty list gives 0.
      val liveCount: Int = state.value.streams.count { it.broadcast.isStreaming }
      val slotsUsed: Int = state.value.slotsUsed
      val slotsTotal: Int = state.value.slotsTotal
      // Platforms that are either connected or ready
      val connCount: Int = listOf<PlatformStatus>(state.value.youtube, state.value.twitch)
         .count { status: PlatformStatus -> status.connected || status.ready }
      // connCount is 0 to 2. For example, YouTube ready and Twitch neither connected nor ready
      // gives 1.
      GlanceRow(liveCount, slotsUsed, slotsTotal, connCount)
   }
}
