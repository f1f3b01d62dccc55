/*
 * Keeps the session in private SharedPreferences: getters read the stored values on each access,
 * and every write goes through apply, which updates memory at once and saves to disk later.
 */
package uk.co.elrenia.shared.session

import android.content.Context

/** The signed-in session kept across restarts: bearer token, new-user flag and onboarding done. */
class SessionStore(context: Context) {
    private val prefs = context.getSharedPreferences("elrenia_session", Context.MODE_PRIVATE)

    val token: String? get() = prefs.getString(KEY_TOKEN, null)
    val isNewUser: Boolean get() = prefs.getBoolean(KEY_NEW_USER, false)
    var onboardingDone: Boolean
        get() = prefs.getBoolean(KEY_ONBOARDING_DONE, false)
        set(value) = prefs.edit().putBoolean(KEY_ONBOARDING_DONE, value).apply()

    fun signIn(token: String, isNewUser: Boolean) {
        // Clearing first drops the previous session's onboardingDone flag, so a new sign-in starts
        // onboarding afresh.
        prefs.edit().clear().putString(KEY_TOKEN, token).putBoolean(KEY_NEW_USER, isNewUser).apply()
    }

    fun clear() = prefs.edit().clear().apply()

    private companion object {
        const val KEY_TOKEN = "token"
        const val KEY_NEW_USER = "is_new_user"
        const val KEY_ONBOARDING_DONE = "onboarding_done"
    }
}
