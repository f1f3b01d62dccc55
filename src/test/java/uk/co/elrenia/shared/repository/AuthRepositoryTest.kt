/*
 * Tests AuthRepository directly against a BackendServer: register, login, logout, and the session
 * that StreamRepository calls send through ApiClientProvider. Refused calls surface as
 * ApiException carrying the HTTP status and the server's message, which refusal() extracts. In
 * these tests register returns true and a later login returns false, in step with needsOnboarding
 * before and after that login.
 */
package uk.co.elrenia.shared.repository

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.elrenia.shared.session.SessionStore
import uk.co.elrenia.stubs.backend.BackendServer

/** Sign-in, registration and token checks against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    private val server = BackendServer()
    private lateinit var auth: AuthRepository

    @Before
    fun setUp() {
        server.start()
        System.setProperty("elrenia.api.url", server.url)
        auth = AuthRepository(SessionStore(ApplicationProvider.getApplicationContext()))
    }

    @After
    fun tearDown() {
        server.stop()
        // Clears the address so later tests in the same JVM cannot pick up this stopped server.
        System.clearProperty("elrenia.api.url")
    }

    /**
     * If the call succeeds or fails with some other exception, the cast throws and the test fails.
     */
    private suspend fun refusal(call: suspend () -> Unit) = runCatching { call() }.exceptionOrNull() as ApiException

    @Test
    fun signInWithRightAndWrongPassword() = runBlocking {
        assertTrue(auth.register("Ann", "ann@club.test", "secret1", ""))
        // A fresh registration still needs onboarding, so a login by the same user is checked
        // against that below.
        assertTrue(auth.needsOnboarding())
        auth.logout()

        val wrong = refusal { auth.login("ann@club.test", "nope-nope") }
        assertEquals(401, wrong.status)
        assertEquals("Wrong e-mail or password", wrong.message)
        // A refused login leaves no session behind.
        assertFalse(auth.isLoggedIn())

        assertFalse(auth.login("ann@club.test", "secret1"))
        assertTrue(auth.isLoggedIn())
        assertFalse(auth.needsOnboarding())
    }

    @Test
    fun registerWithTakenEmailIsRefused() = runBlocking {
        auth.register("Ann", "ann@club.test", "secret1", "")
        auth.logout()
        // The address differs only in case and is still taken, so e-mails are matched
        // case-insensitively. The refused register signs no one in.
        val taken = refusal { auth.register("Other Ann", "ANN@club.test", "secret2", "") }
        assertEquals(409, taken.status)
        assertFalse(auth.isLoggedIn())
    }

    @Test
    fun callWithoutTokenIsRefused() = runBlocking {
        val streams = StreamRepository(ApiClientProvider(auth))
        // With no token yet, the server rejects the list with 401. Once registered, the same
        // repository's calls succeed and a new account has no streams.
        assertEquals(401, refusal { streams.listStreams() }.status)
        auth.register("Ann", "ann@club.test", "secret1", "")
        assertEquals(emptyList<Any>(), streams.listStreams())
    }
}
