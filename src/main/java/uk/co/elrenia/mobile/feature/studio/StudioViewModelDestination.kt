package uk.co.elrenia.mobile.feature.studio

import kotlinx.coroutines.flow.update
import uk.co.elrenia.shared.model.PlatformStatus

internal suspend fun StudioViewModel.applyDestination(destination: StreamDestination) {
    // Platform destinations count as ready once the platform reports ready or connected;
    // a failed status lookup counts as not ready.
    val ready = when (destination) {
        // Custom needs both URL and key; whitespace-only counts as missing.
        StreamDestination.Custom ->
            _uiState.value.let { it.customRtmpUrl.isNotBlank() && it.customStreamKey.isNotBlank() }
        StreamDestination.YouTube -> {
            val status = runCatching { streamRepository.youtubePlatformStatus() }
                .getOrDefault(PlatformStatus())
            status.ready || status.connected
        }
        StreamDestination.Twitch -> {
            val status = runCatching { streamRepository.twitchPlatformStatus() }
                .getOrDefault(PlatformStatus())
            status.ready || status.connected
        }
    }
    // Destination and readiness are written in one update, after any platform lookup has returned;
    // a destination picked while the lookup ran has been saved since, and stays.
    if (localPrefsStore.destination != destination) return
    _uiState.update { it.copy(destination = destination, destinationReady = ready) }
}
