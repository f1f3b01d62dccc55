package uk.co.elrenia.mobile

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import uk.co.elrenia.shared.repository.ApiClientProvider
import uk.co.elrenia.shared.repository.AuthRepository
import uk.co.elrenia.shared.repository.StreamRepository
import uk.co.elrenia.shared.session.SessionStore
import uk.co.elrenia.stubs.backend.BackendServer

/** The backend stand-in on this machine for the app tests, and the app started as a launcher would. */
object AppTestSupport {
    val server = BackendServer(0).also { it.start() }

    /** Points the app at the stand-in; other test classes point it at servers of their own. */
    private fun useServer() = System.setProperty("elrenia.api.url", server.url)

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /** Registers [email] through the app's own session store, so the next start opens Home. */
    fun signedIn(email: String): StreamRepository {
        useServer()
        val auth = AuthRepository(SessionStore(context))
        runBlocking { auth.register("Sam", email, "secret-1", "") }
        auth.completeOnboarding()
        return StreamRepository(ApiClientProvider(auth))
    }

    fun launch(): ActivityScenario<MainActivity> {
        useServer()
        return ActivityScenario.launch(MainActivity::class.java)
    }

    /** Waits until [text] shows, running the main looper where the app's work lands. */
    fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 10_000) = waitUntil(timeoutMs) {
        shadowOf(Looper.getMainLooper()).idle()
        onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }
}
