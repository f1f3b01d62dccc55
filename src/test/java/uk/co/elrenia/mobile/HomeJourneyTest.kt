/*
 * Covers the Home screen's journeys: the stream list with pull-to-refresh, the club link sheet,
 * platform connect and disconnect, renaming, and creating a manual stream. Each test seeds its
 * account, and sometimes a stream, through repositories before launch. It then acts in the UI and
 * checks the server through the same repository. Checks poll with waitFor, which idles the main
 * looper between tries so the app's posted work progresses.
 */
package uk.co.elrenia.mobile

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.lifecycle.Lifecycle
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uk.co.elrenia.mobile.AppTestSupport.waitForText
import uk.co.elrenia.shared.repository.StreamRepository

/** Home journeys through MainActivity against the backend stand-in (a tall screen keeps the whole list composed). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2000dp")
class HomeJourneyTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Works like waitForText, but for any condition, with a 10 s timeout.
     */
    private fun waitFor(check: () -> Boolean) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        check()
    }

    /**
     * Signs in and creates one stream through the API before the app starts, so the first load
     * lists it.
     */
    private fun seeded(email: String, label: String): StreamRepository =
        AppTestSupport.signedIn(email).also { runBlocking { it.createStream(label, "play_cricket") } }

    @Test
    fun listShowsStreamsAndPullToRefreshLoadsNewOnes() {
        val repo = seeded("home-list@example.com", "Seeded match")
        AppTestSupport.launch().use {
            compose.waitForText("Seeded match")
            compose.waitForText("1/3") // the first load is done (slots used of the limit)
            // Created behind the app's back, so only a refresh can show it.
            runBlocking { repo.createStream("Later match", "play_cricket") }
            // Swiping down on the scrollable list triggers the refresh. The count moving from 1/3
            // to 2/3 confirms the reload.
            compose.onNode(hasScrollAction()).performTouchInput { swipeDown() }
            compose.waitForText("Later match")
            compose.waitForText("2/3")
        }
    }

    @Test
    fun clubSheetSavesTheClubLink() {
        val repo = AppTestSupport.signedIn("home-club@example.com")
        AppTestSupport.launch().use {
            compose.waitForText("Platforms")
            compose.onNodeWithContentDescription("More").performClick()
            compose.waitForText("Play-Cricket club")
            compose.onNodeWithText("Play-Cricket club").performClick()
            compose.waitForText("Club code or site URL")
            compose.onNodeWithText("Club code or site URL").performTextInput("bmacc")
            compose.onNodeWithText("Save club link").performClick()
            // The entered code is saved as a full site URL. The test waits until the server
            // returns exactly that value.
            waitFor { runBlocking { repo.clubSiteUrl() } == "https://bmacc.play-cricket.com" }
        }
    }

    @Test
    fun platformConnectOpensAuthorizeUrlAndDisconnects() {
        val repo = AppTestSupport.signedIn("home-platform@example.com")
        AppTestSupport.launch().use { scenario ->
            compose.waitForText("Platforms")
            compose.waitForText("Connect")
            // The first Connect button is taken if there are several.
            compose.onAllNodesWithText("Connect")[0].performClick()
            var started: Intent? = null
            // nextStartedActivity pops the intent it returns, so the fallback to started keeps one
            // seen on an earlier poll.
            waitFor {
                scenario.onActivity { started = shadowOf(it).nextStartedActivity ?: started }
                started != null
            }
            val url = started!!.dataString!!
            assertEquals(Intent.ACTION_VIEW, started!!.action)
            assertTrue(url, url.startsWith("${AppTestSupport.server.url}/oauth/twitch/authorize?token="))
            // Requests the authorize URL as a browser would. The Disconnect button expected after
            // resuming shows that the server now reports the platform connected.
            java.net.URL(url).readText()
            // Back from the browser: the resumed screen refreshes.
            scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
            compose.waitForText("Disconnect")
            compose.onNodeWithText("Disconnect").performClick()
            // The state is checked on the server first, then the button's disappearance in the UI.
            waitFor { !runBlocking { repo.twitchPlatformStatus() }.connected }
            waitFor { compose.onAllNodesWithText("Disconnect").fetchSemanticsNodes().isEmpty() }
        }
    }

    @Test
    fun renameSheetRenamesTheStream() {
        val repo = seeded("home-rename@example.com", "Old name")
        AppTestSupport.launch().use {
            compose.waitForText("Old name")
            compose.onNodeWithContentDescription("Stream settings").performClick()
            compose.waitForText("Stream name")
            // The field is cleared before typing, so the new text replaces the old name instead of
            // appending to it.
            compose.onNodeWithText("Stream name").performTextClearance()
            compose.onNodeWithText("Stream name").performTextInput("New name")
            compose.onNodeWithText("Save").performClick()
            // single() also requires that renaming created no second stream.
            waitFor { runBlocking { repo.listStreams() }.single().label == "New name" }
            compose.waitForText("New name")
        }
    }

    @Test
    fun createManualStreamLandsInStudioWithScorerQr() {
        val repo = seeded("home-create@example.com", "First match")
        AppTestSupport.launch().use {
            compose.waitForText("First match")
            compose.onNodeWithContentDescription("New stream").performClick()
            compose.waitForText("Manual scoring")
            compose.onNodeWithText("Manual scoring").performClick()
            compose.waitForText("Match name")
            compose.onNodeWithText("Match name").performTextInput("Derby day")
            compose.onNodeWithText("Create stream").performClick()
            // Matched as a prefix, because the slug continues after derby-day- with a part the
            // test does not predict.
            compose.waitForText("${AppTestSupport.server.url}/score/derby-day-")
            // The seeded stream plus the new one.
            assertEquals(2, runBlocking { repo.listStreams() }.size)
            // Back on Home, the new stream appears with its Go live action.
            compose.onNodeWithContentDescription("Back").performClick()
            compose.waitForText("Go live")
            compose.waitForText("Derby day")
        }
    }
}
