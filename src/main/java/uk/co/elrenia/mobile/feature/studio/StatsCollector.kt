/*
 * Copies each stats emission from the stream camera engine into the studio UI state, replacing the
 * previous stats whole.
 */
package uk.co.elrenia.mobile.feature.studio

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import uk.co.elrenia.stream.StreamCameraEngine

internal class StatsCollector(private val viewModel: StudioViewModel) : FlowCollector<StreamCameraEngine.StreamStats> {
    override suspend fun emit(stats: StreamCameraEngine.StreamStats) {
        viewModel._uiState.update { it.copy(stats = stats) }
    }
}
