/*
 * Tests that ScoringViewModel.load fetches a match's scoring URL through ApiClientProvider, and
 * reports an error for an unknown slug. The expected URL is read with
 * StreamRepository.scoringConfig for the same match, so the view model must agree with the
 * repository's answer. One view model is reused, so the failed second load must also drop the URL
 * from the first.
 */
package uk.co.elrenia.mobile.feature.scoring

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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.elrenia.shared.repository.ApiClientProvider
import uk.co.elrenia.shared.repository.AuthRepository
import uk.co.elrenia.shared.repository.StreamRepository
import uk.co.elrenia.shared.session.SessionStore
import uk.co.elrenia.stubs.backend.BackendServer

/** The scoring view model loading a match's scoring link from the backend stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ScoringViewModelTest {
    private val server = BackendServer(0)
    private lateinit var auth: AuthRepository
    private lateinit var api: ApiClientProvider

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        server.start()
        System.setProperty("elrenia.api.url", server.url)
        // The provider built from this repository sends whatever session the test registers later.
        auth = AuthRepository(SessionStore(ApplicationProvider.getApplicationContext()))
        api = ApiClientProvider(auth)
    }

    @After
    fun tearDown() {
        server.stop()
        Dispatchers.resetMain()
    }

    @Test
    fun loadsTheScoringUrlOfAKnownMatchAndAnErrorForAnUnknownOne() = runTest {
        // Registration comes before createStream, so the stream belongs to a signed-in user.
        auth.register("Sam", "sam@club.test", "secret-1", "")
        val streams = StreamRepository(api)
        val match = streams.createStream("Firsts v Seconds", "manual")
        val expected = streams.scoringConfig(match.slug).scoringUrl
        assertNotNull(expected)

        // Built on the same provider as the repository, so its request carries Sam's session.
        val vm = ScoringViewModel(api)
        vm.load(match.slug)
        val loaded = vm.uiState.first { !it.loading }
        assertEquals(expected, loaded.scoringUrl)
        assertNull(loaded.error)

        // Reusing the loaded view model shows that a failed load clears the earlier URL rather
        // than keeping it.
        vm.load("no-such-match")
        val failed = vm.uiState.first { !it.loading }
        assertNotNull(failed.error)
        assertNull(failed.scoringUrl)
    }
}
