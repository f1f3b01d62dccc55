/*
 * Renders the Twitch connection card from the twitch part of the home UI state and wires its two
 * actions. Connecting launches a coroutine in the given scope that asks the view model for an
 * authorize URL and opens it; disconnecting calls the view model directly.
 */
package uk.co.elrenia.mobile.feature.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SportsEsports
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uk.co.elrenia.mobile.ui.AppColors

internal class TwitchOAuthItem(
   private val scope: CoroutineScope,
   private val viewModel: HomeViewModel,
   private val context: Context,
   private val state: State<HomeUiState>
) {
   @Composable
   operator fun invoke(lazyItemScope: LazyItemScope) {
      OAuthCard(
         "Twitch",
         Icons.Outlined.SportsEsports,
         AppColors.Twitch,
         state.value.twitch,
         {
            scope.launch {
               // Failures while fetching or opening the authorize URL are ignored
               runCatching {
                  val url: String = viewModel.twitchAuthorizeUrl()
                  // A blank or empty URL skips startActivity, so nothing is opened and nothing is
                  // reported.
                  if (url.isNotBlank()) {
                     // ACTION_VIEW with the parsed URL lets the system choose which installed app
                     // handles the link.
                     context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(url))
                     )
                  }
               }
            }
         },
         { viewModel.disconnectTwitch() },
      )
   }
}
