/*
 * Holds the create-stream form and sends it to StreamRepository. Field edits clear any error.
 * create takes a snapshot of the form, marks it creating and calls the repository in
 * viewModelScope. It then either hands the new stream to the caller or stores the error text from
 * errorMessage.
 */
package uk.co.elrenia.mobile.feature.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uk.co.elrenia.shared.model.StreamMatch
import uk.co.elrenia.shared.repository.StreamRepository

/** The create-stream form: label, Cricheroes URL, a create in progress and the server's error. */
data class CreateStreamUiState(
    val label: String = "",
    val cricheroesUrl: String = "",
    val creating: Boolean = false,
    val error: String? = null,
)

/** Creates a stream in one of the score modes ("play_cricket", "cricheroes", "manual"). */
@HiltViewModel
class CreateStreamViewModel @Inject constructor(
    private val streamRepository: StreamRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(CreateStreamUiState())
    val uiState: StateFlow<CreateStreamUiState> = _uiState.asStateFlow()

    fun onLabelChange(label: String) = _uiState.update { it.copy(label = label, error = null) }

    fun onCricheroesUrlChange(url: String) = _uiState.update { it.copy(cricheroesUrl = url, error = null) }

    /** Creates the stream with relaySource [triggerMode]; the URL is sent only in "cricheroes" mode. */
    fun create(triggerMode: String, onCreated: (StreamMatch) -> Unit) {
        // The values sent are those at the tap; edits made while the request runs are not sent.
        val state = _uiState.value
        // A second tap while a create is running returns here, so only one request runs at a time.
        if (state.creating) return
        _uiState.update { it.copy(creating = true, error = null) }
        viewModelScope.launch {
            try {
                // The label is trimmed. The URL is trimmed and sent only for "cricheroes", so in
                // "manual" mode it is null even if the field holds text.
                val match = streamRepository.createStream(
                    label = state.label.trim(),
                    relaySource = triggerMode,
                    cricheroesUrl = state.cricheroesUrl.trim().takeIf { triggerMode == "cricheroes" },
                )
                _uiState.update { it.copy(creating = false) }
                onCreated(match)
            } catch (e: Exception) {
                _uiState.update { it.copy(creating = false, error = errorMessage(e)) }
            }
        }
    }
}
