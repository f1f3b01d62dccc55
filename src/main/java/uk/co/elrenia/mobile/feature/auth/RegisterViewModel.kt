/*
 * Holds the registration form as one immutable state in a StateFlow, replaced by a copy on every
 * edit. register checks the form locally and reports only the first failing rule. If all checks
 * pass, it calls AuthRepository.register in viewModelScope and clears loading whether the call
 * succeeds or fails.
 */
package uk.co.elrenia.mobile.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uk.co.elrenia.shared.repository.AuthRepository

/** The registration form: its six fields, whether registering is running, and the last error. */
data class RegisterUiState(
    val name: String = "",
    val email: String = "",
    val password: String = "",
    val confirmPassword: String = "",
    val clubCode: String = "",
    val consent: Boolean = false,
    val loading: Boolean = false,
    val error: String? = null,
)

/** Checks the registration form, then creates the account (which also signs in) through [AuthRepository]. */
@HiltViewModel
class RegisterViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(RegisterUiState())
    val uiState: StateFlow<RegisterUiState> = _uiState.asStateFlow()

    /**
     * Every edit clears the error, so a message stays only until the user changes something.
     */
    fun onNameChange(value: String) = _uiState.update { it.copy(name = value, error = null) }

    fun onEmailChange(value: String) = _uiState.update { it.copy(email = value, error = null) }

    fun onPasswordChange(value: String) = _uiState.update { it.copy(password = value, error = null) }

    fun onConfirmPasswordChange(value: String) = _uiState.update { it.copy(confirmPassword = value, error = null) }

    fun onClubCodeChange(value: String) = _uiState.update { it.copy(clubCode = value, error = null) }

    fun onConsentChange(checked: Boolean) = _uiState.update { it.copy(consent = checked, error = null) }

    /** Registers and hands [onSuccess] whether the account is new; a failed check never reaches the server. */
    fun register(onSuccess: (isNewUser: Boolean) -> Unit) {
        // The request uses this snapshot, so edits made while it runs are not sent.
        val state = _uiState.value
        // Drops a second tap while a request is in flight.
        if (state.loading) return
        // Checks run in order and only the first failure shows: a blank name with mismatched
        // passwords reports the missing fields. A password of spaces passes, because only
        // emptiness is tested.
        val problem = when {
            state.name.isBlank() || state.email.isBlank() || state.password.isEmpty() ->
                "Enter your name, e-mail and a password."
            // Compared exactly as typed, without trimming.
            state.password != state.confirmPassword -> "The passwords don't match."
            !state.consent -> "Please accept the terms and privacy policy."
            else -> null
        }
        if (problem != null) {
            _uiState.update { it.copy(error = problem) }
            return
        }
        // Loading is set before launching, so a fast second tap stops at the check above.
        _uiState.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            try {
                // Name, e-mail and club code are sent trimmed and the password untouched; an empty
                // club code is sent as an empty string.
                val isNewUser = authRepository.register(
                    state.name.trim(), state.email.trim(), state.password, state.clubCode.trim(),
                )
                _uiState.update { it.copy(loading = false) }
                onSuccess(isNewUser)
            } catch (e: Exception) {
                _uiState.update { it.copy(loading = false, error = e.message ?: "Registration failed.") }
            }
        }
    }
}
