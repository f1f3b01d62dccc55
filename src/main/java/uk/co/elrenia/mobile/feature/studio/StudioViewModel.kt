package uk.co.elrenia.mobile.feature.studio

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uk.co.elrenia.mobile.database.StreamDao
import uk.co.elrenia.mobile.database.toMatch
import uk.co.elrenia.shared.model.BoardPreset
import uk.co.elrenia.shared.model.OverlayLayoutPrefs
import uk.co.elrenia.shared.model.ScoringConfig
import uk.co.elrenia.shared.model.Sponsor
import uk.co.elrenia.shared.model.StreamMatch
import uk.co.elrenia.shared.repository.ApiClientProvider
import uk.co.elrenia.shared.repository.StreamRepository
import uk.co.elrenia.stream.StreamCameraEngine
import uk.co.elrenia.stream.StreamController

/** Where the studio sends its stream. */
enum class StreamDestination(val label: String) {
    YouTube("YouTube"),
    Twitch("Twitch"),
    Custom("Custom RTMP"),
}

/** Everything the studio screen and its sheets show. */
data class StudioUiState(
    val loading: Boolean = true,
    val match: StreamMatch? = null,
    val previewReady: Boolean = false,
    val streaming: Boolean = false,
    val paused: Boolean = false,
    val reconnecting: Boolean = false,
    val starting: Boolean = false,
    val statusMessage: String = "",
    val eventMessage: String? = null,
    val focusLocked: Boolean = false,
    val thermalStatus: Int = 0,
    val stats: StreamCameraEngine.StreamStats = StreamCameraEngine.StreamStats(),
    val activeSheet: StudioSheet = StudioSheet.None,
    val sheetDismissed: Boolean = false,
    val destination: StreamDestination = StreamDestination.YouTube,
    val destinationReady: Boolean = false,
    val customRtmpUrl: String = "",
    val customStreamKey: String = "",
    val customWatchUrl: String = "",
    val config: ScoringConfig = ScoringConfig(),
    val overlayPrefs: OverlayLayoutPrefs = OverlayLayoutPrefs(),
    val boardPresets: List<BoardPreset> = emptyList(),
    val sponsors: List<Sponsor> = emptyList(),
    val pairingCode: String? = null,
) {
    /** The scoring sheet's mode key: "manual" or "auto:<source>". */
    val scoring: String
        get() = if (config.mode == "auto") "auto:${config.autoSource.orEmpty()}" else config.mode
}

/**
 * Runs the studio of one match: camera preview, destination, go live / pause / stop, scoring
 * mode, overlay prefs and remote pairing, mirroring the shared [StreamController]'s flows.
 */
@HiltViewModel
class StudioViewModel @Inject constructor(
    internal val streamRepository: StreamRepository,
    internal val streamController: StreamController,
    @Suppress("unused") apiClientProvider: ApiClientProvider,
    private val rtmpStore: RtmpCredentialsStore,
    internal val localPrefsStore: StudioLocalPrefsStore,
    private val streamDao: StreamDao,
) : ViewModel() {

    internal val _uiState = MutableStateFlow(
        StudioUiState(
            destination = localPrefsStore.destination,
            customRtmpUrl = rtmpStore.url,
            customStreamKey = rtmpStore.key,
            customWatchUrl = rtmpStore.watchUrl,
        ),
    )
    val uiState: StateFlow<StudioUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch { streamController.status.collect(StatusCollector(this@StudioViewModel)) }
        viewModelScope.launch { streamController.stats.collect(StatsCollector(this@StudioViewModel)) }
        viewModelScope.launch { streamController.sheetDismissed.collect(SheetCollector(this@StudioViewModel)) }
    }

    /** Loads the match (the offline cache when the server can't be reached) and its studio settings. */
    fun load(matchSlug: String) {
        if (_uiState.value.match?.slug == matchSlug) return
        viewModelScope.launch {
            val match = runCatching { findMatch(matchSlug) }.getOrNull()
                ?: streamDao.find(matchSlug)?.toMatch()
                ?: return@launch _uiState.update { it.copy(loading = false, eventMessage = "Stream not found") }
            applyDestination(_uiState.value.destination)
            try {
                val config = streamRepository.scoringConfig(matchSlug)
                val prefs = streamRepository.overlayPrefs(matchSlug)
                val presets = streamRepository.boardPresets()
                val sponsors = streamRepository.sponsors(matchSlug)
                streamController.setOverlayPrefs(prefs)
                _uiState.update {
                    it.copy(config = config, overlayPrefs = prefs, boardPresets = presets, sponsors = sponsors)
                }
            } catch (error: Exception) {
                // Offline: the cached match still opens the studio, without its server settings.
                _uiState.update { it.copy(eventMessage = error.message) }
            }
            _uiState.update { it.copy(loading = false, match = match) }
        }
    }

    fun prepareCamera(context: Context) {
        if (!_uiState.value.previewReady) _uiState.update { it.copy(statusMessage = "Starting camera…") }
        streamController.prepare(context)
    }

    fun openSheet(sheet: StudioSheet) = _uiState.update { it.copy(activeSheet = sheet) }

    /** Closes the open sheet; an Overlay sheet closed without Apply puts the saved prefs back on the preview. */
    fun closeSheet() {
        if (_uiState.value.activeSheet == StudioSheet.Overlay) streamController.setOverlayPrefs(_uiState.value.overlayPrefs)
        _uiState.update { it.copy(activeSheet = StudioSheet.None) }
    }

    fun setDestination(destination: StreamDestination) {
        localPrefsStore.destination = destination
        viewModelScope.launch { applyDestination(destination) }
    }

    /** Saves the custom RTMP server and makes it the destination. */
    fun updateCustomRtmp(url: String, key: String, watchUrl: String?) {
        rtmpStore.save(url.trim(), key.trim(), watchUrl.orEmpty().trim())
        _uiState.update {
            it.copy(customRtmpUrl = rtmpStore.url, customStreamKey = rtmpStore.key, customWatchUrl = rtmpStore.watchUrl)
        }
        setDestination(StreamDestination.Custom)
    }

    fun setScoringMode(mode: String) {
        val match = _uiState.value.match ?: return
        viewModelScope.launch { applyScoringMode(mode, match) }
    }

    /** Sends the destination's RTMP URL to the controller; does nothing unless the destination is ready. */
    fun goLive() {
        val state = _uiState.value
        val match = state.match ?: return
        if (!state.destinationReady || state.streaming || state.starting) return
        _uiState.update { it.copy(starting = true, eventMessage = null) }
        viewModelScope.launch {
            try {
                val url = when (state.destination) {
                    StreamDestination.Custom -> rtmpStore.url.trimEnd('/') + "/" + rtmpStore.key
                    else -> streamRepository.ingestUrl(match.slug, state.destination.name.lowercase())
                }
                streamController.startStream(url)
                _uiState.update { it.copy(starting = false) }
            } catch (error: Exception) {
                _uiState.update { it.copy(starting = false, eventMessage = error.message) }
            }
        }
    }

    fun pause() = streamController.pause()

    fun resume() = streamController.resume()

    fun stop() = streamController.stopStream()

    fun switchCamera() = streamController.switchCamera()

    fun toggleFocusLock() {
        streamController.toggleFocusLock()
        _uiState.update { it.copy(focusLocked = streamController.isFocusLocked()) }
    }

    fun onDeviceOrientationChanged(degrees: Int) = streamController.setOrientation(degrees)

    /** The studio screen left the composition: its sheet closes, and the camera too unless live. */
    fun onStudioHidden() {
        closeSheet()
        if (!_uiState.value.streaming) streamController.release()
    }

    /** The controller gave up reconnecting: the stream is off, and the reason is shown. */
    fun onStreamLost(message: String) = _uiState.update {
        it.copy(streaming = false, paused = false, reconnecting = false, starting = false, eventMessage = message)
    }

    fun previewOverlayPrefs(prefs: OverlayLayoutPrefs) = streamController.setOverlayPrefs(prefs)

    fun saveOverlayPrefs(prefs: OverlayLayoutPrefs) {
        val match = _uiState.value.match ?: return
        viewModelScope.launch {
            try {
                val saved = streamRepository.saveOverlayPrefs(match.slug, prefs)
                streamController.setOverlayPrefs(saved)
                _uiState.update { it.copy(overlayPrefs = saved, activeSheet = StudioSheet.None) }
            } catch (error: Exception) {
                _uiState.update { it.copy(eventMessage = error.message) }
            }
        }
    }

    /** Picks up the match's overlay prefs as saved on the server (a paired remote's sponsor edits). */
    fun reloadOverlayPrefs() {
        val match = _uiState.value.match ?: return
        viewModelScope.launch {
            val prefs = runCatching { streamRepository.overlayPrefs(match.slug) }.getOrNull() ?: return@launch
            // An open Overlay sheet keeps its draft.
            if (prefs == _uiState.value.overlayPrefs || _uiState.value.activeSheet == StudioSheet.Overlay) return@launch
            streamController.setOverlayPrefs(prefs)
            _uiState.update { it.copy(overlayPrefs = prefs) }
        }
    }

    /** Asks the server for a fresh one-time code that pairs a remote control with this match. */
    fun createPairingCode() {
        val match = _uiState.value.match ?: return
        _uiState.update { it.copy(pairingCode = null) }
        viewModelScope.launch {
            try {
                val code = streamRepository.createPairingCode(match.slug)
                _uiState.update { it.copy(pairingCode = code) }
            } catch (error: Exception) {
                _uiState.update { it.copy(eventMessage = error.message) }
            }
        }
    }
}
