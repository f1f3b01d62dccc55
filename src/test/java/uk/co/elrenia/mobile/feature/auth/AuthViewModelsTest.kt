/*
 * Drives LoginViewModel, RegisterViewModel and OnboardingViewModel against a BackendServer, with
 * the API client pointed at it through the elrenia.api.url system property. Each test gets a
 * freshly started server and a new AuthRepository. The main dispatcher is replaced by an
 * unconfined test dispatcher, so view-model launches run eagerly inside the call that starts them.
 * Expected error texts come from the repository's own failures, so the view models must pass on
 * the server's message.
 */
package uk.co.elrenia.mobile.feature.auth

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.elrenia.shared.repository.AuthRepository
import uk.co.elrenia.shared.session.SessionStore
import uk.co.elrenia.stubs.backend.BackendServer

/** Sign-in, registration and onboarding view models against the backend stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AuthViewModelsTest {
    private val server = BackendServer(0)
    private lateinit var auth: AuthRepository

    /**
     * A new repository over a new SessionStore on the same application context, so it reads back
     * only what earlier repositories saved.
     */
    private fun newAuth() = AuthRepository(SessionStore(ApplicationProvider.getApplicationContext()))

    @Before
    fun setUp() {
        // Set before any view model exists, so local refusals update uiState before the call
        // returns and can be read from value.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        server.start()
        // Set after start(), since the address is only known once the server runs, and before the
        // repository is built.
        System.setProperty("elrenia.api.url", server.url)
        auth = newAuth()
    }

    @After
    fun tearDown() {
        server.stop()
        Dispatchers.resetMain()
    }

    @Test
    fun loginShowsEmptyFieldAndServerErrors() = runTest {
        auth.register("Sam", "sam@club.test", "right-pass", "")
        // Taken from a real failed login, so the assertion below holds whatever wording the server
        // uses for a wrong password.
        val expected = runCatching { auth.login("sam@club.test", "wrong-pass") }.exceptionOrNull()?.message
        assertNotNull(expected)

        val vm = LoginViewModel(auth)
        // An empty form must be refused locally: an error is set, the callback never runs and
        // loading stays false.
        vm.login { fail("empty form signed in") }
        assertNotNull(vm.uiState.value.error)
        assertFalse(vm.uiState.value.loading)

        vm.onEmailChange("sam@club.test")
        vm.onPasswordChange("wrong-pass")
        vm.login { fail("wrong password signed in") }
        // This attempt goes to the server, so the test waits for loading to end instead of reading
        // value.
        assertEquals(expected, vm.uiState.first { !it.loading }.error)
    }

    @Test
    fun registerChecksPasswordsAndConsentBeforeTheServer() = runTest {
        val vm = RegisterViewModel(auth)
        vm.onNameChange("Alex")
        vm.onEmailChange("alex@club.test")
        vm.onPasswordChange("secret-1")
        vm.onConfirmPasswordChange("secret-2")
        vm.onConsentChange(true)
        vm.register { fail("mismatched passwords registered") }
        assertNotNull(vm.uiState.value.error)

        vm.onConfirmPasswordChange("secret-1")
        vm.onConsentChange(false)
        vm.register { fail("registered without consent") }
        assertNotNull(vm.uiState.value.error)

        assertTrue(runCatching { auth.login("alex@club.test", "secret-1") }.isFailure)
    }

    @Test
    fun finishingOnboardingIsRemembered() = runTest {
        assertTrue(auth.register("Jo", "jo@club.test", "secret-1", ""))
        assertTrue(auth.needsOnboarding())
        OnboardingViewModel(auth).complete()
        assertFalse(newAuth().needsOnboarding())
        assertTrue(newAuth().isLoggedIn())
    }
}
