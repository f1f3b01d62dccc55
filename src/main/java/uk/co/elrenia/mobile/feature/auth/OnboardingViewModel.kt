package uk.co.elrenia.mobile.feature.auth

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import uk.co.elrenia.shared.repository.AuthRepository

/** One onboarding page: its icon badge, tinted, over a title and body. */
data class OnboardingStep(
    val title: String,
    val body: String,
    val icon: ImageVector,
    val tint: Color,
)

/** Remembers that the user finished onboarding, so the next start opens Home. */
@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {
    fun complete() = authRepository.completeOnboarding()
}
