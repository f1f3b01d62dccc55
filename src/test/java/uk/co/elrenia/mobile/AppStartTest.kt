/*
 * Launches MainActivity against the local BackendServer and waits for the sign-in prompt. It then
 * prints the server URL and the unmerged semantics tree for inspection. Nothing is asserted beyond
 * that text appearing in time.
 */
package uk.co.elrenia.mobile

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import uk.co.elrenia.mobile.AppTestSupport.waitForText

/** Starts the app against the backend stand-in and prints what its first screen shows. */
@RunWith(AndroidJUnit4::class)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startsOnSignIn() {
        println("Backend stand-in: ${AppTestSupport.server.url}")
        AppTestSupport.launch().use {
            compose.waitForText("New here? Create an account")
            println(compose.onRoot(useUnmergedTree = true).printToString())
        }
    }
}
