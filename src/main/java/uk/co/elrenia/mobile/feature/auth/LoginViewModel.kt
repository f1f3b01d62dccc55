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

/** The sign-in form: its fields, whether a sign-in is running, and the last error. */
data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val loading: Boolean = false,
    val error: String? = null,
)

/** Signs in with e-mail and password through [AuthRepository]. */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    fun onEmailChange(value: String) = _uiState.update { it.copy(email = value, error = null) }

    fun onPasswordChange(value: String) = _uiState.update { it.copy(password = value, error = null) }

    /** Signs in and hands [onSuccess] whether the account is new; empty fields never reach the server. */
    fun login(onSuccess: (isNewUser: Boolean) -> Unit) {
        val state = _uiState.value
        if (state.loading) return
        if (state.email.isBlank() || state.password.isEmpty()) {
            _uiState.update { it.copy(error = "Enter your e-mail and password.") }
            return
        }
        _uiState.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            try {
                val isNewUser = authRepository.login(state.email.trim(), state.password)
                _uiState.update { it.copy(loading = false) }
                onSuccess(isNewUser)
            } catch (e: Exception) {
                _uiState.update { it.copy(loading = false, error = e.message ?: "Sign-in failed.") }
            }
        }
    }
}
