/*
 * Fetches a match's scorer link through the stream repository and exposes it as a ScoringUiState
 * flow for ScorerQrScreen, which calls load with the match slug.
 */
package uk.co.elrenia.mobile.feature.scoring

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import uk.co.elrenia.shared.repository.StreamRepository

/** Loads a match's scorer link for [ScorerQrScreen] through [StreamRepository]. */
@HiltViewModel
class ScorerQrViewModel @Inject constructor(
    private val streamRepository: StreamRepository,
) : ViewModel() {
    /**
     * Starts in loading, so the screen shows the loading message before load first runs.
     */
    private val _uiState = MutableStateFlow(ScoringUiState(loading = true))
    val uiState: StateFlow<ScoringUiState> = _uiState.asStateFlow()

    fun load(matchSlug: String) {
        _uiState.value = ScoringUiState(loading = true)
        viewModelScope.launch {
            _uiState.value = try {
                val url = streamRepository.scoringConfig(matchSlug).scoringUrl
                // A config without a link is reported as an error, so the screen shows a banner
                // instead of an empty area.
                ScoringUiState(scoringUrl = url, error = if (url == null) "This match has no scorer link yet." else null)
            } catch (e: Exception) {
                ScoringUiState(error = e.message ?: "Couldn't load the scorer link.")
            }
        }
    }
}
