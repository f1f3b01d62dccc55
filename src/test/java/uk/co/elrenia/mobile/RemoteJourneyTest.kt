/*
 * Opens the remote control from Home's menu and pairs it with a stream of the same account, using
 * a code issued through the repository. The code is handed straight to the screen's view model,
 * which is found by reflection in the navigation host's per-entry stores. The test then toggles a
 * sponsor and checks the server's overlay prefs, and finally unpairs back to the pairing prompt.
 */
package uk.co.elrenia.mobile

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavViewModelStoreProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import uk.co.elrenia.mobile.AppTestSupport.waitForText
import uk.co.elrenia.mobile.feature.home.RemoteControlViewModel

/** The remote control, opened from Home's menu, pairs with a studio's match and switches its sponsor. */
@RunWith(AndroidJUnit4::class)
class RemoteJourneyTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun remoteControlPairsAndTogglesASponsor() {
        val studio = AppTestSupport.signedIn("remote-journey@example.com")
        val slug = runBlocking { studio.createStream("Remote XI v Home XI", "manual").slug }
        // Issued for the slug, just as the studio would request one.
        val code = runBlocking { studio.createPairingCode(slug) }
        AppTestSupport.launch().use { scenario ->
            compose.waitForText("Film, score and stream")
            compose.onNodeWithContentDescription("More").performClick()
            compose.onNodeWithText("Remote control").performClick()
            compose.waitForText("Pair with the studio")

            // No camera or ML Kit decoder here: the code goes where the scanner passes what it reads.
            scenario.onActivity { remoteViewModel(it).onQrScanned(code) }
            compose.waitForText("Sponsor layout")
            compose.onNodeWithText("Remote XI v Home XI").assertExists()

            // Takes the first node with that name. The wait below expects the server's active
            // sponsor list to be exactly the second sponsor's id for this slug.
            compose.onAllNodesWithText("Riverside Motors")[0].performScrollTo().performClick()
            compose.waitUntil(10_000) {
                shadowOf(Looper.getMainLooper()).idle()
                runBlocking { studio.overlayPrefs(slug) }.activeSponsorIds == listOf("$slug-sp2")
            }

            // Unpairing returns the screen to its pairing prompt.
            compose.onNodeWithText("Unpair").performScrollTo().performClick()
            compose.waitForText("Pair with the studio")
        }
    }

    /** The view model the remote control's back stack entry holds (the nav host keeps entries' stores in the activity's). */
    @Suppress("RestrictedApi", "UNCHECKED_CAST")
    private fun remoteViewModel(activity: ComponentActivity): RemoteControlViewModel {
        val activityStore = activity.viewModelStore
        // Finds the navigation host's provider among the activity's view models. firstNotNullOf
        // throws if there is none.
        val nav = activityStore.keys().firstNotNullOf { activityStore[it] as? NavViewModelStoreProvider }
        // Reads the provider's private viewModelStores map by field name, so a renamed field
        // breaks this lookup.
        val stores = nav.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(nav)
        // Collects every view model from every entry's store. single() throws unless exactly one
        // RemoteControlViewModel exists.
        return (stores as Map<String, ViewModelStore>).values
            .flatMap { store -> store.keys().map { store[it] } }
            .filterIsInstance<RemoteControlViewModel>().single()
    }
}
