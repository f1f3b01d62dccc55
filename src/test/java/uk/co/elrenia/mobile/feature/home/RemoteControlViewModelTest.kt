/*
 * Checks RemoteControlViewModel pairing with a match through a pairing code, keeping the companion
 * token in CompanionTokenStore and editing sponsor prefs. The studio side is played by the same
 * StreamRepository: it registers, creates a match and asks for a code. The view model receives
 * that code through onQrScanned. Token stores are built on one application context, so a later
 * view model finds the saved token and comes up paired. After unpair, a new view model does not.
 */
package uk.co.elrenia.mobile.feature.home

import android.content.Context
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.elrenia.shared.repository.ApiClientProvider
import uk.co.elrenia.shared.repository.AuthRepository
import uk.co.elrenia.shared.repository.StreamRepository
import uk.co.elrenia.shared.session.SessionStore
import uk.co.elrenia.stubs.backend.BackendServer

/** The remote control pairing with a studio's match and editing its sponsors through the backend stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class RemoteControlViewModelTest {
    private val server = BackendServer(0)
    /**
     * Every CompanionTokenStore in these tests is built on this context, so they all see the same
     * stored token.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var auth: AuthRepository
    private lateinit var streams: StreamRepository

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        server.start()
        System.setProperty("elrenia.api.url", server.url)
        auth = AuthRepository(SessionStore(context))
        streams = StreamRepository(ApiClientProvider(auth))
    }

    @After
    fun tearDown() {
        server.stop()
        Dispatchers.resetMain()
    }

    /**
     * A new view model over a new token store; a token saved by an earlier one is read back.
     */
    private fun newViewModel() = RemoteControlViewModel(streams, CompanionTokenStore(context))

    /**
     * Waits until neither a load nor a save is running. It is used after actions whose work goes
     * to the server.
     */
    private suspend fun RemoteControlViewModel.settled() = uiState.first { !it.loading && !it.saving }

    /** A view model paired, through a fresh pairing code, with a new match of a new studio user. */
    private suspend fun paired(): RemoteControlViewModel {
        // Registering signs Sam in, so createStream and createPairingCode run as the match's
        // owner.
        auth.register("Sam", "sam@club.test", "secret-1", "")
        val match = streams.createStream("Firsts v Seconds", "manual")
        return newViewModel().apply {
            // settled() makes sure pairing and the load that follows are finished before the view
            // model is returned.
            onQrScanned(streams.createPairingCode(match.slug))
            settled()
        }
    }

    @Test
    fun validCodePairsTheTokenSurvivesANewViewModelAndUnpairClearsIt() = runTest {
        val vm = paired()
        assertTrue(vm.uiState.value.paired)
        assertEquals("Firsts v Seconds", vm.uiState.value.matchLabel)
        // A new match comes with seven sponsors. That is one more than the six kept active in
        // sponsorTogglePastSixKeepsSix.
        assertEquals(7, vm.uiState.value.sponsors.size)

        val again = newViewModel().settled()
        assertTrue(again.paired)
        assertEquals("Firsts v Seconds", again.matchLabel)

        vm.unpair()
        assertFalse(vm.uiState.value.paired)
        // Unpairing deletes the stored token, not only the paired flag.
        assertNull(CompanionTokenStore(context).token)
        assertFalse(newViewModel().settled().paired)
    }

    @Test
    fun unknownCodeLeavesItUnpairedWithTheServersError() = runTest {
        val vm = newViewModel()
        // The server never issued this code. The error is the server's text, and no token is
        // stored.
        vm.onQrScanned("NOPE42")
        val state = vm.settled()
        assertFalse(state.paired)
        assertEquals("Unknown pairing code", state.error)
        assertNull(CompanionTokenStore(context).token)
    }

    @Test
    fun sponsorTogglePastSixKeepsSix() = runTest {
        val vm = paired()
        val sponsors = vm.uiState.value.sponsors
        val update = UpdateSponsorPrefsFunction(vm)
        // Picks all seven sponsors in multi-pick mode, one action each. The seventh pick must be
        // dropped, leaving the first six in pick order, with the first of them as sponsorId.
        sponsors.forEach { SponsorSelectAction(update, multiPick = true, sponsor = it)() }
        val six = sponsors.take(6).map { it.id }
        assertEquals(six, vm.settled().prefs.activeSponsorIds)
        assertEquals(six[0], vm.uiState.value.prefs.sponsorId)
        // Saved for the match: a new view model loads the same six.
        assertEquals(six, newViewModel().settled().prefs.activeSponsorIds)
    }
}
