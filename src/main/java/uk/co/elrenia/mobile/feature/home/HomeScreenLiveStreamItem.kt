/*
 * Renders one live stream as a LiveNowCard showing its label and slug, with a lambda that opens
 * the studio for that same slug.
 */
package uk.co.elrenia.mobile.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import uk.co.elrenia.shared.model.StreamMatch

internal class HomeScreenLiveStreamItem(
   private val liveStream: StreamMatch,
   private val onOpenStudio: (String) -> Unit
) {
   @Composable
   operator fun invoke(lazyItemScope: LazyItemScope) {
      LiveNowCard(
         liveStream.label,
         liveStream.slug,
         { onOpenStudio(liveStream.slug) },
      )
   }
}
