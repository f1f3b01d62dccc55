/*
 * Sends a scoring mode for a match to the repository and stores the returned config in the UI
 * state.
 */
package uk.co.elrenia.mobile.feature.studio

import kotlinx.coroutines.flow.update
import uk.co.elrenia.shared.model.StreamMatch

internal suspend fun StudioViewModel.applyScoringMode(mode: String, match: StreamMatch) {
    try {
        // "auto:<source>" is split into the "auto" mode and its source.
        val (scoringMode, autoSource) = if (mode.startsWith("auto:")) {
            "auto" to mode.substringAfter(":")
        } else {
            mode to null
        }
        val config = streamRepository.setScoring(match.slug, scoringMode, autoSource)
        _uiState.update { it.copy(config = config) }
    } catch (error: Exception) {
        // On failure the error message is shown, and the previous config stays.
        _uiState.update { it.copy(eventMessage = error.message) }
    }
}
