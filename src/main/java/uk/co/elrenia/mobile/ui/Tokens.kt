package uk.co.elrenia.mobile.ui

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Dark cricket-broadcast palette: light text on near-black pitch greens, gold accent. */
object AppColors {
  val primary = Color(0xFF2FBF71)
  val onPrimary = Color(0xFF04140B)
  val accent = Color(0xFFF2C14E)
  val background = Color(0xFF0B1210)
  val onBackground = Color(0xFFF2F5F3)
  val onBackgroundMuted = Color(0xFFB4C0BA)
  val onBackgroundDim = Color(0xFF84918B)
  val surface = Color(0xFF141C19)
  val surfaceElevated = Color(0xFF1D2824)
  val error = Color(0xFFFF6B6B)
  val border = Color(0xFF33423C)
  val borderSubtle = Color(0xFF222C28)
  val YouTube = Color(0xFFFF0000)
  val Twitch = Color(0xFF9146FF)
  val success = Color(0xFF34C77B)
  val warning = Color(0xFFF5A524)
  val live = Color(0xFFFF3B30)
}

/** The app's bundled font families. */
object AppFonts {
  val dmSans = FontFamily(
    Font(R.font.dm_sans_regular, FontWeight.Normal),
    Font(R.font.dm_sans_medium, FontWeight.Medium),
    Font(R.font.dm_sans_bold, FontWeight.Bold)
  )
  val archivo = FontFamily(Font(R.font.archivo_extrabold, FontWeight.ExtraBold))
}

/** Spacing steps. */
object AppSpacing {
  val xs = 4.dp
  val sm = 8.dp
  val md = 12.dp
  val lg = 16.dp
  val xl = 24.dp
  val xxl = 32.dp
}

/** Corner radii. */
object AppRadius {
  val sm = 8.dp
  val md = 12.dp
  val lg = 16.dp
  val xl = 24.dp
}

/** Easing and tween specs for screen transitions. */
object AppMotion {
  val easeOut: Easing = CubicBezierEasing(0.2f, 0f, 0f, 1f)

  /** Tween of [ms] milliseconds for things coming in. */
  fun <T> enterSpec(ms: Int): FiniteAnimationSpec<T> = tween(ms, easing = easeOut)

  /** Tween of [ms] milliseconds for things going out. */
  fun <T> exitSpec(ms: Int): FiniteAnimationSpec<T> = tween(ms, easing = easeOut)
}

/** Translucent "glass" colours for panels drawn over the backdrop. */
object ModernTokens {
  val Text = AppColors.onBackground
  val TextMuted = AppColors.onBackgroundMuted
  val Glass = Color.White.copy(alpha = 0.06f)
  val GlassElevated = Color.White.copy(alpha = 0.10f)
  val GlassBorder = Color.White.copy(alpha = 0.16f)
  val Accent = AppColors.accent
  val Live = AppColors.live
}

/** Look of a [StudioButton]. */
enum class ButtonVariant { Primary, Secondary, Outline, Ghost, Danger }
