/*
 * Two small stores keep studio settings on this device only, in private SharedPreferences files.
 * Each is built from the application context. Every property read goes back to the prefs, so
 * nothing is held in memory between reads.
 */
package uk.co.elrenia.mobile.feature.studio

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** The custom RTMP destination (server URL, stream key, optional watch URL), kept on the device. */
class RtmpCredentialsStore @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("studio_rtmp", Context.MODE_PRIVATE)

    /**
     * A missing key reads as an empty string, never as null.
     */
    val url: String get() = prefs.getString("url", "").orEmpty()
    val key: String get() = prefs.getString("key", "").orEmpty()
    val watchUrl: String get() = prefs.getString("watch_url", "").orEmpty()

    fun save(url: String, key: String, watchUrl: String) {
        // apply writes to disk in the background, but the getters above see the new values at
        // once.
        prefs.edit().putString("url", url).putString("key", key).putString("watch_url", watchUrl).apply()
    }
}

/** The studio's device-local choices: the last stream destination used. */
class StudioLocalPrefsStore @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("studio_local", Context.MODE_PRIVATE)

    /**
     * If no destination has been saved, or the saved name matches no current entry, this falls
     * back to YouTube.
     */
    var destination: StreamDestination
        get() = prefs.getString("destination", null)
            ?.let { name -> StreamDestination.entries.firstOrNull { it.name == name } }
            ?: StreamDestination.YouTube
        set(value) = prefs.edit().putString("destination", value.name).apply()
}
