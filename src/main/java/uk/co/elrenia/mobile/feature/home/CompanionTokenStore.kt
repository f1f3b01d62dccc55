package uk.co.elrenia.mobile.feature.home

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** Keeps the remote control's companion token (from pairing) in SharedPreferences; null when unpaired. */
class CompanionTokenStore @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("companion", Context.MODE_PRIVATE)

    var token: String?
        get() = prefs.getString(KEY_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_TOKEN, value).apply()

    private companion object {
        const val KEY_TOKEN = "token"
    }
}
