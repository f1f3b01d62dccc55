/*
 * These are shared Compose building blocks for the app's screens: buttons, an error banner, a
 * panel, a loading state, a top bar, a text field, a sheet header and the home list tile. All
 * colours, radii, spacing and type come from AppColors, AppRadius, AppSpacing, AppTypography and
 * ModernTokens, so restyling is done there. Callers pass in values and callbacks. The only state
 * kept here is the infinite pulse animation used by StreamTile's live markers.
 */
package uk.co.elrenia.mobile.ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Full-width main action; shows [text] and a small spinner, disabled, while [loading]. */
@Composable
fun PrimaryButton(
  text: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  loading: Boolean = false
) {
  // The button is disabled when the caller disables it and also while loading, so a second tap
  // cannot fire during the work. It always spans the width and is at least 52 dp tall.
  Button(
    onClick = onClick,
    modifier = modifier.fillMaxWidth().heightIn(min = 52.dp),
    enabled = enabled && !loading,
    shape = RoundedCornerShape(AppRadius.md),
    colors = ButtonDefaults.buttonColors(
      containerColor = AppColors.primary,
      contentColor = AppColors.onPrimary,
      disabledContainerColor = AppColors.surfaceElevated,
      disabledContentColor = AppColors.onBackgroundDim
    )
  ) {
    // The spinner takes LocalContentColor, so it matches the label in both the enabled and
    // disabled looks.
    if (loading) {
      CircularProgressIndicator(
        modifier = Modifier.size(18.dp),
        color = LocalContentColor.current,
        strokeWidth = 2.dp
      )
      Spacer(Modifier.width(AppSpacing.sm))
    }
    // The label stays visible while loading, with the spinner and a gap before it.
    Text(text, color = LocalContentColor.current, style = AppTypography.labelLarge)
  }
}

/** Compact button in one of the [ButtonVariant] looks, with an optional leading [icon]. */
@Composable
fun StudioButton(
  text: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  variant: ButtonVariant = ButtonVariant.Primary,
  enabled: Boolean = true,
  icon: ImageVector? = null
) {
  // Each variant maps to a container and content colour pair. Outline and Ghost have transparent
  // containers and differ only in text colour and border.
  val (container, content) = when (variant) {
    ButtonVariant.Primary -> AppColors.primary to AppColors.onPrimary
    ButtonVariant.Secondary -> AppColors.surfaceElevated to AppColors.onBackground
    ButtonVariant.Outline -> Color.Transparent to AppColors.onBackground
    ButtonVariant.Ghost -> Color.Transparent to AppColors.accent
    ButtonVariant.Danger -> AppColors.error to AppColors.background
  }
  // Transparent variants stay transparent when disabled. Primary, Secondary and Danger switch to
  // the elevated surface.
  val filled = container != Color.Transparent
  Button(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    shape = RoundedCornerShape(AppRadius.md),
    colors = ButtonDefaults.buttonColors(
      containerColor = container,
      contentColor = content,
      disabledContainerColor = if (filled) AppColors.surfaceElevated else Color.Transparent,
      disabledContentColor = AppColors.onBackgroundDim
    ),
    border = if (variant == ButtonVariant.Outline) {
      // Only Outline has a border, and it changes to the subtle border colour when disabled.
      BorderStroke(1.dp, if (enabled) AppColors.border else AppColors.borderSubtle)
    } else null
  ) {
    // The icon has no content description because the text already labels the button.
    if (icon != null) {
      Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp))
      Spacer(Modifier.width(AppSpacing.sm))
    }
    // LocalContentColor carries the enabled or disabled content colour chosen above.
    Text(text, color = LocalContentColor.current, style = AppTypography.labelLarge)
  }
}

/** Red-tinted box showing an error [message]. */
@Composable
fun ErrorBanner(message: String, modifier: Modifier = Modifier) {
  val shape = RoundedCornerShape(AppRadius.md)
  // The error colour is used at 12% alpha for the fill and 40% for the border. Both use the same
  // shape, so the corners line up.
  Row(
    modifier = modifier
      .fillMaxWidth()
      .background(AppColors.error.copy(alpha = 0.12f), shape)
      .border(1.dp, AppColors.error.copy(alpha = 0.4f), shape)
      .padding(AppSpacing.md),
    verticalAlignment = Alignment.CenterVertically
  ) {
    // The icon is decorative; the message text carries the meaning.
    Icon(Icons.Filled.Warning, contentDescription = null, tint = AppColors.error, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(AppSpacing.sm))
    Text(message, color = AppColors.error, style = AppTypography.bodyMedium)
  }
}

/** Translucent rounded panel stacking its [content] with even gaps. */
@Composable
fun GlassPanel(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
  val shape = RoundedCornerShape(AppRadius.lg)
  // The caller's modifier comes before the background, so padding passed in, as on the pair remote
  // screen, stays outside the panel.
  Column(
    modifier = modifier
      .fillMaxWidth()
      .background(ModernTokens.Glass, shape)
      .border(1.dp, ModernTokens.GlassBorder, shape)
      .padding(AppSpacing.lg),
    verticalArrangement = Arrangement.spacedBy(AppSpacing.md),
    content = content
  )
}

/** Centred spinner filling the available space, with an optional [message] below. */
@Composable
fun LoadingState(modifier: Modifier = Modifier, message: String? = null) {
  // fillMaxSize follows the caller's modifier. A caller's size(240.dp), as used on the pair remote
  // screen, therefore gives a 240 dp box with the spinner centred in it.
  Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
      CircularProgressIndicator(color = AppColors.primary)
      // Without a message, only the spinner is drawn.
      if (message != null) {
        Spacer(Modifier.height(AppSpacing.md))
        Text(message, style = AppTypography.bodyMedium)
      }
    }
  }
}

/** Screen header: back arrow when [onBack] is given, [title], optional [subtitle], trailing [actions]. */
@Composable
fun ScreenTopBar(
  title: String,
  onBack: (() -> Unit)? = null,
  modifier: Modifier = Modifier,
  subtitle: String? = null,
  actions: @Composable RowScope.() -> Unit = {}
) {
  Row(
    modifier = modifier.fillMaxWidth().heightIn(min = 56.dp).padding(horizontal = AppSpacing.xs),
    verticalAlignment = Alignment.CenterVertically
  ) {
    // Without onBack there is no arrow, and an md spacer keeps the title off the edge.
    if (onBack != null) {
      IconButton(onClick = onBack) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = AppColors.onBackground)
      }
    } else {
      Spacer(Modifier.width(AppSpacing.md))
    }
    // The weight gives the text column the leftover width, so actions stay at the end. Long titles
    // and subtitles are cut to one line with an ellipsis.
    Column(Modifier.weight(1f)) {
      Text(title, style = AppTypography.titleLarge, maxLines = 1, overflow = TextOverflow.Ellipsis)
      if (subtitle != null) {
        Text(subtitle, style = AppTypography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
      }
    }
    actions()
  }
}

/** Full-size box painted with the app background. */
@Composable
fun StudioBackdrop(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
  // The background is painted before the content, so children such as the camera preview draw over
  // it.
  Box(modifier.fillMaxSize().background(AppColors.background), content = content)
}

/** Single-line outlined field with a [label]; masks input when [isPassword]. */
@Composable
fun StudioTextField(
  value: String,
  onValueChange: (String) -> Unit,
  label: String,
  modifier: Modifier = Modifier,
  isPassword: Boolean = false,
  enabled: Boolean = true
) {
  // Password mode both masks the text and requests a password keyboard. Fields are always
  // single-line.
  OutlinedTextField(
    value = value,
    onValueChange = onValueChange,
    modifier = modifier.fillMaxWidth(),
    enabled = enabled,
    textStyle = TextStyle(fontFamily = AppFonts.dmSans, fontSize = 16.sp),
    label = { Text(label) },
    singleLine = true,
    visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
    keyboardOptions = if (isPassword) KeyboardOptions(keyboardType = KeyboardType.Password) else KeyboardOptions.Default,
    shape = RoundedCornerShape(AppRadius.md),
    colors = OutlinedTextFieldDefaults.colors(
      focusedTextColor = AppColors.onBackground,
      unfocusedTextColor = AppColors.onBackground,
      disabledTextColor = AppColors.onBackgroundDim,
      focusedBorderColor = AppColors.primary,
      unfocusedBorderColor = AppColors.border,
      disabledBorderColor = AppColors.borderSubtle,
      focusedLabelColor = AppColors.primary,
      unfocusedLabelColor = AppColors.onBackgroundMuted,
      disabledLabelColor = AppColors.onBackgroundDim,
      cursorColor = AppColors.primary
    )
  )
}

/** Title and optional subtitle at the top of a bottom sheet. */
@Composable
fun SheetHeader(title: String, subtitle: String? = null, modifier: Modifier = Modifier) {
  // A title-only header has no spacer or second line.
  Column(modifier.fillMaxWidth().padding(horizontal = AppSpacing.lg, vertical = AppSpacing.md)) {
    Text(title, style = AppTypography.titleLarge)
    if (subtitle != null) {
      Spacer(Modifier.height(AppSpacing.xs))
      Text(subtitle, style = AppTypography.bodyMedium)
    }
  }
}

/** Home-list card for one stream: opens the studio on tap, settings from the gear button. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun StreamTile(
  title: String,
  slug: String,
  chips: List<StreamStatusChip>,
  isStreaming: Boolean,
  onOpenStudio: () -> Unit,
  onOpenSettings: () -> Unit,
  modifier: Modifier = Modifier
) {
  // Tapping anywhere on the card opens the studio. The gear IconButton takes its own taps and
  // opens settings instead. A live stream gets a live-coloured border.
  Card(
    onClick = onOpenStudio,
    modifier = modifier.fillMaxWidth(),
    shape = RoundedCornerShape(AppRadius.lg),
    colors = CardDefaults.cardColors(containerColor = AppColors.surface, contentColor = AppColors.onBackground),
    border = BorderStroke(1.dp, if (isStreaming) AppColors.live.copy(alpha = 0.6f) else AppColors.borderSubtle)
  ) {
    // The end padding is only xs, so the gear button sits close to the card's edge. The text
    // column adds the sm top padding back.
    Column(Modifier.padding(start = AppSpacing.lg, top = AppSpacing.sm, end = AppSpacing.xs, bottom = AppSpacing.lg)) {
      Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f).padding(top = AppSpacing.sm)) {
          if (isStreaming) {
            Row(verticalAlignment = Alignment.CenterVertically) {
              // The dot fades between full and 0.4 alpha, taking 800 ms each way.
              Box(Modifier.size(8.dp).alpha(pulseAlpha()).background(AppColors.live, CircleShape))
              Spacer(Modifier.width(AppSpacing.xs))
              Text("LIVE", color = AppColors.live, style = AppTypography.labelSmall)
            }
          }
          Text(title, style = AppTypography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
          Text(slug, style = AppTypography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        IconButton(onClick = onOpenSettings) {
          Icon(Icons.Filled.Settings, contentDescription = "Stream settings", tint = AppColors.onBackgroundMuted)
        }
      }
      // With no chips, neither the spacer nor the row is added.
      if (chips.isNotEmpty()) {
        Spacer(Modifier.height(AppSpacing.sm))
        FlowRow(
          horizontalArrangement = Arrangement.spacedBy(AppSpacing.xs),
          verticalArrangement = Arrangement.spacedBy(AppSpacing.xs)
        ) {
          // Each chip is tinted from its own colour, with a 15% fill and a 40% border. Only chips
          // marked pulse fade like the live dot.
          chips.forEach { chip ->
            Text(
              chip.label,
              color = chip.color,
              style = AppTypography.labelSmall,
              modifier = Modifier
                .alpha(if (chip.pulse) pulseAlpha() else 1f)
                .background(chip.color.copy(alpha = 0.15f), RoundedCornerShape(AppRadius.sm))
                .border(1.dp, chip.color.copy(alpha = 0.4f), RoundedCornerShape(AppRadius.sm))
                .padding(horizontal = AppSpacing.sm, vertical = AppSpacing.xs)
            )
          }
        }
      }
    }
  }
}

/** Alpha that fades between 1 and 0.4 forever, for live markers. */
@Composable
private fun pulseAlpha(): Float =
  rememberInfiniteTransition(label = "pulse").animateFloat(
    initialValue = 1f,
    targetValue = 0.4f,
    animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse),
    label = "pulseAlpha"
  ).value
