package uk.co.elrenia.mobile.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import uk.co.elrenia.shared.model.StreamMatch

internal class HomeScreenLiveStreamItem(
   private val liveStream: StreamMatch,
   private val onOpenStudio: (String) -> Unit
) : (LazyItemScope, Composer, Int) -> Unit {
   public override fun invoke(p0: LazyItemScope, p1: Composer, p2: Int) {
      LiveNowCard(
         liveStream.label,
         liveStream.slug,
         { onOpenStudio.invoke(liveStream.slug) },
         p1,
         0
      )
   }
}
