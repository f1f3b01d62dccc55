package uk.co.elrenia.shared.repository

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import uk.co.elrenia.shared.model.BoardPreset
import uk.co.elrenia.shared.model.CompanionContext
import uk.co.elrenia.shared.model.CompanionPairing
import uk.co.elrenia.shared.model.OverlayLayoutPrefs
import uk.co.elrenia.shared.model.PlatformStatus
import uk.co.elrenia.shared.model.ScoringConfig
import uk.co.elrenia.shared.model.SlotUsage
import uk.co.elrenia.shared.model.Sponsor
import uk.co.elrenia.shared.model.StreamMatch

/**
 * The signed-in user's streams and everything hung on them: platforms, club link, scoring, ingest,
 * overlay and sponsors, and remote-control pairing. Every call throws [ApiException] when refused.
 */
class StreamRepository(private val apiClientProvider: ApiClientProvider) {
    private val api: ApiClient get() = apiClientProvider.client()

    suspend fun listStreams(): List<StreamMatch> = api.get("/api/streams")

    suspend fun slots(): SlotUsage = api.get("/api/slots")

    suspend fun createStream(label: String, relaySource: String, cricheroesUrl: String? = null): StreamMatch =
        api.post("/api/streams", mapOf("label" to label, "relaySource" to relaySource, "cricheroesUrl" to cricheroesUrl))

    suspend fun renameStream(slug: String, label: String): StreamMatch =
        api.post("/api/streams/$slug/rename", mapOf("label" to label))

    suspend fun youtubePlatformStatus(): PlatformStatus = api.get("/api/platforms/youtube")

    suspend fun twitchPlatformStatus(): PlatformStatus = api.get("/api/platforms/twitch")

    suspend fun youtubeAuthorizeUrl(): String = url(api.get("/api/platforms/youtube/authorize-url"))

    suspend fun twitchAuthorizeUrl(): String = url(api.get("/api/platforms/twitch/authorize-url"))

    suspend fun disconnectYoutube() = api.delete("/api/platforms/youtube")

    suspend fun disconnectTwitch() = api.delete("/api/platforms/twitch")

    /** The linked club's site URL, "" when none. */
    suspend fun clubSiteUrl(): String = url(api.get("/api/club"))

    /** Takes a club code or a club site URL and returns the saved site URL. */
    suspend fun saveClubLink(input: String): String = url(api.post("/api/club", mapOf("input" to input)))

    suspend fun setScoring(slug: String, mode: String, autoSource: String?): ScoringConfig =
        api.post("/api/streams/$slug/scoring", mapOf("mode" to mode, "autoSource" to autoSource))

    suspend fun scoringConfig(slug: String): ScoringConfig = api.get("/api/streams/$slug/scoring")

    /** The full RTMP URL (with stream key) to publish [slug] to [platform], "youtube" or "twitch". */
    suspend fun ingestUrl(slug: String, platform: String): String = url(api.get("/api/streams/$slug/ingest/$platform"))

    suspend fun createPairingCode(slug: String): String =
        api.post<JsonObject>("/api/streams/$slug/pairing").getValue("code").jsonPrimitive.content

    suspend fun boardPresets(): List<BoardPreset> = api.get("/api/board-presets")

    suspend fun sponsors(slug: String): List<Sponsor> = api.get("/api/streams/$slug/sponsors")

    suspend fun overlayPrefs(slug: String): OverlayLayoutPrefs = api.get("/api/streams/$slug/overlay")

    suspend fun saveOverlayPrefs(slug: String, prefs: OverlayLayoutPrefs): OverlayLayoutPrefs =
        api.post("/api/streams/$slug/overlay", prefs)

    /** The remote control's side: exchanges a studio's pairing code for a companion token. */
    suspend fun redeemPairingCode(code: String): CompanionPairing =
        api.post("/api/pairing/redeem", mapOf("code" to code.trim()))

    suspend fun companionContext(token: String): CompanionContext = companion(token).get("/api/companion/context")

    suspend fun saveCompanionPrefs(token: String, prefs: OverlayLayoutPrefs): OverlayLayoutPrefs =
        companion(token).post("/api/companion/prefs", prefs)

    private fun companion(token: String) = ApiClient(api.baseUrl, token)

    private fun url(reply: JsonObject): String = reply.getValue("url").jsonPrimitive.content
}
