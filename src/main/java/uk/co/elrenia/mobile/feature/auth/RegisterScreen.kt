/*
 * Draws the registration form and forwards every edit and the create tap to RegisterViewModel. The
 * form has a name, an e-mail, the password twice, an optional club code and a consent box. The
 * view model's state drives it: every input locks while a registration runs, and the banner shows
 * the first failed check or the server's error. Success calls onRegisterSuccess with whether the
 * account is new. The bottom link only navigates to sign-in.
 */
package uk.co.elrenia.mobile.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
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
fun RegisterScreen(
    onRegisterSuccess: (isNewUser: Boolean) -> Unit,
    onNavigateToLogin: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: RegisterViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Each handler is remembered against viewModel, so the six objects stay the same across
    // recompositions.
    val onNameChange = remember(viewModel) { RegisterNameChange(viewModel) }
    val onEmailChange = remember(viewModel) { RegisterEmailChange(viewModel) }
    val onPasswordChange = remember(viewModel) { RegisterPasswordChange(viewModel) }
    val onConfirmChange = remember(viewModel) { RegisterConfirmPasswordChange(viewModel) }
    val onClubCodeChange = remember(viewModel) { RegisterClubCodeChange(viewModel) }
    val onConsentChange = remember(viewModel) { RegisterConsentChange(viewModel) }
    // One flag locks all inputs together, the checkbox included.
    val enabled = !state.loading

    StudioBackdrop(modifier = modifier) {
        // verticalScroll lets the long form scroll. imePadding comes first, so the keyboard
        // shrinks the scroll area and lower fields can be scrolled into view. The padding comes
        // after the scroll, so it moves with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(AppSpacing.xl),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.md),
        ) {
            Text("Create your account", color = ModernTokens.Text, style = AppTypography.headlineMedium)
            Text(
                "Have a club code? Add it to join your club straight away.",
                color = ModernTokens.TextMuted,
                style = AppTypography.bodyMedium,
            )
            // One shared full-width modifier for the fields and the button.
            val field = Modifier.fillMaxWidth()
            StudioTextField(state.name, onNameChange, label = "Name", modifier = field, enabled = enabled)
            StudioTextField(state.email, onEmailChange, label = "E-mail", modifier = field, enabled = enabled)
            StudioTextField(
                state.password, onPasswordChange, label = "Password", modifier = field,
                isPassword = true, enabled = enabled,
            )
            StudioTextField(
                state.confirmPassword, onConfirmChange, label = "Confirm password", modifier = field,
                isPassword = true, enabled = enabled,
            )
            // If left empty, it is still sent, trimmed to an empty string.
            StudioTextField(
                state.clubCode, onClubCodeChange, label = "Club code (optional)", modifier = field,
                enabled = enabled,
            )
            // An unticked box blocks registration in the view model, but only after the field and
            // password checks pass.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(
                    checked = state.consent,
                    onCheckedChange = onConsentChange,
                    enabled = enabled,
                    colors = CheckboxDefaults.colors(checkedColor = ModernTokens.Accent),
                )
                Text(
                    "I agree to the terms of use and the privacy policy.",
                    color = ModernTokens.TextMuted,
                    style = AppTypography.bodySmall,
                )
            }
            // Any edit, including ticking the box, clears the banner.
            state.error?.let { ErrorBanner(it) }
            // The view model drops taps while a registration is running.
            PrimaryButton(
                text = "Create account",
                onClick = { viewModel.register(onRegisterSuccess) },
                modifier = field,
                loading = state.loading,
            )
            TextButton(onClick = onNavigateToLogin, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                Text("Already registered? Sign in", color = ModernTokens.Accent)
            }
        }
    }
}
