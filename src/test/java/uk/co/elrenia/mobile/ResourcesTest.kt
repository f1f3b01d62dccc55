/*
 * Checks that R ids from the ui and stream modules resolve through the built app resources. It
 * loads four fonts and checks their names under the app package. It reads the app name, and
 * confirms the theme's background equals app_background. It then checks that the network security
 * config has one id across both R classes, with loopback domains only, and that both launcher
 * icons load.
 */
package uk.co.elrenia.mobile

import android.content.res.Resources
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.core.content.res.ResourcesCompat
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.xmlpull.v1.XmlPullParser
import uk.co.elrenia.mobile.ui.R as UiR
import uk.co.elrenia.stream.R as StreamR

/** The checked-in R ids resolve through the built resources. */
@RunWith(AndroidJUnit4::class)
class ResourcesTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun checkedInIdsResolve() {
        val activity = compose.activity
        val res: Resources = activity.resources
        // These ids come from the ui module's R, yet their names sit under the app package, where
        // resources are merged.
        mapOf(UiR.font.archivo_extrabold to "archivo_extrabold", UiR.font.dm_sans_bold to "dm_sans_bold",
            UiR.font.dm_sans_medium to "dm_sans_medium", UiR.font.dm_sans_regular to "dm_sans_regular").forEach { (id, name) ->
            assertEquals("uk.co.elrenia.mobile:font/$name", res.getResourceName(id))
            assertNotNull(ResourcesCompat.getFont(activity, id))
        }
        assertEquals("ElreNia", activity.getString(R.string.app_name))
        activity.setTheme(R.style.Theme_ElreNia)
        // Reads colorBackground as resolved by the theme just set. The typed array is recycled
        // after use.
        val bg = activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.colorBackground))
        assertEquals(activity.getColor(R.color.app_background), bg.getColor(0, 0))
        bg.recycle()
        // The same merged resource has one id in the app's R and in the stream module's R.
        assertEquals(R.xml.network_security_config, StreamR.xml.network_security_config)
        val xml = res.getXml(R.xml.network_security_config)
        val domains = mutableListOf<String>()
        // Collects each trimmed text node of the XML. The list must be exactly these two domains,
        // in this order.
        while (xml.next() != XmlPullParser.END_DOCUMENT) if (xml.eventType == XmlPullParser.TEXT) domains += xml.text.trim()
        assertEquals(listOf("127.0.0.1", "localhost"), domains)
        assertTrue(res.getDrawable(R.drawable.ic_launcher, null) != null && res.getDrawable(R.mipmap.ic_launcher, null) != null)
    }
}
