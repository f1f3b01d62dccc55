/*
 * Draws the home screen's YouTube OAuth card from the current HomeUiState. Connecting fetches an
 * authorize URL from the view model in a coroutine on scope and opens it with an ACTION_VIEW
 * intent. Disconnecting calls the view model's disconnectYoutube.
 */
package uk.co.elrenia.mobile.feature.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SmartDisplay
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uk.co.elrenia.mobile.ui.AppColors

/** Home YouTube OAuth row. */
internal class YouTubeOAuthItem(
    private val scope: CoroutineScope,
    private val viewModel: HomeViewModel,
    private val context: Context,
    private val state: State<HomeUiState>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Reading state.value during composition recomposes this row whenever HomeUiState changes.
        val homeState = state.value
        OAuthCard(
            title = "YouTube",
            icon = Icons.Outlined.SmartDisplay,
            accent = AppColors.YouTube,
            oauth = homeState.youtube,
            onConnect = remember(scope, viewModel, context) {
                {
                    scope.launch {
                        // Any failure while fetching the URL or starting the activity is caught
                        // and dropped, so the coroutine ends quietly.
                        runCatching {
                            val url = viewModel.youtubeAuthorizeUrl()
                            // A blank URL opens nothing.
                            if (url.isNotBlank()) {
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            }
                        }
                    }
                }
            },
            onDisconnect = remember(viewModel) { viewModel::disconnectYoutube },
        )
    }
}
