/*
 * Drives sign-in, registration with onboarding, and logout through MainActivity, then checks that
 * each outcome survives a fresh launch. The field and button helpers match a label together with a
 * semantics action, so plain text carrying the same words does not match. Accounts come from
 * AppTestSupport.signedIn, which writes the session into the app's SessionStore. A test that needs
 * the sign-in screen therefore logs out first. Each test uses its own e-mail, so accounts on the
 * shared server do not collide.
 */
package uk.co.elrenia.mobile

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import uk.co.elrenia.mobile.AppTestSupport.waitForText
import uk.co.elrenia.shared.repository.ApiClientProvider
import uk.co.elrenia.shared.repository.AuthRepository
import uk.co.elrenia.shared.repository.StreamRepository
import uk.co.elrenia.shared.session.SessionStore

/** Sign in, register, onboarding and logout, through MainActivity against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class AuthJourneyTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val home = "Film, score and stream"
    private val signIn = "New here? Create an account"
    /**
     * Built over the same SessionStore the app reads, so logging out here signs the app out.
     */
    private fun auth() = AuthRepository(SessionStore(ApplicationProvider.getApplicationContext()))

    /**
     * hasSetTextAction limits the match to editable fields that carry this label.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    private fun type(label: String, text: String) = field(label).performTextInput(text)

    private fun button(text: String): SemanticsNodeInteraction = compose.onNode(hasClickAction() and hasText(text))

    /**
     * Launches again and checks both presence and absence. After registering, for example, Home
     * shows and onboarding's first page does not, which shows that completing onboarding was
     * stored.
     */
    private fun relaunchShows(text: String, absent: String) = AppTestSupport.launch().use {
        compose.waitForText(text)
        assertTrue(compose.onAllNodes(hasText(absent, substring = true)).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun signInRefusesEmptyFieldsThenOpensHome() {
        AppTestSupport.signedIn("journey-login@example.com")
        // The account exists, but the launch must open sign-in.
        auth().logout()
        AppTestSupport.launch().use {
            compose.waitForText(signIn)
            // Clicking with empty fields must show the validation message before anything is
            // typed.
            button("Sign in").performClick()
            compose.waitForText("Enter your e-mail and password.")
            type("E-mail", "journey-login@example.com")
            type("Password", "secret-1")
            button("Sign in").performClick()
            compose.waitForText(home)
        }
    }

    @Test
    fun registerGoesThroughOnboardingToHomeAndStaysThere() {
        AppTestSupport.launch().use {
            compose.waitForText(signIn)
            button(signIn).performClick()
            compose.waitForText("Create your account")
            type("Name", "Robin")
            type("E-mail", "journey-register@example.com")
            type("Password", "secret-2")
            type("Confirm password", "secret-2")
            // The only toggleable node on the form is scrolled into view and ticked before
            // creating the account.
            compose.onNode(isToggleable()).performScrollTo().performClick()
            button("Create account").performScrollTo().performClick()
            compose.waitForText("Go live from the boundary")
            button("Next").performClick()
            compose.waitForText("The score on screen")
            button("Next").performClick()
            compose.waitForText("Get started")
            button("Get started").performClick()
            compose.waitForText(home)
        }
        // The account exists on the backend and the app's session is accepted there.
        assertTrue(runBlocking { StreamRepository(ApiClientProvider(auth())).listStreams() }.isEmpty())
        relaunchShows(home, "Go live from the boundary")
    }

    @Test
    fun logoutFromTheMenuOpensSignIn() {
        AppTestSupport.signedIn("journey-logout@example.com")
        AppTestSupport.launch().use {
            compose.waitForText(home)
            // The menu button is matched by its content description, because it has no text.
            compose.onNode(hasContentDescription("More") and hasClickAction()).performClick()
            compose.waitForText("Log out")
            button("Log out").performClick()
            compose.waitForText(signIn)
        }
        relaunchShows(signIn, home)
    }
}
