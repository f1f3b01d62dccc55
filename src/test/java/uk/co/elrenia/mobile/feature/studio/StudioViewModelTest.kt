/*
 * Drives StudioViewModel with StreamRepository on a BackendServer, a real StreamController, stores
 * for RTMP credentials and local studio prefs, and an in-memory Room cache. Main is a
 * StandardTestDispatcher, so view-model work runs only when the test advances the scheduler or
 * suspends on uiState. Streaming tests open a local ServerSocket as the RTMP ingest and later
 * close it so the controller gives up. Other tests cover a destination saved while a platform
 * lookup is pending, automatic scoring, and a paired RemoteControlViewModel's sponsor edit
 * reaching the open studio.
 */
package uk.co.elrenia.mobile.feature.studio

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.elrenia.mobile.database.ElreNiaDatabase
import uk.co.elrenia.mobile.feature.home.CompanionTokenStore
import uk.co.elrenia.mobile.feature.home.RemoteControlViewModel
import uk.co.elrenia.mobile.feature.home.SponsorSelectAction
import uk.co.elrenia.mobile.feature.home.UpdateSponsorPrefsFunction
import uk.co.elrenia.shared.repository.ApiClientProvider
import uk.co.elrenia.shared.repository.AuthRepository
import uk.co.elrenia.shared.repository.StreamRepository
import uk.co.elrenia.shared.session.SessionStore
import uk.co.elrenia.stream.StreamController
import uk.co.elrenia.stream.StreamEvent
import uk.co.elrenia.stubs.backend.BackendServer

/** The studio view model over the backend stand-in and the real stream controller with its streaming stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class StudioViewModelTest {
    private val server = BackendServer(0)
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: ElreNiaDatabase

    @Before
    fun setUp() {
        // Queues work instead of running it at once; runTest shares this scheduler, so
        // advanceUntilIdle and waits on uiState run it.
        Dispatchers.setMain(StandardTestDispatcher())
        server.start()
        System.setProperty("elrenia.api.url", server.url)
        db = Room.inMemoryDatabaseBuilder(context, ElreNiaDatabase::class.java).build()
    }

    @After
    fun tearDown() {
        db.close()
        server.stop()
        Dispatchers.resetMain()
    }

    /** A signed-in user's new stream, opened in the studio. */
    private suspend fun openStudio(): StudioViewModel {
        val auth = AuthRepository(SessionStore(context))
        auth.register("Sam", "sam@club.test", "secret-1", "")
        val api = ApiClientProvider(auth)
        val streams = StreamRepository(api)
        val match = streams.createStream("Firsts v Seconds", "manual")
        // Gets the same ApiClientProvider as the repository, so the studio's own calls carry Sam's
        // session.
        val vm = StudioViewModel(
            streams, StreamController(), api, RtmpCredentialsStore(context), StudioLocalPrefsStore(context), db.streamDao(),
        )
        // Waiting for loading to end returns a studio with its match set, which later tests read
        // through uiState.
        vm.load(match.slug)
        vm.uiState.first { !it.loading }
        return vm
    }

    @Test
    fun customDestinationNeedsAKeyThenGoesLiveUntilTheStreamIsLost() = runTest {
        val vm = openStudio()
        // A bound listener that is never read from. A TCP connect to it completes from the backlog
        // without accept().
        val ingest = ServerSocket(0)
        val url = "rtmp://127.0.0.1:${ingest.localPort}/live"
        // An empty key leaves Custom chosen but not ready, and the goLive that follows must not
        // start streaming.
        vm.updateCustomRtmp(url, "", null)
        advanceUntilIdle()
        assertEquals(StreamDestination.Custom, vm.uiState.value.destination)
        assertFalse(vm.uiState.value.destinationReady)
        vm.goLive()
        advanceUntilIdle()
        assertFalse(vm.uiState.value.streaming)

        // The same URL with a key makes the destination ready.
        vm.updateCustomRtmp(url, "key-1", null)
        advanceUntilIdle()
        assertTrue(vm.uiState.value.destinationReady)
        // The controller is prepared with the context before this goLive, which now starts
        // streaming to the ingest.
        vm.prepareCamera(context)
        vm.goLive()
        advanceUntilIdle()
        assertTrue(vm.uiState.value.streaming)

        // The ingest hangs up and refuses every reconnect, so the controller ends with "stream_lost".
        ingest.accept().close()
        ingest.close()
        // runTest skips the reconnect backoff delays while waiting. The lost state must carry the
        // controller's own stream_lost message and no reconnecting flag.
        val lost = vm.uiState.first { !it.streaming && it.eventMessage != null }
        assertEquals(StreamEvent("stream_lost", lost.eventMessage!!), vm.streamController.status.value.lastEvent)
        assertFalse(lost.reconnecting)
    }

    @Test
    fun aCustomDestinationSavedWhileAPlatformLookupRunsStaysTheDestination() = runTest {
        val vm = openStudio()
        // Choosing Twitch starts a platform lookup. The custom save below lands while it is
        // pending, and the lookup's later result must not switch the destination back.
        vm.setDestination(StreamDestination.Twitch)
        vm.updateCustomRtmp("rtmp://127.0.0.1/live", "key-1", null)
        // Wait for the Twitch lookup to come back: then only the three flow collectors are left.
        while (vm.viewModelScope.coroutineContext.job.children.count() > 3) delay(10)
        assertEquals(StreamDestination.Custom, vm.uiState.value.destination)
        assertTrue(vm.uiState.value.destinationReady)
    }

    @Test
    fun autoFeedSetsAutomaticScoringWithTheFeedSource() = runTest {
        val vm = openStudio()
        // The part after the colon becomes autoSource while mode is "auto"; the whole string is
        // kept as the scoring value.
        vm.setScoringMode("auto:feed")
        val config = vm.uiState.first { it.config.mode == "auto" }.config
        assertEquals("feed", config.autoSource)
        assertEquals("auto:feed", vm.uiState.value.scoring)
    }

    @Test
    fun aStaleRemotesSponsorEditKeepsTheStudiosThemeAndReachesTheOpenStudio() = runTest {
        val vm = openStudio()
        val slug = vm.uiState.value.match!!.slug
        // Uses the studio's own repository, so the remote pairs as the same signed-in user.
        val remote = RemoteControlViewModel(vm.streamRepository, CompanionTokenStore(context))
        remote.onQrScanned(vm.streamRepository.createPairingCode(slug))
        val sponsor = remote.uiState.first { it.paired && !it.loading }.sponsors.first()

        // The theme changes after the remote loaded its prefs, so the remote's copy is stale. Its
        // sponsor save must keep "pitch" rather than write back the old theme.
        vm.saveOverlayPrefs(vm.uiState.value.overlayPrefs.copy(themeId = "pitch"))
        vm.uiState.first { it.overlayPrefs.themeId == "pitch" }
        SponsorSelectAction(UpdateSponsorPrefsFunction(remote), multiPick = true, sponsor = sponsor)()
        assertEquals("pitch", remote.uiState.first { !it.saving }.prefs.themeId)

        // The studio only sees the remote's edit after a reload, which must bring in the new
        // sponsor list, keep the theme and match what the server stores.
        vm.reloadOverlayPrefs()
        val studio = vm.uiState.first { it.overlayPrefs.activeSponsorIds == listOf(sponsor.id) }.overlayPrefs
        assertEquals("pitch", studio.themeId)
        assertEquals(studio, vm.streamRepository.overlayPrefs(slug))
    }
}
