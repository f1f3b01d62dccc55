/*
 * Tests two overlay sheet helpers and a save-and-reload of OverlayLayoutPrefs. buildDraftPrefs
 * takes base prefs plus one Compose MutableState per editable field, and returns prefs built from
 * their current values. parseSwatchColor turns a hex string into a Compose Color. The round trip
 * saves with StreamRepository.saveOverlayPrefs and reads back with overlayPrefs, on a
 * BackendServer started inside that test.
 */
package uk.co.elrenia.mobile.feature.studio

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.elrenia.shared.model.OverlayLayoutPrefs
import uk.co.elrenia.shared.repository.ApiClientProvider
import uk.co.elrenia.shared.repository.AuthRepository
import uk.co.elrenia.shared.repository.StreamRepository
import uk.co.elrenia.shared.session.SessionStore
import uk.co.elrenia.stubs.backend.BackendServer

/** The overlay sheet's draft prefs and swatch colours, and overlay prefs saved on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OverlaySheetTest {
    /**
     * Serves as the expected result of buildDraftPrefs and as the payload of the save round trip.
     */
    private val edited = OverlayLayoutPrefs(
        widthFraction = 0.7f, heightFraction = 0.2f, fontScale = 1.3f, opacity = 0.8f, bottomMargin = 0.1f,
        bg = "#112233", text = "#FFEEDD", themeId = "night", bowlingIsland = true, watermarkEnabled = true,
        watermarkText = "Club TV", sponsorEnabled = true, sponsorId = "b", activeSponsorIds = listOf("b", "c"),
        lowerThirdSponsorId = "z", sponsorLayoutMode = "carousel", sponsorCarouselIntervalSec = 12f,
        sponsorDisplayMode = "scroll_top", sponsorPositionX = 0.2f, sponsorPositionY = 0.3f,
        sponsorSizeScale = 1.5f, sponsorOpacity = 0.6f, sponsorScrollSpeed = 2f, sponsorScrollDirection = "ltr",
    )

    @Test
    fun buildDraftPrefsCarriesEveryDraftValue() {
        val e = edited
        // The base supplies only lowerThirdSponsorId, and no state is passed for sponsorId. So the
        // expected sponsorId "b" must come out of buildDraftPrefs from the other arguments.
        val built = buildDraftPrefs(
            OverlayLayoutPrefs(lowerThirdSponsorId = "z"),
            mutableStateOf(e.widthFraction), mutableStateOf(e.heightFraction), mutableStateOf(e.fontScale),
            mutableStateOf(e.opacity), mutableStateOf(e.bottomMargin), mutableStateOf(e.bg), mutableStateOf(e.text),
            mutableStateOf(e.themeId), mutableStateOf(e.bowlingIsland), mutableStateOf(e.watermarkEnabled),
            mutableStateOf(e.watermarkText), mutableStateOf(e.sponsorEnabled), mutableStateOf(e.activeSponsorIds),
            mutableStateOf(e.sponsorLayoutMode), mutableStateOf(e.sponsorCarouselIntervalSec),
            mutableStateOf(e.sponsorDisplayMode), mutableStateOf(e.sponsorPositionX), mutableStateOf(e.sponsorPositionY),
            mutableStateOf(e.sponsorSizeScale), mutableStateOf(e.sponsorOpacity), mutableStateOf(e.sponsorScrollSpeed),
            mutableStateOf(e.sponsorScrollDirection),
        )
        assertEquals(edited, built)
    }

    @Test
    fun parseSwatchColorReadsBothFormsAndFallsBack() {
        // Six digits read as RGB with full alpha; eight digits read as alpha first, then RGB.
        assertEquals(Color(0xFF112233), parseSwatchColor("#112233"))
        assertEquals(Color(0x80112233), parseSwatchColor("#80112233"))
        assertEquals(Color.Gray, parseSwatchColor("not-a-colour"))
        // Five digits fit neither form and fall back to gray, just like text that is not hex.
        assertEquals(Color.Gray, parseSwatchColor("#12345"))
    }

    @Test
    fun savedPrefsComeBackOnReload() = runBlocking {
        // Only this test needs the network, so it starts and stops its own server in try/finally.
        val server = BackendServer(0).apply { start() }
        try {
            System.setProperty("elrenia.api.url", server.url)
            val auth = AuthRepository(SessionStore(ApplicationProvider.getApplicationContext()))
            auth.register("Sam", "sam@club.test", "secret-1", "")
            val streams = StreamRepository(ApiClientProvider(auth))
            val slug = streams.createStream("Firsts v Seconds", "manual").slug
            streams.saveOverlayPrefs(slug, edited)
            assertEquals(edited, streams.overlayPrefs(slug))
        } finally {
            server.stop()
        }
    }
}
