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
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import uk.co.elrenia.shared.model.OverlayLayoutPrefs
import uk.co.elrenia.shared.model.Sponsor
import uk.co.elrenia.shared.repository.StreamRepository

/** What the remote control shows: the pairing, and the paired match's sponsors and overlay prefs. */
data class RemoteControlUiState(
    val paired: Boolean = false,
    val matchLabel: String = "",
    val sponsors: List<Sponsor> = emptyList(),
    val prefs: OverlayLayoutPrefs = OverlayLayoutPrefs(),
    val loading: Boolean = false,
    val saving: Boolean = false,
    val error: String? = null,
)

/** Pairs this phone with a studio by its QR code, then edits that match's sponsor prefs. */
@HiltViewModel
class RemoteControlViewModel @Inject constructor(
    private val streamRepository: StreamRepository,
    private val companionTokenStore: CompanionTokenStore,
) : ViewModel() {
    private val _uiState = MutableStateFlow(RemoteControlUiState(paired = companionTokenStore.token != null))
    val uiState: StateFlow<RemoteControlUiState> = _uiState.asStateFlow()

    // Saves go out one at a time, in the order of the edits, so the server ends with the last one.
    private val saves = Mutex()

    init {
        refreshContext()
    }

    /** Redeems a scanned pairing code; ignored while busy or already paired (the scanner repeats). */
    fun onQrScanned(code: String) {
        if (_uiState.value.loading || _uiState.value.paired) return
        _uiState.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            try {
                val pairing = streamRepository.redeemPairingCode(code.trim())
                companionTokenStore.token = pairing.token
                load(pairing.token)
            } catch (e: Exception) {
                _uiState.update { it.copy(loading = false, error = e.message) }
            }
        }
    }

    fun unpair() {
        companionTokenStore.token = null
        _uiState.value = RemoteControlUiState()
    }

    /** Reloads the paired match, its sponsors and overlay prefs. */
    fun refreshContext() {
        val token = companionTokenStore.token ?: return
        _uiState.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            try {
                load(token)
            } catch (e: Exception) {
                _uiState.update { it.copy(loading = false, error = e.message) }
            }
        }
    }

    /**
     * Applies [transform] to the current prefs at once and saves the result for the match; saving
     * stays true until the latest edit is saved.
     */
    fun updateSponsorPrefs(transform: (OverlayLayoutPrefs) -> OverlayLayoutPrefs) {
        val token = companionTokenStore.token ?: return
        val prefs = transform(_uiState.value.prefs)
        _uiState.update { it.copy(prefs = prefs, saving = true, error = null) }
        viewModelScope.launch {
            saves.withLock {
                try {
                    val saved = streamRepository.saveCompanionPrefs(token, prefs)
                    _uiState.update { if (it.prefs == prefs) it.copy(prefs = saved, saving = false) else it }
                } catch (e: Exception) {
                    _uiState.update { it.copy(saving = false, error = e.message) }
                }
            }
        }
    }

    private suspend fun load(token: String) {
        val context = streamRepository.companionContext(token)
        _uiState.update {
            it.copy(
                paired = true, matchLabel = context.match.label, sponsors = context.sponsors,
                prefs = context.prefs, loading = false,
            )
        }
    }
}
