/*
 * Renders one stream row of a lazy list by using the index to pick a StreamMatch from items and
 * showing it as a StreamTile inside an animated Box. Opening the studio is passed to onOpenStudio,
 * and opening settings goes to the view model's openManagement with the match's slug and label.
 */
package uk.co.elrenia.mobile.feature.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import uk.co.elrenia.mobile.ui.StreamTile
import uk.co.elrenia.shared.model.StreamMatch

internal class StreamItemContent(
    private val items: List<StreamMatch>,
    private val onOpenStudio: (StreamMatch) -> Unit,
    private val viewModel: HomeViewModel,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // index must lie within items, or this throws.
        val match = items[index]
        Box(
            modifier = with(lazyItemScope) { Modifier.animateItem() },
            contentAlignment = Alignment.TopStart,
        ) {
            StreamTile(
                title = match.label,
                slug = match.slug,
                chips = streamStatusChips(match),
                isStreaming = match.broadcast.isStreaming,
                onOpenStudio = remember(onOpenStudio, match) { { onOpenStudio(match) } },
                onOpenSettings = remember(viewModel, match) {
                    { viewModel.openManagement(match.slug, match.label) }
                },
            )
        }
    }
}
