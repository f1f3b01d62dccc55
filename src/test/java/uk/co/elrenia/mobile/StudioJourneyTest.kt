/*
 * Covers the studio's journeys: going live and stopping on a custom RTMP destination, the overlay
 * preset, scoring mode, the remote pairing code, and the scoring and scorer links. Each test runs
 * inside studio(), which signs up a fresh account, creates a stream, launches the app, scrolls to
 * the stream's tile and opens it. It then calls the body with the activity. The repo and slug
 * fields are set by studio() for the body to read, and server-side effects are checked through
 * repo.
 */
package uk.co.elrenia.mobile

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import uk.co.elrenia.mobile.AppTestSupport.waitForText
import uk.co.elrenia.shared.repository.StreamRepository

/** The studio's sheets and the screens it opens, through MainActivity against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class StudioJourneyTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Both fields are set at the start of studio(). Reading them before that throws.
     */
    private lateinit var repo: StreamRepository
    private lateinit var slug: String

    /** Signs in, creates a stream, starts the app and opens the stream's studio from Home. */
    private fun studio(name: String, body: (MainActivity) -> Unit) {
        // The nanoTime suffix gives each run a new account on the same server.
        repo = AppTestSupport.signedIn("$name-${System.nanoTime()}@example.com")
        slug = runBlocking { repo.createStream("Studio $name", "manual") }.slug
        AppTestSupport.launch().use { scenario ->
            // The tile may sit below the small test screen's fold: scroll Home's list to it once it loads.
            waitFor {
                // Scrolling throws until the list is composed and holds the tile, so it is retried
                // until it succeeds.
                runCatching {
                    compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(slug, substring = true))
                }.isSuccess
            }
            compose.onNodeWithText(slug, substring = true).performClick()
            // The studio has loaded its match once it shows the label in place of the slug.
            waitFor {
                // Exactly one node may carry the label, so the tile has gone and only the studio's
                // title remains.
                compose.onAllNodes(hasText("Studio $name")).fetchSemanticsNodes().size == 1 &&
                    compose.onAllNodes(hasText(slug, substring = true)).fetchSemanticsNodes().isEmpty()
            }
            lateinit var activity: MainActivity
            // onActivity runs the block on the main thread before returning, so activity is set
            // before the body runs.
            scenario.onActivity { activity = it }
            body(activity)
        }
    }

    /**
     * Waits for the text to appear before clicking it, so the sheet has time to open.
     */
    private fun tap(text: String) {
        compose.waitForText(text)
        compose.onNodeWithText(text).performClick()
    }

    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    @Test
    fun customDestinationGoesLiveAndStops() = ServerSocket(0, 5, InetAddress.getLoopbackAddress()).use { ingest ->
        ingest.soTimeout = 10_000
        studio("live") {
            tap("YouTube")
            tap("Custom RTMP")
            compose.waitForText("RTMP server URL")
            compose.onNode(hasSetTextAction() and hasText("RTMP server URL"))
                .performTextInput("rtmp://127.0.0.1:${ingest.localPort}/live")
            compose.onNode(hasSetTextAction() and hasText("Stream key")).performTextInput("key-1")
            // The small test screen leaves the sheet's button below its fold, so it is clicked through semantics.
            compose.onNodeWithText("Save stream key").performSemanticsAction(SemanticsActions.OnClick)
            compose.waitForText("Custom RTMP · ready")
            tap("Go live")
            compose.waitForText("LIVE ·")
            // Accepts the stream's connection and drops it at once, without an RTMP handshake.
            ingest.accept().close()
            tap("Stop")
            // After Stop, the destination shows as ready again and Go live returns.
            compose.waitForText("Custom RTMP · ready")
            compose.onNodeWithText("Go live").assertExists()
        }
    }

    @Test
    fun overlaySheetAppliesPreset() = studio("overlay") {
        tap("Overlay")
        tap("Night")
        compose.onNodeWithText("Apply").performScrollTo().performClick()
        // The sheet has closed once its Apply button is gone.
        waitFor { compose.onAllNodes(hasText("Apply")).fetchSemanticsNodes().isEmpty() }
        assertEquals("night", runBlocking { repo.overlayPrefs(slug) }.themeId)
    }

    @Test
    fun scoringSheetSetsAutoMode() = studio("mode") {
        tap("Scoring")
        tap("Play-Cricket")
        // Waits for the mode change to reach the server, then checks which source was stored.
        waitFor { runBlocking { repo.scoringConfig(slug) }.mode == "auto" }
        assertEquals("play_cricket", runBlocking { repo.scoringConfig(slug) }.autoSource)
    }

    @Test
    fun pairRemoteShowsCodeAndQr() = studio("pair") {
        tap("Menu")
        tap("Pair remote control")
        // Matches a node whose text contains exactly six characters from A–Z and 2–9. For example,
        // AB2C9K matches and AB1C9K does not.
        val code = SemanticsMatcher("pairing code") { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("[A-Z2-9]{6}").matches(it.text) }
        }
        waitFor { compose.onAllNodes(code).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Pairing QR code").assertExists()
        // The first text of the matched node is the code shown on screen.
        val shown = compose.onNode(code).fetchSemanticsNode().config[SemanticsProperties.Text].first().text
        // Redeeming the displayed code must name this stream's slug.
        assertEquals(slug, runBlocking { repo.redeemPairingCode(shown) }.matchSlug)
    }

    @Test
    fun scoringScreenOpensTheScoringUrl() = studio("scoring") { activity ->
        val url = "${AppTestSupport.server.url}/score/$slug"
        tap("Scoring")
        tap("Open scoring")
        compose.waitForText(url)
        tap("Open scoring URL")
        // Read right after the tap. The activity's started intent must open the scoring URL.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(url, started.dataString)
    }

    @Test
    fun scorerQrShowsTheLink() = studio("qr") {
        tap("Menu")
        tap("Scorer QR code")
        compose.waitForText("${AppTestSupport.server.url}/score/$slug")
        compose.onNodeWithContentDescription("QR code of the scorer link").assertExists()
    }
}
