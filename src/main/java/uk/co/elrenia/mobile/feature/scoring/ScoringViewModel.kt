package uk.co.elrenia.mobile.feature.scoring

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import uk.co.elrenia.shared.model.ScoringConfig
import uk.co.elrenia.shared.repository.ApiClientProvider

/** A match's public scoring link as the scoring and scorer QR screens show it, or why it failed to load. */
data class ScoringUiState(
    val loading: Boolean = false,
    val scoringUrl: String? = null,
    val error: String? = null,
)

/** Loads a match's scoring link for [ScoringScreen] straight from the API. */
@HiltViewModel
class ScoringViewModel @Inject constructor(
    private val apiClientProvider: ApiClientProvider,
) : ViewModel() {
    private val _uiState = MutableStateFlow(ScoringUiState())
    val uiState: StateFlow<ScoringUiState> = _uiState.asStateFlow()

    fun load(matchSlug: String) {
        _uiState.value = ScoringUiState(loading = true)
        viewModelScope.launch {
            _uiState.value = try {
                val config = apiClientProvider.client().get<ScoringConfig>("/api/streams/$matchSlug/scoring")
                ScoringUiState(scoringUrl = config.scoringUrl)
            } catch (e: Exception) {
                ScoringUiState(error = e.message ?: "Couldn't load the scoring link.")
            }
        }
    }
}
