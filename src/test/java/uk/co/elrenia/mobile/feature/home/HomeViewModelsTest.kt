/*
 * Exercises HomeViewModel and CreateStreamViewModel with a BackendServer limited to two stream
 * slots and an in-memory Room ElreNiaDatabase as the stream cache. Setup registers a user, so
 * StreamRepository calls made through ApiClientProvider carry a signed-in session. A home load
 * fetches the list from the server and writes it through the stream DAO. When the server is gone,
 * the load falls back to the cached rows and reports an error. View models are built inside the
 * tests, so they share setup's repository, session and database.
 */
package uk.co.elrenia.mobile.feature.home

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.elrenia.mobile.database.ElreNiaDatabase
import uk.co.elrenia.mobile.database.toMatch
import uk.co.elrenia.shared.model.StreamMatch
import uk.co.elrenia.shared.repository.ApiClientProvider
import uk.co.elrenia.shared.repository.AuthRepository
import uk.co.elrenia.shared.repository.StreamRepository
import uk.co.elrenia.shared.session.SessionStore
import uk.co.elrenia.stubs.backend.BackendServer

/** Home and create-stream view models against the backend stand-in and an in-memory Room cache. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class HomeViewModelsTest {
    /**
     * With two slots, the third stream created in a test is refused.
     * creatingPastTheSlotLimitFailsWithTheServersMessage expects exactly this count in the
     * server's message.
     */
    private val server = BackendServer(0, slotLimit = 2)
    private lateinit var db: ElreNiaDatabase
    private lateinit var auth: AuthRepository
    private lateinit var repo: StreamRepository

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        server.start()
        System.setProperty("elrenia.api.url", server.url)
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Lets the test thread query the DAO directly without failing Room's main-thread check.
        db = Room.inMemoryDatabaseBuilder(context, ElreNiaDatabase::class.java).allowMainThreadQueries().build()
        auth = AuthRepository(SessionStore(context))
        // setUp is not a suspend function, hence runBlocking. Registering signs Sam in for every
        // later repository call.
        runBlocking { auth.register("Sam", "sam@club.test", "secret-1", "") }
        repo = StreamRepository(ApiClientProvider(auth))
    }

    @After
    fun tearDown() {
        // The first test stops the server itself, so a failing stop here must not keep the
        // database from closing.
        runCatching { server.stop() }
        db.close()
        Dispatchers.resetMain()
    }

    /**
     * Each HomeViewModel starts loading when built, which the offline check relies on to read the
     * cache with no server.
     */
    private fun home() = HomeViewModel(repo, auth, db.streamDao())

    @Test
    fun refreshFillsTheCacheAndAFailedRefreshKeepsIt() = runTest {
        repo.createStream("Firsts v Town", "play_cricket")
        repo.createStream("Seconds v Vale", "manual")
        val vm = home()
        val loaded = vm.uiState.first { !it.loading }
        assertNull(loaded.error)
        // The server lists streams in creation order, and slotsUsed counts both.
        assertEquals(listOf("Firsts v Town", "Seconds v Vale"), loaded.streams.map { it.label })
        assertEquals(2, loaded.slotsUsed)
        // The cached rows, mapped back with toMatch, equal exactly what the view model shows.
        assertEquals(loaded.streams, db.streamDao().all().map { it.toMatch() })

        // With the server down, the next refresh fails at the network and must keep the previous
        // list instead of clearing it.
        server.stop()
        vm.refresh()
        val failed = vm.uiState.first { !it.loading }
        assertNotNull(failed.error)
        assertEquals(loaded.streams, failed.streams)
        // Offline, a new home shows the cached list with the error.
        val offline = home().uiState.first { !it.loading }
        assertEquals(loaded.streams, offline.streams)
        assertNotNull(offline.error)
    }

    @Test
    fun savingABadClubLinkSetsClubError() = runTest {
        val vm = home()
        vm.uiState.first { !it.loading }
        vm.openClubSheet()
        // Not a club code: the sheet stays open with an error starting "Enter a club code", and no
        // site URL is stored.
        vm.onClubInputChange("not a club!")
        vm.saveClubLink()
        val state = vm.uiState.first { !it.clubSaving }
        assertTrue(state.clubError!!.startsWith("Enter a club code"))
        assertTrue(state.clubSheetOpen)
        assertEquals("", state.clubSiteUrl)
    }

    @Test
    fun creatingPastTheSlotLimitFailsWithTheServersMessage() = runTest {
        val vm = CreateStreamViewModel(repo)
        var created: StreamMatch? = null
        vm.onLabelChange("Firsts v Town")
        // The cricheroes source uses the URL set above. The success callback receives a match
        // whose relaySource is "cricheroes".
        vm.onCricheroesUrlChange("https://cricheroes.com/scorecard/1")
        vm.create("cricheroes") { created = it }
        vm.uiState.first { !it.creating }
        assertEquals("cricheroes", created?.relaySource)

        // Takes the second slot through the repository, so the view model's next create is the
        // third. The error shown is the server's text.
        repo.createStream("Seconds v Vale", "manual")
        vm.create("play_cricket") { fail("created past the slot limit") }
        assertEquals("All 2 stream slots are in use", vm.uiState.first { !it.creating }.error)
    }
}
