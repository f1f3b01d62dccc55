/*
 * Draws the sign-in form over the studio backdrop and forwards typing and the sign-in tap to
 * LoginViewModel. The view model's state redraws the form: fields and button lock while a sign-in
 * runs, and the banner shows the last error. A successful sign-in calls onLoginSuccess with
 * whether the account is new. The register link only navigates.
 */
package uk.co.elrenia.mobile.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.co.elrenia.mobile.ui.AppSpacing
import uk.co.elrenia.mobile.ui.AppTypography
import uk.co.elrenia.mobile.ui.ErrorBanner
import uk.co.elrenia.mobile.ui.ModernTokens
import uk.co.elrenia.mobile.ui.PrimaryButton
import uk.co.elrenia.mobile.ui.StudioBackdrop
import uk.co.elrenia.mobile.ui.StudioTextField

@Composable
fun LoginScreen(
    onLoginSuccess: (isNewUser: Boolean) -> Unit,
    onNavigateToRegister: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    // Collection pauses whenever the screen's lifecycle falls below started.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on viewModel, so the same handler objects survive recomposition and are rebuilt only
    // for a new view model.
    val onEmailChange = remember(viewModel) { LoginEmailChange(viewModel) }
    val onPasswordChange = remember(viewModel) { LoginPasswordChange(viewModel) }

    StudioBackdrop(modifier = modifier) {
        // imePadding lifts the form above the keyboard; spacedBy with CenterVertically centres the
        // whole group while keeping the gaps.
        Column(
            modifier = Modifier.fillMaxSize().systemBarsPadding().imePadding().padding(AppSpacing.xl),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.md, Alignment.CenterVertically),
        ) {
            Text("Sign in", color = ModernTokens.Text, style = AppTypography.headlineMedium)
            Text(
                "Stream and score your club's matches.",
                color = ModernTokens.TextMuted,
                style = AppTypography.bodyMedium,
            )
            StudioTextField(
                value = state.email,
                onValueChange = onEmailChange,
                label = "E-mail",
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.loading,
            )
            StudioTextField(
                value = state.password,
                onValueChange = onPasswordChange,
                label = "Password",
                modifier = Modifier.fillMaxWidth(),
                isPassword = true,
                enabled = !state.loading,
            )
            // Editing either field clears the error, so the banner goes as soon as the user types.
            state.error?.let { ErrorBanner(it) }
            // The view model ignores taps while a sign-in is running and rejects blank fields
            // without sending a request.
            PrimaryButton(
                text = "Sign in",
                onClick = { viewModel.login(onLoginSuccess) },
                modifier = Modifier.fillMaxWidth(),
                loading = state.loading,
            )
            TextButton(onClick = onNavigateToRegister, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                Text("New here? Create an account", color = ModernTokens.Accent)
            }
        }
    }
}
