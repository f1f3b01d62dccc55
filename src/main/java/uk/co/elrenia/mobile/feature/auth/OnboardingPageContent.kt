/*
 * Renders one onboarding pager page by looking up the step for the page index, then centring a
 * tinted icon badge, a headline title and a padded body text in one column, with spacers between
 * them. The step's tint colours the badge's shadow, fill, border and icon at different alphas.
 * Being a PagerScope extension, it is meant to be called inside a pager's page lambda.
 */
package uk.co.elrenia.mobile.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import uk.co.elrenia.mobile.ui.AppRadius
import uk.co.elrenia.mobile.ui.AppSpacing
import uk.co.elrenia.mobile.ui.AppTypography

// Page content of the onboarding HorizontalPager: the step's icon badge, title and body.
@Composable
internal fun PagerScope.OnboardingPageContent(
    steps: List<OnboardingStep>,
    page: Int,
) {
    // steps[page] throws IndexOutOfBoundsException when page is outside steps' indices, so the
    // pager's page count must not exceed steps.size.
    val step = steps[page]
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Shadow, clip and border all use the same AppRadius.xl shape so their outlines match.
        // Alphas from one tint give a faint fill (0.14), a stronger border (0.45) and shadow
        // (0.55), and a full-strength icon.
        Box(
            modifier = Modifier
                .size(96.dp)
                .shadow(
                    elevation = 20.dp,
                    shape = RoundedCornerShape(AppRadius.xl),
                    spotColor = step.tint.copy(alpha = 0.55f),
                )
                .clip(RoundedCornerShape(AppRadius.xl))
                .background(step.tint.copy(alpha = 0.14f))
                .border(
                    width = 1.dp,
                    color = step.tint.copy(alpha = 0.45f),
                    shape = RoundedCornerShape(AppRadius.xl),
                ),
            contentAlignment = Alignment.Center,
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // read only the title and body text.
            Icon(
                imageVector = step.icon,
                contentDescription = null,
                modifier = Modifier.size(42.dp),
                tint = step.tint,
            )
        }

        Spacer(modifier = Modifier.height(AppSpacing.xl))
        Text(
            text = step.title,
            style = AppTypography.headlineMedium,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(AppSpacing.md))
        // The horizontal padding keeps the centred body text off the screen edges, while the title
        // has no padding.
        Text(
            text = step.body,
            modifier = Modifier.padding(horizontal = AppSpacing.md),
            style = AppTypography.bodyMedium,
            textAlign = TextAlign.Center,
        )
    }
}
