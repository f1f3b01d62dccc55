package uk.co.elrenia.shared.repository

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonPrimitive
import uk.co.elrenia.shared.session.SessionStore

/** Sign-in, registration, sign-out and onboarding state, kept in the [SessionStore]. */
class AuthRepository(private val sessionStore: SessionStore) {
    /** The backend's base URL: Java system property `elrenia.api.url`. */
    val baseUrl: String get() = System.getProperty("elrenia.api.url", "http://127.0.0.1:8787")

    fun isLoggedIn(): Boolean = sessionStore.token != null

    fun needsOnboarding(): Boolean = isLoggedIn() && sessionStore.isNewUser && !sessionStore.onboardingDone

    fun token(): String? = sessionStore.token

    /** Returns whether the account is new; throws [ApiException] when refused. */
    suspend fun login(email: String, password: String): Boolean =
        signIn("/api/auth/login", mapOf("email" to email, "password" to password))

    /** Returns whether the account is new; throws [ApiException] when refused. */
    suspend fun register(name: String, email: String, password: String, clubCode: String): Boolean = signIn(
        "/api/auth/register",
        mapOf("name" to name, "email" to email, "password" to password, "clubCode" to clubCode),
    )

    fun completeOnboarding() {
        sessionStore.onboardingDone = true
    }

    fun logout() = sessionStore.clear()

    private suspend fun signIn(path: String, body: Map<String, String>): Boolean {
        val reply = ApiClient(baseUrl, null).post<JsonObject>(path, body)
        val isNewUser = reply["isNewUser"]?.jsonPrimitive?.boolean ?: false
        sessionStore.signIn(reply.getValue("token").jsonPrimitive.content, isNewUser)
        return isNewUser
    }
}
