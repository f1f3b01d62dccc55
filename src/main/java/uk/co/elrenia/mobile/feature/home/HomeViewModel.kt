package uk.co.elrenia.mobile.feature.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uk.co.elrenia.mobile.database.StreamDao
import uk.co.elrenia.mobile.database.toEntity
import uk.co.elrenia.mobile.database.toMatch
import uk.co.elrenia.shared.model.PlatformStatus
import uk.co.elrenia.shared.model.StreamMatch
import uk.co.elrenia.shared.repository.AuthRepository
import uk.co.elrenia.shared.repository.StreamRepository

/** Everything the home screen shows: the streams, slots, platforms, club link and the open sheets. */
data class HomeUiState(
    val streams: List<StreamMatch> = emptyList(),
    val loading: Boolean = true,
    val error: String? = null,
    val slotsUsed: Int = 0,
    val slotsTotal: Int = 0,
    val youtube: PlatformStatus = PlatformStatus(),
    val twitch: PlatformStatus = PlatformStatus(),
    val volunteerBannerDismissed: Boolean = false,
    val clubSiteUrl: String = "",
    val clubNudgeDismissed: Boolean = false,
    val clubSheetOpen: Boolean = false,
    val clubInput: String = "",
    val clubError: String? = null,
    val clubSaving: Boolean = false,
    /** Slug of the stream whose management (rename) sheet is open; null while it is closed. */
    val managingSlug: String? = null,
    val renameLabel: String = "",
    val renameError: String? = null,
    val renameSaving: Boolean = false,
)

/** The message to show for a failed call: the server's text (or "can't reach") from an ApiException. */
internal fun errorMessage(e: Exception): String = e.message ?: "Something went wrong"

/**
 * Home list. The Room cache shows first; a refresh then loads streams, slots, platforms and the club
 * link from the server and writes the streams to the cache. A failed refresh keeps the list and sets error.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val streamRepository: StreamRepository,
    private val authRepository: AuthRepository,
    private val streamDao: StreamDao,
) : ViewModel() {
    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    private val cacheLoad = viewModelScope.launch {
        val cached = streamDao.all().map { it.toMatch() }
        _uiState.update { it.copy(streams = cached) }
    }
    private var refreshJob: Job? = null

    init {
        refresh()
    }

    /** Reloads from the server; a refresh already running is not started again. */
    fun refresh() {
        if (refreshJob?.isActive == true) return
        _uiState.update { it.copy(loading = true) }
        refreshJob = viewModelScope.launch {
            cacheLoad.join()
            try {
                val streams = streamRepository.listStreams()
                cache(streams)
                _uiState.update { it.copy(streams = streams) }
                val slots = streamRepository.slots()
                val youtube = streamRepository.youtubePlatformStatus()
                val twitch = streamRepository.twitchPlatformStatus()
                val club = streamRepository.clubSiteUrl()
                _uiState.update {
                    it.copy(
                        loading = false, error = null, slotsUsed = slots.used, slotsTotal = slots.total,
                        youtube = youtube, twitch = twitch, clubSiteUrl = club,
                    )
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(loading = false, error = errorMessage(e)) }
            }
        }
    }

    private suspend fun cache(streams: List<StreamMatch>) =
        streamDao.replaceAll(streams.mapIndexed { i, match -> match.toEntity(i) })

    fun dismissVolunteerBanner() = _uiState.update { it.copy(volunteerBannerDismissed = true) }

    fun dismissClubNudge() = _uiState.update { it.copy(clubNudgeDismissed = true) }

    fun openClubSheet() = _uiState.update { it.copy(clubSheetOpen = true, clubInput = it.clubSiteUrl, clubError = null) }

    fun closeClubSheet() = _uiState.update { it.copy(clubSheetOpen = false) }

    fun onClubInputChange(input: String) = _uiState.update { it.copy(clubInput = input, clubError = null) }

    /** Saves a club code or site URL; the server checks it and answers the site URL. */
    fun saveClubLink() {
        val input = _uiState.value.clubInput.trim()
        _uiState.update { it.copy(clubSaving = true, clubError = null) }
        viewModelScope.launch {
            try {
                val url = streamRepository.saveClubLink(input)
                _uiState.update { it.copy(clubSiteUrl = url, clubSaving = false, clubSheetOpen = false) }
            } catch (e: Exception) {
                _uiState.update { it.copy(clubSaving = false, clubError = errorMessage(e)) }
            }
        }
    }

    /** Signs out and empties the cache, so the next account never sees these streams; then [onLogout]. */
    fun logout(onLogout: () -> Unit) {
        authRepository.logout()
        viewModelScope.launch {
            streamDao.clear()
            onLogout()
        }
    }

    suspend fun youtubeAuthorizeUrl(): String = streamRepository.youtubeAuthorizeUrl()

    suspend fun twitchAuthorizeUrl(): String = streamRepository.twitchAuthorizeUrl()

    fun disconnectYoutube() = disconnect { streamRepository.disconnectYoutube() }

    fun disconnectTwitch() = disconnect { streamRepository.disconnectTwitch() }

    private fun disconnect(call: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                call()
                val youtube = streamRepository.youtubePlatformStatus()
                val twitch = streamRepository.twitchPlatformStatus()
                _uiState.update { it.copy(youtube = youtube, twitch = twitch) }
            } catch (e: Exception) {
                _uiState.update { it.copy(error = errorMessage(e)) }
            }
        }
    }

    fun openManagement(slug: String, label: String) =
        _uiState.update { it.copy(managingSlug = slug, renameLabel = label, renameError = null) }

    fun closeManagement() = _uiState.update { it.copy(managingSlug = null) }

    fun onRenameLabelChange(label: String) = _uiState.update { it.copy(renameLabel = label, renameError = null) }

    /** Renames the managed stream, updates the list and cache, and closes the sheet. */
    fun saveRename() {
        val slug = _uiState.value.managingSlug ?: return
        val label = _uiState.value.renameLabel.trim()
        _uiState.update { it.copy(renameSaving = true, renameError = null) }
        viewModelScope.launch {
            try {
                val renamed = streamRepository.renameStream(slug, label)
                val streams = _uiState.value.streams.map { if (it.slug == slug) renamed else it }
                cache(streams)
                _uiState.update { it.copy(streams = streams, renameSaving = false, managingSlug = null) }
            } catch (e: Exception) {
                _uiState.update { it.copy(renameSaving = false, renameError = errorMessage(e)) }
            }
        }
    }
}
