/*
 * Draws the home screen's cards: the glance row of counts, the pinned live card, and a platform
 * sign-in card, plus the chips of a stream tile. They are stateless: they take values and
 * callbacks and draw them with the app's tokens, using colors to mark states such as something
 * being on air. streamStatusChips only builds chip data: a streaming "manual" stream gets LIVE
 * then Manual scoring, and an unknown source gets Play-Cricket.
 */
package uk.co.elrenia.mobile.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import uk.co.elrenia.mobile.ui.AppColors
import uk.co.elrenia.mobile.ui.AppRadius
import uk.co.elrenia.mobile.ui.AppSpacing
import uk.co.elrenia.mobile.ui.AppTypography
import uk.co.elrenia.mobile.ui.ButtonVariant
import uk.co.elrenia.mobile.ui.GlassPanel
import uk.co.elrenia.mobile.ui.ModernTokens
import uk.co.elrenia.mobile.ui.StreamStatusChip
import uk.co.elrenia.mobile.ui.StudioButton
import uk.co.elrenia.shared.model.PlatformStatus
import uk.co.elrenia.shared.model.StreamMatch

/** Home at a glance: streams live now, slots used of the limit, platforms connected of two. */
@Composable
internal fun GlanceRow(liveCount: Int, slotsUsed: Int, slotsTotal: Int, connCount: Int) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
        // Any stream on air turns the count the live color; zero keeps the plain text color.
        GlanceStat("Live", "$liveCount", if (liveCount > 0) AppColors.live else ModernTokens.Text)
        // Warning shows once slots are full: 3/3 or 4/3 is warning, 2/3 is plain.
        GlanceStat("Slots", "$slotsUsed/$slotsTotal", if (slotsUsed >= slotsTotal) AppColors.warning else ModernTokens.Text)
        // The platform total is fixed at 2; any connected platform turns the count the success
        // color.
        GlanceStat("Platforms", "$connCount/2", if (connCount > 0) AppColors.success else ModernTokens.Text)
    }
}

@Composable
private fun RowScope.GlanceStat(label: String, value: String, color: Color) {
    val shape = RoundedCornerShape(AppRadius.md)
    // weight(1f) splits the row evenly among the three stats. clip comes before background so the
    // fill follows the rounded shape, and the border uses the same shape.
    Column(
        Modifier.weight(1f).clip(shape).background(ModernTokens.Glass)
            .border(0.5.dp, ModernTokens.GlassBorder, shape).padding(AppSpacing.md),
    ) {
        Text(value, style = AppTypography.titleLarge, color = color)
        Text(label, style = AppTypography.labelSmall)
    }
}

/** The stream on air now, pinned at the top; a tap opens its studio. */
@Composable
internal fun LiveNowCard(label: String, slug: String, onClick: () -> Unit) {
    val shape = RoundedCornerShape(AppRadius.lg)
    // Modifier order matters: clip then background tints the rounded card, and clickable sits
    // before padding so the whole card, padding included, takes the tap.
    Row(
        Modifier.fillMaxWidth().clip(shape).background(AppColors.live.copy(alpha = 0.14f))
            .border(1.dp, AppColors.live.copy(alpha = 0.5f), shape).clickable(onClick = onClick).padding(AppSpacing.lg),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(10.dp).clip(CircleShape).background(AppColors.live))
        Spacer(Modifier.width(AppSpacing.md))
        Column(Modifier.weight(1f)) {
            Text("LIVE NOW", style = AppTypography.labelSmall, color = AppColors.live)
            Text(label, style = AppTypography.titleMedium)
            Text(slug, style = AppTypography.bodySmall)
        }
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Open studio", tint = ModernTokens.Text)
    }
}

/** A streaming platform's sign-in: its state and a Connect or Disconnect button. */
@Composable
internal fun OAuthCard(
    title: String,
    icon: ImageVector,
    accent: Color,
    oauth: PlatformStatus,
    onConnect: () -> Unit,
    onDisconnect: () -> Unit,
) {
    // Icon, texts and button share one row; the text column takes the leftover width through
    // weight(1f), so the button keeps its size.
    GlassPanel(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null, tint = accent)
            Spacer(Modifier.width(AppSpacing.md))
            Column(Modifier.weight(1f)) {
                Text(title, style = AppTypography.titleSmall)
                Text(
                    when {
                        // ready is checked before connected, so a platform that is both shows
                        // "Ready to go live".
                        oauth.ready -> "Ready to go live"
                        oauth.connected -> "Connected, live streaming not enabled yet"
                        else -> "Not connected"
                    },
                    style = AppTypography.bodySmall,
                )
            }
            // Disconnect is offered in both signed-in states; only a platform that is neither
            // connected nor ready gets Connect.
            if (oauth.connected || oauth.ready) {
                StudioButton(text = "Disconnect", onClick = onDisconnect, variant = ButtonVariant.Ghost)
            } else {
                StudioButton(text = "Connect", onClick = onConnect, variant = ButtonVariant.Outline)
            }
        }
    }
}

/** A stream tile's chips: on air (pulsing) and where its score comes from. */
internal fun streamStatusChips(match: StreamMatch): List<StreamStatusChip> = listOfNotNull(
    StreamStatusChip("LIVE", AppColors.live, pulse = true).takeIf { match.broadcast.isStreaming },
    when (match.relaySource) {
        "cricheroes" -> StreamStatusChip("CricHeroes", AppColors.accent)
        "manual" -> StreamStatusChip("Manual scoring", AppColors.warning)
        else -> StreamStatusChip("Play-Cricket", AppColors.primary)
    },
)
